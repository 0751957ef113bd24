// Stand-in for the Google IMA SDK internals: zzbr, a native HTTP request from the SDK's web view.
// Ϳ() connect timeout ms, Ԫ() read timeout ms, ԩ() request id, ԫ() method, Ԭ() url, Ԩ() body (decompiled names).
package com.google.ads.interactivemedia.v3.impl.data;

public class zzbr {
    private final String id;
    private final zzbq method;
    private final String url;
    private final String body;
    private final int connectTimeoutMs;
    private final int readTimeoutMs;

    public zzbr(String id, zzbq method, String url, String body, int connectTimeoutMs, int readTimeoutMs) {
        this.id = id;
        this.method = method;
        this.url = url;
        this.body = body;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
    }

    public int Ϳ() { return connectTimeoutMs; }
    public int Ԫ() { return readTimeoutMs; }
    public String ԩ() { return id; }
    public zzbq ԫ() { return method; }
    public String Ԭ() { return url; }
    public String Ԩ() { return body; }
}
