// Stand-in for the MultipleTheme colorUi library: ColorTextView, a TextView that follows the app theme.
package derson.com.multipletheme.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import derson.com.multipletheme.colorUi.ColorUiInterface;

public class ColorTextView extends AppCompatTextView implements ColorUiInterface {
    public ColorTextView(Context context) { super(context); }
    public ColorTextView(Context context, AttributeSet attrs) { super(context, attrs); }
    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /** The text colour the current theme gives this view. */
    public int getThemeTextColor() { return getCurrentTextColor(); }

    @Override public View getView() { return this; }
    /**
     * Only redraws; the library's view reapplies its themed colours.
     */
    @Override public void setTheme(Resources.Theme theme) { invalidate(); }
}
