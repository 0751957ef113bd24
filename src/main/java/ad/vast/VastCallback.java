/*
 * Receives the VAST model for a request when VastRequest.notifyCallbacks delivers it.
 */
package ad.vast;

import vastmodel.VastModel;

public interface VastCallback {
    void onResult(VastModel vastModel);
}
