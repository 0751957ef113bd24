// Stand-in for the LINE SDK: LineAuthenticationConfig (made from the app's config builder).
package com.linecorp.linesdk.auth;

public final class LineAuthenticationConfig {
    public final Object builder;
    public LineAuthenticationConfig(Object builder) { this.builder = builder; }
}
