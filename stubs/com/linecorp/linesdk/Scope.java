// Stand-in for the LINE SDK: Scope, the permissions a LINE sign-in asks for.
package com.linecorp.linesdk;

public final class Scope {
    /**
     * Only PROFILE here; LINE's Scope also defines OPENID_CONNECT and others.
     */
    public static final Scope PROFILE = new Scope("profile");

    public final String code;

    private Scope(String code) { this.code = code; }

    @Override public String toString() { return code; }
}
