// Stand-in for the AppLovin SDK's bundled ExoPlayer: com.applovin.exoplayer2.m.a.a, told of camera
// motion (CameraMotionListener): a(time, rotation) for each sample, a() on reset.
package com.applovin.exoplayer2.m.a;

public interface a {
    void a(long timeUs, float[] rotation);

    void a();
}
