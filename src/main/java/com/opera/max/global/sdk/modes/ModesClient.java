/*
 * Binds to a remote modes service and wraps its Binder interface in blocking calls that return
 * null, false or nothing when no service is attached or a RemoteException occurs. bind() sets
 * isBound, and unbind() clears it along with modesService, so every remote call after unbind
 * becomes a no-op. The methods here only read modesService and null it on unbind; they never
 * assign it. Most calls build the Parcel by hand: the interface token, any arguments, a transact
 * with a numeric code, readException, and then the reply, with both parcels recycled in finally.
 * disconnect() unregisters the callback, unbinds and posts listener notification to the handler.
 */
package com.opera.max.global.sdk.modes;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

/**
 * A client that can be used to get data from and exercise control over the Max service running on
 * the device.
 */
public final class ModesClient {
    /**
     * Shared instance, created lazily by getInstance and never reset in this class.
     */
    public static ModesClient instance;
    /**
     * Fallback packages that bind() tries in this order after the fixed component package fails.
     */
    public static final String[] packageNames = {"com.opera.max", "com.opera.max.global"};
    public final ModesCallback callback;
    public final Context context;
    /**
     * True only after bindService reported success; unbind() clears it.
     */
    public boolean isBound;
    public final ModesServiceConnection connection;
    /**
     * Null until a connection supplies it and null again after unbind(); every remote call checks
     * it first.
     */
    public ModesService modesService;
    /**
     * This class never adds to the list; FetchDataStatsTask iterates it to deliver results.
     */
    public final ArrayList<ModesListener> listeners;
    /**
     * Gates the callback unregistration in disconnect(); only ever set to false in this class.
     */
    public boolean connected;
    public final Handler handler;

    public ModesClient(Context context) {
        listeners = new ArrayList<>();
        connected = false;
        // Created without an explicit Looper, so it posts to the looper of the constructing
        // thread, which must have one.
        handler = new Handler();
        callback = new ModesCallback(this);
        connection = new ModesServiceConnection(this);
        // Keeps the application context so that the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static ModesClient getInstance(Context context) {
        if (instance == null)
            instance = new ModesClient(context);
        return instance;
    }

