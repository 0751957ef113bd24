/*
 * Implementations choose per format and resizing flag; the interface sets no rule about caching or
 * null results.
 */
package transcoder;

import com.facebook.imageformat.AppImageFormat;

/**
 * Picks the transcoder for an image format.
 */
public interface TranscoderFactory {
    Transcoder createImageTranscoder(AppImageFormat imageFormat, boolean resizingEnabled);
}
