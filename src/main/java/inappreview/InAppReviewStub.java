/*
 * Receiving side of the review binder: onTransact hands system transactions to Binder and checks
 * the interface token on the rest. For code 2 it reads an optional bundle and passes it to the
 * callback's zzb.
 */
package inappreview;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.TextConcat;

public abstract class InAppReviewStub extends Binder implements IInterface {
    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // 16777215 is LAST_CALL_TRANSACTION; codes above it are system ones that Binder handles
        // first, while user codes must carry the matching interface token.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2)) {
                return true;
            }
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        // Subclasses must also be a ReviewFlowCallback, or this cast throws for every transaction
        // that gets this far.
        final com.google.android.play.core.review.ReviewFlowCallback review = (com.google.android.play.core.review.ReviewFlowCallback) this;
        if (i == 2) {
            // reading the field makes sure ReviewFlags is initialized
            int flags = ReviewFlags.FLAGS;
            Bundle bundle = parcel.readInt() == 0 ? null : (Bundle) Bundle.CREATOR.createFromParcel(parcel);
            int dataAvail = parcel.dataAvail();
            // Leftover bytes mean the sender wrote more than expected, so the call is rejected
            // before zzb runs.
            if (dataAvail > 0) {
                throw new BadParcelableException(TextConcat.ՠ("Parcel data not fully consumed, unread size: ", dataAvail));
            }
            review.zzb(bundle);
            return true;
        }
        return false;
    }
}
