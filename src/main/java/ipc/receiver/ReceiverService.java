/*
 * A Binder interface type implemented by ReceiverStub and ReceiverProxy; it declares nothing
 * beyond IInterface.
 */
package ipc.receiver;

import android.os.IInterface;

public interface ReceiverService extends IInterface
{

}
