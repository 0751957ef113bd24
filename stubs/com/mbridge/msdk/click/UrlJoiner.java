// Stand-in for a Mintegral SDK string helper (com.mbridge.msdk.click): join appends both parts.
package com.mbridge.msdk.click;

public final class UrlJoiner {
    private UrlJoiner() {}
    public static String join(StringBuilder sb, String first, String second) { return sb.append(first).append(second).toString(); }
}
