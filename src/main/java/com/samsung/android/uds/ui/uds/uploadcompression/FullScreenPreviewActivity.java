/*
 * Reads the preview URI and position from the intent extras. It replaces the action bar with a
 * custom view holding a back button and a count label. It then decodes the image, with the screen
 * size passed as the requested size, into an ImageView that carries the shared-element name.
 */
package com.samsung.android.uds.ui.uds.uploadcompression;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Shows one compressed image full screen: extra "preview_uri", its position "selected_no" of
 * "total_no"; the image is the shared element "fullScreenZoom" of the preview it opened from.
 */
public class FullScreenPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.uds_upload_compression_full_screen_preview_activity);
        Bundle extras = getIntent().getExtras();
        // The return after finish matters: finish does not end onCreate, and the code below would
        // parse a null URI.
        if (extras == null || extras.getString("preview_uri") == null) {
            finish();
            return;
        }
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        // Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so the title and home
        // icon are hidden and only the custom view shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(LayoutIds.custom_actionbar_full_preview);
        // The back button and both labels live in the custom view, so they are found through it
        // and not through the activity; missing selected_no or total_no extras default to 1, which
        // shows as 1 of 1.
        View bar = actionBar.getCustomView();
        bar.findViewById(ViewIds.btnBackFull).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) bar.findViewById(ViewIds.previewFullText)).setText(StringIds.preview_image_selected_label);
        ((TextView) bar.findViewById(ViewIds.countFullText)).setText(getString(StringIds.preview_image_selected_count,
                extras.getInt("selected_no", 1), extras.getInt("total_no", 1)));

        ImageView imageView = findViewById(ViewIds.imageView);
        // This must match the transition name of the preview the activity opened from, so the
        // shared-element animation can link the two views.
        imageView.setTransitionName("fullScreenZoom");
        // The screen's pixel width and height are passed as the requested size for decoding the
        // URI.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        imageView.setImageBitmap(Utils.decodeSampledBitmapFromResource(this, getResources(),
                Uri.parse(extras.getString("preview_uri")), metrics.widthPixels, metrics.heightPixels));
    }
}
