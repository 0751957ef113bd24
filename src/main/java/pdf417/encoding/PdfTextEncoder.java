/*
 * Produces PDF417 codewords as chars appended to a StringBuilder, in three schemes. Byte
 * compaction turns six bytes into five base-900 digits. Numeric compaction turns groups of up to
 * 44 digits, with a leading 1, into base 900. Text compaction maps characters into four sub-modes
 * and pairs their values into codewords. Text mode relies on the lookup arrays that the static
 * block builds from the two tables. encodeText returns its final sub-mode so that a later call can
 * continue from it.
 */
package pdf417.encoding;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public abstract class PdfTextEncoder {

    public static void encodeByteCompaction(byte[] data, int len, int rem, StringBuilder writer) {

        // Prepend the mode codeword
        if (len == 1 && rem == 0) {
            // Picks one of three mode codewords: a single byte with rem 0 gets this one, a length
            // divisible by six the next, any other length the last. For example len 12 takes the
            // second and len 7 the third.
            writer.append((char) 913);
        } else if ((len % 6) == 0) {
            writer.append((char) 924);
        } else {
            writer.append((char) 901);
        }

        char[] out = new char[5];
        int index = 0;

        if (len >= 6) {
            // Divide input into M 6-byte numbers
            // Convert 6-byte number to base 900 numbers
            while (len - index >= 6) {
                long t = 0L;
                for (int ii = 0; ii < 6; ii++) {
                    // Builds a 48-bit big-endian number from six bytes; masking with 0xff keeps
                    // negative bytes unsigned.
                    t = (t << 8) + (data[index + ii] & 0xff);
                }
                // Five base-900 digits cover 48 bits because 900^5 exceeds 2^48. They come out
                // least significant first, hence the reverse loop below.
                for (int kk = 0; kk < 5; kk++) {
                    out[kk] = (char)(t % 900);
                    t /= 900;
                }
                for (int jj = 4; jj >= 0; jj--) {
                    writer.append(out[jj]);
                }
                index += 6;
            }
        }
        // Encode the remaining bytes
        // residual
        while (index < len) {
            // Output the uncompressed bytes as they are
            writer.append((char)(data[index++] & 0xFF));
        }
    }

    /** 数字编码 */
    public static void encodeNumeric(StringBuilder writer, int pos, int count, String digits) {
        // Digits to base 900:
        // A 1 should precede the digit groups to ensure that leading zeros are not dropped, so for example, 15 would have leading digits 115.
        StringBuilder sb = new StringBuilder(count / 3 + 1);
        BigInteger big900 = BigInteger.valueOf(900);
        BigInteger big0 = BigInteger.valueOf(0);

        // Handle at most 44 digits at a time
        for (int index = 0; index < count; index += 44) {
            sb.setLength(0);
            // Splits the digits into chunks of at most 44; for example count 50 gives chunks of 44
            // and 6.
            int subCount = Math.min(count - index, 44);
            int start = pos + index;
            // The leading 1 keeps zeros: "007" becomes 1007, which is 1*900 + 107 and yields
            // codewords 1 then 107.
            String subString1 = '1' + digits.substring(start, start + subCount);
            BigInteger value = new BigInteger(subString1);

            // The do-while emits at least one codeword, and the leading 1 makes the value non-zero
            // to begin with.
            do
            {
                sb.append((char)(value.mod(big900).intValue()));
                value = value.divide(big900);
            } while (!value.equals(big0));

            // Codewords were collected least significant first; emit them in reverse
            for (int ss = sb.length() - 1; ss >= 0; ss--) {
                writer.append(sb.charAt(ss));
            }
        }
    }

    /** 文本编码 */
    public static int encodeText(String msg, int startPos, int count, StringBuilder writer, int initValue)
    {
        StringBuilder sb = new StringBuilder(count);
        // Starts in the sub-mode the caller passes, so consecutive calls can share state.
        int submode = initValue;
        int idx = 0;
        do
        {
            // Characters index the 128-entry lookup arrays directly, so input is limited to values
            // below 128.
            int ch = msg.charAt(startPos + idx);
            byte[] values = PdfTextEncoder.punctLookup;
            byte[] mixed = PdfTextEncoder.mixedLookup;

            // Sub-modes: 0 upper case, 1 lower case, 2 mixed, other punctuation
            switch (submode)
            {
                case 0:
                    if (isUpperAlpha((char)ch))
                    {
                        // Space counts as a letter in both the upper and lower sets, so it stays
                        // in the current sub-mode as value 26.
                        if (ch == ' ')
                            sb.append((char) 26);
                        else
                            sb.append((char)(ch - 'A'));
                    }
                    else if (isLowerAlpha((char)ch))
                    {
                        // Value 27 latches lower case. continue skips the idx++ below, so the same
                        // character is handled again in the new sub-mode.
                        sb.append((char) 27);
                        submode = 1;
                        continue;
                    }
                    else if (mixed[ch] != -1)
                    {
                        // Value 28 latches mixed, and the same character is handled again.
                        sb.append((char) 28);
                        submode = 2;
                        continue;
                    }
                    else
                    {
                        // Value 29 followed by a punctuation value shifts for one character
                        // without changing the sub-mode.
                        sb.append((char) 29);
                        sb.append((char)values[ch]);
                    }
                    break;
                case 1:
                    if (isLowerAlpha((char)ch))
                    {
                        if (ch == ' ')
                            sb.append((char) 26);
                        else
                            sb.append((char)(ch - 'a'));
                    }
                    else if (isUpperAlpha((char)ch))
                    {
                        // In lower case, 27 plus the letter's value shifts a single capital
                        // without leaving lower case.
                        sb.append((char) 27);
                        sb.append((char)(ch - 'A'));
                    }
                    else if (mixed[ch] != -1)
                    {
                        sb.append((char) 28);
                        submode = 2;
                        continue;
                    }
                    else
                    {
                        sb.append((char) 29);
                        sb.append((char)values[ch]);
                    }
                    break;
                case 2:
                    if (mixed[ch] != -1)
                        sb.append((char)mixed[ch]);
                    else if (isUpperAlpha((char)ch))
                    {
                        // From mixed, 28 returns to upper case before the letter is encoded.
                        sb.append((char) 28);
                        submode = 0;
                        continue;
                    }
                    else if (isLowerAlpha((char)ch))
                    {
                        sb.append((char) 27);
                        submode = 1;
                        continue;
                    }
                    else if (startPos + idx + 1 < count && values[msg.charAt(startPos + idx + 1)] != -1)
                    {
                        // When the next character in msg has a punctuation value, 25 latches
                        // punctuation; otherwise the else branch shifts for one character only.
                        sb.append((char) 25);
                        submode = 3;
                        continue;
                    }
                    else
                    {
                        sb.append((char) 29);
                        sb.append((char)values[ch]);
                    }
                    break;
                default:
                    if (values[ch] != -1)
                        sb.append((char)values[ch]);
                    else
                    {
                        // In punctuation, a character without a value latches back to upper with
                        // 29 and is handled again there.
                        sb.append((char) 29);
                        submode = 0;
                        continue;
                    }
                    break;
            }


            // Pack pairs of sub-mode values into one codeword (first * 30 + second)
            idx++;
            // After the last character, the collected values are packed into codewords.
            if (idx >= count)
            {
                int len = sb.length();
                char ch1 = 0;
                char ch2 = 0;
                for (int ii = 0; ii < len; ii++)
                {
                    if (ii % 2 == 0)
                        ch1 = sb.charAt(ii);
                    else
                    {
                        ch2 = sb.charAt(ii);
                        // Each codeword is first*30 + second; for example values 7 and 4 give 214.
                        ch1 = (char)(ch1 * 30 + ch2);
                        writer.append(ch1);
                    }
                }

                // Odd count: pad the last value with 29
                if (len % 2 != 0)
                    writer.append((char)(ch1 * 30 + 29));

                // Returns the sub-mode in force after the last character, not the codeword count.
                return submode;
            }
        }
        while (true);
    }

    public static boolean isLowerAlpha(char ch)
    {
        // Space (32) is accepted here as well as in isUpperAlpha.
        return ch == 32 || ch >= 'a' && ch <= 'z';
    }

    public static boolean isUpperAlpha(char ch) {
        return ch == 32 || ch >= 'A' && ch <= 'Z';
    }

    /**
     * A character's position in this table is its value in mixed sub-mode; the lookup skips the
     * zero entries, so no character maps to those positions.
     */
    public final static byte[] mixedTable = new byte[]{
            48,
            49,
            50,
            51,
            52,
            53,
            54,
            55,
            56,
            57,
            38,
            13,
            9,
            44,
            58,
            35,
            45,
            46,
            36,
            47,
            43,
            37,
            42,
            61,
            94,
            0,
            32,
            0,
            0,
            0
    };

    /**
     * A character's position here is its value in punctuation sub-mode; the final zero entry gets
     * no lookup.
     */
    public final static byte[] punctTable = new byte[]{
            59,
            60,
            62,
            64,
            91,
            92,
            93,
            95,
            96,
            126,
            33,
            13,
            9,
            44,
            58,
            10,
            45,
            46,
            36,
            47,
            34,
            124,
            42,
            40,
            41,
            63,
            123,
            125,
            39,
            0
    };

    /**
     * Both lookups have 128 entries indexed by character; -1 marks a character the sub-mode lacks.
     */
    public final static byte[] mixedLookup = new byte[128];
    public final static byte[] punctLookup = new byte[128];
    public static final Charset LATIN1 = StandardCharsets.ISO_8859_1;

    // Initializes Lookup-Tabellen
    static
    {
        Arrays.fill(mixedLookup, (byte)-1);
        for (int ii = 0; ii < mixedTable.length; ii++)
        {
            byte ch = mixedTable[ii];
            // Skipping zero entries leaves those positions unreachable; every other value points
            // back to its table position.
            if (ch > 0)
                mixedLookup[ch] = (byte)ii;
        }
        Arrays.fill(punctLookup, (byte)-1);
        for (int ii = 0; ii < punctTable.length; ii++)
        {
            byte ch = punctTable[ii];
            if (ch > 0)
                punctLookup[ch] = (byte)ii;
        }
    }
}
