/*
 * Empty strategy for state 4: its animators are null and every size and angle is 0, so
 * CircleType's state-4 queries return null or 0 and callers must skip those animations.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.ValueAnimator;

public class NoCleanedImpl implements Cleaned {
    @Override
    public ValueAnimator getAngleAnimator() {
        return null;
    }

    @Override
    public int getAngleRange() {
        return 0;
    }

    @Override
    public ValueAnimator getAppearAnimator() {
        return null;
    }

    @Override
    public float getAppearDefaultAngle() {
        return 0;
    }

    @Override
    public ValueAnimator getDisappearAnimator() {
        return null;
    }

    @Override
    public int getTailPadding() {
        return 0;
    }
}
