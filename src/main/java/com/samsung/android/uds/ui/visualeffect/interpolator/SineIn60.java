/*
 * Delegates to a cubic curve (0.6, 0), (0.83, 0.83); the first x pushes early output below
 * SineIn50's.
 */
package com.samsung.android.uds.ui.visualeffect.interpolator;

import android.view.animation.Interpolator;

public class SineIn60 implements Interpolator {
    Interpolator cubic = CubicUtil.toInterpolator(new float[] {0.6f, 0f, 0.83f, 0.83f});
    @Override
    public float getInterpolation(float input) {
        return cubic.getInterpolation(input);
    }
}
