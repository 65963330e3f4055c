/*
 * Scales a view up to a middle size and then to an end size, as two chained phases. startAnimation
 * uses either property animators on scaleX and scaleY or view Animations pivoted on the view's
 * centre, and in both the end of the up phase starts the down phase. Extras queued with
 * addAnimToAnimSet run alongside the up phase. The listener hears the end of each phase and is
 * dropped once the down phase ends, so it has to be set again before each run that needs it.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;

public class BounceAnimation {
    /**
     * Phase lengths in ms used by the four-argument constructor.
     */
    private static final int SCALE_UP_DURATION = 233;
    private static final int SCALE_DOWN_DURATION = 233;

    View mView;
    float mScaleFrom;
    float mScaleMid;
    float mScaleTo;
    int mUpDuration;
    int mDownDuration;
    Interpolator mUpInterpolator;
    Interpolator mDownInterpolator;
    /**
     * Per-run holders for the queued extras; each is emptied or replaced as soon as a run starts.
     */
    AnimationSet mAnimationSet = new AnimationSet(true);
    ArrayList<Animator> mAnimators = new ArrayList<>();
    BounceAnimationListener mListener;

    public BounceAnimation(View view, float fromScale, float midScale, float toScale) {
        this(view, fromScale, midScale, toScale, SCALE_UP_DURATION, SCALE_DOWN_DURATION);
    }

    public BounceAnimation(View view, float fromScale, float midScale, float toScale,
                           int upDuration, int downDuration) {
        // Default easing per phase; both curves end with a flat tangent, so each phase settles
        // into its target scale.
        this(view, fromScale, midScale, toScale, upDuration, downDuration,
                new PathInterpolator(0.33f, 0.0f, 0.1f, 1.0f),
                new PathInterpolator(0.2f, 0.0f, 0.3f, 1.0f));
    }

    public BounceAnimation(View view, float fromScale, float midScale, float toScale,
                           int upDuration, int downDuration, Interpolator upInterpolator, Interpolator downInterpolator) {
        mView = view;
        mScaleFrom = fromScale;
        mScaleMid = midScale;
        mScaleTo = toScale;
        mUpDuration = upDuration;
        mDownDuration = downDuration;
        mUpInterpolator = upInterpolator;
        mDownInterpolator = downInterpolator;
    }

    public void startAnimation() {
        startAnimation(false);
    }

    public void startAnimation(boolean useObjectAnimator) {
        if (useObjectAnimator) {
            // Single-value holders animate from the view's current scaleX and scaleY, so fromScale
            // plays no part in this path.
            PropertyValuesHolder holderUp = PropertyValuesHolder.ofFloat(View.SCALE_X, mScaleMid);
            PropertyValuesHolder holderUpY = PropertyValuesHolder.ofFloat(View.SCALE_Y, mScaleMid);
            Animator anim = ObjectAnimator.ofPropertyValuesHolder(mView, holderUp, holderUpY);
            PropertyValuesHolder holderTo = PropertyValuesHolder.ofFloat(View.SCALE_X, mScaleTo);
            PropertyValuesHolder holderToY = PropertyValuesHolder.ofFloat(View.SCALE_Y, mScaleTo);
            ObjectAnimator scaleDownAnim = ObjectAnimator.ofPropertyValuesHolder(mView, holderTo, holderToY);
            scaleDownAnim.setDuration(mDownDuration);
            scaleDownAnim.setInterpolator(mDownInterpolator);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mListener != null) {
                        mListener.onBounceUpEnd();
                    }
                    scaleDownAnim.start();
                }
            });
            scaleDownAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mListener != null) {
                        mListener.onBounceFinished();
                        // Cleared so that a later run calls no listener unless setBounceListener
                        // is called again.
                        mListener = null;
                    }
                }
            });
            // Extra animators from addAnimToAnimSet play together with the scale-up. The set's
            // duration, interpolator and target apply to all of them.
            mAnimators.add(anim);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(mAnimators);
            // The set holds its own copy, so the next run starts from an empty list.
            mAnimators.clear();
            // scaleDownAnim stays outside the set, so it keeps the down duration and curve given
            // to it above.
            set.setTarget(mView);
            set.setDuration(mUpDuration);
            set.setInterpolator(mUpInterpolator);
            set.start();
        } else {
            // Both axes scale about the view's centre, half of its own width and height, from
            // fromScale to midScale.
            Animation scaleUpAnim = new ScaleAnimation(mScaleFrom, mScaleMid, mScaleFrom, mScaleMid,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleUpAnim.setInterpolator(mUpInterpolator);
            scaleUpAnim.setDuration(mUpDuration);
            // Fill-after holds each phase's final scale; without it the view would return to its
            // unscaled size between the phases and after the end.
            scaleUpAnim.setFillAfter(true);
            final ScaleAnimation scaleDownAnim = new ScaleAnimation(mScaleMid, mScaleTo, mScaleMid, mScaleTo,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleDownAnim.setInterpolator(mDownInterpolator);
            scaleDownAnim.setDuration(mDownDuration);
            scaleDownAnim.setFillAfter(true);
            scaleUpAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mListener != null) {
                        mListener.onBounceUpEnd();
                    }
                    // scaleDownAnim begins at midScale, matching where fill-after left the up
                    // phase, and replaces that set on the view.
                    mView.startAnimation(scaleDownAnim);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            scaleDownAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mListener != null) {
                        mListener.onBounceFinished();
                        mListener = null;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mAnimationSet.addAnimation(scaleUpAnim);
            // With a shared interpolator, the set's duration and curve also apply to the queued
            // extras, so they run in step with the scale-up.
            mAnimationSet.setDuration(scaleUpAnim.getDuration());
            mAnimationSet.setInterpolator(scaleUpAnim.getInterpolator());
            mAnimationSet.setFillAfter(true);
            mView.startAnimation(mAnimationSet);
            // The running set stays on the view; the next run builds a fresh one.
            mAnimationSet = new AnimationSet(true);
        }
    }

    /**
     * Call before startAnimation to join the next run. Animators join only the property path and
     * Animations only the view path; other objects are ignored.
     */
    public void addAnimToAnimSet(Object anim) {
        if (anim instanceof Animator) {
            mAnimators.add((Animator) anim);
        } else if (anim instanceof Animation) {
            mAnimationSet.addAnimation((Animation) anim);
        }
    }

    public int getBounceDownDuration() {
        return mDownDuration;
    }

    public Interpolator getBounceDownInterpolator() {
        return mDownInterpolator;
    }

    public int getBounceUpDuration() {
        return mUpDuration;
    }

    public Interpolator getBounceUpInterpolator() {
        return mUpInterpolator;
    }

    /**
     * Only one listener is held; a new call replaces it.
     */
    public void setBounceListener(BounceAnimationListener listener) {
        mListener = listener;
    }
}
