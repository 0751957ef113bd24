/*
 * The calling side of the binder contract: sendResult writes the code and the optional Bundle into
 * a parcel and sends it to the remote binder as a one-way transaction.
 */
package app.ipc.result;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ResultReceiverProxy implements ResultReceiverInterface {
    public IBinder remote;
    
    @Override
    public final IBinder asBinder() {
        return remote;
    }
    
    @Override
    public final void sendResult(int resultCode, Bundle resultData) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(resultCode);
            // A leading 1 or 0 tells the stub whether a Bundle follows, and the stub reads the
            // values in this same order.
            if (resultData != null) {
                data.writeInt(1);
                resultData.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Because the call is one-way, there is no reply parcel and the call does not wait for
            // the receiver.
            remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
