package com.samsung.android.uds.ui.uds.uploadcompression;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import start.GalleryPickerInstaller;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /** An image four times the request in each side is sampled by 4, down to the request and not below. */
    @Test
    public void sampleSizeKeepsTheRequestedSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        assertEquals(4, Utils.calculateInSampleSize(options, 1000, 750));
    }

    /** A video the player cannot open has no known duration. */
    @Test
    public void durationOfAVideoThePlayerCannotOpenIsZero() {
        assertEquals(0, Utils.calculateVideoDuration(RuntimeEnvironment.getApplication(),
                Uri.parse("content://media/external/video/media/404")));
    }

    /** A picked item deleted since gives an empty path in its place; the others keep theirs. */
    @Test
    public void pathsOfPickedImagesSkipADeletedOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GalleryPickerInstaller.install();
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        File kept = new File(dcim, "kept.jpg");
        File gone = new File(dcim, "gone.jpg");
        kept.createNewFile();
        gone.createNewFile();
        Uri goneUri = GalleryPickerInstaller.index(gone);
        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(goneUri, GalleryPickerInstaller.index(kept)));
        context.getContentResolver().delete(goneUri, null, null);

        assertEquals(Arrays.asList("", kept.getPath()), Utils.listImagePathFromUris(context, uris));
    }
}
