package pdf417.encoding;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class PdfTextEncoderTest {
    /**
     * Codewords are rendered as comma-separated ints so expected values read as numbers.
     */
    private static String codes(StringBuilder sb) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < sb.length(); i++) {
            out.append(i == 0 ? "" : ",").append((int) sb.charAt(i));
        }
        return out.toString();
    }

    @Test
    public void textSubModesLatchShiftAndPad() {
        StringBuilder sb = new StringBuilder();
        // upper pair: A=0, B=1 -> 0*30+1
        assertEquals(0, PdfTextEncoder.encodeText("AB", 0, 2, sb, 0));
        assertEquals("1", codes(sb));
        // lower latch (27) re-encodes the same char; odd length is padded with 29
        sb.setLength(0);
        assertEquals(1, PdfTextEncoder.encodeText("Ab", 0, 2, sb, 0));
        // The pairs are (A=0, latch 27) giving 0*30+27=27, then (b=1, pad 29) giving 30+29=59.
        assertEquals("27,59", codes(sb));
        // in lower mode one upper letter is a shift (27), the mode stays lower
        sb.setLength(0);
        assertEquals(1, PdfTextEncoder.encodeText("aB", 0, 2, sb, 1));
        // The pairs are (a=0, shift 27) giving 27, then (B=1, pad 29) giving 59.
        assertEquals("27,59", codes(sb));
        // a digit latches to mixed (28); '1' is mixed value 1
        sb.setLength(0);
        assertEquals(2, PdfTextEncoder.encodeText("A1", 0, 2, sb, 0));
        // The pairs are (A=0, latch 28) giving 28, then (1, pad 29) giving 59.
        assertEquals("28,59", codes(sb));
        // ';' is punctuation only: a one-char shift (29) to punct value 0, mode stays upper
        sb.setLength(0);
        assertEquals(0, PdfTextEncoder.encodeText(";A", 0, 2, sb, 0));
        assertEquals("870,29", codes(sb)); // (29,0) then (A=0, pad 29)
    }

    @Test
    public void numericKeepsLeadingZerosAndByteModesPickTheirCodeword() {
        StringBuilder sb = new StringBuilder();
        // Digits 1..3 of "x000" are "000"; a leading 1 keeps the zeros, and 1000 = 1*900+100 gives
        // "1,100".
        PdfTextEncoder.encodeNumeric(sb, 1, 3, "x000");
        assertEquals("1,100", codes(sb));

        sb.setLength(0);
        // Six bytes, a multiple of 6, take codeword 924, then five base-900 digits of the value 1.
        PdfTextEncoder.encodeByteCompaction(new byte[] {0, 0, 0, 0, 0, 1}, 6, 1, sb);
        assertEquals("924,0,0,0,0,1", codes(sb));
        sb.setLength(0);
        // A single byte with the last argument 0 gives 913, then the byte's value 255.
        PdfTextEncoder.encodeByteCompaction(new byte[] {(byte) 0xFF}, 1, 0, sb);
        assertEquals("913,255", codes(sb));
        sb.setLength(0);
        byte[] seven = "1234567".getBytes(StandardCharsets.ISO_8859_1);
        // Seven bytes are not a multiple of 6, so they take 901; six bytes pack into five digits
        // and the seventh stays raw.
        PdfTextEncoder.encodeByteCompaction(seven, 7, 1, sb);
        assertEquals(901, sb.charAt(0));
        assertEquals(7, sb.length()); // mode + five base-900 digits + one raw byte
        assertEquals('7', sb.charAt(6));
    }
}
