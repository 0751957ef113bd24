/*
 * Carries just the Context and StateHolderCallbacks fields, with no logic.
 */
package monitor;

import android.content.Context;

import com.facebook.imagepipeline.producers.StateHolderCallbacks;

/**
 * Writes the screen monitor's store back to the app's storage.
 */
public final class StatePersister {
    public Context context;
    public StateHolderCallbacks cache;
}
