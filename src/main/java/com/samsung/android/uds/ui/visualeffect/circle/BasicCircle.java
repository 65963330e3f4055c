/*
 * Sets up the circle type with full-circle strategies for the cleaned, default and scanned states,
 * a scanning strategy without background, and the full-circle cleaning type; each setter replaces
 * only its own inherited field.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

class BasicCircle extends CircleType {

    public BasicCircle() {
    }

    @Override
    public void setCleanedStrategy() {
        mCleaned = new CleanedFullCircleImpl();
    }

    @Override
    public void setDefaultStatusStrategy() {
        mDefaultStatus = new DefaultStatusFullCircleImpl();
    }

    @Override
    public void setScannedStrategy() {
        mScanned = new ScannedFullCircleImpl();
    }

    @Override
    public void setScanningStrategy() {
        mScanning = new ScanningWithoutBgImpl();
    }

    @Override
    public void setCleaningStrategy() {
        mCleaningType = CircleConstants.CleaningType.CLEANING_TYPE_FULL_CIRCLE;
    }
}
