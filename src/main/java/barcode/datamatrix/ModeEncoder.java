/*
 * Turns characters into small values using one of two tables chosen by mode, and leaves packing to
 * MoreActionType. Mode 0 gives each char one value, or a prefix plus a value, and adds a 1, 30
 * prefix above 127. Any other mode accepts only carriage return, '*', '>', space, digits and
 * capitals. Mode 1 runs its own encode loop and ending; other modes use the superclass ones.
 */
package barcode.datamatrix;

import app.callback2.MoreActionType;
import app.http.StatusBarUtils;

public final class ModeEncoder extends MoreActionType {
public final int mode;
    @Override
    public final int getTripletSize() {
        switch (mode){
            case 0:
                return 2;
            default:
                return 3;
        }
    }

    public ModeEncoder(int mode) {
        super(18);
        this.mode = mode;
    }

    @Override
    public void encode(EncoderContext context) {
        switch (mode){
            case 1:
                // Reads one char at a time. When the buffer holds whole triples, it writes them
                // and asks getLineBreakScore at the new pos; anything but 3 ends the loop with
                // newEncoding 0.
                final StringBuilder buffer = new StringBuilder();
                while (context.hasMoreChars()) {
                    final char c = context.getCurrentChar();
                    context.pos++;
                    encodeChar(c, buffer);
                    if (buffer.length() % 3 == 0) {
                        writeTriplets(context, buffer);
                        if (StatusBarUtils.getLineBreakScore(context.msg, context.pos, 3)
                                != 3) {
                            context.newEncoding = 0;
                            break;
                        }
                    }
                }
                endEncoding(context, buffer);
                break;
            default:
                super.encode(context);
        }
    }

    @Override
    public final int encodeChar(char c, StringBuilder buffer) {
        switch (mode){
            case 0:
                // Space is 3, digits 4..13 ('5' is 53 - 48 + 4 = 9) and lowercase 14..39, one
                // value each.
                if (c == ' ') {
                    buffer.append('\3');
                    return 1;
                }
                if (c >= '0' && c <= '9') {
                    buffer.append((char) (c - 48 + 4));
                    return 1;
                }
                if (c >= 'a' && c <= 'z') {
                    buffer.append((char) (c - 97 + 14));
                    return 1;
                }
                // Other chars take a prefix and then an index: 0 for control chars, 1 for
                // punctuation (':' is 1, 15), and 2 for '`', capitals and '{'..DEL ('A' is 2, 1).
                if (c < ' ') {
                    buffer.append('\0');
                    buffer.append(c);
                    return 2;
                }
                if (c >= '!' && c <= '/') {
                    buffer.append('\1');
                    buffer.append((char) (c - 33));
                    return 2;
                }
                if (c >= ':' && c <= '@') {
                    buffer.append('\1');
                    buffer.append((char) (c - 58 + 15));
                    return 2;
                }
                if (c >= '[' && c <= '_') {
                    buffer.append('\1');
                    buffer.append((char) (c - 91 + 22));
                    return 2;
                }
                if (c == '`') {
                    buffer.append('\2');
                    buffer.append((char) (c - 96));
                    return 2;
                }
                if (c >= 'A' && c <= 'Z') {
                    buffer.append('\2');
                    buffer.append((char) (c - 65 + 1));
                    return 2;
                }
                if (c >= '{' && c <= '\u007f') {
                    buffer.append('\2');
                    buffer.append((char) (c - 123 + 27));
                    return 2;
                }
                // above 127: shift prefix, then the character minus 128
                buffer.append("\1\u001e");
                // The recursion adds 2 to the reduced char's count: 'é' (233) becomes 'i' (105),
                // giving 1, 30, 22 and returning 3.
                return encodeChar((char) (c - 128), buffer) + 2;
            default:
                switch (c) {
                    case '\r':
                        buffer.append('\0');
                        break;
                    case '*':
                        buffer.append('\1');
                        break;
                    case '>':
                        buffer.append('\2');
                        break;
                    case ' ':
                        buffer.append('\3');
                        break;
                    default:
                        // '0' to '9' give 4..13 and 'A' to 'Z' give 14..39, for example 'Z' is 90
                        // - 65 + 14 = 39; any other char goes to throwIllegalCharacter.
                        if (c >= '0' && c <= '9') {
                            buffer.append((char) (c - 48 + 4));
                        } else if (c >= 'A' && c <= 'Z') {
                            buffer.append((char) (c - 65 + 14));
                        } else {
                            StatusBarUtils.throwIllegalCharacter(c);
                        }
                        break;
                }
                return 1;
        }
    }

    @Override
    public void endEncoding(EncoderContext context, StringBuilder buffer) {
        switch (mode){
            case 1:
                StringBuilder codeWords = context.codewords;
                context.updateSymbolInfo(codeWords.length());
                // Free space in the symbol sized for the codewords already written.
                int available = context.symbolInfo.dataCapacity - codeWords.length();
                int count = buffer.length();
                // This encodeChar appends one value per char, so the buffer length equals the
                // unwritten chars, and pos steps back over them so they are read again.
                context.pos -= count;
                // Writes 254 unless the remaining chars equal the free space and both are at most
                // 1; for example, 0 remaining with 1 free writes it.
                if (context.msg.length() - context.skipAtEnd - context.pos > 1 || available > 1
                        || ((context.msg.length() - context.skipAtEnd - context.pos) != available)) {
                    context.writeCodeword('\u00fe');
                }
                // Keeps a switch chosen in encode, otherwise defaults to 0.
                if (context.newEncoding < 0) {
                    context.newEncoding = 0;
                }
                break;
            default:
                super.endEncoding(context, buffer);
        }
    }



}
