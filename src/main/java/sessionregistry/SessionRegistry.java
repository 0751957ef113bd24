package sessionregistry;

import java.util.ArrayList;

import sessions.TrackedSession;

/**
 * The tracked sessions of the process that VisibilityWalker's passes walk; instance stays null
 * until a session is registered.
 */
public final class SessionRegistry {
    public static SessionRegistry instance;

    /**
     * A plain ArrayList: sessions must not be added or removed while a pass iterates it.
     */
    public final ArrayList<TrackedSession> sessions = new ArrayList<>();
}
