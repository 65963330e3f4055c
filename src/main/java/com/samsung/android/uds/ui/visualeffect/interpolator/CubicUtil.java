/*
 * Builds a PathInterpolator from an x1, y1, x2, y2 array; an array shorter than four throws.
 */
package com.samsung.android.uds.ui.visualeffect.interpolator;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class CubicUtil {
    public static Interpolator toInterpolator(float[] cubic) {
        return new PathInterpolator(cubic[0], cubic[1], cubic[2], cubic[3]);
    }
}
