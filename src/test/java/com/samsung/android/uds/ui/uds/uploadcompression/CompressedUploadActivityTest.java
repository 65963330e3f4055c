/*
 * Drives CompressedUploadActivity end to end as a GET_CONTENT handler. Real JPEG, GIF, MP4 and MKV
 * files are made with an external ffmpeg binary in the DCIM folder of external storage, then
 * handed to the activity through GalleryPickerInstaller as if a gallery had returned them. The
 * tests then check the preview grid, full-screen preview, progress dialog, toasts and result
 * intent. Compressed results must come back as content URIs under the app's FileProvider authority
 * and be smaller than the originals. Wait.until polls while compression runs in the background.
 */
package com.samsung.android.uds.ui.uds.uploadcompression;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.resources.StringIds;
import app.resources.ViewIds;
import start.Wait;
import start.GalleryPickerInstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompressedUploadActivityTest {
    /**
     * Set as the calling package of every activity started through startForResult.
     */
    private static final String CALLER = "com.example.mail";
    private Context context;
    /**
     * Folder the ffmpeg helper writes generated media into; it is rebuilt in setUp because each
     * test gets a new external storage directory.
     */
    private File dcim;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        GalleryPickerInstaller.install();
        // Both system settings are set to 1 before any activity is built in the tests below.
        Settings.System.putInt(context.getContentResolver(), "udsState", 1);
        Settings.System.putInt(context.getContentResolver(), "Opera_Max_State", 1);
        dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // ffmpeg does not create missing parent folders, so DCIM must exist before any file is
        // generated into it.
        dcim.mkdirs();
        // FileProvider keeps its roots in a static cache; each test has a new external storage dir
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @Test
    public void picksTwoImagesCompressesPreviewsAndAttachesThemAsContentUris() throws Exception {
        // One lavfi test frame at 640x480; -q:v 1 is the top JPEG quality, so the source is large
        // and a compressed copy can be smaller.
        File a = ffmpeg("a.jpg", "-f", "lavfi", "-i", "testsrc=size=640x480", "-frames:v", "1", "-q:v", "1");
        File b = ffmpeg("b.jpg", "-f", "lavfi", "-i", "mandelbrot=size=640x480", "-frames:v", "1", "-q:v", "1");
        Activity activity = startForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));

        Intent request = GalleryPickerInstaller.pick(activity, a, b);
        assertEquals("image/*", request.getType());
        View root = activity.findViewById(ViewIds.root_layout);
        // Previews appear only after background work, so the root layout is polled for up to 60
        // seconds.
        Wait.until(() -> root.getVisibility() == View.VISIBLE, 60_000);
        assertEquals(context.getString(StringIds.selected_images_count_multiple, 2),
                text(activity, ViewIds.selected_images_lbl));
        GridLayout grid = activity.findViewById(ViewIds.image_preview_grid);
        // Three children: two images plus the add tile. Each right edge must lie within the grid
        // width, so no tile overflows the grid.
        assertEquals(3, grid.getChildCount()); // the two images and the add tile, each inside the grid
        for (int i = 0; i < 3; i++) {
            assertTrue(grid.getChildAt(i).getRight() + " > " + grid.getWidth(), grid.getChildAt(i).getRight() <= grid.getWidth());
        }

        // the preview opens full screen at position 1 of 2
        Wait.until(() -> ((ImageView) activity.findViewById(ViewIds.preview_image)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) activity.findViewById(ViewIds.preview_image)).getDrawable()).getBitmap() != null, 60_000);
        // Clicked only once the preview holds a decoded bitmap, as the wait above requires.
        activity.findViewById(ViewIds.preview_image).performClick();
        // getNextStartedActivity takes the intent without launching it, so the full-screen
        // activity is built by hand from it next.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenPreviewActivity.class.getName(), preview.getComponent().getClassName());
        Activity full = Robolectric.buildActivity(FullScreenPreviewActivity.class, preview).setup().get();
        // The counter shows the current position over the total, here the first of two images.
        assertEquals("1/2", text(full, ViewIds.countFullText));
        assertNotNull(((ImageView) full.findViewById(ViewIds.imageView)).getDrawable());

        // No wait follows attach: finishing and the result are asserted at once.
        attach(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A multiple pick comes back as ClipData items, checked in the order a then b against the
        // originals.
        ClipData clip = shadowOf(activity).getResultIntent().getClipData();
        assertEquals(2, clip.getItemCount());
        File[] originals = {a, b};
        for (int i = 0; i < 2; i++) {
            Uri uri = clip.getItemAt(i).getUri();
            assertEquals(ContentResolver.SCHEME_CONTENT, uri.getScheme());
            assertEquals("com.samsung.android.uds.fileprovider", uri.getHost());
            // sizeOf and dimensionsOf read through open, which rewrites the authority so this
            // resolver finds the provider.
            long size = sizeOf(uri);
            // The attached copy must be nonempty and strictly smaller than its source file.
            assertTrue(size + " < " + originals[i].length(), size > 0 && size < originals[i].length());
            // Only the header is decoded; 640x480 shows the real picture was encoded.
            assertEquals("640x480", dimensionsOf(uri)); // the real image, not a blank one
        }
    }

    /** An all-media multi-pick comes back as the selected-items list alone, a single pick as the data URI alone. */
    @Test
    public void picksReturnedAsSelectedItemsOrAsTheDataUriAlone() throws Exception {
        File a = ffmpeg("a.jpg", "-f", "lavfi", "-i", "testsrc=size=640x480", "-frames:v", "1", "-q:v", "1");
        // An all-media type with the "multi-pick" extra. One file is picked, so the single-image
        // label is expected.
        Activity all = startForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").putExtra("multi-pick", true));
        GalleryPickerInstaller.pick(all, a);
        Wait.until(() -> all.findViewById(ViewIds.root_layout).getVisibility() == View.VISIBLE, 60_000);
        assertEquals(context.getString(StringIds.selected_images_count_single), text(all, ViewIds.selected_images_lbl));

        Activity single = startForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        // receiveResult stands for the picker handing back one URI in the data field;
        // getNextStartedActivityForResult consumes the pending request it answers.
        shadowOf(single).receiveResult(shadowOf(single).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(GalleryPickerInstaller.index(a)));
        Wait.until(() -> single.findViewById(ViewIds.root_layout).getVisibility() == View.VISIBLE, 60_000);
        assertEquals(context.getString(StringIds.selected_images_count_single), text(single, ViewIds.selected_images_lbl));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the framework's thumbnail decoder needs the native graphics
    public void compressesAPickedVideoWithProgressAndAttachesIt() throws Exception {
        // A two-second 640x480 clip with a sine audio track. -q:v 1 keeps it large, and two
        // seconds is what the duration label must show.
        File video = ffmpeg("clip.mp4", "-f", "lavfi", "-i", "testsrc=size=640x480:rate=25:duration=2",
                "-f", "lavfi", "-i", "sine=duration=2", "-c:v", "mpeg4", "-q:v", "1", "-c:a", "aac");
        Activity activity = startForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"));
        List<Integer> progress = new ArrayList<>();

        GalleryPickerInstaller.pick(activity, video);
        // The progress dialog is taken right after the pick, before compression can end and
        // dismiss it.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        View root = activity.findViewById(ViewIds.root_layout);
        // Each poll records the current progress. At least one value above 0 shows updates arrived
        // while compression ran.
        Wait.until(() -> {
            progress.add(dialog.getProgress());
            return root.getVisibility() == View.VISIBLE;
        }, 60_000);
        assertFalse(dialog.isShowing());
        assertTrue(progress.toString(), progress.stream().anyMatch(p -> p > 0));
        assertEquals(context.getString(StringIds.selected_video_count_single),
                text(activity, ViewIds.selected_images_lbl));
        // Duration label as hours:minutes:seconds, 2 seconds giving 00:00:02.
        assertEquals("00:00:02", text(activity, ViewIds.preview_image_count));
        Wait.until(() -> ((ImageView) activity.findViewById(ViewIds.video_thumb_image)).getDrawable() != null, 30_000);

        attach(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A single video comes back in the data field, not as ClipData.
        Uri uri = shadowOf(activity).getResultIntent().getData();
        assertEquals("com.samsung.android.uds.fileprovider", uri.getHost());
        long size = sizeOf(uri);
        assertTrue(size + " < " + video.length(), size > 0 && size < video.length());
    }

    @Test
    public void cancellingTheVideoCompressionStopsFfmpegAndCancelsThePick() throws Exception {
        // Twenty seconds of video keeps compression running long enough to be cancelled midway.
        File video = ffmpeg("long.mp4", "-f", "lavfi", "-i", "testsrc=size=640x480:rate=25:duration=20",
                "-c:v", "mpeg4", "-q:v", "2");
        Activity activity = startForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"));

        GalleryPickerInstaller.pick(activity, video);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Cancel is clicked only after the negative button becomes enabled.
        Wait.until(() -> dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled(), 60_000);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.until(activity::isFinishing, 60_000);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Progress below 100 shows the run was stopped before it finished.
        assertTrue(dialog.getProgress() < 100);
        // No partial output may remain in UDSUpload; listFiles gives null when the folder does not
        // exist, which counts as empty.
        File[] left = new File(Environment.getExternalStorageDirectory(), "UDSUpload").listFiles();
        assertEquals(0, left == null ? 0 : left.length);
    }

    @Test
    public void refusesFilesOfAWrongTypeWithTheirMessage() throws Exception {
        File gif = ffmpeg("anim.gif", "-f", "lavfi", "-i", "testsrc=size=64x48", "-frames:v", "1");
        Activity images = startForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        GalleryPickerInstaller.pick(images, gif);
        assertEquals(context.getString(StringIds.invalid_file_type_text_single),
                ShadowToast.getTextOfLatestToast());
        assertTrue(images.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(images).getResultCode());

        File mkv = ffmpeg("clip.mkv", "-f", "lavfi", "-i", "testsrc=size=640x480:duration=1", "-c:v", "mpeg4");
        Activity videos = startForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"));
        GalleryPickerInstaller.pick(videos, mkv);
        assertEquals(context.getString(StringIds.format_not_valid_text_video),
                ShadowToast.getTextOfLatestToast());
        assertTrue(videos.isFinishing());
    }

    /** An item whose media row has no file path is refused with the format message, not a crash. */
    @Test
    public void anAllMediaPickWithoutAFilePathIsRefused() {
        Robolectric.setupContentProvider(NoPathProvider.class, "nopath");
        Activity all = startForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"));
        shadowOf(all).receiveResult(shadowOf(all).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://nopath/1")));
        assertEquals(context.getString(StringIds.image_format_not_valid_text), ShadowToast.getTextOfLatestToast());
        assertTrue(all.isFinishing());
    }

    /** A provider whose one row leaves every column, the file path too, empty. */
    public static class NoPathProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection as its columns, so it relies on a non-null
            // projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The single row holds one null per requested column, so a read of any column, the
            // file path included, yields null.
            cursor.addRow(new Object[projection.length]);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aGetContentWithoutTypeOpensTheImagePicker() {
        // GET_CONTENT with no type set.
        Activity activity = Robolectric.buildActivity(CompressedUploadActivity.class,
                new Intent(Intent.ACTION_GET_CONTENT)).setup().get();
        Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    /** Resolves the GET_CONTENT as the system does and starts the activity it finds for a result. */
    private Activity startForResult(Intent intent) {
        // Resolution fails unless the manifest declares a handler for this intent, so each test
        // also checks the intent filter.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no handler for " + intent, info);
        ActivityController<CompressedUploadActivity> controller =
                Robolectric.buildActivity(CompressedUploadActivity.class, intent);
        // The calling package is set on the shadow before setup, so it is already in place when
        // the activity is created.
        shadowOf(controller.get()).setCallingPackage(CALLER);
        return controller.setup().get();
    }

    private long sizeOf(Uri uri) throws Exception {
        long size = 0;
        try (InputStream in = open(uri)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream. With a nonempty buffer it never returns 0, so the
            // loop counts every byte.
            for (int n; (n = in.read(buf)) > 0; ) {
                size += n;
            }
        }
        return size;
    }

    private String dimensionsOf(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeStream read only the header and fill outWidth and
        // outHeight without building a bitmap.
        options.inJustDecodeBounds = true;
        try (InputStream in = open(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        return options.outWidth + "x" + options.outHeight;
    }

    private InputStream open(Uri uri) throws Exception {
        // the returned URI names the user in its authority; this test's resolver knows the bare one
        return context.getContentResolver().openInputStream(uri.buildUpon().encodedAuthority(uri.getHost()).build());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs ffmpeg to produce name inside DCIM and fails the test unless ffmpeg exits with 0.
     */
    private File ffmpeg(String name, String... args) throws Exception {
        File out = new File(dcim, name);
        List<String> cmd = new ArrayList<>();
        // The binary comes from the ffmpeg.path system property, defaulting to /usr/bin/ffmpeg.
        cmd.add(System.getProperty("ffmpeg.path", "/usr/bin/ffmpeg"));
        // -y overwrites an existing file, and -loglevel error keeps output to errors only.
        cmd.add("-y");
        cmd.add("-loglevel");
        cmd.add("error");
        for (String arg : args) {
            cmd.add(arg);
        }
        // ffmpeg takes the output file as its last argument, so it is added after the caller's
        // options.
        cmd.add(out.getPath());
        // inheritIO sends ffmpeg's error output to the test log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        assertEquals(0, p.waitFor());
        return out;
    }

    /**
     * Attach sits in the action bar's custom view, not the options menu, so it is found and
     * clicked there.
     */
    private static void attach(Activity activity) {
        ((AppCompatActivity) activity).getSupportActionBar().getCustomView().findViewById(ViewIds.menu_attach)
                .performClick();
    }
}
