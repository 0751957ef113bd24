package contacts;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;

/**
 * Folds Vietnamese letters to their plain Latin letters (ắ to a, Đ to D), so that contact names can
 * be grouped under A-Z and searched without typing the tone marks.
 */
public final class ViCharUtils {

    /** Every Vietnamese letter that carries a diacritic, lower and upper case. */
    private static final String VI_CHARS =
            "àáảãạăằắẳẵặâầấẩẫậèéẻẽẹêềếểễệìíỉĩịòóỏõọôồốổỗộơờớởỡợùúủũụưừứửữựỳýỷỹỵđ"
            + "ÀÁẢÃẠĂẰẮẲẴẶÂẦẤẨẪẬÈÉẺẼẸÊỀẾỂỄỆÌÍỈĨỊÒÓỎÕỌÔỒỐỔỖỘƠỜỚỞỠỢÙÚỦŨỤƯỪỨỬỮỰỲÝỶỸỴĐ";

    private ViCharUtils() {
    }

    /** Each Vietnamese letter mapped to the letter without its marks. */
    public static Map<Character, Character> createViCharsMap() {
        Map<Character, Character> map = new HashMap<>();
        for (int i = 0; i < VI_CHARS.length(); i++) {
            char c = VI_CHARS.charAt(i);
            char plain;
            // đ and Đ have no decomposition under NFD, so they are mapped by hand.
            if (c == 'đ') {
                plain = 'd';
            } else if (c == 'Đ') {
                plain = 'D';
            } else {
                // NFD splits the base letter from its combining marks; the first char is the base,
                // so ắ becomes a.
                plain = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0);
            }
            map.put(c, plain);
        }
        return map;
    }

    /** The text with each letter found in the map replaced; other characters are kept. */
    public static String convert(Map<Character, Character> map, String text) {
        if (text == null) {
            // Null text gives an empty string, never null.
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            Character plain = map.get(c);
            // Characters not in the map, such as plain Latin letters or digits, are copied
            // unchanged.
            builder.append(plain != null ? plain : c);
        }
        return builder.toString();
    }
}
