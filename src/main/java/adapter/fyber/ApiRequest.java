package adapter.fyber;

import com.google.firebase.messaging.u784_2;

import ads.callbacks.AdFactory;

/**
 * Builds an adapter from its class name with the class's no-argument constructor; a class that is
 * missing, cannot be built or is no adapter gives null.
 */
public final class ApiRequest extends AdFactory {
    @Override
    public u784_2 createAdapter(String adapterClassName) {
        try {
            // The constructor is looked up even if not public. A non-public one fails with
            // IllegalAccessException and gives null.
            Object adapter = Class.forName(adapterClassName).getDeclaredConstructor().newInstance();
            return adapter instanceof u784_2 ? (u784_2) adapter : null;
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
