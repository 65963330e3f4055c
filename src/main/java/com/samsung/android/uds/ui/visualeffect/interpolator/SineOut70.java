/*
 * Delegates to a cubic curve (0.17, 0.17), (0.3, 1); the second x settles sooner than SineOut60.
 */
package com.samsung.android.uds.ui.visualeffect.interpolator;

import android.view.animation.Interpolator;

public class SineOut70 implements Interpolator {
    Interpolator cubic = CubicUtil.toInterpolator(new float[] {0.17f, 0.17f, 0.3f, 1f});


    @Override
    public float getInterpolation(float input) {
        return cubic.getInterpolation(input);
    }
}
