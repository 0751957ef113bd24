// Stand-in for Play services (common): LibraryVersion. No Play services libraries are present, so every
// version is "UNKNOWN".
package com.google.android.gms.common.internal;

public final class LibraryVersion {
    private static final LibraryVersion INSTANCE = new LibraryVersion();
    private LibraryVersion() {}
    public static LibraryVersion getInstance() { return INSTANCE; }
    public String getVersion(String libraryName) { return "UNKNOWN"; }
}
