package imagedata;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

import com.facebook.imageformat.u37f_2;
import com.facebook.imageformat.u528;
import com.facebook.imageformat.u529_2;

import java.io.Closeable;
import java.io.InputStream;

import memory.PooledOutputStream;
import refs.CloseableRef;

/**
 * An encoded (compressed) image held in a pooled buffer, with the format, size and color space
 * read from its header.
 */
public final class EncodedImageData implements Closeable {
    public final CloseableRef bufferRef;
    public u529_2 imageFormat = u529_2.ԩ;
    public ColorSpace colorSpace;
    /**
     * Stays -1 unless the header gives a positive size.
     */
    public int width = -1;
    public int height = -1;
    /**
     * Set before parsing starts, so a parse that finds nothing is not retried.
     */
    private boolean metadataParsed;

    public EncodedImageData(CloseableRef bufferRef) {
        this.bufferRef = bufferRef;
    }

    private PooledOutputStream.PooledBuffer buffer() {
        // A null ref, or a value that is not a pooled buffer, gives null, and the metadata keeps
        // its defaults.
        Object value = bufferRef != null ? bufferRef.get() : null;
        return value instanceof PooledOutputStream.PooledBuffer ? (PooledOutputStream.PooledBuffer) value : null;
    }

    public void parseMetadataIfNeeded() {
        if (!metadataParsed) {
            parseMetadata();
        }
    }

    /** Reads the format from the header bytes, then the size and color space from the image. */
    public void parseMetadata() {
        metadataParsed = true;
        PooledOutputStream.PooledBuffer buffer = buffer();
        if (buffer == null) {
            return;
        }
        // The WEBP check needs 12 bytes, at offsets 8 to 11.
        byte[] header = new byte[16];
        int n = buffer.read(0, header, 0, header.length);
        // n can be under 16 for short data; startsWith then refuses any prefix that runs past n.
        imageFormat = formatOf(header, n);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read; no pixels are decoded.
        options.inJustDecodeBounds = true;
        InputStream in = buffer.openStream();
        BitmapFactory.decodeStream(in, null, options);
        // A failed decode leaves outWidth at -1, so width and height keep -1.
        if (options.outWidth > 0 && options.outHeight > 0) {
            width = options.outWidth;
            height = options.outHeight;
        }
        colorSpace = options.outColorSpace;
    }

    private static boolean startsWith(byte[] data, int length, byte[] prefix, int at) {
        // A prefix that runs past the bytes read fails instead of matching the zeros left in the
        // array.
        if (length < at + prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[at + i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private static u529_2 formatOf(byte[] header, int length) {
        // Checks run in order and the first match wins.
        if (startsWith(header, length, u37f_2.Ԩ, 0)) {
            return u528.Ϳ;
        }
        if (startsWith(header, length, u37f_2.Ԫ, 0)) {
            return u528.Ԩ;
        }
        if (startsWith(header, length, u37f_2.Ԭ, 0) || startsWith(header, length, u37f_2.ԭ, 0)) {
            return u528.ԩ;
        }
        if (startsWith(header, length, u37f_2.Ԯ, 0)) {
            return u528.Ԫ;
        }
        // A WebP file starts with RIFF, then a 4-byte size, then WEBP at offset 8.
        if (startsWith(header, length, "RIFF".getBytes(), 0) && startsWith(header, length, "WEBP".getBytes(), 8)) {
            return u528.Ԭ;
        }
        // An unmatched or too-short header gives the same format the field starts with.
        return u529_2.ԩ;
    }

    @Override
    public void close() {
        CloseableRef.closeSafely(bufferRef);
    }
}
