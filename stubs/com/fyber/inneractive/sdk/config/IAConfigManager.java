// Stand-in for Fyber Marketplace (Inneractive): IAConfigManager; b() is the instance, c its "user agent
// ready" flag and a() the user agent (decompiled names).
package com.fyber.inneractive.sdk.config;

import java.util.concurrent.atomic.AtomicBoolean;

public final class IAConfigManager {
    private static final IAConfigManager INSTANCE = new IAConfigManager();
    public final AtomicBoolean c = new AtomicBoolean(true);
    private IAConfigManager() {}
    public static IAConfigManager b() { return INSTANCE; }
    public String a() {
        String ua = System.getProperty("http.agent");
        return ua != null ? ua : "";
    }
}
