/*
 * Empty scanning strategy: both animators are null, so states 1 and 5 get no animation.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.ValueAnimator;

class NoScanningImpl implements Scanning {
    public NoScanningImpl() {}

    @Override
    public ValueAnimator getAppearAnimator() {
        return null;
    }

    @Override
    public ValueAnimator getDisappearAnimator() {
        return null;
    }
}
