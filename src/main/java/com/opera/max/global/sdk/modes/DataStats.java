package com.opera.max.global.sdk.modes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data stats of a mode over a period, as the service reports them.
 */
public final class DataStats implements Parcelable {
    public static final Creator<DataStats> CREATOR = new Creator<DataStats>() {
        @Override
        public DataStats createFromParcel(Parcel in) {
            return new DataStats(in.readLong());
        }

        @Override
        public DataStats[] newArray(int size) {
            return new DataStats[size];
        }
    };
    /**
     * Bytes saved by compression.
     */
    public final long dataSaved;

    public DataStats(long dataSaved) {
        this.dataSaved = dataSaved;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dataSaved);
    }
}
