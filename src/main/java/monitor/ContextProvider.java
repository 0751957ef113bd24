package monitor;

import android.content.Context;

/**
 * Holds the application context for the screen monitor's store.
 */
public final class ContextProvider {
    /**
     * Public and unset until a caller assigns the application context.
     */
    public Context context;
}
