/*
 * Receives video compression progress values, one double per update.
 */
package com.samsung.android.uds.ui.uds.uploadcompression.engine;

public interface UploadVidCompProgCallBack {
    void progressCallBack(double callbackvalue);
}
