package com.samsung.android.uds.ui.uds.uploadcompression;

/**
 * What CompressImageTask reports to its fragment, on the main thread.
 */
public interface CompressImageTaskCallbacks {
    void onImageTaskPreExecute();

    void onImageTaskProgressUpdate(int percent);

    void onImageTaskPostExecute(boolean isFirstTime, boolean refreshLayout, int sizeCompressed);
}
