/*
 * Delegates to a cubic curve with control points (0.17, 0.17) and (0.67, 1), the same curve as
 * SineEaseOut.
 */
package com.samsung.android.uds.ui.visualeffect.interpolator;

import android.view.animation.Interpolator;

public class SineOut33 implements Interpolator {
    Interpolator cubic = CubicUtil.toInterpolator(new float[] {0.17f, 0.17f, 0.67f, 1f});


    @Override
    public float getInterpolation(float input) {
        return cubic.getInterpolation(input);
    }
}
