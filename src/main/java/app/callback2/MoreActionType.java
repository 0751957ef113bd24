package app.callback2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import com.calvedor.app.ShareIntents;

import app.http.StatusBarUtils;
import barcode.datamatrix.Encoder;
import barcode.datamatrix.EncoderContext;
import deeplink2.UrlIntentBuilder;

/**
 * One class for several roles, picked by the kind given to the constructor:
 * <ul>
 * <li>{@link #getInstance()}: the entry point of the app's own offer wall (loading its settings
 * for the offer-wall tab and the personal tab) and of the web cookies the offer pages share;</li>
 * <li>kinds 6 and 7: deep-link builders (6 opens the feedback page in the app's web view, 7 opens
 * an article link in the article screen);</li>
 * <li>kind 18 and the subclasses: the C40 step of the Data Matrix encoder (three values packed
 * into two codewords), which the Text and X12 steps extend.</li>
 * </ul>
 */
public class MoreActionType implements UrlIntentBuilder, Encoder {

    /** Told when the offer wall settings are in place. */
    public interface OfferwallListener {
        void onOfferwallReady();
    }

    /**
     * Codeword 254 ends a C40 run and returns to ASCII encodation.
     */
    private static final char C40_UNLATCH = 254;
    private static final int ASCII_ENCODATION = 0;
    private static final int C40_ENCODATION = 1;

    /**
     * Volatile so the double-checked getInstance never hands out a partly built instance.
     */
    private static volatile MoreActionType instance;

    public final int kind;

    /** Settings of the offer wall, set by {@link #load} / {@link #loadOfferWall}. */
    public String apiSuffix;
    public String product;
    /**
     * Volatile so threads other than the one running configure see the flag.
     */
    public volatile boolean offerwallReady;

    public MoreActionType(int kind) {
        this.kind = kind;
    }

    public static MoreActionType getInstance() {
        if (instance == null) {
            synchronized (MoreActionType.class) {
                if (instance == null) {
                    instance = new MoreActionType(0);
                }
            }
        }
        return instance;
    }

    // ---- cookies of the offer pages ----

