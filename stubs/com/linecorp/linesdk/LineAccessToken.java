// Stand-in for the LINE SDK: LineAccessToken.
package com.linecorp.linesdk;

public final class LineAccessToken {
    private final String token;
    public LineAccessToken(String token) { this.token = token; }
    public String getTokenString() { return token; }
}
