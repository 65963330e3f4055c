/*
 * Checks that UploadCompressionHelper.compress gives back the original URI with EXIT_TYPE_NO_FILE
 * whenever its ffmpeg run fails or an image cannot be decoded, and that Path.fromString accepts
 * only absolute paths. The ffmpeg binary is chosen through the ffmpeg.path system property. Each
 * test sets that property as needed, and tearDown clears it afterward.
 */
package com.samsung.android.uds.ui.uds.uploadcompression.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import start.GalleryPickerInstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class UploadCompressionHelperTest {
    private Context context;
    private File dcim;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        GalleryPickerInstaller.install();
        dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
    }

    @After
    public void tearDown() {
        // Clears ffmpeg.path so a failing binary set here does not reach later tests.
        System.clearProperty("ffmpeg.path");
    }

    @Test
    public void aFailedVideoRunGivesBackTheOriginalNotAnEarlierOutput() throws Exception {
        File video = new File(dcim, "v.mp4");
        // Makes a one-second video directly with the system ffmpeg, whatever ffmpeg.path holds.
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=size=320x240:duration=1", "-c:v", "mpeg4", "-q:v", "1", video.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        Uri uri = GalleryPickerInstaller.index(video);
        // Progress is not checked here, so the callback drops every value.
        UploadVidCompProgCallBack ignore = percent -> { };

        RmediaObj first = new UploadCompressionHelper().compress(context, uri, "video/mp4", ignore, 14);
        // A run that succeeds must give a URI other than the source.
        assertNotEquals(uri, first.RmediaUri);

        // /bin/false exits 1 and writes nothing. The earlier successful output must not be
        // returned in its place.
        System.setProperty("ffmpeg.path", "/bin/false");
        RmediaObj second = new UploadCompressionHelper().compress(context, uri, "video/mp4", ignore, 14);
        assertEquals(uri, second.RmediaUri);
        assertEquals(UploadCompressionHelper.EXIT_TYPE_NO_FILE, second.exitValue);

        // ffmpeg writes its output, then exits with an error: that output is no result
        File failing = File.createTempFile("ffmpeg", ".sh");
        // The script passes every argument to the real ffmpeg, then exits 1, so output exists but
        // the exit status is a failure.
        Files.write(failing.toPath(), "#!/bin/sh\n/usr/bin/ffmpeg \"$@\"\nexit 1\n".getBytes());
        failing.setExecutable(true);
        System.setProperty("ffmpeg.path", failing.getPath());
        RmediaObj third = new UploadCompressionHelper().compress(context, uri, "video/mp4", ignore, 14);
        assertEquals(uri, third.RmediaUri);
        assertEquals(UploadCompressionHelper.EXIT_TYPE_NO_FILE, third.exitValue);
    }

    /** An image the decoder cannot read leaves no output behind, and the original goes back. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the framework's decoder, which refuses what is no image
    public void anImageThatCannotBeDecodedGivesBackTheOriginal() throws Exception {
        File broken = new File(dcim, "broken.jpg");
        // 4096 zero bytes under a .jpg name, which the native decoder does not take for an image.
        Files.write(broken.toPath(), new byte[4096]);
        Uri uri = GalleryPickerInstaller.index(broken);

        // The progress callback is null for this image call.
        RmediaObj result = new UploadCompressionHelper().compress(context, uri, "image/jpg", null, 50);
        assertEquals(uri, result.RmediaUri);
        assertEquals(UploadCompressionHelper.EXIT_TYPE_NO_FILE, result.exitValue);
        // No file named after the source may be left in UDSUpload.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "UDSUpload/broken.jpg").exists());
    }

    @Test
    public void pathsMustBeAbsoluteFilePaths() {
        // An absolute path is kept as given; empty and relative paths throw
        // IllegalArgumentException.
        assertEquals("/sdcard/DCIM/a.jpg", Path.fromString("/sdcard/DCIM/a.jpg").toString());
        assertThrows(IllegalArgumentException.class, () -> Path.fromString(""));
        assertThrows(IllegalArgumentException.class, () -> Path.fromString("DCIM/a.jpg"));
    }
}
