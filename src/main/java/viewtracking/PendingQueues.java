package viewtracking;

import java.util.ArrayList;

/**
 * Shared holder of two pending lists.
 */
public final class PendingQueues {

    /**
     * Single shared instance; ArrayList is unsynchronized, so concurrent use needs outside
     * locking.
     */
    public static final PendingQueues INSTANCE = new PendingQueues();

    public final ArrayList entries = new ArrayList<>();
    public final ArrayList callbacks = new ArrayList<>();

}
