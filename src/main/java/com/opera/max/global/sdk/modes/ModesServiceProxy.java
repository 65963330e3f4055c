/*
 * Turns each method into one synchronous transaction on the remote binder. Arguments go into a
 * pooled data parcel in a fixed order and results come out of the reply. Both parcels are recycled
 * in finally whatever happens. Methods that return a Parcelable expect a presence int ahead of it;
 * void methods only check the reply for a reported exception. Nothing is cached, so every call
 * blocks the calling thread until the service answers.
 */
package com.opera.max.global.sdk.modes;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the modes service. Each call writes the interface token, transacts its code and
 * rethrows what the service reported. Codes 6, 7, 8, 11-15 are sent by ModesClient and 17 by
 * UDSService directly.
 */
public final class ModesServiceProxy implements ModesService {
    /**
     * The service's binder; every call goes through its transact.
     */
    public final IBinder remote;

    public ModesServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final void registerCallback(ModesCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
            // The callback goes over as a live binder rather than a copy, so the service can later
            // reach ModesCallback.onTransact.
            data.writeStrongBinder(callback);
            remote.transact(1, data, reply, 0);
            // This rethrows the exception the service wrote, if any, before anything is read from
            // the reply.
            reply.readException();
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws; a method's result is read before this block runs.
            reply.recycle();
            data.recycle();
        }
    }

    public final void unregisterCallback(ModesCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
            data.writeStrongBinder(callback);
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Null when the service has no active mode.
     */
    public final MaxMode getActiveMode() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
            remote.transact(3, data, reply, 0);
            reply.readException();
            // A leading int marks presence: 0 means there is no mode and nothing follows;
            // otherwise the MaxMode fields follow and CREATOR reads them.
            return reply.readInt() != 0 ? MaxMode.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * The service answers later through ModesListener.onVpnConnected.
     */
    public final void setVpnEnabled(boolean enabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
            // The flag travels as the int 1 or 0.
            data.writeInt(enabled ? 1 : 0);
            remote.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Stats of the mode over the period that starts at start and lasts length ms; null when the
     * service has none.
     */
    public final DataStats getDataStats(int mode, long start, long length) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
            // mode, start and length are written as int, long, long, and the service reads them in
            // this order.
            data.writeInt(mode);
            data.writeLong(start);
            data.writeLong(length);
            remote.transact(5, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? DataStats.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * The listener receives the stats since the given time until code 17 unregisters it.
     */
    public final void requestDataStats(long since, DataUpdateListener listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
            data.writeLong(since);
            // The listener's binder is sent; DataUpdateListenerStub returns itself from asBinder,
            // so a stub listener arrives at the service as a callable object.
            data.writeStrongInterface(listener);
            remote.transact(9, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final int getCompressionLevel(int mediaType) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
            data.writeInt(mediaType);
            remote.transact(10, data, reply, 0);
            reply.readException();
            // The level comes back as a plain int, with no presence flag.
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final void setCompressionLevel(int mediaType, int level) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
            data.writeInt(mediaType);
            data.writeInt(level);
            // Code 16 sets what getCompressionLevel's code 10 reads, for the same mediaType.
            remote.transact(16, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
