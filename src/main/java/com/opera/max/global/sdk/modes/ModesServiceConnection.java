package com.opera.max.global.sdk.modes;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Connects ModesClient to the service. Only bind() and unbind() change isBound.
 */
public final class ModesServiceConnection implements ServiceConnection {
    public final ModesClient client;

    public ModesServiceConnection(ModesClient client) {
        this.client = client;
    }

    /**
     * Listeners are told onConnected(true) once the callback is registered, or onConnected(false)
     * when registering it failed.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // No binder means no service to talk to (Robolectric passes null for a component nothing
        // was registered for); the client then stays unconnected.
        if (service == null) {
            return;
        }
        ModesServiceProxy proxy = new ModesServiceProxy(service);
        client.modesService = proxy;
        try {
            proxy.registerCallback(client.callback);
            client.connected = true;
        } catch (RemoteException e) {
            client.connected = false;
        }
        for (ModesListener listener : new ArrayList<>(client.listeners)) {
            listener.onConnected(client.connected);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.modesService = null;
        client.connected = false;
        for (ModesListener listener : new ArrayList<>(client.listeners)) {
            listener.onDisconnected();
        }
    }
}
