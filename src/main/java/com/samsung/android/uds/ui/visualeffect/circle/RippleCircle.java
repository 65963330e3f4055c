/*
 * Draws a filled circle that CircleLayout shows as an expanding ring lasting two seconds. The
 * animator set first grows the disc from half the canvas height to 1.3 times that while a fixed
 * clip circle cuts out the middle, then grows the clip to the same size so the ring thins away.
 * The semicircle cleaning type also clips out the lower half. At the end the view hides, resets
 * both factors and posts MSG_RIPPLE_END_CALLBACK to the handler that startRippleAnimation stored.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.View;

import com.samsung.android.uds.ui.visualeffect.interpolator.SineInOut90;
import com.samsung.android.uds.ui.visualeffect.interpolator.SineOut90;

import app.resources.ColorResources;

class RippleCircle extends View {
    /**
     * The what value that CircleLayout.handleMessage matches.
     */
    protected static final int MSG_RIPPLE_END_CALLBACK = 1;
    public static final String TAG = "UDS: RippleCircle";
    private static final float RIPPLE_SCALE_MAX_RATIO = 1.3f;
    protected int mRingColor;
    private AnimatorSet mAnimatorSet;
    private CircleConstants.CleaningType mCleaningType;
    private Handler mCallbackHandler;
    /**
     * Scale of the cut-out circle relative to half the canvas height; it stays 1 until the second
     * animator runs.
     */
    private float mClipScaleFactor;
    private Path mClipPath;
    private float mRippleScaleFactor;
    private final Paint mRingPaint;

    public RippleCircle(Context context, CircleType circleType) {
        super(context);
        mAnimatorSet = new AnimatorSet();
        mClipPath = new Path();
        mRippleScaleFactor = 1.f;
        mClipScaleFactor = 1.f;
        mCallbackHandler = null;

        mCleaningType = circleType.getCleaningType();
        mRingColor = context.getColor(ColorResources.score_state_good_color);
        mRingPaint = new Paint();
        mRingPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStrokeWidth(1.f);
        setupAnimators();
    }

    private void setupAnimators() {
        // ripple scale animator
        ValueAnimator rippleAnim = ValueAnimator.ofFloat(1.f, RIPPLE_SCALE_MAX_RATIO);
        rippleAnim.setInterpolator(new SineInOut90());
        rippleAnim.setDuration(1000L);
        rippleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mRippleScaleFactor = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        // clip animator
        ValueAnimator clipAnim = ValueAnimator.ofFloat(1.f, RIPPLE_SCALE_MAX_RATIO);
        clipAnim.setInterpolator(new SineOut90());
        clipAnim.setDuration(1000L);
        clipAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mClipScaleFactor = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        // Played one after the other, so the clip grows only once the disc has reached full size;
        // the whole sequence takes 2000 ms.
        mAnimatorSet.playSequentially(rippleAnim, clipAnim);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Resetting both factors to 1 makes the disc and the clip equal, so an idle redraw
                // shows nothing. Cancelling a running set also reaches this method and sends the
                // message, so the handler must have been set by startRippleAnimation.
                setVisibility(View.INVISIBLE);
                mRippleScaleFactor = 1.0f;
                mClipScaleFactor = 1.0f;
                mCallbackHandler.sendEmptyMessage(MSG_RIPPLE_END_CALLBACK);
                mCallbackHandler = null; // reset
            }

            @Override
            public void onAnimationStart(Animator animator) {
                mRippleScaleFactor = 1.0f;
                mClipScaleFactor = 1.0f;
                setVisibility(View.VISIBLE);
            }
        });
    }

    public void cancelAnim() {
        mAnimatorSet.cancel();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // With a height of 300, the disc radius goes from 150 to 195 while the clip radius stays
        // at 150, which leaves a ring up to 45 pixels wide.
        int radius = (int) ((float) canvas.getHeight() * mRippleScaleFactor / 2.f);
        int clipRadius = (int) ((float) canvas.getHeight() * mClipScaleFactor / 2.f);
        mClipPath.addCircle(width / 2, height / 2, clipRadius, Path.Direction.CCW);
        if (mCleaningType == CircleConstants.CleaningType.CLEANING_TYPE_SEMI_CIRCLE) {
            final int
                    offset =
                    (int) ((float) height * RIPPLE_SCALE_MAX_RATIO / 2.f);
            mClipPath.addRect(-offset, height / 2, width + offset, height + offset,
                    Path.Direction.CCW);
        }
        // Everything inside the path is excluded, which leaves only the ring outside the clip
        // circle.
        canvas.clipOutPath(mClipPath);
        canvas.drawCircle(width / 2, height / 2, radius, mRingPaint);
        canvas.restore();

        // A Path keeps every shape added to it, so it must be cleared here, or the next frame
        // would also clip out the old shapes.
        mClipPath.reset();
    }

    public void setRingColor(int color) {
        // -1 is treated as no color, and the current color is kept.
        if (color != -1) {
            mRingPaint.setColor(color);
        }
    }

    public void startRippleAnimation(Handler handler) {
        mCallbackHandler = handler;
        mAnimatorSet.start();
    }
}
