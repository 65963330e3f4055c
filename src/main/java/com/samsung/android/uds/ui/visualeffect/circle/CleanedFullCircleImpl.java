/*
 * Full-ring strategy for state 4. Each getter builds a new animator, so callers can start or
 * cancel each one independently. The ring turns from 0 to 360 degrees over 1650 ms, and the tail
 * grows from 0 to 0.03 in 450 ms and shrinks back to 0 over 1250 ms. The appear angle of -90 is
 * the top of the ring in Canvas angles.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

import com.samsung.android.uds.ui.visualeffect.interpolator.SineInOut80;
import com.samsung.android.uds.ui.visualeffect.interpolator.SineInOut90;

public class CleanedFullCircleImpl implements Cleaned {
    @Override
    public ValueAnimator getAngleAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, getAngleRange());
        valueAnimator.setInterpolator(new SineInOut90());
        valueAnimator.setDuration(1650);

        return valueAnimator;
    }

    @Override
    public int getAngleRange() {
        return 360;
    }

    @Override
    public ValueAnimator getAppearAnimator() {
        ValueAnimator valueAnimator;

        float startValue = 0f;
        float endValue = 0.03f;
        valueAnimator = ValueAnimator.ofFloat(startValue, endValue);
        // Cubic Bezier easing that starts slowly and then settles quickly at 1.
        valueAnimator.setInterpolator(new PathInterpolator(0.8f, 0f, 0.1f, 1f));
        valueAnimator.setDuration(450);

        return valueAnimator;
    }

    @Override
    public float getAppearDefaultAngle() {
        return -90f;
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
