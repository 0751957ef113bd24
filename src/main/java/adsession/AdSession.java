package adsession;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

import adregistry.TrackedObstruction;

/**
 * One ad measurement session: the ad view it watches (held weakly), its friendly obstructions and whether
 * it is running. A session tracks from start() until finish().
 */
public final class AdSession {
    /**
     * A random UUID, so each session gets its own id.
     */
    public final String id = UUID.randomUUID().toString();
    public final AdSessionContextType contextType;
    /**
     * Held weakly so the session doesn't keep a dropped view alive; get() returns null until
     * registerAdView.
     */
    public WeakReference<View> adViewRef = new WeakReference<>(null);
    public final ArrayList<TrackedObstruction> obstructions = new ArrayList<>();
    public boolean started;
    public boolean finished;

    public AdSession(AdSessionContextType contextType) {
        this.contextType = contextType;
    }

    public void registerAdView(View view) {
        adViewRef = new WeakReference<>(view);
    }

    public void addFriendlyObstruction(View view, String purpose, String reason) {
        for (TrackedObstruction o : obstructions) {
            // Compared by identity; a view already listed is not added twice.
            if (o.viewRef.get() == view) return;
        }
        obstructions.add(new TrackedObstruction(view, purpose, reason));
    }

    public void start() {
        // A finished session can't be restarted, and nothing resets finished.
        if (!finished) started = true;
    }

    public void finish() {
        finished = true;
    }

    public boolean isTracking() {
        return started && !finished;
    }
}
