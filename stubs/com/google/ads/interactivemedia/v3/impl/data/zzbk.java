// Stand-in for the Google IMA SDK internals: zzbk, an error event report; Ԫ(time, ...) makes one.
package com.google.ads.interactivemedia.v3.impl.data;

public class zzbk {
    public final long timestamp;
    public final Object event;

    private zzbk(long timestamp, Object event) { this.timestamp = timestamp; this.event = event; }

    public static zzbk Ԫ(long timestamp, Object a, Object b, Object event, Object c) { return new zzbk(timestamp, event); }
}
