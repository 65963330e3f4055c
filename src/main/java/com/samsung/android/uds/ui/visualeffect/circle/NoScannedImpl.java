/*
 * Empty scanned strategy: both animators are null and the disappear angle is 0, so state 2 gets no
 * animation.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.ValueAnimator;

class NoScannedImpl implements Scanned {
    public NoScannedImpl() {}

    @Override
    public ValueAnimator getAppearAnimator() {
        return null;
    }

    @Override
    public ValueAnimator getDisappearAnimator() {
        return null;
    }

    @Override
    public float getDisappearStartAngle() {
        return 0;
    }
}
