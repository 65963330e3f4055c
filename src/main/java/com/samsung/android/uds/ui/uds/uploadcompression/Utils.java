package com.samsung.android.uds.ui.uds.uploadcompression;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class Utils {

    public static final String TAG = "UDS: CompressedUploadUtils";

    public static final boolean DEBUG = false;

    /**
     * Compared against the file size in MB in checkVideoRequirements.
     */
    public static final int MAX_VIDEO_LENGTH = 200; // In MB

    /**
     * Return codes of checkVideoRequirements; each value is distinct.
     */
    public static final int VIDEO_SUPPORTED = 1;

    public static final int VIDEO_FORMAT_UNSUPPORTED = 2;

    public static final int VIDEO_FORMAT_UNSUPPORTED_1 = 3;

    public static final int VIDEO_LENGTH_UNSUPPORTED = 4;

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Only powers of 2 are returned. Example: 4000x3000 requested at 1000x750 gives 2 from the
        // first loop, then 3,000,000 pixels against a cap of 1,500,000 doubles it once more to 4.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
            // The pixel count left after the first pass; sampling divides both sides. The second
            // loop then quarters it on each doubling until it is at most twice the requested area.
            long totalPixels = width * height / (inSampleSize * inSampleSize);

            // Anything more than 2x the requested pixels we'll sample down further
            final long totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels > totalReqPixelsCap) {
                inSampleSize *= 2;
                totalPixels /= 4;
            }
        }
        return inSampleSize;
    }

    public static long calculateSizeFromUri(Context mContext, Uri mUri) {
        long size = 0;
        Cursor returnCursor = MediaStore.Images.Media.query(mContext.getContentResolver(), mUri, null);
        if (returnCursor != null && returnCursor.moveToFirst()) {
            // OpenableColumns.SIZE is in bytes. The result stays 0 when the query returns no
            // cursor or no row.
            size = returnCursor.getLong(returnCursor.getColumnIndex(OpenableColumns.SIZE));
        }
        Log.i(TAG, "Size for image Uri = " + mUri.toString() + " is = " + size);
        // The cursor is closed only after the size has been read and logged.
        if (returnCursor != null) {
            returnCursor.close();
        }
        return size;
    }

    public static int calculateVideoDuration(Context mContext, Uri mUri) {
        MediaPlayer mp = MediaPlayer.create(mContext, mUri);
        // A video the player cannot open gives no player, and a duration of 0.
        if (mp == null) {
            return 0;
        }
        // MediaPlayer.getDuration() reports milliseconds. The player is released right away
        // because only the duration is needed.
        int duration = mp.getDuration();
        mp.release();
        Log.i(TAG, "video duration: " + duration);
        return duration;
    }

    /**
     * This function will return the ORIENTATION of the image passed to it
     * @param context : Context of the calling class
     * @param uri : Uri of the original image
     * @return : the EXIF orientation value of our image, or -20 if its path is unknown
     */
    public static int checkImageOrientation(Context context, Uri uri) {

        String mImageFilePath = getRealImagePathFromURI(context, uri);
        if (mImageFilePath != null && !mImageFilePath.equals("")) {
            try {
                ExifInterface exif = new ExifInterface(mImageFilePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                return orientation;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // -20 lies outside the EXIF orientation values, so callers can tell a lookup failure apart
        // from ORIENTATION_UNDEFINED.
        return -20;
    }


    /**
     * This function will check for video if it meets the requirements
     * @param context : Context of the calling class
     * @param uri : Uri of the original video
     * @return : the enum value of our video
     */
    public static int checkVideoRequirements(Context context, Uri uri) {

        long size = getVideoSize(context, uri);
        long sizeInMb = size / (1024 * 1024);
        // The limit is in whole MB and the division truncates, so a 200.9 MB file counts as 200
        // and passes. Size is checked before any metadata is read, so oversized files never open a
        // retriever.
        if (sizeInMb > MAX_VIDEO_LENGTH) {
            return VIDEO_LENGTH_UNSUPPORTED;
        }

        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        Uri videoUri = uri;
        metadataRetriever.setDataSource(context, videoUri);

        String height = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        try {
            metadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A missing height or width tag gives null, and parseInt then throws
        // NumberFormatException.
        int intHeight = Integer.parseInt(height);
        int intWidth = Integer.parseInt(width);

        double aspect = intWidth / intHeight;
        //check for 16:9 and 4:3 aspect ratios
        if ((intWidth * 9) % (intHeight * 16) != 0) {
            //broken 16:9 aspect
            if ((intWidth * 3) % (intHeight * 4) != 0) {
                //broken 4:3 aspect with width
                return VIDEO_FORMAT_UNSUPPORTED_1;
            }
        } else if ((intWidth * 3) % (intHeight * 4) != 0) {
            //broken 4:3 aspect
            if ((intWidth * 9) % (intHeight * 16) != 0) {
                //broken 16:9 aspect with width
                return VIDEO_FORMAT_UNSUPPORTED_1;
            }
        }

        // Checked only after the ratio tests, so a ratio failure returns
        // VIDEO_FORMAT_UNSUPPORTED_1 before the height limits are reached. Heights above 720 give
        // VIDEO_FORMAT_UNSUPPORTED and heights below 480 give VIDEO_FORMAT_UNSUPPORTED_1.
        if (intHeight > 720 || aspect > (16.0 / 9)) {
            return VIDEO_FORMAT_UNSUPPORTED;
        } else {
            if (intHeight < 480) {
                return VIDEO_FORMAT_UNSUPPORTED_1;
            }
        }
        return VIDEO_SUPPORTED;
    }

    /**
     * This function will down-sample our bitmap to sizes specified by us
     * @param context : Context of the calling class
     * @param res : Resources (not used)
     * @param resId : Uri of the image
     * @param reqWidth : required width
     * @param reqHeight : required height
     * @return : the down-sampled bitmap if success, else null
     */
    public static Bitmap decodeSampledBitmapFromResource(Context context, Resources res,
                                           Uri resId, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels, which lets
        // the sample size be chosen before the full decode.
        options.inJustDecodeBounds = true;
        InputStream iStream = null;
        try {
            iStream = context.getContentResolver().openInputStream(resId);
            BitmapFactory.decodeStream(iStream, null, options );
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } finally {
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The stream is reopened because the bounds pass has already consumed the first one.
        try {
            iStream = context.getContentResolver().openInputStream(resId);
            return BitmapFactory.decodeStream(iStream, null, options);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the uri cannot be opened or the decode runs out of memory.
        return null;
    }

    /**
     * This function will display all the values stored in an intent for debugging
     * @param intent: intent passed to the function
     */
    public static void describeIntent(Intent intent) {
        final BaseBundle extras = intent.getExtras();
        if (extras == null) {
            Log.i(TAG, "no extras were found.");
        } else {
            Set<String> keys = extras.keySet();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object value = extras.get(key);
                // Each extra is logged on its own line as key, value and the simple class name of
                // the value.
                @SuppressWarnings("ConstantConditions") String out = key + " " + value.toString() + " (" + value.getClass().getSimpleName() + ")";
                Log.i(TAG, out);
            }
        }
    }

    /**
     * This function will fetch the thumbnail of the repective image from the uri at specified
     * @param context : Context of the calling class
     * @param uri : Uri of the original image
     * @param kind: Type of the thumbnail (e.g. MediaStore.Images.Thumbnails.MINI_KIND)
     * @return : the bitmap of the thumbnail
     */
    public static Bitmap fetchImageThumbnailFromUri(Context context, Uri uri, int kind) {
        long id = getIdFromUri(uri);
        return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id, kind, null);
    }

    /**
     * This function will fetch the thumbnail of the repective video from the uri at specified
     * @param context : Context of the calling class
     * @param uri : Uri of the original video
     * @param kind: Type of the thumbnail (e.g. MediaStore.Video.Thumbnails.MINI_KIND)
     * @return : the bitmap of the thumbnail
     */
    public static Bitmap fetchVideoThumbnailFromUri(Context context, Uri uri, int kind) {
        long id = getIdFromUri(uri);
        return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, kind, null);
    }

    /**
     * This function will fix the ORIENTATION of the original image
     * @param context : Context of the calling class
     * @param uri : Uri of the original image
     * @param bitmap : bitmap of the image of which orientation needs to be fixed
     * @return the correct oriented bitmap or the existing bitmap
     */
    public static Bitmap fixImageOrientation(Context context, Uri uri, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        int orientation = checkImageOrientation(context, uri);
        // -20 is the sentinel from checkImageOrientation for an unknown path or an unreadable EXIF
        // block.
        if (orientation == -20) {
            return bitmap;
        } else if (orientation == ExifInterface.ORIENTATION_NORMAL) {
            return bitmap;
        } else if (orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL) {
            matrix.setScale(-1, 1);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.setRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL) {
            matrix.setRotate(180);
            // postScale applies the mirror after the rotation, and the order of the two matrix
            // steps decides the final orientation.
            matrix.postScale(-1, 1);
        } else if (orientation == ExifInterface.ORIENTATION_TRANSPOSE) {
            matrix.setRotate(90);
            matrix.postScale(-1, 1);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.setRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_TRANSVERSE) {
            matrix.setRotate(-90);
            matrix.postScale(-1, 1);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.setRotate(-90);
        } else {
            return bitmap;
        }
        try {
            Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            // createBitmap can hand back its source, so the input is recycled only when a
            // different bitmap came back. Recycling the returned bitmap would leave the caller
            // with a freed bitmap.
            if (bitmap.hashCode() != bmRotated.hashCode()){
                try {
                    bitmap.recycle();
                } catch (Exception e) { e.printStackTrace(); }
            }
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * This function will fetch the id of the provided databases for the respective uri.
     * @param uri : Uri of bitmap of which id is required
     * @return the respective id
     */
    public static long getIdFromUri(Uri uri) {
        long id = 0;
        // A null uri gives id 0 instead of being parsed.
        if(uri != null) {
            id = ContentUris.parseId(uri);
        }
        return id;
    }

    /**
     * This function will return the extension of the original image
     * @param context : Context of the calling class
     * @param uri : Uri of the original image
     * @return : the extension of the provided image
     */
    public static String getImageFileExtension(Context context, Uri uri) {
        File file = new File(getRealImagePathFromURI(context, uri));
        // Everything after the last dot is returned. With no dot, lastIndexOf gives -1 and the
        // whole path comes back; "/sdcard/a.jpg" gives "jpg".
        String extension = file.toString().substring(file.toString().lastIndexOf(".") + 1);
        return extension;
    }

    /**
     * This function will return the MIME type of the original image
     * @param context : Context of the calling class
     * @param uri : Uri of the original image
     * @return : the MIME type of the provided image
     */
    public static String getImageMimeType(Context context, Uri uri) {
        File file = new File(getRealImagePathFromURI(context, uri));
        String extension = file.toString().substring(file.toString().lastIndexOf(".") + 1);
        // The MIME type is built from the file name only, not from the content, so "a.jpg" yields
        // "image/jpg".
        String fileExtension = "image/" + extension;
        return fileExtension;
    }

    /**
     * This function will return the actual file path of the provided URI.
     * @param context : Context of the calling class
     * @param contentUri : Uri of the original image
     * @return : the actual path of the provided image
     */
    public static String getRealImagePathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        if (contentUri == null) {
            // Every failure path returns an empty string rather than null, an empty DATA column too.
            return "";
        }
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            if(cursor.getCount() == 0) {
                cursor.close();
                return "";
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String filePath = cursor.getString(column_index);
            cursor.close();
            Log.i(TAG, "Path for image uri =  " + contentUri.toString() + " is = " + filePath);
            return filePath == null ? "" : filePath;
        }
        return "";
    }

    /**
     * This function will return the actual file path of the provided URI.
     * @param context : Context of the calling class
     * @param contentUri : Uri of the original video
     * @return : the actual path of the provided video
     */
    public static String getRealVideoPathFromURI(Context context, Uri contentUri) {
        // The Images and Video DATA constants name the same column, so this projection matches the
        // Video column read below.
        String[] proj = {MediaStore.Images.Media.DATA};
        String filePath = "";
        if(contentUri == null){
            return "";
        }
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            filePath = cursor.getString(column_index);
            Log.i(TAG, "Path for video uri =  " + contentUri.toString() + " is = " + filePath);
        }
        if (cursor != null) {
            cursor.close();
        }
        // Empty when the uri is null, no row was returned or its DATA column is empty.
        return filePath == null ? "" : filePath;
    }

    /**
     * This function will return the extension of the original video
     * @param context : Context of the calling class
     * @param uri : Uri of the original video
     * @return : the extension of the provided video
     */
    public static String getVideoFileExtension(Context context, Uri uri) {
        File file = new File(getRealVideoPathFromURI(context, uri));
        String extension = file.toString().substring(file.toString().lastIndexOf(".") + 1);
        return extension;
    }

    /**
     * This function will return the MIME type of the original video
     * @param context : Context of the calling class
     * @param uri : Uri of the original video
     * @return : the MIME type of the provided video
     */
    public static String getVideoMimeType(Context context, Uri uri) {
        File file = new File(getRealVideoPathFromURI(context, uri));
        String extension = file.toString().substring(file.toString().lastIndexOf(".") + 1);
        String fileExtension = "video/" + extension;
        return fileExtension;
    }

    /**
     * This function will fetch the size of the selected VIDEO.
     * @param context : Context of the calling class
     * @param uri : Uri of the original video
     * @return : the size of the selected video in bytes
     */
    public static long getVideoSize(Context context, Uri uri) {
        File file = new File(getRealVideoPathFromURI(context, uri));
        Log.i(TAG, "Size for video uri =  " + file.length() / (1024 * 1024) + " MB");
        // File.length() gives 0 for a path that does not exist, including the empty path, so such
        // videos pass the size limit.
        return file.length();
    }

    /**
     * This function will check if the available space in external storage is at most 3 times the
     * actual size of the original video.
     * @param context : Context of the calling class
     * @param uri : Uri of the original video
     * @return : true or false depending on the levels of external storage
     */
    public static boolean isSystemSpaceLow(Context context, Uri uri) {

        File file = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        long availableSpaceInMB = (availableBlocks * blockSize) / (1024 * 1024);

        // Both values are truncated to whole MB. Example: a 100 MB video counts as low space when
        // 300 MB or less is free.
        long size = (Utils.getVideoSize(context, uri) / (1024 * 1024));

        if (availableSpaceInMB <= (size*3))
            return true;
        else return false;
    }

    /**
     * This function will take the uri list as argument and will return the list of actual
     * paths of that uri to be uploaded
     * @param context : Context of the calling class
     * @param uriList : List of URIs
     * @return : the list of actual paths in sequence of that uri list
     */
    public static ArrayList<String> listImagePathFromUris(Context context, ArrayList<Uri> uriList) {
        ArrayList<String> filePaths = new ArrayList<>();
        for (int i = 0; i < uriList.size(); i++) {
            Uri contentUri = uriList.get(i);
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // A deleted item gives no row; its empty path keeps the list aligned.
                String filePath = cursor.moveToFirst() ? cursor.getString(column_index) : "";
                filePaths.add(filePath);
                cursor.close();
            } else {
                // An empty string is still added, so the result stays index-aligned with uriList.
                filePaths.add("");
            }
        }
        return filePaths;
    }

    public static void makeToast(Context context, String toastText) {
        Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
    }
}
