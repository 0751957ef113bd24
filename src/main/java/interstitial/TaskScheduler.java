/*
 * Declares callbacks to stop, refresh, create an item view, dispatch work for an item, and update
 * a range.
 */
package interstitial;

import model.Item;
import handlers.ItemHandler;
import store.ItemStore;

public interface TaskScheduler {
    void onStop();

    Item createView(int position, int timeout, int adLimit);

    void refresh();

    void dispatch(InterstitialAdManager interstitialAdManager, final ItemStore itemStore, final ItemHandler itemHandler, final int i);

    void updateRange(int start, int end);
}
