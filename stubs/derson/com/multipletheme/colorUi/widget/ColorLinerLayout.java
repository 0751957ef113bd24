// Stand-in for the MultipleTheme colorUi library: ColorLinerLayout (sic, the library's spelling).
package derson.com.multipletheme.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import derson.com.multipletheme.colorUi.ColorUiInterface;

public class ColorLinerLayout extends LinearLayout implements ColorUiInterface {
    public ColorLinerLayout(Context context) { super(context); }
    public ColorLinerLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public ColorLinerLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Override public View getView() { return this; }
    @Override public void setTheme(Resources.Theme theme) { invalidate(); }
}
