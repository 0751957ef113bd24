// Stand-in for the Facebook SDK (sign-in and sharing): AuthenticationToken; Ϳ sets the current one (the name the decompiled callers use).
package com.facebook;

public final class AuthenticationToken {
    private static AuthenticationToken current;
    private AuthenticationToken() {}
    public static void Ϳ(AuthenticationToken token) { current = token; }
    public static AuthenticationToken getCurrentAuthenticationToken() { return current; }
}
