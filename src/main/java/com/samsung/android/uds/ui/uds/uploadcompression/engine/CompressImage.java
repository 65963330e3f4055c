/*
 * Decodes one image from MediaStore into a Bitmap, re-encodes it as JPEG, PNG or WEBP at the given
 * quality, and saves it in the UDSUpload folder on external storage. The format comes from
 * mimeType, which is also used as the file extension. Callers construct the object, then read the
 * result through seekprogressResult or hand it to an Activity with finish; both use compImage,
 * which the constructor sets.
 */
package com.samsung.android.uds.ui.uds.uploadcompression.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.android.uds.ui.uds.uploadcompression.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// This is Image Compression Code
public class CompressImage {
    /**
     * Resolved at field initialization, before the constructor body runs, so outputDir below
     * always sees it.
     */
    private final String mGalleryPickerDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/UDSUpload";

    Bitmap mBitmap = null;
    private File compImage;

    /**
     * All work happens in the constructor. It writes a compressed copy of the item to UDSUpload as
     * name plus "." plus mimeType. A failed read, decode or write is logged, not thrown, and the
     * output is deleted.
     */
    @SuppressLint("NewApi")
    public CompressImage(Context context, String quality,Uri rawImgUri,MediaItem mediaItem,String mimeType) {
        File outputDir = new File(mGalleryPickerDirectory);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        String name = mediaItem.getName(context);
        Log.i("CompressImage",name);
        // Parsed outside the try, so a non-numeric quality throws NumberFormatException out of the
        // constructor; for PNG, Bitmap.compress ignores this value.
        int mQuality = Integer.parseInt(quality);
        Log.i("Memorycheck",1+""+Runtime.getRuntime().totalMemory()+"    "+Runtime.getRuntime().freeMemory());

        // An earlier output with the same name and extension is removed through MediaStore,
        // matched on its absolute path; e.g. name "photo" and mimeType "jpg" give
        // UDSUpload/photo.jpg.
        File existingOutput = new File(outputDir, name + "." + mimeType);

        if(existingOutput.exists())
            deleteFile(context, existingOutput.getAbsolutePath());

        compImage = new File(outputDir, name + "." + mimeType);

        FileOutputStream fileOutputStream = null;
        try {
            // This creates or truncates the output file, so it exists even when no format matches;
            // a failed decode deletes it below.
            fileOutputStream = new FileOutputStream(compImage);
            Log.i("MemoryCheck",mBitmap+"");
            if (mBitmap != null && mBitmap.isRecycled() == false) {
                mBitmap.recycle();
                mBitmap = null;
            }
            // The bitmap is decoded from mediaItem's content Uri, while the orientation step below
            // reads rawImgUri instead.
            mBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), mediaItem.getContentUri());
            Log.i("CompressImage","Bitmap="+mBitmap);

            // Matching ignores case, so "JPG" takes this branch and the file keeps "JPG" as its
            // extension.
            if (mimeType.equalsIgnoreCase("jpg") || mimeType.equalsIgnoreCase("jpeg")) {

                // Only JPEG output goes through Utils.fixImageOrientation; its return value
                // replaces mBitmap, so that bitmap is the one compressed and later recycled.
                mBitmap = Utils.fixImageOrientation(context,rawImgUri,mBitmap);

                // compress reports failure by returning false rather than throwing, so it is
                // turned into an IOException to reach the delete in the catch.
                if (!mBitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, fileOutputStream))
                    throw new IOException("Could not write " + compImage);
                Log.i("CompressImage","ImageType1 ="+mimeType);
            } else if (mimeType.equalsIgnoreCase("PNG")) {
                if (!mBitmap.compress(Bitmap.CompressFormat.PNG, mQuality, fileOutputStream))
                    throw new IOException("Could not write " + compImage);
                Log.i("CompressImage","ImageType2="+mimeType);

            } else if (mimeType.equalsIgnoreCase("WEBP")) {
                if (!mBitmap.compress(Bitmap.CompressFormat.WEBP, mQuality, fileOutputStream))
                    throw new IOException("Could not write " + compImage);
                Log.i("CompressImage","ImageType3 ="+mimeType);
            } else {
                Log.i("CompressImage","MimeType="+mimeType + " type not supported");
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            Log.i("CompressImage","Exception1 ="+e.getMessage());
            // An image that could not be read or written leaves no output.
            compImage.delete();
        } finally {
            try {
                // Runs on every path; an error while closing is only logged and does not delete
                // the file.
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("CompressImage","Exception2 ="+e.getMessage());
            }
            if (mBitmap != null && mBitmap.isRecycled() == false) {
                mBitmap.recycle();
                mBitmap = null;
            }
            Log.i("MemoryCheck","finish mBitmap="+mBitmap);
        }
    }

    public void deleteFile(Context context, String path) {
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    /**
     * compImage is set for every constructed instance, but after a failure the file it names has
     * been deleted, so the returned Uri may point to nothing.
     */
    public void finish(Activity act) {
        act.setResult(Activity.RESULT_OK, new Intent(null, Uri.fromFile(compImage)));
        act.finish();
    }

    public File seekprogressResult()
    {
        Log.i("MemoryCheck","seekprogressResult");
        File result=compImage;
        return result;
    }
}
