/*
 * Minimal view contract: a presenter needs only a Context from its view.
 */
package com.xb.topnews.mvp;

import android.content.Context;

public interface MvpView {
    Context getContext();
}
