/*
 * Holds one ListenerList for the whole process. The static initializer gives it an empty
 * ArrayList, so callers can add listeners right away.
 */
package app.listener.registry;

import java.util.ArrayList;

public abstract class ListenerHub {
    
    public static final ListenerList listenerList;
    
    static {
        ListenerList listener = new ListenerList();
        listener.listeners = new ArrayList<Listener>();
        listenerList = listener;
    }

    /** The shared list (the same object as listenerList). */
    public static final ListenerList INSTANCE = listenerList;
}
