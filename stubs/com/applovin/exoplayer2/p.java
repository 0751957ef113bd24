// Stand-in for the AppLovin SDK's bundled ExoPlayer: com.applovin.exoplayer2.p, a playback error
// (ExoPlaybackException).
package com.applovin.exoplayer2;

public class p extends Exception {
    public p(String message, Throwable cause) {
        super(message, cause);
    }
}
