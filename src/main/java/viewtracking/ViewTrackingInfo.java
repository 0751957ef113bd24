/*
 * Immutable record of one obstructed view: the view is wrapped, its canonical class name is
 * captured (null for anonymous classes), and the obstruction reason is stored with a fixed
 * single-space separator.
 */
package viewtracking;

import android.view.View;

import app.model2.ObstructionReason;
import views.ViewWrapper;

public final class ViewTrackingInfo
{

    public final ViewWrapper wrapper;

    public final String      className;

    public final ObstructionReason obstructionReason;

    public final String separator;

    public ViewTrackingInfo(View obstructedView, ObstructionReason obstructionReason)
    {
        this.wrapper = new ViewWrapper(obstructedView);
        this.className = obstructedView.getClass().getCanonicalName();
        this.obstructionReason = obstructionReason;
        separator = " ";
    }
}
