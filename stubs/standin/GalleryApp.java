// Stand-in for the device's gallery app (com.sec.android.gallery3d) as a GET_CONTENT picker: given
// the picker request and the files "the user picked", it indexes them in the media store and
// answers with the result the real gallery gives: a ClipData when ALLOW_MULTIPLE was asked,
// "selectedItems"/"selectedCount" for "multi-pick" (at most "pick-max-item"), else the data URI.
package standin;

import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class GalleryApp {
    public static final String PACKAGE = "com.sec.android.gallery3d";

    /** The media store URI of the file, indexing it first if needed. */
    public static Uri index(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        return context.getContentResolver().insert(MediaStoreProvider.tableFor(file.getPath()), values);
    }

    public static Intent pick(Context context, Intent request, File... files) {
        ArrayList<Uri> uris = new ArrayList<>();
        int max = request.getIntExtra("pick-max-item", Integer.MAX_VALUE);
        for (File file : files) {
            if (uris.size() < max) {
                uris.add(index(context, file));
            }
        }
        Intent result = new Intent();
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
            result.setClipData(clipOf(context, uris));
        } else if (request.getBooleanExtra("multi-pick", false)) {
            result.putParcelableArrayListExtra("selectedItems", uris);
            result.putExtra("selectedCount", uris.size());
        } else if (!uris.isEmpty()) {
            result.setData(uris.get(0));
            result.setClipData(clipOf(context, uris.subList(0, 1)));
        }
        return result;
    }

    private static ClipData clipOf(Context context, java.util.List<Uri> uris) {
        ClipData clip = ClipData.newUri(context.getContentResolver(), "", uris.get(0));
        for (int i = 1; i < uris.size(); i++) {
            clip.addItem(new ClipData.Item(uris.get(i)));
        }
        return clip;
    }
}
