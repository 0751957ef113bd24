/*
 * Popup menu handler that consumes no item, so every click returns false.
 */
package personalpages;

import android.view.MenuItem;
import android.widget.PopupMenu;

// Nothing to Do
public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
