package transcoder;

import android.graphics.ColorSpace;

import java.io.IOException;
import java.io.OutputStream;

import imagedata.EncodedImageData;
import options.ResizeSettings;
import options.RotationSettings;
import transcoding.TranscodeResult;

/**
 * Re-encodes an encoded image into an output stream, applying rotation and resizing.
 */
public interface Transcoder {
    /**
     * Writes the new encoding into out. The returned status tells whether it was done fully, done
     * without resizing, or failed.
     */
    TranscodeResult transcode(EncodedImageData image, OutputStream out, RotationSettings rotation,
                              ResizeSettings resize, ColorSpace colorSpace) throws IOException;

    String getIdentifier();
}
