/*
 * Holds a media Uri and an exit value, null and 0 until set.
 */
package com.samsung.android.uds.ui.uds.uploadcompression.engine;

import android.net.Uri;

public class RmediaObj {
    public Uri RmediaUri = null;
    public int exitValue = 0;
}
