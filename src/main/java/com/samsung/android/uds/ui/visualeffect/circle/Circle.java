/*
 * Draws up to three arcs on one oval: the background ring, the score arc and an optional stage
 * arc. setScore clamps the target and either animates mScore up from 0 over one second or sets it
 * at once. The public stage methods first fix the score, then pass a CircleType animator to
 * runStage. runStage's updates set the stage arc, and its end clears the arc and messages the
 * handler. Each new score or stage animation cancels the previous one of its kind.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;

import app.resources.ColorResources;
import app.resources.Dimens;

/**
 * The ring under CircleLayout: a background ring and a progress arc whose length is the score
 * (0..100) of the CircleType's progress factor, plus a sweeping arc for the scan, scanned and
 * cleaned stages. Geometry and animators come from the CircleType.
 */
class Circle extends View {
    /** Sent to the CircleLayout handler when a stage animation ends; CircleLayout ignores it. */
    static final int MSG_CIRCLE_ANIM_END = 2;

    private final CircleType mType;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ValueAnimator mScoreAnim;
    private ValueAnimator mStageAnim;
    /**
     * The score as currently drawn, in 0..100; the arc covers this share of the CircleType's
     * progress factor.
     */
    private float mScore;
    /**
     * NaN means no stage arc is drawn; each stage update sets a real angle.
     */
    private float mArcStart = Float.NaN;
    private float mArcSweep;

    public Circle(Context context, CircleType circleType) {
        super(context);
        mType = circleType;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(getResources().getDimension(Dimens.circle_ring_bg_thickness));
        mBgPaint.setColor(context.getColor(ColorResources.circle_bg_paint_color));
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setStrokeWidth(getResources().getDimension(Dimens.circle_ring_thickness));
        mRingPaint.setColor(context.getColor(ColorResources.score_state_good_color));
    }

    public void cancelAnim() {
        if (mScoreAnim != null) {
            mScoreAnim.cancel();
        }
        if (mStageAnim != null) {
            mStageAnim.cancel();
        }
    }

    /** Fraction of the last score animation; 1 when none ran or it ended. */
    public float getScoreAnimProgress() {
        return mScoreAnim == null ? 1f : mScoreAnim.getAnimatedFraction();
    }

    public void setRingColor(int color) {
        // A color of -1 is skipped, so the ring keeps its current color.
        if (color != -1) {
            mRingPaint.setColor(color);
            invalidate();
        }
    }

    public void setScore(int score, int color, boolean showAnimation, int additionalScore) {
        setRingColor(color);
        // A positive additionalScore is added to score, and the result is clamped to 0..100; for
        // example 90 plus 20 gives 100, while -1 or 0 leaves score as it is.
        int target = Math.max(0, Math.min(100, additionalScore > 0 ? score + additionalScore : score));
        if (mScoreAnim != null) {
            // Cancelling stops the older animation's update listener from overwriting mScore after
            // this call.
            mScoreAnim.cancel();
        }
        if (!showAnimation) {
            mScore = target;
            invalidate();
            return;
        }
        mScoreAnim = ValueAnimator.ofFloat(0f, target);
        mScoreAnim.setDuration(1000L);
        mScoreAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScore = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mScoreAnim.start();
    }

    public void setDeltaScore(int prevScore, int color, int deltaScore) {
        mScore = prevScore;
        // Passing -1 skips the addition, so the target is prevScore plus deltaScore clamped to
        // 0..100; for example 60 and 15 animate toward 75.
        setScore(prevScore + deltaScore, color, true, -1);
    }

    public void startScanAnim(Handler handler) {
        runStage(handler, 1, mType.getAppearAnimator(1), mType.getAppearDefaultAngle(1));
    }

    public void startScanFinishAnimation(Handler handler, int profiledScore, int color) {
        // The score is set without animation before the stage starts, so the progress arc shows
        // profiledScore at once.
        setScore(profiledScore, color, false, -1);
        runStage(handler, 2, mType.getAppearAnimator(2), mType.getDisappearStartAngle(2));
    }

    public void showPreCleanCircle(Handler handler, int profiledScore, int color) {
        setScore(profiledScore, color, false, -1);
        runStage(handler, 5, mType.getDisappearAnimator(5), mType.getRingStartAngle());
    }

    public void showAfterCleanCircle(Handler handler, int color) {
        // A cleaned ring is full: the progress arc spans the whole progress factor.
        setScore(100, color, false, -1);
        runStage(handler, 4, mType.getAngleAnimator(4), mType.getAppearDefaultAngle(4));
    }

    public void showTailAnimation(Handler handler) {
        runStage(handler, 4, mType.getDisappearAnimator(4), mType.getAppearDefaultAngle(4));
    }

    /**
     * Plays a stage animator (null: the stage ends at once). Values above 1 are degrees swept from
     * startAngle; values up to 1 are fractions of the cleaned angle range drawn as a tail.
     */
    private void runStage(final Handler handler, final int state, ValueAnimator animator, final float startAngle) {
        // Only one stage animator runs at a time; cancelling a running one still fires its end
        // listener, so endStage runs and the handler gets a message for it as well.
        if (mStageAnim != null) {
            mStageAnim.cancel();
        }
        mStageAnim = animator;
        if (animator == null) {
            // Without an animator the stage still ends, so the handler is messaged at once.
            endStage(handler);
            return;
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mArcStart = startAngle;
                // A value of 90 sweeps 90 degrees from startAngle. A value of 0.25 sweeps 90
                // degrees plus the stage's tail padding, and the padding takes the value's sign.
                mArcSweep = Math.abs(value) > 1f ? value
                        : value * 360f + mType.getTailPadding(state) * Math.signum(value);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                endStage(handler);
            }
        });
        animator.start();
    }

    private void endStage(Handler handler) {
        mArcStart = Float.NaN;
        invalidate();
        // With a null handler the message is simply skipped.
        if (handler != null) {
            handler.sendEmptyMessage(MSG_CIRCLE_ANIM_END);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on the oval's edge, so insetting by half the thicker stroke keeps
        // both strokes inside the view; strokes of 12 px and 8 px give a 6 px inset.
        float inset = Math.max(mBgPaint.getStrokeWidth(), mRingPaint.getStrokeWidth()) / 2f;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mOval, mType.getRingBgStartAngle(), mType.getRingBgSweepAngle(), false, mBgPaint);
        if (mScore > 0) {
            // A score of 50 with a progress factor of 270 sweeps 135 degrees from the ring's start
            // angle.
            float sweep = mScore / 100f * mType.getRingProgressFactor();
            canvas.drawArc(mOval, mType.getRingStartAngle(), sweep, false, mRingPaint);
        }
        // The stage arc is drawn last, with the ring paint, on top of the score arc.
        if (!Float.isNaN(mArcStart) && mArcSweep != 0) {
            canvas.drawArc(mOval, mArcStart, mArcSweep, false, mRingPaint);
        }
    }
}
