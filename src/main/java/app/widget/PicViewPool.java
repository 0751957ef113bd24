package app.widget;

import android.view.View;

import java.util.ArrayList;

/** Picture views kept for reuse by the news list's picture rows. */
public final class PicViewPool {
    public final ArrayList<View> pool = new ArrayList<>();

    /** Starts with an empty pool. */
    public void init() {
        // Empties the same list, so anyone holding pool sees it cleared.
        pool.clear();
    }
}
