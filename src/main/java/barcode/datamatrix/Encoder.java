/*
 * Strategy that writes codewords for a message into an EncoderContext.
 */
package barcode.datamatrix;

public interface Encoder {
    void encode(EncoderContext context);
}
