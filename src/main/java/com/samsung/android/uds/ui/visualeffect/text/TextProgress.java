/*
 * Holds hour and minute progress and forwards each accepted change to a TextProgressCallback; as a
 * Drawable it draws nothing. A listener must be set before either setter is called.
 */
package com.samsung.android.uds.ui.visualeffect.text;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public class TextProgress extends Drawable {
    public static final String TAG = "UDS: TextProgress";
    protected int progressH;
    protected int progressM;
    public TextProgressCallback mTextProgressCallback;
    private boolean mIsDayExist = false;

    /**
     * These names match setHour and setMinutes, so a property animator given them calls those
     * setters.
     */
    public static final String HOUR_PROPERTY = "hour";
    public static final String MINUTE_PROPERTY = "minutes";

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    public void setHour(int hour) {
        if(hour < 0){
            hour = 0;
        }

        // Once an hour of 24 or more is set, the flag stays true and every later setMinutes call
        // is ignored.
        if(hour >= 24){
            mIsDayExist = true;
        }

        progressH = hour;
        mTextProgressCallback.updateTextTimeAnim(progressH,this.progressM);
    }

    public void setMinutes(int minutes) {
        // Values outside 0..60 become 0; 60 itself is kept.
        if(minutes < 0 || minutes > 60){
            minutes = 0;
        }

        if(!mIsDayExist){
            progressM = minutes;
            mTextProgressCallback.updateTextTimeAnim(progressH,progressM);
        }
    }

    public void setTextTimeAnimListener(TextProgressCallback listener) {
        mTextProgressCallback = listener;
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
