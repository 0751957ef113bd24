/*
 * Callback for a request: either a usable response arrived, or none did.
 */
package app.delivery;

import com.mopub.volley.Request;
import com.mopub.volley.Response;

public interface ResponseListener {
 void onNoUsableResponseReceived(Request<?> request);

 void onResponseReceived(Request<?> request, Response<?> response);
}
