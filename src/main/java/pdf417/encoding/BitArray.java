/*
 * Holds a byte buffer and a bit offset; the size constructor starts at offset 0 and the other
 * wraps a given buffer at a preset offset.
 */
package pdf417.encoding;

public final class BitArray {
    public BitArray(int size) {
        bits = new byte[size];
        bitOffset = 0;
    }

    public BitArray(byte[] bits, int len) {
        this.bits = bits;
        bitOffset = len;
    }

    public final byte[] bits;

    public int bitOffset;
}
