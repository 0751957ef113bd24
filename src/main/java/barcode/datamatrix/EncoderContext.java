/*
 * Shared state for encoders: the message as ISO-8859-1 chars, the read position, the codewords
 * written so far, the chosen symbol and any requested encoding switch.
 */
package barcode.datamatrix;

import java.nio.charset.StandardCharsets;

public final class EncoderContext {

    public final String msg;
    public final StringBuilder codewords;

    public int pos;
    public int newEncoding;
    public SymbolInfo symbolInfo;
    public SymbolShapeHint shapeHint;
    public int skipAtEnd;

    public EncoderContext(String msg) {

        final byte[] bytes = msg.getBytes(StandardCharsets.ISO_8859_1);
        final StringBuilder sb = new StringBuilder(bytes.length);
        for (int i = 0, c = bytes.length; i < c; i++) {
            char ch = (char)(bytes[i] & 0xff);
            // A character ISO-8859-1 cannot hold becomes '?' in the bytes, so a '?' whose source
            // char differs marks it; for example '€' throws.
            if (ch == '?' && msg.charAt(i) != '?') {
                throw new IllegalArgumentException("Message contains characters outside " +"ISO-8859-1" + " encoding.");
            }
            sb.append(ch);
        }
        this.msg = sb.toString(); //Not internationalized, but ISO-8859-1

        this.shapeHint = SymbolShapeHint.FORCE_NONE;
        this.codewords = new StringBuilder(msg.length());
        // A value of -1 means no encoder has asked to switch yet.
        newEncoding = -1;
    }


    public final char getCurrentChar() {
        return msg.charAt(pos);
    }

    public final boolean hasMoreChars(){
        // The last skipAtEnd characters are never read.
        return pos < msg.length() - skipAtEnd;
    }

    public final void updateSymbolInfo(int len) {
        // Looks up a symbol only when none is chosen or len exceeds its capacity, so a smaller len
        // keeps the current symbol.
        if (symbolInfo == null || len > symbolInfo.dataCapacity) {
            symbolInfo = SymbolInfo.lookup(len, shapeHint);
        }
    }

    public final void writeCodeword(char codeword){
        codewords.append(codeword);
    }


}
