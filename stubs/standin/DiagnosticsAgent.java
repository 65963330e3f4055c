// Stand-in for the on-device diagnostics agent app (com.sec.android.diagmonagent, a host app): the binder of
// its log service. It answers the SDK's transactions 2 (record) and 3 (record with time) of interface
// "com.sec.android.talvezo.sa.IDMAInterface", records each and replies 0 (taken).
package standin;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DiagnosticsAgent extends Binder {
    public static final String PACKAGE = "com.sec.android.diagmonagent";
    public static final String DESCRIPTOR = "com.sec.android.talvezo.sa.IDMAInterface";
    public final List<AnalyticsRecord> records = new CopyOnWriteArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2 && code != 3) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        data.readInt();
        String trackingId = data.readString();
        String logType = data.readString();
        long time = code == 3 ? data.readLong() : 0;
        String payload = data.readString();
        records.add(new AnalyticsRecord(trackingId, logType, time, payload));
        reply.writeNoException();
        reply.writeInt(0);
        return true;
    }
}
