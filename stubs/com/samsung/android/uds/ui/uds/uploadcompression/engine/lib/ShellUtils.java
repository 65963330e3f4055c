// Replacement for the bundled ffmpeg wrapper library (outside code): the callback that receives
// each line the ffmpeg process prints and its exit value.
package com.samsung.android.uds.ui.uds.uploadcompression.engine.lib;

public class ShellUtils {
    public interface ShellCallback {
        void shellOut(String shellLine);

        void processComplete(int exitValue);
    }
}
