/*
 * Half ring: the arcs start at 180 degrees, the left side, and a clockwise sweep of 180 degrees
 * covers the upper half.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

class DefaultStatusSemiCircleImpl implements DefaultStatus {
    public DefaultStatusSemiCircleImpl() {}

    @Override
    public float getRingBgStartAngle() {
        return 180f;
    }

    @Override
    public float getRingBgSweepAngle() {
        return 180f;
    }

    @Override
    public int getRingProgressFactor() {
        return 180;
    }

    @Override
    public float getRingStartAngle() {
        return 180f;
    }
}
