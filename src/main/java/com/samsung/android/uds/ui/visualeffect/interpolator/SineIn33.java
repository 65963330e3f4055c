/*
 * Delegates to a cubic curve with control points (0.33, 0) and (0.83, 0.83), built once per
 * instance.
 */
package com.samsung.android.uds.ui.visualeffect.interpolator;

import android.view.animation.Interpolator;

public class SineIn33 implements Interpolator {
    Interpolator cubic = CubicUtil.toInterpolator(new float[] {0.33f, 0f, 0.83f, 0.83f});
    @Override
    public float getInterpolation(float input) {
        return cubic.getInterpolation(input);
    }
}
