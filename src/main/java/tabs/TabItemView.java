package tabs;

import android.view.View;
import android.view.ViewGroup;

/**
 * The size of a tab view's content: the span of its visible children (icon, text, custom view),
 * or of the whole view when it has none.
 */
public final class TabItemView {
    private TabItemView() {
    }

    public static int getContentWidth(View tabView) {
        // The bounds start inverted, so they stay inverted when no child is visible, and the whole
        // view's size is used then.
        int left = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        if (tabView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tabView;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    // Child bounds are relative to the tab view, so children at 10..40 and 50..90
                    // give a span of 80.
                    left = Math.min(left, child.getLeft());
                    right = Math.max(right, child.getRight());
                }
            }
        }
        // A view that is not a group always gets its own width.
        return left <= right ? right - left : tabView.getWidth();
    }

    public static int getContentHeight(View tabView) {
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        if (tabView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tabView;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    top = Math.min(top, child.getTop());
                    bottom = Math.max(bottom, child.getBottom());
                }
            }
        }
        // The same rule as for width: with no visible child, the view's own height is used.
        return top <= bottom ? bottom - top : tabView.getHeight();
    }
}
