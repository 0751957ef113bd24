/*
 * Creates ad adapters by reflection from a class name, turning every lookup, construction or type
 * failure into null instead of an exception.
 */
package adapter.fyber;

import com.google.firebase.messaging.FourSlotHolder;

import ads.callbacks.AdFactory;

/**
 * Builds an adapter from its class name with the class's no-argument constructor; a class that is
 * missing, cannot be built or is no adapter gives null.
 */
public final class ApiRequest extends AdFactory {
    @Override
    public FourSlotHolder createAdapter(String adapterClassName) {
        try {
            Object adapter = Class.forName(adapterClassName).getDeclaredConstructor().newInstance();
            // An object of another type is dropped, so callers need only check for null.
            return adapter instanceof FourSlotHolder ? (FourSlotHolder) adapter : null;
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
