/*
 * Configures a circle type by filling CircleType's inherited strategy fields: semi-circle cleaning
 * type, CleanedSemiCircleImpl and DefaultStatusSemiCircleImpl, with NoScanningImpl and
 * NoScannedImpl for the scanning phases.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

public class ScoreFixCircle  extends CircleType {

    @Override
    public void setCleaningStrategy() {
        mCleaningType = CircleConstants.CleaningType.CLEANING_TYPE_SEMI_CIRCLE;
    }

    @Override
    public void setScanningStrategy() {
        mScanning = new NoScanningImpl();
    }

    @Override
    public void setScannedStrategy() {
        mScanned = new NoScannedImpl();
    }

    @Override
    public void setCleanedStrategy() {
        mCleaned = new CleanedSemiCircleImpl();
    }

    @Override
    public void setDefaultStatusStrategy() {
        mDefaultStatus = new DefaultStatusSemiCircleImpl();
    }
}
