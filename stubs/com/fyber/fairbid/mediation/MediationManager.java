// Stand-in for Fyber FairBid: MediationManager. Its static hooks (decompiled names) take the outcomes of the
// mediation futures and keep them.
package com.fyber.fairbid.mediation;

import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import java.util.ArrayList;
import java.util.List;

public class MediationManager {
    private final List<Object> adapters = new ArrayList<>();
    private static volatile String lastConfig;

    public List<Object> getAdapters() { return adapters; }

    /** Config request outcome. */
    public static void a(String config, Throwable error) { if (error == null) lastConfig = config; }

    /** Adapters started. */
    public static void a(MediationManager manager, boolean flag, List list, Throwable error) {
        if (error == null && list != null) {
            manager.adapters.clear();
            manager.adapters.addAll(list);
        }
    }

    /** Display outcome, passed on to the ad's display. */
    public static void a(AdDisplay display, DisplayResult result, Throwable error) { AdDisplay.Ϳ(display, result, error); }
}
