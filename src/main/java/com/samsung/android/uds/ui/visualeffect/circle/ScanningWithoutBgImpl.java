/*
 * Provides scanning animators that both sweep 0 to 360 over 1000 ms and differ only in easing;
 * every call builds a new ValueAnimator.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

class ScanningWithoutBgImpl implements Scanning {
    public ScanningWithoutBgImpl() {
    }

    @Override
    public ValueAnimator getAppearAnimator() {
        ValueAnimator appear = ValueAnimator.ofFloat(0f, 360f);
        // Control points (0.8, 0) and (0.83, 0.8) hold the value low early, so the sweep
        // accelerates late.
        appear.setInterpolator(new PathInterpolator(0.8f, 0f, 0.83f, 0.8f));
        appear.setDuration(1000);
        return appear;
    }

    @Override
    public ValueAnimator getDisappearAnimator() {
        ValueAnimator disappear = ValueAnimator.ofFloat(0f, 360f);
        disappear.setInterpolator(new PathInterpolator(0.17f, 0.29f, 0.5f, 1f));
        disappear.setDuration(1000);
        return disappear;
    }
}
