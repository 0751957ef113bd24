/*
 * A subscription that changes an AdRegistry's query lists while holding the registry's lock. In
 * mode 0 it removes the query from the secondary list; if the query was there, it reports the
 * remaining entries to the listener, and then it signals completion. Every other mode adds the
 * query to the primary list and trims that list when it gets too long.
 */
package app.rx.subscribe;

import java.util.ArrayList;
import java.util.HashSet;

import reactive.PlayerPosition;
import reactive.ResolveCallback;

import observable.RedirectResult;

public final class HistorySubscription implements PlayerPosition {
    
    public final int mode;
    public final AdRegistry registry;
    public final String query;
    
    public HistorySubscription(AdRegistry registry, String query, int mode) {
        this.mode = mode;
        this.registry = registry;
        this.query = query;
    }
    
    @Override
    public final void subscribe(ResolveCallback listener) {
        String query = this.query;
        AdRegistry registry = this.registry;
        
        // The registry's lists are shared with trackUrls and the report source on other threads.
        synchronized (registry) {
            switch (mode) {
                case 0:
                    // In mode 0 the listener is cast to RedirectResult, so callers must pass one;
                    // onDone fires whether or not anything was removed.
                    if (((ArrayList) registry.secondary).contains(query)) {
                    
                        ((ArrayList) registry.secondary).remove(query);
                        ((ArrayList) registry.secondary).size();
                        String[] nodes = (String[]) ((ArrayList) registry.secondary).toArray(
                                new String[((ArrayList) registry.secondary).size()]
                                );
                        ((RedirectResult) listener).onRemoved(nodes);
                    }
                    ((RedirectResult) listener).onDone();
                    break;
                default:
                    ((ArrayList) registry.primary).add(query);
                    ArrayList recentQueries = ((ArrayList) registry.primary);
                    // Once the history grows past 200 entries, keep only the last two.
                    if (recentQueries.size() > 200L) {
                        // Example: at 201 entries, 199 removals from the front leave the two
                        // newest, and the tertiary set is then cleared as well.
                        while (recentQueries.size() > 2)
                            recentQueries.remove(0);
                        ((HashSet) registry.tertiary).clear();
                    }
                    break;
            }
        }
    }
}
