// Stand-in for Fyber FairBid: ResponseHandler, the callback an HTTP request hands its result to.
package com.fyber.fairbid.http.responses;

import java.util.List;
import java.util.Map;

public interface ResponseHandler<T> {
    void onSuccess(int statusCode, Map<String, List<String>> headers, T data);

    void onError(int statusCode, Map<String, List<String>> headers, T data, String message);
}