    /** Stores cookie (a "name=value; ..." line) for url in the web view's cookie store. */
    public void setShowDsp(String url, String cookie) {
        // Any failure is only printed: the cookie is not stored and the caller is not told.
        try {
            CookieManager.getInstance().setCookie(url, cookie);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- offer wall ----

    /**
     * Sets up the offer wall for the offer-wall tab: its endpoint on the offer host of apiSuffix,
     * the publisher product and the user; the listener is told on the main thread.
     */
    public void load(Context context, String apiSuffix, String product, Object listener) {
        configure(apiSuffix, product);
        app.ads2.OfferWallRouter router = app.ads2.OfferWallRouter.getInstance();
        router.endpoint = "https://offer" + (apiSuffix == null ? "" : apiSuffix);
        router.appId = product;
        router.userId = app.config.AppSettings.getUserId();
        notifyReady(listener);
    }

    /** Sets up the offer wall for the personal tab's offer list; the listener is told when ready. */
    public void loadOfferWall(Context context, String apiSuffix, String product, Object listener) {
        configure(apiSuffix, product);
        notifyReady(listener);
    }

    private synchronized void configure(String apiSuffix, String product) {
        this.apiSuffix = apiSuffix;
        this.product = product;
        this.offerwallReady = true;
    }

    private static void notifyReady(final Object listener) {
        // Null and listeners of any other type are ignored without error.
        if (!(listener instanceof OfferwallListener)) {
            return;
        }
        // Always posted, so the listener runs later on the main thread, never inside load.
        new Handler(Looper.getMainLooper()).post(() -> ((OfferwallListener) listener).onOfferwallReady());
    }

    // ---- deep links ----

    @Override
    public Intent buildIntent(Context context, String[] params) {
        // Both kinds read params[0], so empty params give no intent.
        if (params == null || params.length == 0) {
            return null;
        }
        switch (kind) {
            case 6:
                return ShareIntents.createWebViewIntent(context, null, params[0], null, true);
            case 7: {
                long id = 0;
                try {
                    // A missing or non-numeric params[1] is caught, including the index error, and
                    // leaves id at 0.
                    id = Long.parseLong(params[1]);
                } catch (Exception ignored) {
                }
                return ShareIntents.createNewsDetailIntent(context, id, null, "", params[0]);
            }
            default:
                return null;
        }
    }

    // ---- Data Matrix C40 encodation ----

    /** The encodation this step stands for (C40; Text and X12 report their own). */
    public int getTripletSize() {
        // Compared with the look-ahead result in encode; a subclass returning another value
        // changes when the run ends.
        return C40_ENCODATION;
    }

    @Override
    public void encode(EncoderContext context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreChars()) {
            char c = context.getCurrentChar();
            // pos moves past the character before it is encoded, so backtracking steps back with
            // pos--.
            context.pos++;
            int lastCharSize = encodeChar(c, buffer);
            // Each full triplet becomes two codewords: 7 values give 2 triplets, 4 codewords, and
            // 1 value still unpacked.
            int unwritten = (buffer.length() / 3) * 2;
            int curCodewordCount = context.codewords.length() + unwritten;
            // The symbol is sized for the codewords so far; available is what that symbol has
            // left.
            context.updateSymbolInfo(curCodewordCount);
            int available = context.symbolInfo.dataCapacity - curCodewordCount;
            if (!context.hasMoreChars()) {
                // Avoid ending on a partial triplet when a shorter tail fits better.
                StringBuilder removed = new StringBuilder();
                // Two leftover values are kept only when exactly two codewords are free; otherwise
                // the last character is handed back.
                if ((buffer.length() % 3) == 2 && available != 2) {
                    lastCharSize = backtrackOneCharacter(context, buffer, removed, lastCharSize);
                }
                // One leftover value stays only when one codeword is free and the last character
                // took at most 3 values.
                while ((buffer.length() % 3) == 1 && (lastCharSize > 3 || available != 1)) {
                    lastCharSize = backtrackOneCharacter(context, buffer, removed, lastCharSize);
                }
                break;
            }
            // Switching is only considered on a triplet boundary, so no half-filled triplet is
            // left behind.
            if ((buffer.length() % 3) == 0) {
                // When the returned encodation differs from this step's, the run ends here and
                // ASCII takes over.
                int newMode = StatusBarUtils.getLineBreakScore(context.msg, context.pos, getTripletSize());
                if (newMode != getTripletSize()) {
                    context.newEncoding = ASCII_ENCODATION;
                    break;
                }
            }
        }
        endEncoding(context, buffer);
    }

    private int backtrackOneCharacter(EncoderContext context, StringBuilder buffer, StringBuilder removed,
                                      int lastCharSize) {
        int count = buffer.length();
        // Removes only the last character's values; lastCharSize must be the count encodeChar
        // returned for it.
        buffer.delete(count - lastCharSize, count);
        context.pos--;
        char c = context.getCurrentChar();
        // The previous character is encoded into removed only to learn its size for the next
        // backtrack.
        lastCharSize = encodeChar(c, removed);
        // The symbol chosen for the longer buffer no longer applies.
        context.symbolInfo = null;
        return lastCharSize;
    }

    /** Appends the C40 values of c to sb and returns how many were appended. */
    public int encodeChar(char c, StringBuilder sb) {
        if (c == ' ') {
            // Space is value 3.
            sb.append('\3');
            return 1;
        }
        if (c >= '0' && c <= '9') {
            // Digits map to 4..13, e.g. '7' gives 11.
            sb.append((char) (c - 48 + 4));
            return 1;
        }
        if (c >= 'A' && c <= 'Z') {
            // Capitals map to 14..39, e.g. 'Z' gives 39.
            sb.append((char) (c - 65 + 14));
            return 1;
        }
        // Control characters go out as Shift 1 followed by their own code 0..31.
        if (c < ' ') {
            sb.append('\0'); // Shift 1 set
            sb.append(c);
            return 2;
        }
        if (c <= '/') {
            sb.append('\1'); // Shift 2 set
            // '!'..'/' map to 0..14 after Shift 2.
            sb.append((char) (c - 33));
            return 2;
        }
        if (c <= '@') {
            sb.append('\1');
            // ':'..'@' map to 15..21 after Shift 2.
            sb.append((char) (c - 58 + 15));
            return 2;
        }
        if (c <= '_') {
            sb.append('\1');
            // '['..'_' map to 22..26 after Shift 2.
            sb.append((char) (c - 91 + 22));
            return 2;
        }
        if (c <= '\u007f') {
            sb.append('\2'); // Shift 3 set
            // '`'..DEL map to 0..31 after Shift 3.
            sb.append((char) (c - 96));
            return 2;
        }
        // Above 127: Upper Shift, then the code of c-128; e.g. 201 becomes 'I' and takes 3 values
        // in all.
        sb.append("\1\u001e"); // Shift 2, Upper Shift
        return 2 + encodeChar((char) (c - 128), sb);
    }

    /** Writes the first three values of buffer as two codewords and drops them from buffer. */
    public void writeTriplets(EncoderContext context, StringBuilder buffer) {
        char c1 = buffer.charAt(0);
        char c2 = buffer.charAt(1);
        char c3 = buffer.charAt(2);
        // Three base-40 values plus one fit two bytes: 14,15,16 give 23017, codewords 89 and 233;
        // the largest is 64000.
        int v = (1600 * c1) + (40 * c2) + c3 + 1;
        context.writeCodeword((char) (v / 256));
        context.writeCodeword((char) (v % 256));
        buffer.delete(0, 3);
    }

    /** Writes what is left in buffer at the end of the C40 run and returns to ASCII. */
    public void endEncoding(EncoderContext context, StringBuilder buffer) {
        int unwritten = (buffer.length() / 3) * 2;
        int rest = buffer.length() % 3;
        int curCodewordCount = context.codewords.length() + unwritten;
        context.updateSymbolInfo(curCodewordCount);
        int available = context.symbolInfo.dataCapacity - curCodewordCount;
        if (rest == 2) {
            // Pads the pair to a full triplet with a Shift 1 that adds no character.
            buffer.append('\0'); // Shift 1
            while (buffer.length() >= 3) {
                writeTriplets(context, buffer);
            }
            if (context.hasMoreChars()) {
                // The unlatch is written only when more input follows.
                context.writeCodeword(C40_UNLATCH);
            }
        } else if (available == 1 && rest == 1) {
            while (buffer.length() >= 3) {
                writeTriplets(context, buffer);
            }
            if (context.hasMoreChars()) {
                context.writeCodeword(C40_UNLATCH);
            }
            // The last character is left for ASCII encodation.
            context.pos--;
        } else if (rest == 0) {
            while (buffer.length() >= 3) {
                writeTriplets(context, buffer);
            }
            // With space left, the unlatch is written even at the end of the message.
            if (available > 0 || context.hasMoreChars()) {
                context.writeCodeword(C40_UNLATCH);
            }
        } else {
            // Reached for one leftover value when other than one codeword is free.
            throw new IllegalStateException("Unexpected case. Please report!");
        }
        // Every ending hands over to ASCII, whichever branch ran.
        context.newEncoding = ASCII_ENCODATION;
    }
}
