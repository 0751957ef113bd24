// Stand-in for the MultipleTheme colorUi library: ColorImageView.
package derson.com.multipletheme.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import derson.com.multipletheme.colorUi.ColorUiInterface;

public class ColorImageView extends AppCompatImageView implements ColorUiInterface {
    /** The theme attribute of the image; -1: none. */
    public int ՠ = -1;

    public ColorImageView(Context context) { super(context); }
    public ColorImageView(Context context, AttributeSet attrs) { super(context, attrs); }
    public ColorImageView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Override public View getView() { return this; }
    @Override public void setTheme(Resources.Theme theme) { invalidate(); }
}
