/*
 * Client side of a Binder interface. Each send method packs an interface token, a zero int, a
 * fixed identifier string and the caller's arguments into a Parcel, transacts with remote,
 * rethrows any remote exception and returns the reply int. remote must be set before any send
 * call.
 */
package talvezo;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DiagMonProxy implements DiagMonInterface {
    public IBinder remote;

    @Override // talvezo.DiagMonInterface
    public IBinder asBinder() {
        return this.remote;
    }

    public int sendRecord(String name, String payload) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.sec.android.talvezo.sa.IDMAInterface");
            data.writeInt(DiagMonStub.DEFAULT_CODE);
            data.writeString("4A8-399-5353102");
            data.writeString(name);
            data.writeString(payload);
            // Code 2 with flags 0 makes a blocking call; the write order above is the wire format
            // the receiver reads.
            this.remote.transact(2, data, reply, DiagMonStub.DEFAULT_CODE);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public int sendRecordWithTime(String name, String payload, long time) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.sec.android.talvezo.sa.IDMAInterface");
            data.writeInt(DiagMonStub.DEFAULT_CODE);
            data.writeString("4A8-399-5353102");
            data.writeString(name);
            // Unlike sendRecord, the time goes between name and payload, and the call uses code 3.
            data.writeLong(time);
            data.writeString(payload);
            this.remote.transact(3, data, reply, DiagMonStub.DEFAULT_CODE);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
