package input.validation;

import android.widget.TextView;

/**
 * Reads the text a field shows.
 */
public final class ViewTextReader {
    private ViewTextReader() {
    }

    /** The field's text, or "" when it has none. */
    public static String getText(TextView view) {
        CharSequence text = view.getText();
        // Never returns null, so callers can compare the result directly.
        return text == null ? "" : text.toString();
    }
}
