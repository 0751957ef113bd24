// Stand-in for a Facebook SDK login helper: CallbackInfoEncoder.encode. It returns its input unchanged.
package com.facebook.login;

public final class CallbackInfoEncoder {
    private CallbackInfoEncoder() {}
    public static String encode(String value) { return value; }
}
