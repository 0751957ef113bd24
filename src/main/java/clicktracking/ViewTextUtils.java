package clicktracking;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/** Walks a view tree: its clickable views, and the text a view shows. */
public final class ViewTextUtils {
    private ViewTextUtils() {
    }

    /** Every clickable, visible view under {@code root} (the root included), depth first. */
    public static ArrayList<View> collectClickableViews(View root) {
        ArrayList<View> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, ArrayList<View> out) {
        // A view that is not VISIBLE (INVISIBLE or GONE) is skipped along with all its children,
        // visible or not.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A clickable group is added and still walked, so its clickable children follow it in the
        // list.
        if (view.isClickable()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The text a view shows: a TextView's text, or its children's texts joined by spaces; never null. */
    public static String getTextOf(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace is trimmed, so a TextView showing only spaces counts as empty.
            return text == null ? "" : text.toString().trim();
        }
        // Views that are neither text nor groups, such as images, give "".
        if (!(view instanceof ViewGroup)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        ViewGroup group = (ViewGroup) view;
        // Unlike collect, visibility is not checked here, so hidden children's text is included.
        for (int i = 0; i < group.getChildCount(); i++) {
            String child = getTextOf(group.getChildAt(i));
            // Empty children add no separator: texts "A", "", "B" give "A B".
            if (!child.isEmpty()) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(child);
            }
        }
        return builder.toString();
    }
}
