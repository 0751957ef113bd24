package clicktracking;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The views (by identity hash) that already have a tracking click listener. */
public final class ClickListenerRegistry {
    /**
     * A synchronized set, so add() is atomic and its return value alone decides whether attach
     * goes on.
     */
    public static final Set<Integer> attachedViews = Collections.synchronizedSet(new HashSet<>());

    private ClickListenerRegistry() {
    }
}
