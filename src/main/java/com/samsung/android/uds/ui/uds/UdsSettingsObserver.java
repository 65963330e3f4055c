/*
 * ContentObserver for Globals.UDS_STATE_URI that forwards each change URI to a UdsModeCallback.
 * The owner must call register and unRegister in pairs.
 */
package com.samsung.android.uds.ui.uds;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public class UdsSettingsObserver extends ContentObserver {

    private static final String TAG = "UDS: UDSSettingsObserver";
    private Context mContext;
    private UdsModeCallback mUdsModeCallback;

    public UdsSettingsObserver(Context context, UdsModeCallback callback) {
        // The Handler binds to the constructing thread's Looper, so onChange runs on that thread.
        // Building this on a thread without a Looper throws.
        super(new Handler());
        this.mContext = context;
        this.mUdsModeCallback = callback;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        if (this.mUdsModeCallback != null) {
            this.mUdsModeCallback.onUdsModeChanged(uri);
        }
    }

    public void register() {
        // With notifyForDescendants false, only changes to exactly this URI are reported.
        this.mContext.getContentResolver().registerContentObserver(Globals.UDS_STATE_URI, false, this);
    }

    public void unRegister() {
        this.mContext.getContentResolver().unregisterContentObserver(this);
    }
}
