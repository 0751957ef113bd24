package viewtree;

import java.util.HashMap;
import java.util.HashSet;

/**
 * What one visibility pass of ViewTreeWalker collects: obstructions by view, shown ad views with
 * their session id, hidden ad views and their reasons by session id, the ancestors already seen,
 * and the shown and hidden session ids. Cleared after each pass.
 */
public final class ViewTreeCache {
    /**
     * Maps a view to its ObstructionEntry; walkView reads the covered session ids from it.
     */
    public final HashMap obstructions = new HashMap();
    /**
     * Maps an ad view to its session id, which walkView writes as adSessionId.
     */
    public final HashMap adViews = new HashMap();
    public final HashSet visitedViews = new HashSet();
    public final HashMap hiddenAdViews = new HashMap();
    public final HashMap notVisibleReasons = new HashMap();
    public final HashSet visibleSessionIds = new HashSet();
    public final HashSet hiddenSessionIds = new HashSet();
    public boolean isPrepared;
}
