/*
 * Delegates to a cubic curve (0.9, 0), (0.83, 0.83), the slowest start of the SineIn series shown.
 */
package com.samsung.android.uds.ui.visualeffect.interpolator;

import android.view.animation.Interpolator;

public class SineIn90 implements Interpolator {
    Interpolator cubic = CubicUtil.toInterpolator(new float[] {0.9f, 0f, 0.83f, 0.83f});
    @Override
    public float getInterpolation(float input) {
        return cubic.getInterpolation(input);
    }
}
