/*
 * Configures a circle type by filling CircleType's inherited strategy fields: semi-circle
 * cleaning, ScanningWithoutBgImpl's 360-degree sweeps, ScannedSemiCircleImpl, NoCleanedImpl and
 * DefaultStatusSemiCircleImpl.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

public class ScoreboardCircle extends CircleType {


    @Override
    public void setCleaningStrategy() {
        mCleaningType = CircleConstants.CleaningType.CLEANING_TYPE_SEMI_CIRCLE;

    }

    @Override
    public void setScanningStrategy() {
        mScanning = new ScanningWithoutBgImpl();
    }

    @Override
    public void setScannedStrategy() {
        mScanned = new ScannedSemiCircleImpl();
    }

    @Override
    public void setCleanedStrategy() {
        mCleaned = new NoCleanedImpl();
    }

    @Override
    public void setDefaultStatusStrategy() {
        mDefaultStatus = new DefaultStatusSemiCircleImpl();
    }
}
