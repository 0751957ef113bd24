package com.calvedor.views;

import android.view.ViewTreeObserver;

public final class TranslateDrawListener implements ViewTreeObserver.OnDrawListener {
    public final TranslateFragment fragment;

    public TranslateDrawListener(TranslateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDraw() {
        TranslateFragment fragment = this.fragment;
        // Runs on every draw, so text is reapplied each frame while a map is present.
        if (fragment.translateMap != null && fragment.translateMap.size() > 0)
            TranslateFragment.changeTextView(fragment.getView(), fragment.translateMap);
    }
}
