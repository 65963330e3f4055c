/*
 * Holds constants for the circle visual effect; only an enum of two cleaning types.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

public final class CircleConstants {
    public enum CleaningType {
        CLEANING_TYPE_FULL_CIRCLE,
        CLEANING_TYPE_SEMI_CIRCLE
    }
}
