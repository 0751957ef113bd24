// Stand-in for the MultipleTheme colorUi library: ColorRecyclerView.
package derson.com.multipletheme.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import derson.com.multipletheme.colorUi.ColorUiInterface;

public class ColorRecyclerView extends RecyclerView implements ColorUiInterface {
    public ColorRecyclerView(Context context) { super(context); }
    public ColorRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public ColorRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    private final java.util.Set<Integer> disabledPositions = new java.util.HashSet<>();

    /** Positions whose items may not be swiped away (the library's spelling). */
    public void setDisablePostions(java.util.Set<Integer> positions) {
        disabledPositions.clear();
        if (positions != null) disabledPositions.addAll(positions);
    }

    public boolean isPositionDisabled(int position) { return disabledPositions.contains(position); }

    @Override public View getView() { return this; }
    @Override public void setTheme(Resources.Theme theme) { invalidate(); }
}
