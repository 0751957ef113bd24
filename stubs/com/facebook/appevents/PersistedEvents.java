// Stand-in for the Facebook SDK app events: PersistedEvents, the events saved per session key.
package com.facebook.appevents;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public final class PersistedEvents implements Serializable {
    public final HashMap<AccessTokenAppIdPair, List<AppEvent>> events = new HashMap<>();
}
