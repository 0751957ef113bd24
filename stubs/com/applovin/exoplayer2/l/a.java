// Stand-in for the AppLovin SDK's bundled ExoPlayer: com.applovin.exoplayer2.l.a, its argument checks
// (Assertions).
package com.applovin.exoplayer2.l;

public final class a {
    private a() {}

    /** Throws IllegalArgumentException when the expression is false. */
    public static void a(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
