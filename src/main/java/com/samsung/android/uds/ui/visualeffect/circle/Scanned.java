/*
 * Strategy for state 2: appear and disappear animators and the disappear start angle.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.ValueAnimator;

interface Scanned {
    ValueAnimator getAppearAnimator();

    ValueAnimator getDisappearAnimator();

    float getDisappearStartAngle();
}
