/*
 * Callback contract through which fragment lifecycle and visibility changes are reported, plus a
 * separate stop notification.
 */
package com.calvedor.views;

public interface FragmentEventListener {
    void onFragmentStarted(BaseFragment fragment);

    void onFragmentDestroyed(BaseFragment fragment);

    void onFragmentShown(BaseFragment fragment);

    void onFragmentHidden(BaseFragment fragment);

    void onFragmentVisibilityChanged(BaseFragment fragment, boolean visible);

    void onStop();
}
