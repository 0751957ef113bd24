// Stand-in for the AppLovin SDK's bundled ExoPlayer: com.applovin.exoplayer2.e_2, the base of a renderer
// (BaseRenderer). It reads samples from the stream handed to replaceStream; the hooks a(long, boolean)
// (position reset), a(v[], long, long) (stream changed), r() (disabled) and a(int, Object) (message)
// do nothing unless a renderer overrides them.
package com.applovin.exoplayer2;

import com.applovin.exoplayer2.c.g;

public abstract class e_2 {
    /** A source of samples: fills the buffer and answers -4 (sample read), -5 (format read) or -3 (nothing). */
    public interface SampleStream {
        int read(w formatHolder, g buffer, int flags);
    }

    private final int trackType;
    private final w formatHolder = new w();
    private SampleStream stream;
    private boolean streamEnded;

    public e_2(int trackType) {
        this.trackType = trackType;
    }

    public final int getTrackType() {
        return trackType;
    }

    public final void replaceStream(v[] formats, SampleStream stream, long startPositionUs, long offsetUs) {
        this.stream = stream;
        this.streamEnded = false;
        a(formats, startPositionUs, offsetUs);
    }

    public final void resetPosition(long positionUs) {
        streamEnded = false;
        a(positionUs, false);
    }

    public final void disable() {
        stream = null;
        streamEnded = false;
        r();
    }

    public abstract int a(v format);

    public void a(int messageType, Object message) throws p {
    }

    public abstract void a(long positionUs, long elapsedRealtimeUs);

    public void a(long positionUs, boolean joining) {
    }

    public void a(v[] formats, long startPositionUs, long offsetUs) {
    }

    public void r() {
    }

    public abstract boolean A();

    public abstract boolean z();

    public abstract String y();

    /** Whether the stream's end has been read. */
    public final boolean g() {
        return streamEnded;
    }

    /** The cleared holder a read puts a format into. */
    public final w t() {
        formatHolder.a();
        return formatHolder;
    }

    /** Reads the next sample (or format) from the stream into the buffer. */
    public final int a(w formatHolder, g buffer, int flags) {
        if (stream == null) return -3;
        int result = stream.read(formatHolder, buffer, flags);
        // Sample times come back as read, whereas ExoPlayer's BaseRenderer adds the stream offset
        // to each one.
        if (result == -4 && buffer.c()) {
            streamEnded = true;
        }
        return result;
    }
}
