package components;

import app.provider.Listener;

/**
 * A value that comes later (the analytics connector of the crash reporter's analytics hub): the
 * listener is handed its provider once the value is there.
 */
public interface AdImpListener {
    /**
     * Hands the listener its provider once the later value exists.
     */
    void attach(Listener listener);
}
