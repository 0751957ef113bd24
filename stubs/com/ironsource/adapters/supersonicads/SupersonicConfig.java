// Stand-in for the ironSource SDK: SupersonicConfig.
package com.ironsource.adapters.supersonicads;

import java.util.HashMap;
import java.util.Map;

public final class SupersonicConfig {
    private static final SupersonicConfig INSTANCE = new SupersonicConfig();
    private final Map<String, String> params = new HashMap<>();
    private boolean clientSideCallbacks;
    private SupersonicConfig() {}
    public static SupersonicConfig getConfigObj() { return INSTANCE; }
    public void setClientSideCallbacks(boolean on) { clientSideCallbacks = on; }
    public void setOfferwallCustomParams(Map<String, String> p) { params.clear(); if (p != null) params.putAll(p); }
}
