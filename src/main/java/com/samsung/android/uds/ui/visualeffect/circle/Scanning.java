/*
 * Contract for a scanning strategy's appear and disappear animators.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.ValueAnimator;

interface Scanning {
    ValueAnimator getAppearAnimator();
    ValueAnimator getDisappearAnimator();
}
