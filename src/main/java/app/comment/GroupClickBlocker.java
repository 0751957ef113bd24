/*
 * Consumes every group header click whatever the mode, so the list never expands or collapses
 * groups itself.
 */
package app.comment;

import android.view.View;
import android.widget.ExpandableListView;

public final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {

	public final int mode;

	public GroupClickBlocker(int mode) {
		this.mode = mode;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView listView, View child, int groupPosition, long id) {
		switch (mode) {
			case 0:
				return true;
			default:
				return true;
		}
	}

}
