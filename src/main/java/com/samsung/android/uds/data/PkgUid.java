/*
 * A parcelable record of an app's label, uid and package name. Equality, hashing and ordering all
 * use the package name alone, so two records for the same package with different uids count as
 * equal. Fields are written in the order label, uid, package, and CREATOR must read them back in
 * that order.
 */
package com.samsung.android.uds.data;

import parcel.PkgUidCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class PkgUid implements Parcelable, Comparator {
    public static final Parcelable.Creator<PkgUid> CREATOR = new PkgUidCreator(0);
    public String appLabel;
    public int uid;
    public String packageName;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof PkgUid) {
            // Both records need a non-null packageName, or this and hashCode throw.
            return this.packageName.equals(((PkgUid) obj).packageName);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.packageName.hashCode();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.appLabel);
        parcel.writeInt(this.uid);
        parcel.writeString(this.packageName);
    }

    @Override
    public final int compare(Object first, Object second) {
        PkgUid firstPkgUid = (PkgUid) first;
        PkgUid secondPkgUid = (PkgUid) second;
        return firstPkgUid.packageName.compareTo(secondPkgUid.packageName);
    }
}
