/*
 * Delegates to a cubic curve (0.33, 0), (0.1, 1), the earliest approach to 1 among the SineInOut
 * curves.
 */
package com.samsung.android.uds.ui.visualeffect.interpolator;

import android.view.animation.Interpolator;

public class SineInOut90 implements Interpolator {
    Interpolator cubic = CubicUtil.toInterpolator(new float[] {0.33f, 0f, 0.1f, 1f});


    @Override
    public float getInterpolation(float input) {
        return cubic.getInterpolation(input);
    }
}
