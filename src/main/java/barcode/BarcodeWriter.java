/*
 * Contract for turning contents into a BitMatrix of the given format, width and height, with
 * optional hints keyed by EncodeHint; failures surface as WriterException.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.util.EnumMap;

import com.google.zxing.common.BitMatrix;

public interface BarcodeWriter {
 BitMatrix encode(String contents, BarcodeFormat format, int width, int height, EnumMap<EncodeHint, ?> hints) throws WriterException;
}
