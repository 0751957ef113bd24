package backend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The tests' look-ups in a view tree, depth first. */
public final class Views {
    /**
     * Only static helpers; not instantiated.
     */
    private Views() {
    }

    /** The first view under view (itself included) of the type, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so a matching root is returned without a
        // search.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // For a view that is not a ViewGroup the loop ends before its first pass.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first text view under view that shows the text, or null. */
    public static View findText(View view, String text) {
        // contentEquals compares characters only, so styled text still matches plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
