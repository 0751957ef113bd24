package app.offers.videoad;

import java.util.ArrayList;

/**
 * Takes the pending tag entries out of a history list for sending.
 */
public final class PendingTagFilter {
    private PendingTagFilter() {
    }

    /** The non-null entries of pending; they are removed from it, so each is sent once. */
    public static ArrayList filter(ArrayList pending) {
        ArrayList taken = new ArrayList();
        if (pending == null) {
            return taken;
        }
        // Writers that lock the same list cannot add an entry between the copy and the clear.
        synchronized (pending) {
            for (Object entry : pending) {
                if (entry != null) {
                    taken.add(entry);
                }
            }
            pending.clear();
        }
        return taken;
    }
}
