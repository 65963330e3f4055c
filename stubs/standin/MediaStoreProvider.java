// Stand-in for the device's media store (the system MediaProvider, authority "media"), which
// Robolectric does not have: a table of image and video files by path, answering the queries,
// inserts, deletes and file opens the upload-compression code makes. Video rows carry the width,
// height and duration that the host's ffmpeg reads from the file, as the media scanner would, and
// open as an image to their thumbnail, a frame that ffmpeg takes.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.samsung.android.uds.ui.uds.uploadcompression.engine.lib.Clip;
import com.samsung.android.uds.ui.uds.uploadcompression.engine.lib.FfmpegController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DURATION};

    /** One indexed file. */
    public static class Row {
        public final long id;
        public final Uri table;
        public final String path;
        public final String mimeType;
        public int width;
        public int height;
        public long durationMs;

        Row(long id, Uri table, String path, String mimeType) {
            this.id = id;
            this.table = table;
            this.path = path;
            this.mimeType = mimeType;
        }

        public Uri uri() {
            return ContentUris.withAppendedId(table, id);
        }
    }

    private final Map<Long, Row> mRows = new LinkedHashMap<>();
    private long mNextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The table a file of this name belongs in: video for video extensions, images otherwise. */
    public static Uri tableFor(String path) {
        return mimeTypeOf(path).startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    static String mimeTypeOf(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "mkv": return "video/x-matroska";
            case "jpg": case "jpeg": return "image/jpeg";
            default: return "image/" + ext;
        }
    }

    public synchronized List<Row> rows() {
        return new ArrayList<>(mRows.values());
    }

    private synchronized Row find(Uri uri) {
        try {
            Row row = mRows.get(ContentUris.parseId(uri));
            return row != null && uri.toString().startsWith(row.table.toString()) ? row : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean matches(Row row, Uri table, String selection, String[] args) {
        if (!row.table.equals(table)) {
            return false;
        }
        if (selection == null) {
            return true;
        }
        // Only the selection _data=? matches rows here, with spaces ignored, and any other
        // selection matches nothing, unlike MediaProvider, which evaluates an arbitrary SQL
        // selection.
        return selection.replace(" ", "").equals(MediaStore.MediaColumns.DATA + "=?") && row.path.equals(args[0]);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The sort argument is ignored in this stub, so table queries list rows in insertion
        // order, unlike MediaProvider, which applies the requested sort order.
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        List<Row> found = new ArrayList<>();
        Row byId = find(uri);
        if (byId != null) {
            found.add(byId);
        } else {
            for (Row row : mRows.values()) {
                if (matches(row, uri, selection, args)) {
                    found.add(row);
                }
            }
        }
        for (Row row : found) {
            File file = new File(row.path);
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.MediaColumns._ID: values[i] = row.id; break;
                    case MediaStore.MediaColumns.DATA: values[i] = row.path; break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: values[i] = file.getName(); break;
                    case MediaStore.MediaColumns.SIZE: values[i] = file.length(); break;
                    case MediaStore.MediaColumns.MIME_TYPE: values[i] = row.mimeType; break;
                    case MediaStore.MediaColumns.WIDTH: values[i] = row.width; break;
                    case MediaStore.MediaColumns.HEIGHT: values[i] = row.height; break;
                    case MediaStore.MediaColumns.DURATION: values[i] = row.durationMs; break;
                    default: values[i] = null;
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString(MediaStore.MediaColumns.DATA);
        if (path == null) {
            return null;
        }
        for (Row row : mRows.values()) {
            if (row.path.equals(path) && row.table.equals(uri)) {
                return row.uri();
            }
        }
        Row row = new Row(mNextId++, uri, path, mimeTypeOf(path));
        if (row.mimeType.startsWith("video/")) {
            try {
                Clip info = new FfmpegController(getContext(), null).getInfo(new Clip(path));
                row.width = info.width;
                row.height = info.height;
                row.durationMs = Math.round(info.duration * 1000);
            } catch (Exception e) {
                // an unreadable video stays indexed without its metadata
            }
        }
        mRows.put(row.id, row);
        return row.uri();
    }

    /** Deletes the matching rows and their files, as MediaProvider does. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        int count = 0;
        for (Row row : new ArrayList<>(mRows.values())) {
            if (row == find(uri) || matches(row, uri, selection, args)) {
                mRows.remove(row.id);
                new File(row.path).delete();
                count++;
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Always returns 0 and changes nothing in this stub, unlike MediaProvider, which updates
        // the matching rows and returns their count.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        Row row = find(uri);
        return row == null ? null : row.mimeType;
    }

    /** A video opened as an image is its thumbnail: its first frame, which the host's ffmpeg takes. */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        Row row = find(uri);
        if (row == null || !row.mimeType.startsWith("video/") || !mimeTypeFilter.startsWith("image/")) {
            return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
        }
        File frame = new File(getContext().getCacheDir(), "video_thumb_" + row.id + ".jpg");
        try {
            Process ffmpeg = new ProcessBuilder(FfmpegController.ffmpegPath(), "-y", "-loglevel",
                    "error", "-i", row.path, "-frames:v", "1", frame.getPath()).redirectErrorStream(true).start();
            ffmpeg.getInputStream().transferTo(OutputStream.nullOutputStream());
            if (ffmpeg.waitFor() != 0) {
                throw new FileNotFoundException("no frame in " + row.path);
            }
        } catch (IOException | InterruptedException e) {
            throw new FileNotFoundException(e.toString());
        }
        return new AssetFileDescriptor(ParcelFileDescriptor.open(frame, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Row row = find(uri);
        if (row == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // The mode argument is ignored and the file always opens read-only here, unlike
        // MediaProvider, which opens for writing when a write mode is asked.
        return ParcelFileDescriptor.open(new File(row.path), ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
