package viewcache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

/**
 * What one VisibilityWalker pass collects (see ViewTreeCache), plus the sessions in
 * picture-in-picture mode and the remembered window-focus loss of ad views.
 */
public final class VisibilityCache {
    public final HashMap obstructions = new HashMap();
    public final HashMap adViews = new HashMap();
    /**
     * Ancestors already walked, so a shared parent is handled once per pass.
     */
    public final HashSet visitedViews = new HashSet();
    public final HashSet pictureInPictureIds = new HashSet();
    public final HashMap hiddenAdViews = new HashMap();
    public final HashMap notVisibleReasons = new HashMap();
    public final HashSet visibleSessionIds = new HashSet();
    public final HashSet hiddenSessionIds = new HashSet();
    /**
     * Weak keys: a discarded ad view drops its focus entry without explicit removal.
     */
    public final WeakHashMap focusStates = new WeakHashMap();
    public boolean isPrepared;
}
