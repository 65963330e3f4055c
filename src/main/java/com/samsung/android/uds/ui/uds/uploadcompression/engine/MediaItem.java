/*
 * Wraps a Path and derives everything about the file from it: the size from the file system, the
 * MIME type from the extension, the dimensions from decoding only the image header, and the name
 * from the last path segment. contentUriOf finds a file's MediaStore row by its DATA path and
 * inserts a row when there is none.
 */
package com.samsung.android.uds.ui.uds.uploadcompression.engine;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * A media file on the device, found by its path; its content URI is the MediaStore row of that path.
 */
public class MediaItem {
    private final Path mPath;

    public MediaItem(Path path, int mediaId) {
        mPath = path;
    }

    public Path getPath() {
        return mPath;
    }

    public long getSize() {
        return new File(mPath.toString()).length();
    }

    public String getMimeType() {
        String path = mPath.toString();
        // Everything after the last dot, lower-cased; a path without a dot yields the whole path.
        // Only mp4, 3gp and mkv count as video, so clip.MP4 gives video/mp4 and photo.jpg gives
        // image/jpg.
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        return (ext.equals("mp4") || ext.equals("3gp") || ext.equals("mkv") ? "video/" : "image/") + ext;
    }

    public int getWidth() {
        return bounds().outWidth;
    }

    public int getHeight() {
        return bounds().outHeight;
    }

    private BitmapFactory.Options bounds() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: decodeFile returns no bitmap but fills outWidth and outHeight,
        // and it sets them to -1 when the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPath.toString(), options);
        return options;
    }

    /** The file name without its extension. */
    public String getName(Context context) {
        String path = mPath.toString();
        String name = path.substring(path.lastIndexOf('/') + 1);
        // A dot at index 0 does not count as an extension, so .nomedia stays whole, while
        // photo.jpg gives photo.
        return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    public Uri getContentUri() {
        return null;
    }

    public Uri getVidContentUri(Context context, File file) {
        return contentUriOf(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file);
    }

    /** The MediaStore URI of the file; a file MediaStore has not indexed yet is added first. */
    public static Uri getImageContentUri(Context context, File file) {
        return contentUriOf(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
    }

    /**
     * First the table is queried for a row whose DATA column equals the absolute path, and the URI
     * is built from its _ID; a row with _ID 42 gives the table URI with /42 appended.
     */
    private static Uri contentUriOf(Context context, Uri table, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(table, cursor.getLong(0));
            }
        } finally {
            // This runs in finally, so the cursor is also closed when the early return above is
            // taken.
            if (cursor != null) {
                cursor.close();
            }
        }
        // A file that is neither indexed nor on disk gets no row and no URI.
        if (!file.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        // Inserting just the DATA path creates the row; insert returns the new row's URI.
        return context.getContentResolver().insert(table, values);
    }
}
