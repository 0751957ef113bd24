// Stand-in for the AppLovin SDK's bundled ExoPlayer: com.applovin.exoplayer2.w, where a read puts the
// format it met (FormatHolder).
package com.applovin.exoplayer2;

public final class w {
    public v b;

    public void a() {
        this.b = null;
    }
}
