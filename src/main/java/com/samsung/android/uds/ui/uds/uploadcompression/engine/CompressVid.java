/*
 * Re-encodes one video with ffmpeg through FfmpegController, writing libx264 video with the audio
 * copied into UDSUpload/name.ext, where ext is the MIME subtype. The constructor builds input and
 * output Clips, asks getInfo for the input duration, then runs processVideo with a callback that
 * turns ffmpeg progress lines into a percentage for mListener. The controller and output file sit
 * in static fields, so exitVidComp and seekprogressResult act on the most recently constructed
 * instance. Any exception during processing deletes the output file.
 */
package com.samsung.android.uds.ui.uds.uploadcompression.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.android.uds.ui.uds.uploadcompression.engine.lib.Clip;
import com.samsung.android.uds.ui.uds.uploadcompression.engine.lib.FfmpegController;
import com.samsung.android.uds.ui.uds.uploadcompression.engine.lib.ShellUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CompressVid {
    private String mItemType;
    private final String mGalleryPickerDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/UDSUpload";
    File video_out_file;
    private static File compVid;
    /**
     * Seconds encoded so far, from the latest progress line; if a line's time fails to parse, the
     * previous value is reused for that percentage.
     */
    private double compVidTime=0.0;
    public static FfmpegController fc;
    public CompressVid(Context context, String quality,double videoLength, final UploadVidCompProgCallBack mListener, MediaItem mediaItem) {


        // A MIME type of "video/mp4" gives "mp4" and "video/x-matroska" gives "mkv"; a value
        // without "/" throws out of the constructor, since this runs before the try.
        String mimeType[] =mediaItem.getMimeType().split("/");
        mItemType = mimeType[1];
        if(mItemType.equals("x-matroska"))
            mItemType = "mkv";

        File outputDir = new File(mGalleryPickerDirectory);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        String name = mediaItem.getName(context);
        Log.i("CompressVideo",name);
        int mQuality = Integer.parseInt(quality);
        Log.i("Memorycheck",1+""+Runtime.getRuntime().totalMemory()+"    "+Runtime.getRuntime().freeMemory());
        Clip clip = new Clip(mediaItem.getPath().toString());

        double videoRatio = videoLength;
        File ffmpegDir = new File(context.getApplicationInfo().dataDir);
        Clip output = new Clip(mGalleryPickerDirectory+"/"+name+"."+mItemType);
        Log.i("Clip_in",mediaItem.getSize()+"");
        // The output keeps the source item's width and height.
        output.width=mediaItem.getWidth();
        output.height=mediaItem.getHeight();
        output.videoCodec="libx264";
        output.audioCodec = "copy";
        File existingOutput = new File(mGalleryPickerDirectory+"/"+name+"."+mItemType);
        if(existingOutput.exists())
            deleteFile(context, existingOutput.getAbsolutePath());

        video_out_file = new File(mGalleryPickerDirectory+"/"+name+"."+mItemType);
        compVid = video_out_file;    // kept in a static field so exitVidComp can delete it
        try {
            fc = new FfmpegController(context, ffmpegDir);
            // The cast truncates videoLength before multiplying: videoLength 2.7 and quality 500
            // give 2 * 500 = 1000.
            output.videoBitrate =((int) videoRatio)*mQuality  ;
            // Input duration, the denominator for every progress percentage; a zero duration makes
            // the percent infinite or NaN.
            double finalDuration = fc.getInfo(clip).duration;
            Log.i("Video Bitrate","Entire Video:"+"Ratio= "+videoRatio+" _quality"+mQuality);
            fc.processVideo(clip, output, false, new ShellUtils.ShellCallback() {
                @Override
                public void shellOut(String msg)
                {
                    // Only ffmpeg lines starting with "frame=" (five-digit counts follow it with no
                    // space) report progress; the first token starting with "t" is read as
                    // time=HH:MM:SS.
                    String[] msgArray = msg.split(" ");
                    if(msgArray[0].startsWith("frame="))
                    {
                        int i;
                        // For a line such as "frame= 100 fps=25 q=28.0 size= 256kB
                        // time=00:01:05.50 bitrate=32.0kbits/s", the first token starting with "t"
                        // is "time=00:01:05.50".
                        for(i=0;i<msgArray.length;i++)
                            if(msgArray[i].startsWith("t"))
                                break;
                        String[] timeField = msgArray[i].split("=");
                        String timeValue = timeField[1];
                        String[] timeParts = timeValue.split(":");
                        try {
                            // Continuing the example, "00", "01" and "05.50" give 5.50 + 60*1 +
                            // 0*3600 = 65.5 seconds.
                            compVidTime = Double.parseDouble(timeParts[2])+(60*Integer.parseInt(timeParts[1]))+((Integer.parseInt(timeParts[0]))*3600);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        // With 65.5 seconds done of a 131-second input this is 50.0, sent to
                        // mListener once per progress line.
                        double percent = (compVidTime/finalDuration)*100;
                        Log.i("CompressVidProgress",percent+"");
                        mListener.progressCallBack(percent);
                    }
                }

                @Override
                public void processComplete(int exitValue) {

                    // A failure deletes the broken output, so the caller finds none; mListener gets
                    // no call here.
                    if (exitValue != 0) {
                        System.err.println("concat non-zero exit: " + exitValue);
                        Log.i("ffmpeg","Compilation error. FFmpeg failed");
                        video_out_file.delete();
                    } else {
                        // On success the file is only checked and logged; mListener is not
                        // notified either.
                        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/UDSUpload/"+name+"."+mItemType;
                        File fileObj = new File(filePath);

                        // Check if file actually exists
                        if(fileObj.exists()){
                            Log.i("ffmpeg","Success file:"+name+"."+mItemType);
                        }
                    }
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Each catch, down to the general Exception, deletes the output, so a failure from
            // FfmpegController setup, getInfo or processVideo leaves no file at that path.
            video_out_file.delete();
        } catch (IOException e) {
            e.printStackTrace();
            video_out_file.delete();
        } catch (InterruptedException e) {
            e.printStackTrace();
            video_out_file.delete();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            video_out_file.delete();
        }
    }

    /**
     * Works on the fc and compVid stored by the latest constructor: the ffmpeg process is killed
     * first, then its output is deleted; only IOException is caught.
     */
    public static void exitVidComp()
    {
        try {
            System.out.println("Process killed by user interruption");
            fc.killVideoProcessor(false, false);
            compVid.delete();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Removes the MediaStore video row whose DATA column equals path.
     */
    public void deleteFile(Context context, String path) {

        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    public void finish(Activity act) {
        act.setResult(Activity.RESULT_OK, new Intent(null, Uri.fromFile(video_out_file)));
        act.finish();
    }

    /**
     * Returns the static compVid, which a later CompressVid may have replaced, whereas finish uses
     * this instance's video_out_file.
     */
    public File seekprogressResult()
    {
        Log.i("SeekProgressResult",compVid+"");
        return compVid;
    }
}
