package com.opera.max.global.sdk.modes;

/**
 * Callbacks from ModesClient. FetchDataStatsTask calls onDataStatsUpdated from
 * AsyncTask.onPostExecute, so on the main thread. The stats passed may be null when there was no
 * service or the remote call failed.
 */
public interface ModesListener {
    /**
     * Called when this client is connected to the service.
     *
     * @param bound the connection flag.
     */
    void onConnected(boolean bound);

    /**
     * Called when the service is disconnected.
     */
    void onDisconnected();

    /**
     * Called when there is an update available for the data stats.
     *
     * @param stats the data stats.
     */
    void onDataStatsUpdated(DataStats stats);

    /**
     * Called when there is a mode change.
     *
     * @param modeLabel the name of the mode that is now active.
     */
    void onModeChanged(String modeLabel);

    /**
     * Called when there is a change in the list of available modes.
     */
    void onModesChanged();

    /**
     * Called when the VPN has completed a connect/disconnect request.
     *
     * @param success the result flag of the request.
     */
    void onVpnConnected(boolean success);

    /**
     * Called when a setting in the settings list is changed.
     * @param level the level.
     * @param setting the setting key.
     * @param enabled the setting status.
     */
    void onSettingsChanged(int level, String setting, int enabled);
}
