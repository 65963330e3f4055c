/*
 * Delegates to a cubic curve (0.17, 0.17), (0.5, 1); the smaller second x settles sooner than
 * SineOut33.
 */
package com.samsung.android.uds.ui.visualeffect.interpolator;

import android.view.animation.Interpolator;

public class SineOut50 implements Interpolator {
    Interpolator cubic = CubicUtil.toInterpolator(new float[] {0.17f, 0.17f, 0.5f, 1f});


    @Override
    public float getInterpolation(float input) {
        return cubic.getInterpolation(input);
    }
}
