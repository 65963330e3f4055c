/*
 * Full-ring scanned strategy: it appears by sweeping from 0 to 360 degrees in 1000 ms with a late,
 * steep easing, has no disappear animator, and gives -90, the top, as its disappear start angle.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.ValueAnimator;
import android.view.animation.PathInterpolator;

class ScannedFullCircleImpl implements Scanned {
    public ScannedFullCircleImpl() {}

    @Override
    public ValueAnimator getAppearAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setInterpolator(new PathInterpolator(0.9f, 0f, 0.83f, 0.93f));
        animator.setDuration(1000L);

        return animator;
    }

    @Override
    public ValueAnimator getDisappearAnimator() {
        return null;
    }

    @Override
    public float getDisappearStartAngle() {
        return -90f;
    }
}
