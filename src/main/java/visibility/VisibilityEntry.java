package visibility;

import java.util.ArrayList;

import sessionregistry.ObstructionView;

/** A friendly obstruction seen in a VisibilityWalker pass, with the ids of the sessions it covers. */
public final class VisibilityEntry {
    public final ObstructionView obstruction;
    public final ArrayList<String> sessionIds = new ArrayList<>();

    public VisibilityEntry(ObstructionView obstruction, String sessionId) {
        this.obstruction = obstruction;
        // Always holds at least the session id it was created for.
        sessionIds.add(sessionId);
    }
}
