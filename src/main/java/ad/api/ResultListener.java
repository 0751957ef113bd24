/*
 * Declares a single callback that receives a TypedCallback as its result.
 */
package ad.api;

import app.dispatch.TypedCallback;

public interface ResultListener {
    void onResult(TypedCallback callback);
}
