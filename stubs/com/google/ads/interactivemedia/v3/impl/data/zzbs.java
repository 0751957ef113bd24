// Stand-in for the Google IMA SDK internals: zzbs, the answer to a native HTTP request; ԫ(id, content,
// mime) a success, Ԫ(errorCode, id) a failure (decompiled names).
package com.google.ads.interactivemedia.v3.impl.data;

public class zzbs {
    public final String id;
    public final String content;
    public final String contentType;
    public final int errorCode;

    private zzbs(String id, String content, String contentType, int errorCode) {
        this.id = id;
        this.content = content;
        this.contentType = contentType;
        this.errorCode = errorCode;
    }

    public static zzbs ԫ(String id, String content, String contentType) { return new zzbs(id, content, contentType, 0); }
    public static zzbs Ԫ(int errorCode, String id) { return new zzbs(id, null, null, errorCode); }
}
