package monitor;

import android.content.Context;

import com.facebook.imagepipeline.producers.u7a4_2;

/**
 * Writes the screen monitor's store back to the app's storage.
 */
public final class StatePersister {
    /**
     * No constructor sets these; both stay null until assigned.
     */
    public Context context;
    public u7a4_2 cache;
}
