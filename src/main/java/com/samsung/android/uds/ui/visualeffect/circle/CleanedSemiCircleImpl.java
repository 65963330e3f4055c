/*
 * Half-ring strategy for state 4 that differs from the full-ring one only in its 180-degree
 * rotation range and its -180 start angle. Each getter builds a new animator: rotation from 0 to
 * 180 over 1650 ms, tail from 0 to 0.03 in 450 ms, and back to 0 in 1250 ms.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

import com.samsung.android.uds.ui.visualeffect.interpolator.SineInOut80;
import com.samsung.android.uds.ui.visualeffect.interpolator.SineInOut90;

public class CleanedSemiCircleImpl implements Cleaned {
    @Override
    public ValueAnimator getAngleAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, getAngleRange());
        valueAnimator.setInterpolator(new SineInOut90());
        valueAnimator.setDuration(1650);

        return valueAnimator;
    }

    @Override
    public int getAngleRange() {
        return 180;
    }

    @Override
    public ValueAnimator getAppearAnimator() {
        ValueAnimator valueAnimator;

        float startValue = 0f;
        float endValue = 0.03f;
        valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
        valueAnimator.setInterpolator(new PathInterpolator(0.8f, 0f, 0.1f, 1f));
        valueAnimator.setDuration(450);

        return valueAnimator;
    }

    @Override
    public float getAppearDefaultAngle() {
        // -180 degrees is the same point on a circle as 180, the left end where the semicircle
        // background starts.
        return -180f;
    }

    @Override
    public ValueAnimator getDisappearAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.03f, 0);
        valueAnimator.setInterpolator(new SineInOut80());
        valueAnimator.setDuration(1250);

        return valueAnimator;
    }

    @Override
    public int getTailPadding() {
        return 50;
    }
}
