/*
 * Remote interface with one call that asks the review service to start a review flow and report
 * back through the callback.
 */
package inappreview;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface InAppReviewService extends IInterface {
    void requestReviewFlow(String packageName, Bundle args, com.google.android.play.core.review.ReviewFlowCallback cal) throws RemoteException;
}
