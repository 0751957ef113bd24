// Stand-in for the Facebook SDK app events: AppEvent.
package com.facebook.appevents;

import java.io.Serializable;

public final class AppEvent implements Serializable {
    public final String name;
    public final String json;
    public AppEvent(String name, String json) { this.name = name; this.json = json; }
    public String getName() { return name; }
}
