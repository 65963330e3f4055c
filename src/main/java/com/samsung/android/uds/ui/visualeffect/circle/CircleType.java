/*
 * Holds one strategy per animation phase and answers each state query by forwarding it to the
 * matching strategy. Subclasses choose the strategies in the five abstract setters, which the
 * constructor calls in a fixed order. Each setter runs before any subclass field is initialized,
 * so it should only assign the protected fields. States with no mapping here get null animators,
 * zero sizes or -90 degrees.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.ValueAnimator;

public abstract class CircleType {
    protected Cleaned mCleaned;
    protected CircleConstants.CleaningType mCleaningType;
    protected DefaultStatus mDefaultStatus;
    protected Scanned mScanned;
    protected Scanning mScanning;

    public CircleType() {
        setDefaultStatusStrategy();
        setScanningStrategy();
        setScannedStrategy();
        setCleaningStrategy();
        setCleanedStrategy();
    }

    /**
     * @param state
     * @return ValueAnimator for rotation of circle
     */
    public ValueAnimator getAngleAnimator(int state) {
        // Only state 4 has a rotation, and mCleaned may itself return null, so callers must check
        // for null.
        if (state == 4) {
            return mCleaned.getAngleAnimator();
        }

        return null;
    }

    public int getAngleRange(int state) {
        if (state == 4) {
            return mCleaned.getAngleRange();
        }

        return 0;
    }

    /**
     * @param state
     * @return ValueAnimator for appearing slash or tail of circle
     */
    public ValueAnimator getAppearAnimator(int state) {
        // Callers must handle null, which unlisted states return and which the No*Impl strategies
        // return as well.
        if (state == 1) {
            return mScanning.getAppearAnimator();
        } else if (state == 2) {
            return mScanned.getAppearAnimator();
        } else if (state == 4) {
            return mCleaned.getAppearAnimator();
        }

        return null;
    }

    public float getAppearDefaultAngle(int state) {
        if (state == 4) {
            return mCleaned.getAppearDefaultAngle();
        }

        // -90 degrees is the fallback for every state except 4.
        return -90f;
    }

    /**
     * Set by the cleaning setter; RippleCircle reads it once, when it is constructed, to decide
     * whether to clip out the lower half.
     */
    public CircleConstants.CleaningType getCleaningType() {
        return mCleaningType;
    }


    /**
     * @param state
     * @return ValueAnimator for disappearing slash or tail of circle
     */
    public ValueAnimator getDisappearAnimator(int state) {
        // State 5 shares the scanning disappear animator with state 1.
        if (state == 1 || state == 5) {
            return mScanning.getDisappearAnimator();
        } else if (state == 2) {
            return mScanned.getDisappearAnimator();
        } else if (state == 4) {
            return mCleaned.getDisappearAnimator();
        }

        return null;
    }

    public float getDisappearStartAngle(int state) {
        if (state == 2) {
            return mScanned.getDisappearStartAngle();
        }

        return -90f;
    }

    public float getRingBgStartAngle() {
        return mDefaultStatus.getRingBgStartAngle();
    }

    public float getRingBgSweepAngle() {
        return mDefaultStatus.getRingBgSweepAngle();
    }

    public int getRingProgressFactor() {
        return mDefaultStatus.getRingProgressFactor();
    }

    public float getRingStartAngle() {
        return mDefaultStatus.getRingStartAngle();
    }


    public int getTailPadding(int state) {
        if (state == 4) {
            return mCleaned.getTailPadding();
        }

        return 0;
    }

    public abstract void setCleanedStrategy();

    public abstract void setCleaningStrategy();

    public abstract void setDefaultStatusStrategy();

    public abstract void setScannedStrategy();

    public abstract void setScanningStrategy();
}
