/*
 * Delegates to a cubic curve (0.33, 0), (0.2, 1); the second x brings output near 1 sooner than
 * SineInOut70.
 */
package com.samsung.android.uds.ui.visualeffect.interpolator;

import android.view.animation.Interpolator;

public class SineInOut80 implements Interpolator {
    Interpolator cubic = CubicUtil.toInterpolator(new float[] {0.33f, 0f, 0.2f, 1f});


    @Override
    public float getInterpolation(float input) {
        return cubic.getInterpolation(input);
    }
}
