package viewtree;

import java.util.ArrayList;

import adregistry.TrackedObstruction;

/** A friendly obstruction seen in a visibility pass, with the ids of the sessions it covers. */
public final class ObstructionEntry {
    public final TrackedObstruction obstruction;
    public final ArrayList<String> sessionIds = new ArrayList<>();

    public ObstructionEntry(TrackedObstruction obstruction, String sessionId) {
        this.obstruction = obstruction;
        // Always holds at least the session id it was created for.
        sessionIds.add(sessionId);
    }
}
