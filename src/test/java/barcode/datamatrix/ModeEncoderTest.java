/*
 * Encodes fixed strings with ModeEncoder and compares the EncoderContext's codewords, printed by
 * codewords() as space-separated decimal values, together with the position where encoding
 * stopped.
 */
package barcode.datamatrix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** DataMatrix X12 and Text encodation pack three values per two codewords. */
public class ModeEncoderTest {
    private static String codewords(EncoderContext context) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < context.codewords.length(); i++) {
            sb.append(i == 0 ? "" : " ").append((int) context.codewords.charAt(i));
        }
        return sb.toString();
    }

    @Test
    public void x12WritesTripletsAndLeavesTheTailToAscii() {
        EncoderContext context = new EncoderContext("ABC>ABC123>AB");
        new ModeEncoder(1).encode(context);
        // 1600*c1 + 40*c2 + c3 + 1 per triplet, then the X12 unlatch; the last 'B' is left for ASCII
        assertEquals("89 233 14 192 100 207 44 31 254", codewords(context));
        assertEquals(12, context.pos);
        assertEquals(0, context.newEncoding);
    }

    @Test
    public void textModeEncodesLowercaseAndUnlatches() {
        EncoderContext context = new EncoderContext("aimaimaim");
        new ModeEncoder(0).encode(context);
        // In Text mode a, i and m take 14, 22 and 26: 1600*14 + 40*22 + 26 + 1 = 23307 = 91*256 +
        // 11. So each "aim" gives 91 11, and all nine characters are used before the 254 unlatch.
        assertEquals("91 11 91 11 91 11 254", codewords(context));
        assertEquals(9, context.pos);
    }
}
