/*
 * Unpacks each callback's arguments from the parcel during onTransact. The posted Runnable runs
 * later, after the transaction is over, so it only uses copies of the values, never the parcel
 * itself.
 */
package com.opera.max.global.sdk.modes;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * The binder the service calls back (interface token com.opera.max.global.sdk.modes.IModesCallback):
 * 1 onModeChanged(String), 2 onModesChanged(), 3 onVpnConnected(int), 4 onSettingsChanged(int,
 * String, int). Calls arrive on a binder thread, so each is posted to the client's handler and
 * handed to the listeners there.
 */
public final class ModesCallback extends Binder {
    public final ModesClient client;

    public ModesCallback(ModesClient client) {
        this.client = client;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes outside 1..4 fall through to Binder's default handling, which covers system
        // transactions such as the interface-descriptor query.
        if (code < 1 || code > 4) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.opera.max.global.sdk.modes.IModesCallback");
        // Each argument is read only for the codes that carry it, in the order the service wrote
        // them; code 4, for example, reads an int, a string, then an int. Arguments a code does
        // not carry stay null or 0.
        final String label = code == 1 ? data.readString() : null;
        final int level = code == 3 || code == 4 ? data.readInt() : 0;
        final String setting = code == 4 ? data.readString() : null;
        final int enabled = code == 4 ? data.readInt() : 0;
        client.handler.post(new Runnable() {
            @Override
            public void run() {
                // The loop iterates over a copy, so a listener that adds or removes listeners
                // while being notified does not disturb it.
                for (ModesListener listener : new ArrayList<>(client.listeners)) {
                    if (code == 1) {
                        listener.onModeChanged(label);
                    } else if (code == 2) {
                        listener.onModesChanged();
                    } else if (code == 3) {
                        // Code 3's int becomes a boolean; any nonzero value counts as connected.
                        listener.onVpnConnected(level != 0);
                    } else {
                        listener.onSettingsChanged(level, setting, enabled);
                    }
                }
            }
        });
        // reply is null for one-way calls, which expect no answer.
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
