/*
 * Client side of a Binder call: sendBundle writes the interface token, an int 1 and the bundle,
 * runs transaction 1 on remote, rethrows any exception written into the reply and returns the
 * reply's int. Both parcels are recycled even when it throws. remote must be set first, as
 * ReceiverStub.asInterface does.
 */
package ipc.receiver;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ReceiverProxy implements ReceiverService {

	public IBinder remote;

	public ReceiverProxy()
	{

	}

	@Override
	public final IBinder asBinder()
	{
		return remote;
	}

	public final int sendBundle(Bundle bundle) throws RemoteException {

		Parcel param = Parcel.obtain();
		Parcel result = Parcel.obtain();

		int val = 0;

		try {
			param.writeInterfaceToken ("com.facebook.ppml.receiver.IReceiverService");
			param.writeInt(1);
			bundle.writeToParcel (param, 0);
			if (!remote.transact (1, param, result, 0)) {
				int code = ReceiverStub.TRANSACTION_send;
			}
			result.readException();
			val = result.readInt();
		}
		finally {
			result.recycle();
			param.recycle();
		}

		return val;
	}
}
