package indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of page dots: one per page, the selected one opaque, the others faded.
 */
public class PageIndicator extends LinearLayout {
    public int count;
    public int selected;

    public PageIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Shows {@code count} dots. */
    public void setCount(int count) {
        this.count = count;
        // Every call rebuilds all the dots.
        removeAllViews();
        int size = dp(6);
        int margin = dp(3);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            addView(dot, lp);
        }
        // Keeps the selection in range: with 5 pages at page 4, shrinking to 3 selects page 0.
        // Zero pages leaves no dot.
        if (selected >= count) {
            selected = 0;
        }
        setSelected(selected);
    }

    /** Marks the dot of that page as the current one. */
    public void setSelected(int position) {
        // A position with no dot leaves every dot faded.
        this.selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    /**
     * Truncates: at density 2.5, 6 dp gives 15 px and 3 dp gives 7.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
