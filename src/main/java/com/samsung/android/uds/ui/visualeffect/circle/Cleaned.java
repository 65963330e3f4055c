/*
 * Strategy for state 4: rotation, tail appear and disappear animators, start angle and tail
 * padding.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.ValueAnimator;

interface Cleaned {
    ValueAnimator getAngleAnimator();

    int getAngleRange();

    ValueAnimator getAppearAnimator();

    float getAppearDefaultAngle();

    ValueAnimator getDisappearAnimator();

    int getTailPadding();
}
