package app.listener.registry;

import com.calvedor.app.EmptyCallback;

import java.util.ArrayList;

public final class ListenerList {
    
    public ArrayList listeners;
    
    /** The callback that hears the events: the first registered EmptyCallback, or null. */
    public EmptyCallback getCallback() {
        return findTopNewsListener();
    }

    // Returns the first registered EmptyCallback, or null if there is none.
    public EmptyCallback findTopNewsListener() {
        // Checks in insertion order, so the earliest registered match wins.
        for (Listener listener : (ArrayList<Listener>) listeners) {
            if (listener instanceof EmptyCallback) {
                return (EmptyCallback) listener;
            }
        }
        return null;
    }
}
