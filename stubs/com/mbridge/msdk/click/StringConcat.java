// Stand-in for a Mintegral SDK string helper (com.mbridge.msdk.click): concat appends both parts.
package com.mbridge.msdk.click;

public final class StringConcat {
    private StringConcat() {}
    public static String concat(StringBuilder sb, String first, String second) { return sb.append(first).append(second).toString(); }
}
