package transcoder;

import com.facebook.imageformat.u529_2;

/**
 * Picks the transcoder for an image format.
 */
public interface TranscoderFactory {
    /**
     * The result may differ by image format and by the resizing flag.
     */
    Transcoder createImageTranscoder(u529_2 imageFormat, boolean resizingEnabled);
}
