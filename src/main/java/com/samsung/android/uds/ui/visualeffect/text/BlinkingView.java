/*
 * Makes a text view pulse its opacity in an endless loop driven by a Handler and two animators.
 * When the window becomes visible, a darken message starts the first animator, which moves mAlpha
 * from the start opacity to the end opacity. On its last frame it posts a delayed brighten
 * message, whose animator moves mAlpha back and then posts a delayed darken message. Every frame
 * invalidates the view, and onDraw copies mAlpha into the view alpha; each message first checks
 * visibility, so the loop ends once the view or window is hidden.
 */
package com.samsung.android.uds.ui.visualeffect.text;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.samsung.android.uds.ui.visualeffect.interpolator.SineInOut33;
import com.samsung.android.util.SemLog;

import app.resources.StyleableIds;

public class BlinkingView extends TextView {
    private static final String TAG = "UDS: BlinkingView";
    private static final int MSG_DARKEN = 1000;
    private static final int MSG_BRIGHTEN = 1001;
    private static final int MSG_STOP = 1002;

    private ValueAnimator mDarkenAnimator;
    private ValueAnimator mBrightenAnimator;
    /**
     * Current animated opacity; it starts at 0, so the view is drawn fully transparent until the
     * first animation frame arrives.
     */
    private float mAlpha;

    private long mStartDelayOfDark;
    private long mStartDelayOfBright;

    private float mStartOpacity;
    private float mEndOpacity;

    /**
     * Built with the no-argument Handler, so messages run on the looper of the thread that
     * constructs the view.
     */
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Checked before every phase: a hidden view or window cancels both animators and
            // starts nothing, which breaks the loop until the window becomes visible again.
            if (getVisibility() != VISIBLE || getWindowVisibility() != VISIBLE) {
                SemLog.w(TAG, "View is not visible. stop blink animation");
                stopAnimation();
                return;
            }

            switch (msg.what) {
                case MSG_DARKEN:
                    mDarkenAnimator.start();
                    break;
                case MSG_BRIGHTEN:
                    mBrightenAnimator.start();
                    break;
                default:
                    SemLog.w(TAG, "Stop blink animation " + msg.what);
                    stopAnimation();
                    break;
            }
        }
    };

    public BlinkingView(Context context) {
        super(context);
        init(context, null);
    }

    public BlinkingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BlinkingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Timings and opacities come from the BlinkingView attributes or their defaults; with the
     * defaults one full cycle lasts 333 + 500 + 167 + 717 = 1717 ms, going from 0.3 to 0.94 and
     * back.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.BlinkingView);

        final long darkDuration = a.getInteger(StyleableIds.BlinkingView_darkDuration, 333);
        final long brightDuration = a.getInteger(StyleableIds.BlinkingView_brightDuration, 167);

        mStartDelayOfDark = a.getInteger(StyleableIds.BlinkingView_startDelayOfDark, 717);
        mStartDelayOfBright = a.getInteger(StyleableIds.BlinkingView_startDelayOfBright, 500);

        mStartOpacity = a.getFloat(StyleableIds.BlinkingView_startOpacity, 0.3f);
        mEndOpacity = a.getFloat(StyleableIds.BlinkingView_endOpacity, 0.94f);

        mDarkenAnimator = ValueAnimator.ofFloat(mStartOpacity, mEndOpacity);
        mDarkenAnimator.setInterpolator(new SineInOut33());
        mDarkenAnimator.setDuration(darkDuration);
        mDarkenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAlpha = (float) animation.getAnimatedValue();
                invalidate();

                // The next phase is posted only when the animated value equals mEndOpacity
                // exactly; mStartDelayOfBright is the pause held at the end opacity.
                if (mAlpha == mEndOpacity) {
                    mHandler.sendEmptyMessageDelayed(MSG_BRIGHTEN, mStartDelayOfBright);
                }
            }
        });

        // Runs the reverse range, from mEndOpacity back to mStartOpacity, over brightDuration.
        mBrightenAnimator = ValueAnimator.ofFloat(mEndOpacity, mStartOpacity);
        mBrightenAnimator.setInterpolator(new SineInOut33());
        mBrightenAnimator.setDuration(brightDuration);
        mBrightenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAlpha = (float) animation.getAnimatedValue();
                invalidate();

                // Reaching mStartOpacity schedules the next darken after mStartDelayOfDark, which
                // closes the loop.
                if (mAlpha == mStartOpacity) {
                    mHandler.sendEmptyMessageDelayed(MSG_DARKEN, mStartDelayOfDark);
                }
            }
        });

        a.recycle();
    }

    /**
     * Cancels both animators but leaves queued messages alone; a later delayed message still
     * re-checks visibility before starting anything.
     */
    private void stopAnimation() {
        mDarkenAnimator.cancel();
        mBrightenAnimator.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Alpha is applied just before the text is drawn, so each invalidate from an animator
        // frame shows the new opacity.
        setAlpha(mAlpha);
        super.onDraw(canvas);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // When the window becomes visible, darkening starts at once. Any other visibility posts
        // MSG_STOP, which cancels both animators. A delayed phase still pending from the last
        // cycle is dropped first, so that only one loop runs.
        mHandler.removeCallbacksAndMessages(null);
        if (visibility == VISIBLE) {
            mHandler.sendEmptyMessage(MSG_DARKEN);
        } else {
            mHandler.sendEmptyMessage(MSG_STOP);
        }
    }
}
