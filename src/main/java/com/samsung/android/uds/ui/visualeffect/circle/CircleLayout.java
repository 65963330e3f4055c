/*
 * Hosts a ring view and a ripple view in a square and drives their score, scan and cleaning
 * animations. setCircle must run first, because it builds both children from one CircleType and
 * creates the fields that the other methods use without checking. Score and color calls map a
 * color state to a color through ScoreColors and pass that color to the circle, keeping the last
 * state in mColorState. When the ripple finishes it posts to mHandler, and handleMessage may then
 * force the score to 100 in auto mode before it notifies the CircleListener.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.resources.ViewIds;

import uds.util.CircleLayoutHandler;
import uds.util.MessageCallback;
import uds.util.ScoreColors;
import uds.util.ScoreElement;

public class CircleLayout extends FrameLayout implements MessageCallback {
    /**
     * Threshold, in percent of the score animation's progress, at or above which an auto ripple
     * switches to color state 1.
     */
    public static final int AUTO_MID = 50;
    private static final int SCANNING_SCALE_DOWN_DURATION = 667;
    /**
     * 667 * 3 is 2001, and integer division by 2 makes it 1000 ms.
     */
    private static final int SCANNING_SCALE_UP_DURATION = SCANNING_SCALE_DOWN_DURATION * 3 / 2;
    private final float COLOR_RIPPLE_RATIO = 1.3f;
    private final String TRANSITION_NAME_INNER_CIRCLE = "tr_name_inner_circle";
    /**
     * Given to the ripple and the circle for their animation callbacks; the ripple posts
     * MSG_RIPPLE_END_CALLBACK to it when its sequence ends.
     */
    private final CircleLayoutHandler mHandler = new CircleLayoutHandler(this);
    RippleCircle mColorRipple;
    CircleListener mCircleListener;
    /**
     * Created in setCircle; while it runs, doAutoRippleAnim and doCustomRippleAnim return without
     * doing anything.
     */
    private AnimatorSet animatorSet;
    private CircleType mCircleType;
    private Circle mCircle;
    private Context mContext;
    private boolean mIsAutoState = false; // if true, set score = 100 when rippleAnimEnd
    private int mColorState = 1;

    public CircleLayout(Context context) {
        super(context);
        init(context);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CircleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Looks up a color from the view's ScoreElement tag and the score; a result of -1 leaves the
     * drawable's tint unchanged, and a view with no drawable is skipped.
     */
    private void setRippleTint(int score, ImageView view) {
        if (view == null || view.getDrawable() == null) {
            return;
        }
        int color = ScoreColors.getColor(mContext, (ScoreElement) view.getTag(), score);
        if (color != -1) {
            view.getDrawable().setTint(color);
        }
    }

    /**
     * Colors the ripple before starting it, so the first frame already uses the new color; the
     * ripple reports its end to mHandler.
     */
    private void startRippleAnim(int colorState) {
        mColorRipple.setRingColor(ScoreColors.getColor(mContext, ScoreElement.RIPPLE,
                colorState));
        mColorRipple.startRippleAnimation(mHandler);
    }


    /**
     * Requires setCircle to have run, since all three animation owners are created there.
     * Listeners are removed after the cancel, so its end callbacks still fire and none are left
     * for a later start.
     */
    public void cancelAnimations() {
        animatorSet.cancel();
        animatorSet.removeAllListeners();
        mCircle.cancelAnim();
        mColorRipple.cancelAnim();
    }


    /**
     * Sets auto mode so that the ripple's end can force a full score. For example, at progress
     * 0.75 the value (int) 75.0 is 75, which is at least AUTO_MID, so state 1 replaces the
     * caller's state for both the ripple and the ring; at 0.25 the caller's state is kept.
     */
    public void doAutoRippleAnim(int colorState) {
        if (animatorSet.isRunning()) {
            return;
        }
        mIsAutoState = true;
        mColorState = colorState;
        if (AUTO_MID <= (int) (mCircle.getScoreAnimProgress() * 100)) {
            mColorState = 1;
        }
        startRippleAnim(mColorState);
        setCircleColor(mColorState);
    }

    /**
     * Clears auto mode, so the ripple's end only notifies the listener; when show is false the
     * call just records the color state.
     */
    public void doCustomRippleAnim(int colorState, boolean show) {
        if (animatorSet.isRunning()) {
            return;
        }
        mIsAutoState = false;
        mColorState = colorState;
        if (show) {
            startRippleAnim(mColorState);
        }
    }

    /**
     * Clears auto mode so that an auto ripple ending now cannot reset the score to 100.
     */
    public void doScanAnimation() {
        mIsAutoState = false;
        mCircle.startScanAnim(mHandler);
    }

    /**
     * The ring color is resolved from the new color state before the circle starts its finishing
     * animation.
     */
    public void doScanFinishAnimation(int profiledScore, int colorState) {
        mIsAutoState = false;
        mColorState = colorState;
        mCircle.startScanFinishAnimation(mHandler, profiledScore,
                ScoreColors.getColor(mContext, ScoreElement.CIRCLE_PROGRESS, mColorState));
    }

    @Override
    public void handleMessage(Message msg) {
        // Check attach state !!
        switch (msg.what) {
            // Skipped when there is no listener or the view is detached, which also skips the
            // auto-mode score reset.
            case RippleCircle.MSG_RIPPLE_END_CALLBACK:
                if (mCircleListener == null || !isAttachedToWindow()) {
                    break;
                }

                if (mIsAutoState) { // case auto scan result score using ripple animation
                    float progress = mCircle.getScoreAnimProgress();
                    // Forces score 100 with state 1 only when the score animation has finished
                    // (progress 1) or reports negative progress; a score animation still in
                    // progress is left alone.
                    if (progress == 1f || progress < 0f) { // check circle animation state
                        setScore(100, 1, false);
                    }
                }
                mCircleListener.onRoundEnd();
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes itself as a square using the smaller offered size and ignores the measure modes.
        // Integer division decides: width 400 and height 300 give 300 / 400 = 0, so the side is
        // 300; height 900 gives 2, so the side is 400. A width of 0 gives 0 and avoids dividing by
        // zero.
        int desiredWidth;
        int desiredHeight;

        int originWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originHeight = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Calculate height ratio to determine the desired width & height
        if (originWidth == 0) {
            desiredWidth = desiredHeight = 0;
        } else if (originHeight / originWidth >= 1) {
            desiredWidth = desiredHeight = originWidth;
        } else {
            desiredWidth = desiredHeight = originHeight;
        }

        int heightSpecSize, widthSpecSize;
        widthSpecSize = heightSpecSize = 0;

        // Measure the children
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A WRAP_CONTENT child gets at most the square side, a MATCH_PARENT child gets exactly
            // the side, and a fixed size is applied exactly even if it is larger than the side.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            if (child.getVisibility() == GONE) {
                continue;
            }

            // Measurement for width
            if (lp.width == LayoutParams.WRAP_CONTENT) {
                // If the child's width is set to WRAP_CONTENT, assign the
                // calculated width to the child
                widthSpecSize = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.AT_MOST);
            } else if (lp.width == LayoutParams.MATCH_PARENT) {
                // If the child's width is set to MATCH_PARENT, assign the
                // calculated width to the child
                widthSpecSize = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY);
            } else {
                widthSpecSize = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            }

            // Measurement for height
            if (lp.height == LayoutParams.WRAP_CONTENT) {
                // If the child's height is set to WRAP_CONTENT, assign the
                // calculated height to the child
                heightSpecSize = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.AT_MOST);
            } else if (lp.height == LayoutParams.MATCH_PARENT) {
                // If the child's height is set to MATCH_PARENT, assign the
                // calculated height to the child
                heightSpecSize = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY);
            } else {
                heightSpecSize = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }

            // Apply specs to the child
            child.measure(widthSpecSize, heightSpecSize);
        }

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    public void removeCircleListener() {
        mCircleListener = null;
    }

    /**
     * Adds the ripple first, so FrameLayout draws it beneath the circle; both children are
     * centered and fill the square. The ripple stays invisible until its animation starts and
     * makes it visible.
     */
    public void setCircle(CircleType circleType) {
        mCircleType = circleType;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        mColorRipple = new RippleCircle(mContext, mCircleType);
        mColorRipple.setTag(ScoreElement.RIPPLE);
        addView(mColorRipple, lp);
        mColorRipple.setVisibility(View.INVISIBLE); // default visibility : Invisible

        animatorSet = new AnimatorSet();

        mCircle = new Circle(mContext, mCircleType);
        mCircle.setTransitionName(TRANSITION_NAME_INNER_CIRCLE);
        mCircle.setId(ViewIds.id_inner_circle);
        addView(mCircle, lp);
    }

    public void setCircle() {
        setCircle(new BasicCircle());
    }

    /**
     * Before setCircle has created the circle, this does nothing and does not even record the
     * state.
     */
    public void setCircleColor(int colorState) {
        if (mCircle != null) {
            mColorState = colorState;
            mCircle.setRingColor(ScoreColors.getColor(mContext, ScoreElement.CIRCLE_PROGRESS,
                    colorState));
        }
    }


    public void setCircleListener(CircleListener circleListener) {
        mCircleListener = circleListener;
    }

    public void setDeltaScore(int prevScore, int colorState, int deltaScore) {
        if (mCircle != null) {
            mColorState = colorState;
            mCircle.setDeltaScore(prevScore,
                    ScoreColors.getColor(mContext, ScoreElement.CIRCLE_PROGRESS, colorState),
                    deltaScore);
        }
    }

    // Sets the score number and colors the progress for the circle.
    public void setScore(int score, int colorState, boolean showAnimation, int additionalScore) {
        if (mCircle != null) {
            mColorState = colorState;
            mCircle.setScore(score,
                    ScoreColors.getColor(mContext, ScoreElement.CIRCLE_PROGRESS, colorState),
                    showAnimation, additionalScore);
        }
    }

    public void setScore(int score, int colorState, boolean showAnimation) {
        setScore(score, colorState, showAnimation, -1);
    }

    public void showAfterCleanCircle(int colorState) {
        if (mCircle != null) {
            mCircle.showAfterCleanCircle(mHandler,
                    ScoreColors.getColor(mContext, ScoreElement.CIRCLE_PROGRESS, colorState));
        }
    }

    public void showPreCleanCircle(int profiledScore, int colorState) {
        // Clears auto mode even when no circle exists yet.
        mIsAutoState = false;
        if (mCircle != null) {
            mCircle.showPreCleanCircle(mHandler, profiledScore,
                    ScoreColors.getColor(mContext, ScoreElement.CIRCLE_PROGRESS, colorState));
        }
    }

    public void showTailAnimation() {
        if (mCircle != null) {
            mCircle.showTailAnimation(mHandler);
        }
    }

    /**
     * Notified from handleMessage each time a ripple finishes while the layout is attached.
     */
    public interface CircleListener {
        void onRoundEnd();
    }
}
