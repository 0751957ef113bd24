package layoutparams;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that redraws its content on request; DeferredTask calls refresh once a second while it
 * runs for the view.
 */
public abstract class LayoutParamsView extends View {
    public LayoutParamsView(Context context) {
        super(context);
    }

    public LayoutParamsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called about once a second while DeferredTask runs for this view.
     */
    public abstract void refresh();
}
