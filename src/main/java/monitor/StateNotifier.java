/*
 * Holds only public, unsynchronized fields with no logic; the keys and values of pending are
 * untyped Objects.
 */
package monitor;

import android.content.Context;

import com.facebook.imagepipeline.producers.StateHolderCallbacks;

import java.util.HashMap;

/**
 * Shows the store's pending entries: how many were shown (count), when last (time), and those
 * still waiting by id (pending).
 */
public final class StateNotifier {
    public Context context;
    public StateHolderCallbacks cache;
    public int count;
    public long time;
    public HashMap<Object, Object> pending;
}
