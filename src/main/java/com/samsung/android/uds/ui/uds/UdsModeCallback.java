/*
 * Lets UdsSettingsObserver pass a changed URI to its owner.
 */
package com.samsung.android.uds.ui.uds;

import android.net.Uri;

public interface UdsModeCallback {
    void onUdsModeChanged(Uri uri);
}
