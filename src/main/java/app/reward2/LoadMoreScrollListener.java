/*
 * RecyclerView scroll listener that asks its LoadMoreFooter to start loading when the list nears
 * its end. On each scroll it does nothing while the footer state is 2. Otherwise it subtracts one
 * and the footer's threshold from the item count. It then compares that with the last visible
 * position of a linear or staggered-grid layout manager. Other layout managers never trigger
 * loading.
 */
package app.reward2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
	public final LoadMoreFooter owner;
	public final RecyclerView.LayoutManager layoutManager;

	public LoadMoreScrollListener(LoadMoreFooter loadMoreFooter, RecyclerView.LayoutManager layoutManager) {
		super();
		this.owner = loadMoreFooter;
		this.layoutManager = layoutManager;
	}

	public final void onScrolled(RecyclerView recyclerView, int n, int n2) {
		super.onScrolled(recyclerView, n, n2);
		if (recyclerView == null) {
			return;
		}
		LoadMoreFooter loadFooter = owner;
		if (loadFooter.footerState == 2) {
			return;
		}
		RecyclerView.LayoutManager manager = this.layoutManager;
		// Start loading once the last visible item is within the threshold of the end
		int lastPosition = manager.getItemCount() - 1 - loadFooter.threshold;

		// Example: 20 items and a threshold of 3 give 16, so loading starts once position 16 or
		// later is visible.
		if (manager instanceof LinearLayoutManager) {
			if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= lastPosition) {
				loadFooter.startLoading();
				return;
			}
		} else if (manager instanceof StaggeredGridLayoutManager) {
			// For staggered grids the largest position across all spans is compared.
			int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
			int maxPosition = Integer.MIN_VALUE;
			if (positions != null) {
				for (int position : positions) {
					maxPosition = Math.max(maxPosition, position);
				}
			}
			if (positions != null && positions.length > 0 && maxPosition >= lastPosition) {
				loadFooter.startLoading();
			}
		}
	}
}
