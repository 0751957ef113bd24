// Stand-in for the AppLovin SDK's bundled ExoPlayer: com.applovin.exoplayer2.v, a media format (Format);
// l is its sample MIME type.
package com.applovin.exoplayer2;

public final class v {
    public final String l;

    public v(String sampleMimeType) {
        this.l = sampleMimeType;
    }
}
