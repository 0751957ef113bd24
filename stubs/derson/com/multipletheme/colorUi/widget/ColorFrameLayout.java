// Stand-in for the MultipleTheme colorUi library: ColorFrameLayout.
package derson.com.multipletheme.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import derson.com.multipletheme.colorUi.ColorUiInterface;

public class ColorFrameLayout extends FrameLayout implements ColorUiInterface {
    public ColorFrameLayout(Context context) { super(context); }
    public ColorFrameLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public ColorFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Override public View getView() { return this; }
    @Override public void setTheme(Resources.Theme theme) { invalidate(); }
}