    /**
     * Tries the fixed component package first, then each entry of packageNames, and stops at the
     * first bindService that returns true. An exception from one attempt is logged and the next
     * attempt is tried. Example: if the fixed package and the first fallback fail but the second
     * fallback succeeds, isBound becomes true and the loop breaks. Returns true at once when
     * already bound.
     */
    public final boolean bind() {
        if (!isBound) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.opera.max.oem", "com.opera.max.global.sdk.modes.ModesService"));
                isBound = context.bindService(intent, connection, 513);
            } catch (Exception e) {
                Log.e("OperaMaxClient", "Cannot bind to com.opera.max.oem: " + e);
            }
        }
        if (!isBound) {
            for (String packageName : packageNames) {
                if (!isBound) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, "com.opera.max.global.sdk.modes.ModesService"));
                    try {
                        isBound = context.bindService(intent, connection, 513);
                    } catch (Exception e) {
                        Log.e("OperaMaxClient", "Cannot bind to com.opera.max.global.sdk.modes.ModesService: " + e);
                    }
                }
                if (isBound) {
                    break;
                }
            }
        }
        return isBound;
    }

    /**
     * Sends a no-argument request with transaction code 6 and blocks for the reply; does nothing
     * when unbound. readException rethrows a failure the service wrote into the reply, a
     * RemoteException is swallowed, and finally recycles both parcels on every path.
     */
    public final void refreshModes() {
        ModesService service = this.modesService;
        try {
            if (service != null) {
                ModesServiceProxy proxy = (ModesServiceProxy) service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The service side checks this token against its interface descriptor before
                    // reading anything else.
                    data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
                    proxy.remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Same no-argument request pattern as refreshModes, with transaction code 15.
     */
    public final void reloadModes() {
        ModesService service = this.modesService;
        try {
            if (service != null) {
                ModesServiceProxy proxy = (ModesServiceProxy) service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
                    proxy.remote.transact(15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Unregisters the callback only when both a service and the connected flag are present. It
     * then always clears connected, unbinds and posts DisconnectNotifier, so listeners hear of the
     * disconnect asynchronously on the handler's thread even when no service was attached.
     */
    public final void disconnect() {
        ModesService service = modesService;
        if ((service != null) && connected) {
            try {
                ((ModesServiceProxy) service).unregisterCallback(callback);
            } catch (RemoteException ignored) {
            }
        }
        connected = false;
        unbind();
        handler.post(new DisconnectNotifier(this));
    }

    /**
     * Same no-argument request pattern, with transaction code 8.
     */
    public final void clearModes() {
        ModesService service = this.modesService;
        try {
            if (service != null) {
                ModesServiceProxy proxy = (ModesServiceProxy) service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
                    proxy.remote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Writes ids right after the token, in that order, and sends them with transaction code 14;
     * this is a no-op when unbound.
     */
    public final void setModeIds(int[] ids) {
        ModesService service = this.modesService;
        try {
            if (service != null) {
                ModesServiceProxy proxy = (ModesServiceProxy) service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
                    data.writeIntArray(ids);
                    proxy.remote.transact(14, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Returns the string read from the reply to code 13, or null when unbound or on a
     * RemoteException. The return inside try still runs finally, so the string is read before the
     * parcels are recycled.
     */
    public final String getCurrentMode() {
        ModesService service = this.modesService;
        try {
            if (service != null) {
                ModesServiceProxy proxy = (ModesServiceProxy) service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
                    proxy.remote.transact(13, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        } catch (RemoteException ignored) {
        }
        return null;
    }

    /**
     * Works like getCurrentMode, but with transaction code 12.
     */
    public final String getDefaultMode() {
        ModesService service = this.modesService;
        try {
            if (service != null) {
                ModesServiceProxy proxy = (ModesServiceProxy) service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
                    proxy.remote.transact(12, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        } catch (RemoteException ignored) {
        }
        return null;
    }

    /**
     * Delegates to the proxy; returns null when unbound or on a RemoteException.
     */
    public final MaxMode getActiveMode() {
        ModesService service = this.modesService;
        try {
            return service != null ? ((ModesServiceProxy) service).getActiveMode() : null;
        } catch (RemoteException ignored) {
        }
        return null;
    }

    /**
     * Reads an int reply to code 7 and maps any nonzero value to true: 1 or 2 give true, 0 gives
     * false. It stays false when unbound or when the call fails.
     */
    public final boolean isEnabled() {
        ModesService service = this.modesService;
        boolean enabled = false;
        try {
            if (service != null) {
                ModesServiceProxy proxy = (ModesServiceProxy) service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
                    proxy.remote.transact(7, data, reply, 0);
                    reply.readException();
                    enabled = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        } catch (RemoteException ignored) {
        }
        return enabled;
    }

    /**
     * Same no-argument request pattern, with transaction code 11.
     */
    public final void reset() {
        ModesService service = this.modesService;
        try {
            if (service != null) {
                ModesServiceProxy proxy = (ModesServiceProxy) service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
                    proxy.remote.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * A no-op when unbound; failures are swallowed, so the caller gets no sign that the request
     * was not delivered.
     */
    public final void setVpnEnabled(boolean enabled) {
        ModesService service = this.modesService;
        try {
            if (service != null) {
                ((ModesServiceProxy) service).setVpnEnabled(enabled);
            }
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Unbinding only while isBound keeps unbindService from being called with a connection that is
     * not registered. Clearing modesService turns later remote calls into no-ops until a new
     * connection sets it.
     */
    public final void unbind() {
        if (isBound) {
            context.unbindService(connection);
            isBound = false;
            modesService = null;
        }
    }
}
