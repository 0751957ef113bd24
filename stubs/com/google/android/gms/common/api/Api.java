// Stand-in for Play services (common.api): Api and its client type.
package com.google.android.gms.common.api;

public final class Api<O> {
    public interface AnyClient {}
    private final String name;
    public Api(String name) { this.name = name; }
    public String getName() { return name; }
}
