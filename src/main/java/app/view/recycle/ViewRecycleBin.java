/*
 * Holds scrapped views for reuse; retrieveFromScrap removes and returns one view from a
 * position-keyed SparseArray, or null when that array is empty.
 */
package app.view.recycle;

import android.util.SparseArray;
import android.view.View;

public final class ViewRecycleBin {
	public View[] scrapViews;
	
	public int viewTypeCount;
	
	public SparseArray<View>[] scrapViewsByType;
	
	public int[] scrapViewTypes;
	
	public SparseArray<View> transientStateViews;
	
	public static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
		int size = scrapViews.size();
		if(size > 0) {
			View result;
			int index;
			//See if we still have a view for this position
			for(index = 0; index < size; ++index) {
				int fromPosition = scrapViews.keyAt(index);
				View view = scrapViews.get(fromPosition);
				if(fromPosition == position) {
					scrapViews.remove(fromPosition);
					return view;
				}
			}
			
			// Otherwise hand out the last scrap view
			index = size - 1;
			// SparseArray keeps keys ascending, so this takes the highest position: with keys 2, 5
			// and 9, asking for 5 returns the view at 5 and asking for 7 returns the view at 9.
			result = scrapViews.valueAt(index);
			scrapViews.remove(scrapViews.keyAt(index));
			return result;
		}
		else {
			return null;
		}
	}
}
