// Stand-in for the Facebook SDK app events: SessionEventsState, the events waiting in one session.
// Ϳ(event) adds one; Ԩ() counts them (the names the decompiled callers use).
package com.facebook.appevents;

import java.util.ArrayList;
import java.util.List;

public final class SessionEventsState {
    private final Object attributionIdentifiers;
    private final String anonymousAppDeviceGUID;
    private final List<AppEvent> events = new ArrayList<>();

    public SessionEventsState(Object attributionIdentifiers, String anonymousAppDeviceGUID) {
        this.attributionIdentifiers = attributionIdentifiers;
        this.anonymousAppDeviceGUID = anonymousAppDeviceGUID;
    }

    public synchronized void Ϳ(AppEvent event) { events.add(event); }
    public synchronized int Ԩ() { return events.size(); }
}
