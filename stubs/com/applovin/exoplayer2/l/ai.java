// Stand-in for the AppLovin SDK's bundled ExoPlayer: com.applovin.exoplayer2.l.ai (Util); a() hands
// back a value the caller knows to be non-null.
package com.applovin.exoplayer2.l;

public final class ai {
    private ai() {}

    public static <T> T a(T value) {
        return value;
    }
}
