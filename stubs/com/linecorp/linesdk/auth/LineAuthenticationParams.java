// Stand-in for the LINE SDK: LineAuthenticationParams and its Builder.
package com.linecorp.linesdk.auth;

import java.util.ArrayList;
import java.util.List;

public final class LineAuthenticationParams {
    private final List<Object> scopes;

    private LineAuthenticationParams(Builder b) { this.scopes = b.scopes; }

    public List<Object> getScopes() { return scopes; }

    public static final class Builder {
        private final List<Object> scopes = new ArrayList<>();
        public Builder scopes(List<?> scopes) { this.scopes.clear(); this.scopes.addAll(scopes); return this; }
        public LineAuthenticationParams build() { return new LineAuthenticationParams(this); }
    }
}
