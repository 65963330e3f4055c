// Stand-in of the modes service app (the external app com.opera.max.oem / com.opera.max /
// com.opera.max.global whose service com.opera.max.global.sdk.modes.ModesService ModesClient binds).
// A plain Binder answering the transaction codes of com.opera.max.global.sdk.modes.IModesService
// from its own state and calling the client's callback and data listener back. No VPN, no
// compression: it only keeps what it is told. start.ModesAppInstaller.install() registers it.
//
// State (public, guarded by this object; set it before the app asks, read it after):
//   vpnEnabled        VPN/compression on. Code 4 (setVpnEnabled) sets it and calls onVpnConnected back;
//                     code 7 (isEnabled) answers it.
//   vpnAllowed        false: the VPN cannot start, so setVpnEnabled(true) answers onVpnConnected(false).
//   activeMode        false: code 3 (getActiveMode) answers no mode.
//   modeCompression   the active mode's compression flag (MaxMode.compressionEnabled).
//   modeIds           the uids of code 14 (setModeIds); code 8 (clearModes) sets it to null.
//   compressionLevels level per media type (codes 10 get / 16 set); DEFAULT_LEVEL when unset.
//   termsLink, privacyLink  the T&C and privacy links (codes 12 getDefaultMode / 13 getCurrentMode).
//   callback          the client's callback (codes 1 register / 2 unregister).
//   dataListener, dataListenerSince  the data listener of code 9 (requestDataStats); 17 clears it.
//   calls             every code received, in order (6 refreshModes, 11 reset, 15 reloadModes leave
//                     only this trace).
// Data saved: addDataSaved(atMillis, bytes) records bytes saved at a time; code 5 (getDataStats)
// answers the sum over the asked period; setDataSaved(bytes) replaces all with one record at now.
// changeMode(label, compression) switches the active mode and calls onModeChanged back.
package standin;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModesApp extends Binder {
    public static final String DESCRIPTOR = "com.opera.max.global.sdk.modes.IModesService";
    public static final int DEFAULT_LEVEL = 3;

    public boolean vpnEnabled;
    public boolean vpnAllowed = true;
    public boolean activeMode = true;
    public boolean modeCompression = true;
    public int[] modeIds;
    public final Map<Integer, Integer> compressionLevels = new HashMap<>();
    public String termsLink = "http://127.0.0.1/modes/terms";
    public String privacyLink = "http://127.0.0.1/modes/privacy";
    public IBinder callback;
    public IBinder dataListener;
    public long dataListenerSince;
    public final List<Integer> calls = new ArrayList<>();
    /** Records of data saved: {time in ms, bytes}. */
    public final List<long[]> saved = new ArrayList<>();

    public synchronized void addDataSaved(long atMillis, long bytes) {
        saved.add(new long[]{atMillis, bytes});
        notifyDataListener();
    }

    public synchronized void setDataSaved(long bytes) {
        saved.clear();
        addDataSaved(System.currentTimeMillis(), bytes);
    }

    /** Bytes saved from start to start + length, both ends included. */
    public synchronized long dataSaved(long start, long length) {
        long sum = 0;
        for (long[] record : saved) {
            if (record[0] >= start && record[0] <= start + length) {
                sum += record[1];
            }
        }
        return sum;
    }

    public synchronized void changeMode(String label, boolean compression) {
        activeMode = true;
        modeCompression = compression;
        Parcel data = callbackData();
        data.writeString(label);
        callBack(1, data);
    }

    @Override
    protected synchronized boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 17) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        calls.add(code);
        reply.writeNoException();
        switch (code) {
            case 1:
                callback = data.readStrongBinder();
                break;
            case 2:
                if (data.readStrongBinder() == callback) {
                    callback = null;
                }
                break;
            case 3:
                // MaxMode parcel: present flag, then the compression flag
                reply.writeInt(activeMode ? 1 : 0);
                if (activeMode) {
                    reply.writeInt(modeCompression ? 1 : 0);
                }
                break;
            case 4:
                vpnEnabled = data.readInt() != 0 && vpnAllowed;
                Parcel connected = callbackData();
                connected.writeInt(vpnEnabled ? 1 : 0);
                callBack(3, connected);
                break;
            case 5:
                data.readInt();
                long start = data.readLong();
                long length = data.readLong();
                // DataStats parcel: present flag, then the bytes saved
                reply.writeInt(1);
                reply.writeLong(dataSaved(start, length));
                break;
            case 7:
                reply.writeInt(vpnEnabled ? 1 : 0);
                break;
            case 8:
                modeIds = null;
                break;
            case 9:
                dataListenerSince = data.readLong();
                dataListener = data.readStrongBinder();
                notifyDataListener();
                break;
            case 10:
                Integer level = compressionLevels.get(data.readInt());
                reply.writeInt(level != null ? level : DEFAULT_LEVEL);
                break;
            case 12:
                reply.writeString(termsLink);
                break;
            case 13:
                reply.writeString(privacyLink);
                break;
            case 14:
                modeIds = data.createIntArray();
                break;
            case 16:
                int mediaType = data.readInt();
                compressionLevels.put(mediaType, data.readInt());
                break;
            case 17:
                if (data.readStrongBinder() == dataListener) {
                    dataListener = null;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static Parcel callbackData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesCallback");
        return data;
    }

    /** Calls the registered callback with code 1 onModeChanged, 3 onVpnConnected; recycles data. */
    private void callBack(int code, Parcel data) {
        transact(callback, code, data);
    }

    private void notifyDataListener() {
        if (dataListener == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.opera.max.global.sdk.modes.IDataUpdateListener");
        data.writeInt(1);
        data.writeLong(dataSaved(dataListenerSince, System.currentTimeMillis() - dataListenerSince));
        transact(dataListener, 1, data);
    }

    private static void transact(IBinder target, int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            if (target != null) {
                target.transact(code, data, reply, 0);
            }
        } catch (RemoteException e) {
            // the app side is gone: nothing to tell
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
