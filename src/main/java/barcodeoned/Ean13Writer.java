package barcodeoned;

import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Writes EAN-13 barcodes (through ZXing's EAN-13 writer).
 */
public final class Ean13Writer {
    public final int kind;
    private final EAN13Writer writer = new EAN13Writer();

    public Ean13Writer(int kind) {
        this.kind = kind;
    }

    /**
     * Encodes the contents as an EAN-13 barcode of the size; the format must be EAN_13. The hints
     * are the app's encode hints, matched to ZXing's by name.
     */
    public BitMatrix encode(String contents, Object format, int width, int height, EnumMap<?, ?> hints) {
        // Compared by name, so any format whose toString is EAN_13 passes; null fails.
        if (format == null || !"EAN_13".equals(format.toString())) {
            throw new IllegalArgumentException("Can only encode EAN_13, but got " + format);
        }
        Map<EncodeHintType, Object> zxingHints = null;
        if (hints != null) {
            zxingHints = new EnumMap<>(EncodeHintType.class);
            // An EnumMap holds no null keys, so every key has a name to look up.
            for (Map.Entry<?, ?> entry : hints.entrySet()) {
                try {
                    zxingHints.put(EncodeHintType.valueOf(entry.getKey().toString()), entry.getValue());
                } catch (IllegalArgumentException ignored) {
                    // A hint ZXing does not know does not apply to EAN-13.
                }
            }
        }
        // Null hints reach ZXing as null, which it treats as no hints.
        return writer.encode(contents, com.google.zxing.BarcodeFormat.EAN_13, width, height, zxingHints);
    }
}
