/*
 * Fixed geometry of the idle ring: the arc angles and the progress span.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

interface DefaultStatus {
    float getRingBgStartAngle();

    float getRingBgSweepAngle();

    int getRingProgressFactor();

    float getRingStartAngle();
}
