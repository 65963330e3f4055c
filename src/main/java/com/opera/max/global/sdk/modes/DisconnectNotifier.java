package com.opera.max.global.sdk.modes;

import java.util.ArrayList;

/**
 * Posted by ModesClient.disconnect(): unbindService reports no disconnect, so the listeners are
 * told here.
 */
public final class DisconnectNotifier implements Runnable {
    public final ModesClient client;

    public DisconnectNotifier(ModesClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        for (ModesListener listener : new ArrayList<>(client.listeners)) {
            listener.onDisconnected();
        }
    }
}
