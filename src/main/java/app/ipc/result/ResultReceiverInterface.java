/*
 * A binder contract for passing a result code and an optional Bundle; the proxy and the stub must
 * share DESCRIPTOR.
 */
package app.ipc.result;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ResultReceiverInterface extends IInterface {
    String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');
    
    void sendResult(int resultCode, Bundle resultData) throws RemoteException;
}
