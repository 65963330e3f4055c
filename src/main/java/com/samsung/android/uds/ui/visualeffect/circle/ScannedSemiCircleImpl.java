/*
 * Supplies the scanned-phase animation values for a semi-circle: a disappear start angle of 0, an
 * appear animator sweeping 0 to 360 over 1000 ms, and a disappear animator sweeping 0 to 180 over
 * 400 ms, each call returning a new ValueAnimator.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

class ScannedSemiCircleImpl implements Scanned {
    private static final long SCAN_DISAPPEAR_DURATION = 400;

    public ScannedSemiCircleImpl() {
    }

    @Override
    public float getDisappearStartAngle() {
        return 0f;
    }

    @Override
    public ValueAnimator getAppearAnimator() {
        ValueAnimator appear = ValueAnimator.ofFloat(0f, 360f);
        appear.setInterpolator(new PathInterpolator(0.9f, 0f, 0.83f, 0.93f));
        appear.setDuration(1000);
        return appear;
    }

    @Override
    public ValueAnimator getDisappearAnimator() {
        // Ends at 180, half the appear sweep, and runs in 400 ms against the appear's 1000.
        ValueAnimator disappear = ValueAnimator.ofFloat(0f, 180f);
        disappear.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f));
        disappear.setDuration(SCAN_DISAPPEAR_DURATION);
        return disappear;
    }
}
