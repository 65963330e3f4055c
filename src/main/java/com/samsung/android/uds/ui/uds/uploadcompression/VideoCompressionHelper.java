package com.samsung.android.uds.ui.uds.uploadcompression;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.android.uds.ui.uds.uploadcompression.engine.CompressVid;
import com.samsung.android.uds.ui.uds.uploadcompression.engine.MediaItem;
import com.samsung.android.uds.ui.uds.uploadcompression.engine.Path;
import com.samsung.android.uds.ui.uds.uploadcompression.engine.UploadVidCompProgCallBack;
import com.samsung.android.uds.ui.uds.uploadcompression.engine.lib.Clip;
import com.samsung.android.uds.ui.uds.uploadcompression.engine.lib.FfmpegController;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Runs CompressVid for one picked video and hands its output over under a temporary name.
 */
public class VideoCompressionHelper {
    private static final String TAG = "UDS: VideoCompressionHelper";
    /** Five characters: UploadCompressionHelper strips them to get the final name. */
    private static final String TEMP_SUFFIX = ".part";
    /** Audio codecs that "-acodec copy" can put into the MP4 output unchanged. */
    private static final String[] COPYABLE_AUDIO = {"aac", "mp3", "amr_nb", "amr_wb"};
    private static volatile boolean sExited;

    private static Clip info(Context context, Uri uri) throws IOException, InterruptedException {
        String path = Utils.getRealVideoPathFromURI(context, uri);
        return new FfmpegController(context, new File(context.getApplicationInfo().dataDir)).getInfo(new Clip(path));
    }

    /** True when the video has no audio or audio that can be copied into the output as it is. */
    public boolean inputAudioFormat(Context context, Uri uri) {
        try {
            String audio = info(context, uri).audioCodec;
            return audio == null || Arrays.asList(COPYABLE_AUDIO).contains(audio);
        } catch (Exception e) {
            Log.e(TAG, "cannot read the audio format: " + e);
            return false;
        }
    }

    /**
     * Compresses the video at the relative quality given (21, 14 or 7) and blocks until done.
     * @return the output, named as the final file plus TEMP_SUFFIX; after exitVidComp it may not exist
     */
    public File vidCompressCall(Context context, Uri uri, String quality, UploadVidCompProgCallBack callBack)
            throws IOException, InterruptedException {
        sExited = false;
        final Clip in = info(context, uri);
        MediaItem item = new MediaItem(Path.fromString(in.path), 0) {
            @Override
            public int getWidth() {
                return in.width;
            }

            @Override
            public int getHeight() {
                return in.height;
            }
        };
        File out = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/UDSUpload",
                item.getName(context) + "." + item.getMimeType().split("/")[1]);
        File temp = new File(out.getPath() + TEMP_SUFFIX);
        // A file left by an earlier run must not pass for this run's output.
        out.delete();
        temp.delete();
        // The bitrate in kbit/s is this ratio times the quality, e.g. 640x480 at 14 gives 30 * 14.
        double videoRatio = in.width * (double) in.height / 10000;
        new CompressVid(context, quality, videoRatio, callBack, item);
        if (out.length() > 0 && out.renameTo(temp)) {
            return temp;
        }
        if (sExited) {
            return temp;
        }
        throw new IOException("ffmpeg wrote no output for " + in.path);
    }

    /** Stops the running compression; does nothing when none was started. */
    public static void exitVidComp() {
        sExited = true;
        if (CompressVid.fc != null) {
            CompressVid.exitVidComp();
        }
    }

    /** Deletes the file and its MediaStore row. */
    public static void deleteFile(Context context, String path) {
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        new File(path).delete();
    }
}
