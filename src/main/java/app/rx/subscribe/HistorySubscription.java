package app.rx.subscribe;

import java.util.ArrayList;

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
        
        switch (mode) {
            case 0:
                // Mode 0 removes the query; if it was pending, listener gets the remaining pending
                // queries.
                if (registry.pendingQueries.contains(query)) {
                    
                    registry.pendingQueries.remove(query);
                    registry.pendingQueries.size();
                    // The array is a snapshot, so later changes to the set do not reach the
                    // listener.
                    String[] nodes = (String[]) registry.pendingQueries.toArray(
                            new String[registry.pendingQueries.size()]
                            );
                    ((RedirectResult) listener).onRemoved(nodes);
                }
                ((RedirectResult) listener).onDone();
                break;
            // Any nonzero mode appends the query to the history, duplicates included.
            default:
                registry.recentQueries.add(query);
                ArrayList recentQueries = registry.recentQueries;
                // Once the history grows past 200 entries, keep only the last two.
                if (recentQueries.size() > 200L) {
                    // Removes from the front, so the two newest entries stay; at 201 entries, 199
                    // are removed.
                    while (recentQueries.size() > 2)
                        recentQueries.remove(0);
                    registry.seenQueries.clear();
                }
                break;
        }
    }
}
