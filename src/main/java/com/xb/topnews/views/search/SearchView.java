/*
 * Search box that takes focus off the activity's search field when the Back key is released,
 * before the keyboard handles the key.
 */
package com.xb.topnews.views.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class SearchView extends EditText {

    public SearchView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public SearchCallback2 actionListener;

    /**
     * Told when the user finishes a search in the box.
     */
    public interface OnSearchActionListener extends SearchCallback2 {
        void onSearchAction();
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        // Action 1 is ACTION_UP. The listener must be a SearchCallback whose target is a
        // SearchActivity, or the casts fail. The event is still passed on, so default Back
        // handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == 1 && actionListener != null) {
            ((SearchActivity) ((SearchCallback) actionListener).target).edtSearch.clearFocus();
        }
        return super.onKeyPreIme(keyCode, keyEvent);
    }

    public void setOnActionListener(SearchCallback2 seacher) {
        actionListener = seacher;
    }

}
