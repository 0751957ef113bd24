package unnamed;

import com.calvedor.views.CallbackTask;

/**
 * Looks up and stores tasks by key.
 */
public interface ValueProvider {
    /**
     * Gives the task an earlier put stored under this key.
     */
    CallbackTask get(String key);

    void put(String key, CallbackTask value);
}
