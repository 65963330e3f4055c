/*
 * Carries one flag between processes. writeToParcel stores compressionEnabled as the int 1 or 0,
 * and CREATOR reads it back, taking any nonzero int as true.
 */
package com.opera.max.global.sdk.modes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The mode the service has active.
 */
public final class MaxMode implements Parcelable {
    public static final Creator<MaxMode> CREATOR = new Creator<MaxMode>() {
        @Override
        public MaxMode createFromParcel(Parcel in) {
            // This must read exactly what writeToParcel wrote, in the same order, so adding a
            // field means changing both.
            return new MaxMode(in.readInt() != 0);
        }

        @Override
        public MaxMode[] newArray(int size) {
            return new MaxMode[size];
        }
    };
    /**
     * Whether the mode compresses data.
     */
    public final boolean compressionEnabled;

    public MaxMode(boolean compressionEnabled) {
        this.compressionEnabled = compressionEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(compressionEnabled ? 1 : 0);
    }
}
