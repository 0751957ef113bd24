/*
 * Lets an object expose the View it holds through getView.
 */
package app.view.holder;

import android.view.View;

public interface ViewHolder {
	View getView();
}
