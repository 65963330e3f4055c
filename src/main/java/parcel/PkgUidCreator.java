package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.uds.data.PkgUid;

/**
 * The Parcelable.Creator of PkgUid; reads the fields in the order PkgUid.writeToParcel writes them.
 */
public class PkgUidCreator implements Parcelable.Creator<PkgUid> {
    public PkgUidCreator(int id) {
    }

    @Override
    public PkgUid createFromParcel(Parcel parcel) {
        PkgUid pkgUid = new PkgUid();
        pkgUid.appLabel = parcel.readString();
        pkgUid.uid = parcel.readInt();
        pkgUid.packageName = parcel.readString();
        return pkgUid;
    }

    @Override
    public PkgUid[] newArray(int size) {
        return new PkgUid[size];
    }
}
