package com.samsung.android.uds.ui.uds.uploadcompression.engine;

/**
 * An absolute file path of a media item. fromString rejects anything that is not one.
 */
public class Path {
    private final String mPath;

    private Path(String path) {
        mPath = path;
    }

    public static Path fromString(String s) {
        if (s == null || !s.startsWith("/") || s.length() < 2 || s.endsWith("/") || s.contains("//")) {
            throw new IllegalArgumentException("not a media path: " + s);
        }
        return new Path(s);
    }

    @Override
    public String toString() {
        return mPath;
    }
}
