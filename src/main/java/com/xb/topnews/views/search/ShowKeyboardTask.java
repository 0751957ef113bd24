/*
 * Opens the soft keyboard on the search box. The destroyed check keeps it from touching an
 * activity that has finished by the time it runs.
 */
package com.xb.topnews.views.search;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class ShowKeyboardTask implements Runnable {
    public final SearchActivity activity;

    public ShowKeyboardTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SearchActivity activity = this.activity;
        if (activity.mDestoryed) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.edtSearch, 0);
    }
}
