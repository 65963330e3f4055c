package com.samsung.android.uds.ui.uds.uploadcompression.engine;

/**
 * An absolute file path of a media item. fromString rejects anything that is not one.
 */
public class Path {
    private final String mPath;

    private Path(String path) {
        mPath = path;
    }

    public static Path fromString(String path) {
        if (path == null || !path.startsWith("/") || path.length() < 2 || path.endsWith("/") || path.contains("//")) {
            throw new IllegalArgumentException("not a media path: " + path);
        }
        return new Path(path);
    }

    @Override
    public String toString() {
        return mPath;
    }
}
