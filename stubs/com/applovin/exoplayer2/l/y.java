// Stand-in for the AppLovin SDK's bundled ExoPlayer: com.applovin.exoplayer2.l.y, a byte array read
// with a position (ParsableByteArray): a() resets to new data, d() moves the position, r() reads a
// little-endian int.
package com.applovin.exoplayer2.l;

public final class y {
    private byte[] data = new byte[0];
    private int position;
    private int limit;

    public void a(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    public void d(int position) {
        if (position < 0 || position > limit) throw new IllegalArgumentException();
        this.position = position;
    }

    public int r() {
        return (data[position++] & 0xFF)
                | (data[position++] & 0xFF) << 8
                | (data[position++] & 0xFF) << 16
                | (data[position++] & 0xFF) << 24;
    }
}
