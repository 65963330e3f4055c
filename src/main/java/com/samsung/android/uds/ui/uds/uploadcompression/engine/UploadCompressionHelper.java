/*
 * Compresses a picked image or video, given as a content URI, and reports the outcome as an
 * RmediaObj that holds a result URI and one of the EXIT_TYPE codes. compress resolves the URI to a
 * file and skips files with no path or files already in the UDSUpload folder. For non-video input
 * it scales the requested quality by an estimated quality factor, then hands images to
 * CompressImage and videos to VideoCompressionHelper. Output that is not smaller than the source
 * is dropped and the original URI returned; kept output is wrapped in a MediaItem for its content
 * URI and sent to the media scanner. The static vidCompExitFlag and mFile link compress with
 * exitVidComp, so a cancel during a video run makes compress delete its output and return null.
 */
package com.samsung.android.uds.ui.uds.uploadcompression.engine;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.samsung.android.uds.ui.uds.uploadcompression.QFEstimate;
import com.samsung.android.uds.ui.uds.uploadcompression.Utils;
import com.samsung.android.uds.ui.uds.uploadcompression.VideoCompressionHelper;

import java.io.File;

public class UploadCompressionHelper {
    private MediaItem item = null;
    /**
     * Compared with the source file's parent directory; files already in this folder come back
     * unchanged as EXIT_TYPE_UDS_FOLDER.
     */
    private final String mGalleryPickerDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UDSUpload";
    VideoCompressionHelper videoHelper = new VideoCompressionHelper();
    public static final int UDS_HIGH_IMAGE = 20;
    public static final int UDS_HIGH_VIDEO = 7;
    public static final int UDS_MEDIUM_IMAGE = 40;
    public static final int UDS_MEDIUM_VIDEO = 14;
    public static final int UDS_LOW_IMAGE = 70;
    public static final int UDS_LOW_VIDEO = 21;
    public static final int EXIT_TYPE_SUCCESS = 0;
    public static final int EXIT_TYPE_UDS_FOLDER = 1;
    public static final int EXIT_TYPE_VIDEO_NULL = 2;
    public static final int EXIT_TYPE_NO_FILE = 3;
    public static final int EXIT_TYPE_LESS_SIZE = 4;
    public static final int EXIT_TYPE_AUDIO_FORMAT_INVALID = 5;
    public static final int EXIT_TYPE_AUDIO_FORMAT_VALID = 6;

    public QFEstimate mEstimate;
    /**
     * Read once vidCompressCall returns; true means the run was cancelled and both its temporary
     * and final files are removed.
     */
    static boolean vidCompExitFlag = false;
    /**
     * Final output path of the current video run, taken from the temporary file's path with its
     * last five characters removed.
     */
    static File mFile;

    /**
     * Clears the cancel flag and always returns true.
     */
    public static boolean enableVidCompUpdate()
    {
        vidCompExitFlag = false;
        return true;
    }
    /**
     * Only a true argument cancels: it forwards to VideoCompressionHelper.exitVidComp and sets the
     * flag; the return value tells whether it acted.
     */
    public static boolean exitVidComp(boolean vidCompressionExitStatus)
    {
        if(vidCompressionExitStatus)
        {
            VideoCompressionHelper.exitVidComp();
            vidCompExitFlag = true;
            return true;
        }
        return false;
    }

