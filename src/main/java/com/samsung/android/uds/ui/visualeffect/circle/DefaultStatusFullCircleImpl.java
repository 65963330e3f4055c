/*
 * Full ring: the background and the progress both start at -90 degrees, the top in Canvas angles,
 * and the background sweeps all 360 degrees.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

class DefaultStatusFullCircleImpl implements DefaultStatus {
    public DefaultStatusFullCircleImpl() {}

    @Override
    public float getRingBgStartAngle() {
        return -90f;
    }

    @Override
    public float getRingBgSweepAngle() {
        return 360f;
    }

    @Override
    public int getRingProgressFactor() {
        return 360;
    }

    @Override
    public float getRingStartAngle() {
        return -90f;
    }
}
