// Stand-in for Play Core in-app review: ReviewException.
package com.google.android.play.core.review;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class ReviewException extends ApiException {
    public ReviewException(Status status) { super(status); }
    public int getErrorCode() { return getStatusCode(); }
}
