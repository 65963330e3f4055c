/*
 * Sets up the upload-compression screen and attaches CompressedUploadFragment under a fixed tag.
 * After a configuration change it reuses the instance the fragment manager restored instead of
 * adding a second one. The back key goes to the fragment first.
 */
package com.samsung.android.uds.ui.uds.uploadcompression;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Handles GET_CONTENT for images (and, through its alias, videos): hosts CompressedUploadFragment.
 */
public class CompressedUploadActivity extends AppCompatActivity {
    private static final String TAG_FRAGMENT = "CompressedUploadFragment";
    private CompressedUploadFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.uds_upload_compression_activity);
        setTitle(StringIds.upload_compression_title);
        // On recreation the framework has already re-added the fragment, so it is looked up by tag
        // before a new one is made.
        mFragment = (CompressedUploadFragment) getFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        if (mFragment == null) {
            mFragment = new CompressedUploadFragment();
            getFragmentManager().beginTransaction().add(ViewIds.uploadFragment, mFragment, TAG_FRAGMENT).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it has consumed the back press; only otherwise does the
        // activity handle it.
        if (!mFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
