/*
 * asInterface returns the same-process ReceiverService that the binder reports for the interface
 * token. Otherwise it wraps the binder in a new ReceiverProxy that forwards calls to it.
 */
package ipc.receiver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ReceiverStub extends Binder implements ReceiverService
{
	public static final int TRANSACTION_send = 0;

	public static ReceiverService asInterface (IBinder binder)
	{
		IInterface r = binder.queryLocalInterface ("com.facebook.ppml.receiver.IReceiverService");
		if (r != null && r instanceof ReceiverService)
			return (ReceiverService) r;

			ReceiverProxy p = new ReceiverProxy();
			p.remote = binder;
			return p;
	}



}
