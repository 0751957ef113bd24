package adregistry;

import java.util.ArrayList;

import adsession.AdSession;

/**
 * The ad measurement sessions of the process, in the order they were added; TaskRunnable's
 * visibility pass (kind 2) walks them. instance stays null until a session is registered.
 */
public final class AdRegistry {
    public static AdRegistry instance;

    /**
     * A plain ArrayList with no locking, kept in the order sessions were added.
     */
    public final ArrayList<AdSession> sessions = new ArrayList<>();
}
