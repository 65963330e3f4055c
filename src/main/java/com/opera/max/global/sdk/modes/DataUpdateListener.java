package com.opera.max.global.sdk.modes;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives data stats from the service after ModesServiceProxy.requestDataStats. Called on a
 * binder thread.
 */
public interface DataUpdateListener extends IInterface {
    void onDataStatsChanged(DataStats stats) throws RemoteException;
}