    /**
     * The new item is also stored in the item field, because getContentUri below calls
     * item.getVidContentUri on it; width and height report 0.
     */
    private MediaItem getMediaItem(Context context, String mimeType, final File mediaFile, Path path, int mediaId) {

        item = new MediaItem(path, mediaId) {
            @Override
            public int getWidth() {
                return 0;
            }

            @Override
            public int getHeight() {
                return 0;
            }

            @Override
            public String getMimeType() {
                String mediaType = mediaFile.toString().substring(mediaFile.toString().lastIndexOf(".")+1);
                String finalStr = "video/"+mediaType;
                return finalStr;
            }

            @Override
            public Uri getContentUri() {
                // The URI lookup is chosen by the top-level part of the mimeType argument; without
                // a context, or for any type other than video or image, the result is null.
                if(context != null) {
                    if (mimeType.split("/")[0].equals("video")) {
                        Uri tempUri = item.getVidContentUri(context, mediaFile);
                        Log.i("MediaItemContext", "Uri=" + item.getVidContentUri(context, mediaFile));
                        return tempUri;
                    } else if (mimeType.split("/")[0].equals("image")) {
                        Uri tempUri = MediaItem.getImageContentUri(context, mediaFile);
                        Log.i("MediaItemContext", "Uri= " + tempUri);
                        return tempUri;
                    }
                }
                return null;
            }

            public String getName() {
                // Takes the text between the last "/" and the last ".", so "/sdcard/DCIM/a.b.jpg"
                // gives "a.b".
                String result = mediaFile.toString().substring(mediaFile.toString().lastIndexOf("/")+1,mediaFile.toString().lastIndexOf("."));
                return result;
            }

            @Override
            public long getSize() {
                // The log divides by 1024000, so 2048000 bytes logs "2 MB"; the return value is
                // the raw byte count.
                Log.i("Video Size","Size= " + (mediaFile.length() / 1024000) + " MB");
                return mediaFile.length();
            }
        };

        return item;
    }
    /**
     * Sets only exitValue, VALID or INVALID, from videoHelper.inputAudioFormat; RmediaUri is left
     * unset.
     */
    public RmediaObj checkAudioFormat(Context context, Uri aMedia)
    {
        //Calling Audio Format Check method
        RmediaObj rObj = new RmediaObj();
        if(!videoHelper.inputAudioFormat(context,aMedia))
        {
            rObj.exitValue = EXIT_TYPE_AUDIO_FORMAT_INVALID;
            return rObj;
        }
        else
        {
            rObj.exitValue = EXIT_TYPE_AUDIO_FORMAT_VALID;
            return rObj;
        }
    }

