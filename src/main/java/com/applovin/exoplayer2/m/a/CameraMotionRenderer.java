/*
 * Feeds camera-motion samples to a listener: each render call reads samples up to 0.1 s ahead of
 * playback, unpacks three floats from each 16-byte sample, and passes them with a timestamp
 * shifted back by the stream offset. The listener arrives as message type 8 and is told to reset
 * when the position resets or r() runs.
 */
package com.applovin.exoplayer2.m.a;

import androidx.annotation.Nullable;

import com.applovin.exoplayer2.e_2;
import com.applovin.exoplayer2.l.ai;
import com.applovin.exoplayer2.l.y;
import com.applovin.exoplayer2.p;
import com.applovin.exoplayer2.RendererCapabilityFlags;
import com.applovin.exoplayer2.v;

import java.nio.ByteBuffer;

public final class CameraMotionRenderer
        extends e_2 {
    private final com.applovin.exoplayer2.c.g buffer;
    private long lastTimeUs;
    @Nullable
    private com.applovin.exoplayer2.m.a.a listener;
    private long offsetUs;
    private final y scratch;

    public CameraMotionRenderer() {
        super(6);
        this.buffer = new com.applovin.exoplayer2.c.g(1);
        this.scratch = new y();
    }

    private void resetListener() {
        com.applovin.exoplayer2.m.a.a listener = this.listener;
        if (listener != null) {
            listener.a();
        }
    }

    @Override
    public int a(v format) {
        // Only the MIME type application/x-camera-motion passes 4 to the flags helper; every other
        // format passes 0.
        return RendererCapabilityFlags.Ԩ("application/x-camera-motion".equals(format.l) ? 4 : 0);
    }

    @Override
    public void a(int messageType, @Nullable Object message) throws p {
        if (messageType == 8) {
            this.listener = (com.applovin.exoplayer2.m.a.a)message;
            return;
        }
        super.a(messageType, message);
    }

    @Override
    public void a(long positionUs, long elapsedUs) {
        // For example, at positionUs 2 000 000 reading continues until lastTimeUs reaches 2 100
        // 000, or a read returns something other than -4, or the buffer reports c().
        while (!this.g() && this.lastTimeUs < positionUs + 100000L) {
            this.buffer.a();
            int result = this.a(this.t(), this.buffer, 0);
            if (result != -4 || this.buffer.c()) break;
            com.applovin.exoplayer2.c.g inputBuffer = this.buffer;
            // lastTimeUs advances even for samples skipped below, so the loop still moves toward
            // its bound.
            this.lastTimeUs = inputBuffer.d;
            if (this.listener == null || inputBuffer.b()) continue;
            this.buffer.h();
            float[] orientation = this.parseOrientation(ai.a(this.buffer.b));
            if (orientation == null) continue;
            ai.a(this.listener).a(this.lastTimeUs - this.offsetUs, orientation);
        }
    }

    @Override
    public void a(long positionUs, boolean joining) {
        // Long.MIN_VALUE keeps the read loop's bound satisfied, so reading restarts at the new
        // position.
        this.lastTimeUs = Long.MIN_VALUE;
        this.resetListener();
    }

    @Override
    public void a(v[] formats, long startPositionUs, long offsetUs) {
        this.offsetUs = offsetUs;
    }

    @Nullable
    private float[] parseOrientation(ByteBuffer data) {
        // Anything but exactly 16 remaining bytes yields null and drops the sample; otherwise
        // scratch is positioned at arrayOffset + 4 and three values from r() become floats via
        // Float.intBitsToFloat.
        if (data.remaining() != 16) {
            return null;
        }
        this.scratch.a(data.array(), data.limit());
        this.scratch.d(data.arrayOffset() + 4);
        float[] orientation = new float[3];
        for (int i = 0; i < 3; ++i) {
            orientation[i] = Float.intBitsToFloat(this.scratch.r());
        }
        return orientation;
    }

    @Override
    public boolean A() {
        return this.g();
    }

    @Override
    public void r() {
        this.resetListener();
    }

    @Override
    public String y() {
        return "CameraMotionRenderer";
    }

    @Override
    public boolean z() {
        return true;
    }
}
