package fontrequest;

import android.graphics.Typeface;

/**
 * Finds a font by name and makes its typeface (null when there is none).
 */
public interface FontRequest {
    Typeface resolve(String fontName);
}
