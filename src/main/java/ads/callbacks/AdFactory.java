/*
 * Builds adapters from a class name; FACTORY holds one shared ApiRequest.
 */
package ads.callbacks;

import adapter.fyber.ApiRequest;

import com.google.firebase.messaging.FourSlotHolder;

public abstract class AdFactory {
    public static final ApiRequest FACTORY = new ApiRequest();

    public abstract FourSlotHolder createAdapter(String adapterClassName);
}
