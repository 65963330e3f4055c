/*
 * Fetches data statistics for one time window off the main thread and delivers them to every
 * listener registered on a ModesClient, reading the client's service and bound flag but changing
 * neither.
 */
package com.opera.max.global.sdk.modes;

import android.os.AsyncTask;
import android.os.RemoteException;

public final class FetchDataStatsTask extends AsyncTask<Void, Void, DataStats> {
    public final ModesClient client;
    public final long startTime;
    public final long endTime;
    public final int mode;

    public FetchDataStatsTask(ModesClient client, long startTime, long endTime) {
        this.client = client;
        this.startTime = startTime;
        this.endTime = endTime;
        mode = 1;
    }

    @Override
    public final DataStats doInBackground(Void... unused) {
        ModesService service = client.modesService;
        try {
            // Yields null when no service is attached, and a RemoteException also ends in null
            // below, so listeners may receive null.
            return service != null ? ((ModesServiceProxy) service).getDataStats(mode, startTime, endTime) : null;
        } catch (RemoteException e) {
        }
        return null;
    }

    @Override
    public final void onPostExecute(DataStats stats) {
        // Skips delivery if the client was unbound while the background query ran.
        if (client.isBound) {
            for (ModesListener modesListener : client.listeners) {
                modesListener.onDataStatsUpdated(stats);
            }
        }
    }
}
