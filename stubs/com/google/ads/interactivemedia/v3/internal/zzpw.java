// Stand-in for the Google IMA SDK internals: zzpw, an immutable-map builder (Ϳ puts, Ԩ builds).
package com.google.ads.interactivemedia.v3.internal;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class zzpw {
    private final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>();

    public zzpw Ϳ(Object key, Object value) { entries.put(key, value); return this; }
    public Map<Object, Object> Ԩ() { return Collections.unmodifiableMap(new LinkedHashMap<>(entries)); }
}
