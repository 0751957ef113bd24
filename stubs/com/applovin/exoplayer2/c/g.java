// Stand-in for the AppLovin SDK's bundled ExoPlayer: com.applovin.exoplayer2.c.g, a sample buffer
// (DecoderInputBuffer): b is the data, d the sample time in µs; a() clears, h() flips for reading,
// b() and c() read the decode-only and end-of-stream flags.
package com.applovin.exoplayer2.c;

import java.nio.ByteBuffer;

public class g {
    public static final int FLAG_END_OF_STREAM = 4;
    public static final int FLAG_DECODE_ONLY = 0x80000000;

    private final int bufferReplacementMode;
    public ByteBuffer b;
    public long d;
    private int flags;

    public g(int bufferReplacementMode) {
        this.bufferReplacementMode = bufferReplacementMode;
    }

    public void a() {
        flags = 0;
        d = 0;
        if (b != null) b.clear();
    }

    public boolean b() {
        return (flags & FLAG_DECODE_ONLY) != 0;
    }

    public boolean c() {
        return (flags & FLAG_END_OF_STREAM) != 0;
    }

    public void h() {
        if (b != null) b.flip();
    }

    /** Writes one sample: its bytes, time and flags (the way a sample stream fills the buffer). */
    public void set(byte[] data, long timeUs, int flags) {
        // The buffer grows whatever the replacement mode, whereas ExoPlayer throws here when
        // replacement is disabled.
        if (b == null || b.capacity() < data.length) {
            b = ByteBuffer.allocate(data.length);
        }
        b.clear();
        b.put(data);
        this.d = timeUs;
        this.flags = flags;
    }
}
