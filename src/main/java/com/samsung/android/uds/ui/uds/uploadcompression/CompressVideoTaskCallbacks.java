package com.samsung.android.uds.ui.uds.uploadcompression;

/**
 * What CompressVideoTask reports to its fragment, on the main thread.
 */
public interface CompressVideoTaskCallbacks {
    void onVideoTaskPreExecute();

    void onVideoTaskProgressUpdate(double percent);

    void onVideoTaskCancelled();

    void onVideoTaskPostExecute();
}
