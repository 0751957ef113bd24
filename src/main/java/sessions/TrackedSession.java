package sessions;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

import sessionregistry.ObstructionView;

/**
 * An ad measurement session that VisibilityWalker's passes look at: its ad view (held weakly),
 * its friendly obstructions, whether it runs, and the device lock state it was last told.
 */
public final class TrackedSession {
    /**
     * A random UUID per session, so ids differ between sessions and between launches.
     */
    public final String id = UUID.randomUUID().toString();
    /**
     * Empty until an ad view is set; get() may also give null once the view is collected.
     */
    public WeakReference<View> adViewRef = new WeakReference<>(null);
    public final Obstructions obstructionRegistry = new Obstructions();
    public boolean started;
    public boolean finished;
    public boolean deviceLocked;

    /** The friendly obstructions of a session. */
    public static final class Obstructions {
        public final ArrayList<ObstructionView> obstructions = new ArrayList<>();
    }
}
