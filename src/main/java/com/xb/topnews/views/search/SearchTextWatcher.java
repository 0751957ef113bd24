/*
 * Keeps the clear icon in step with the search box and asks the activity for suggestions without
 * sending a request on every keystroke.
 */
package com.xb.topnews.views.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class SearchTextWatcher implements TextWatcher {
    /**
     * Length of the text at the last suggestion request, reset to 0 when the box empties.
     */
    public int lastRequestLength;
    public final SearchActivity activity;

    public SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
        lastRequestLength = 0;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() == 0) {
            lastRequestLength = 0;
            activity.ivClear.setVisibility(View.INVISIBLE);
        } else {
            activity.ivClear.setVisibility(View.VISIBLE);
            int requestLength = editable.length();
            // Ask for suggestions after a space or once the length moved by at least 3 characters
            if (editable.charAt(requestLength - 1) == 32 || Math.abs(requestLength - lastRequestLength) >= 3) {
                lastRequestLength = requestLength;
                activity.requestSuggests();
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
