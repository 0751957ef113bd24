// Stand-in for the LINE SDK: LineCredential.
package com.linecorp.linesdk;

public final class LineCredential {
    private final LineAccessToken accessToken;
    public LineCredential(LineAccessToken accessToken) { this.accessToken = accessToken; }
    public LineAccessToken getAccessToken() { return accessToken; }
}
