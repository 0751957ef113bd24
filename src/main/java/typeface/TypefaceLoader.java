package typeface;

import android.graphics.Typeface;

/**
 * Loads a typeface by its font name (null when there is no such font).
 */
public interface TypefaceLoader {
    /**
     * Callers must handle null, which also comes back for a null name.
     */
    Typeface load(String fontName);
}
