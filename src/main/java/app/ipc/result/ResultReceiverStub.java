/*
 * The receiving side of the binder contract: onTransact unpacks a code 1 transaction written by
 * the proxy and passes the code and the Bundle to a local ResultReceiver through sendResult. The
 * constructor attaches this object under DESCRIPTOR, so a local interface query returns it
 * directly.
 */
package app.ipc.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.os.ResultReceiver;

public final class ResultReceiverStub extends Binder implements ResultReceiverInterface {
    public static final int DEFAULT_FLAGS = 0;
    public final ResultReceiver receiver;
    
    public ResultReceiverStub(ResultReceiver receiver) {
        this.receiver = receiver;
        attachInterface(this, DESCRIPTOR);
    }
    
    @Override
    public final IBinder asBinder() {
        return this;
    }
    
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = DESCRIPTOR;
        // Codes 1 to 0xFFFFFF are user transactions, so the caller's interface token is checked
        // before any read; a token that doesn't match throws SecurityException.
        if (code >= 0x01 && code <= 0xFFFFFF)
            data.enforceInterface(descriptor);
        // INTERFACE_TRANSACTION
        if (code == 0x5F4E5446) {
            reply.writeString(descriptor);
            return true;
        }
        // Any code other than 1 goes to Binder's default handling.
        if (code != 0x01)
            return super.onTransact(code, data, reply, flags);
        int resultCode = data.readInt();
        // The flag is read before the Bundle, in the order the proxy wrote them; a flag of 0 gives
        // a null Bundle.
        Bundle resultData = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
        sendResult(resultCode, resultData);
        return true;
    }
    
    @Override
    public final void sendResult(int resultCode, Bundle resultData) {
        ResultReceiver receiver = this.receiver;
        // The receiver is local: with a handler the result is delivered on its thread; otherwise
        // on the binder thread that called in.
        receiver.send(resultCode, resultData);
    }
}
