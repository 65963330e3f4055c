package com.opera.max.global.sdk.modes;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of a DataUpdateListener; the service calls code 1 with the stats (or none). The
 * subclass attaches itself under the descriptor com.opera.max.global.sdk.modes.IDataUpdateListener.
 */
public abstract class DataUpdateListenerStub extends Binder implements DataUpdateListener {
    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.opera.max.global.sdk.modes.IDataUpdateListener");
        onDataStatsChanged(data.readInt() != 0 ? DataStats.CREATOR.createFromParcel(data) : null);
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
