/*
 * Delegates to a cubic curve (0.5, 0), (0.83, 0.83); the larger first x keeps early output below
 * SineIn33's.
 */
package com.samsung.android.uds.ui.visualeffect.interpolator;

import android.view.animation.Interpolator;

public class SineIn50 implements Interpolator {
    Interpolator cubic = CubicUtil.toInterpolator(new float[] {0.5f, 0f, 0.83f, 0.83f});
    @Override
    public float getInterpolation(float input) {
        return cubic.getInterpolation(input);
    }
}
