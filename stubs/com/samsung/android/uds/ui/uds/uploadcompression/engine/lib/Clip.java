// Replacement for the bundled ffmpeg wrapper library (outside code): one media file and the
// settings FfmpegController reads or writes for it.
package com.samsung.android.uds.ui.uds.uploadcompression.engine.lib;

public class Clip {
    public String path;
    public int width;
    public int height;
    public String videoCodec;
    /** In kbit/s; 0 leaves ffmpeg's default. */
    public int videoBitrate;
    public String audioCodec;
    /** In seconds. */
    public double duration;

    public Clip() {
    }

    public Clip(String path) {
        this.path = path;
    }
}