    public RmediaObj compress(Context context, Uri aMedia, String mimeType,final UploadVidCompProgCallBack aVCompCallBack, int imageQuality) {
    
        RmediaObj rObj = new RmediaObj();
        Log.i("MediaFile", "" + aMedia);
        final File mediaFile = new File(Utils.getRealImagePathFromURI(context,aMedia));

        // An absolute path of "/" means the URI yielded no usable file path, so the original URI
        // is returned with EXIT_TYPE_NO_FILE.
        if (mediaFile.getAbsolutePath().equals("/")) {
            rObj.RmediaUri = aMedia;
            rObj.exitValue = EXIT_TYPE_NO_FILE;
            return rObj;
        }

        // Parent directory, taken as the text before the last "/".
        String mediaPath = mediaFile.toString().substring(0, mediaFile.toString().lastIndexOf("/"));

        if (mediaPath.equals(mGalleryPickerDirectory)) {
            rObj.RmediaUri = aMedia;
            rObj.exitValue = EXIT_TYPE_UDS_FOLDER;
            return rObj;
        }

        Path path = Path.fromString(mediaFile.toString());

          /*
            Image Quality Check For Images only
            For video quality will be according to UDS Defined Relative Video Quality.
          *  */

        if (!mimeType.equals(Utils.getVideoMimeType(context, aMedia))) {
            // Runs when mimeType differs from the video MIME type reported for the URI, so images
            // get their quality scaled.
            mEstimate = new QFEstimate();
            int imageQF = mEstimate.callQFEstimater(mediaFile.toString());
            // A quality factor of 0 or less leaves the request as it is; for example, an estimate
            // of 80 with a request of 70 gives 80*70/100 = 56.
            if (imageQF > 0) {
                imageQuality = (imageQF * imageQuality) / 100;
            }
        }
        Log.i("MediaQuality", "" + "Relative Quality" + imageQuality);
          /*End for Image Quality check*/

        String quality = "" + imageQuality;
        // The subtype in aFormat[1] is passed to CompressImage as the image output format.
        String aFormat[] = mimeType.split("/");
        Log.i("MimeType", "0=" + aFormat[0] + " 1=" + aFormat[1]);

        MediaItem mediaItem = getMediaItem(context, mimeType, mediaFile, path, 0);
        Uri uriTemp;

        if (aFormat[0].equals("image")) {
            CompressImage compressImage = new CompressImage(context, quality, aMedia, mediaItem, aFormat[1]);
            File compressedFile = compressImage.seekprogressResult();
            // Without this run's output the original URI goes back, marked EXIT_TYPE_NO_FILE.
            if (!compressedFile.exists()) {
                rObj.RmediaUri = aMedia;
                rObj.exitValue = EXIT_TYPE_NO_FILE;
                return rObj;
            }

            path = Path.fromString(compressedFile.toString());
            mediaItem = getMediaItem(context, mimeType, compressedFile, path, 0);
            // An output that is equal to or larger than the source is deleted, and the original
            // URI is returned with EXIT_TYPE_LESS_SIZE.
            if (compressedFile.length() >= mediaFile.length()) {
                compressedFile.delete();
                rObj.RmediaUri = aMedia;
                rObj.exitValue = EXIT_TYPE_LESS_SIZE;
                return rObj;
            }

            Log.i("MediaPicker", "Image file=" + mediaItem.getContentUri() + " , " + path);
            // The scan runs asynchronously and its listener only logs; the returned URI comes from
            // the MediaItem lookup, not from the scan.
            MediaScannerConnection.scanFile(context, new String[]{compressedFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ScanFile", "Completed");
                }

            });
            rObj.RmediaUri = mediaItem.getContentUri();
            rObj.exitValue = EXIT_TYPE_SUCCESS;
            return rObj;

        } else if (aFormat[0].equals("video")) {

            // Resets the shared state first, so a cancel or output file left from an earlier run
            // cannot affect this one.
            vidCompExitFlag = false;
            mFile = null;
            if(aFormat[1].equals("x-matroska")){
                aFormat[1] = "mkv";
            }
            try {
                File tempFile = videoHelper.vidCompressCall(context, aMedia, quality, aVCompCallBack);
                Log.i("UploadCompressionHelper", "FileTempName= " + tempFile.toString());

                mFile = new File(tempFile.toString().substring(0, tempFile.toString().length() - 5));
                // On cancel both files are removed and null is returned instead of an RmediaObj,
                // so callers must handle null here.
                if(vidCompExitFlag)
                {
                    Log.i("UploadCompressionHelper", "vidCompExitFlag = " + vidCompExitFlag);
                    if(mFile.exists())
                    {
                        mFile.delete();
                    }
                    if(tempFile.exists())
                    {
                        tempFile.delete();
                    }
                    return null;
                }

                // Only output that is strictly larger is rejected here; equal size is kept, unlike
                // the image branch, which also rejects equal size.
                if (tempFile.length() > mediaFile.length()) {
                    tempFile.delete();
                    if (mFile.exists()) {
                        // The final-path file is removed through VideoCompressionHelper.deleteFile
                        // with the context, not File.delete.
                        VideoCompressionHelper.deleteFile(context, mFile.toString());
                    }
                    rObj.RmediaUri = aMedia;
                    rObj.exitValue = EXIT_TYPE_LESS_SIZE;
                    return rObj;

                } else {
                    // The rename result is not checked; the existence check below looks for mFile
                    // after this step.
                    tempFile.renameTo(mFile);
                }
            } catch (Throwable ex) {
                // Any throwable, including a null tempFile, is logged here and falls through to
                // the existence check, which then reports EXIT_TYPE_NO_FILE.
                ex.printStackTrace();
            }

            // Without this run's output the original URI goes back, marked EXIT_TYPE_NO_FILE.
            if (!vidCompExitFlag && mFile != null && mFile.exists()) {
                path = Path.fromString(mFile.toString());
                mediaItem = getMediaItem(context, mimeType, mFile, path, 0);
                uriTemp = mediaItem.getContentUri();
                rObj.RmediaUri = uriTemp;
            } else {
                rObj.RmediaUri = aMedia;
                rObj.exitValue = EXIT_TYPE_NO_FILE;
                return rObj;
            }
            Log.i("ScanFile", "Media File = " + mFile);
            MediaScannerConnection.scanFile(context, new String[]{String.valueOf(mFile)}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ScanFile", "Completed");
                }
            });
            // The success code is set only once the URI is resolved and the scan is requested.
            rObj.exitValue = EXIT_TYPE_SUCCESS;
            return rObj;
        } else {
            Log.e("MediaPicker", "Mime type not detected");
        }

        // Reached only when the top-level MIME type is neither image nor video.
        return null;
    }


    // No trimming is done; always reports EXIT_TYPE_NO_FILE.
    public RmediaObj trimVideo(Context context, Uri mediaUri, String mimeType)
    {
        RmediaObj rObj = new RmediaObj();
        rObj.RmediaUri = null;
        rObj.exitValue = EXIT_TYPE_NO_FILE;
        return rObj;
    }
}
