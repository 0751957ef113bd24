/*
 * Client side of the review service binder: requestReviewFlow writes the interface token, package
 * name, a bundle and the callback binder into a parcel and sends it as transaction 2.
 */
package inappreview;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class InAppReviewProxy implements InAppReviewService, IInterface {
    public final IBinder binder;

    public InAppReviewProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override // inappreview.InAppReviewService
    public final void requestReviewFlow(String str, Bundle bundle, com.google.android.play.core.review.ReviewFlowCallback reviewCallback) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
        obtain.writeString(str);
        // reading the field makes sure ReviewFlags is initialized
        int flags = ReviewFlags.FLAGS;
        // The 1 marks the bundle as present, matching the 0-means-null check on the receiving
        // side, so bundle must be non-null.
        obtain.writeInt(1);
        bundle.writeToParcel(obtain, 0);
        obtain.writeStrongBinder(reviewCallback);
        try {
            // Flag 1 is FLAG_ONEWAY, so no reply parcel is used and the call returns without
            // waiting; the finally block recycles the parcel even if transact throws.
            this.binder.transact(2, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }
}
