/*
 * Frame layout that intercepts the back key before the input method sees it and hands it to a
 * listener held weakly. A first back down starts key tracking and is consumed; the matching
 * uncanceled up notifies the listener if it is still alive.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import app.reward2.BackPressListener;

public class KeyboardFrameLayout extends FrameLayout {
    public KeyboardFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds the listener weakly so this view does not keep it alive; if it has been collected,
     * back is still consumed but nothing runs.
     */
    public WeakReference backCallback;

    @Override
    public final boolean dispatchKeyEventPreIme(KeyEvent event) {
        KeyEvent.DispatcherState state = getKeyDispatcherState();
        // Without a dispatcher state tracking cannot work, so the key goes to super unchanged.
        if (state != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Claims every first back key down before the IME, so tracking starts here; repeats fall
            // through to super.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                state.startTracking(event, this);
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP
                    && !event.isCanceled() && state.isTracking(event)) {
                if(backCallback != null) {
                    BackPressListener l = (BackPressListener) backCallback.get();
                    if (l != null)
                        l.onBackPressed();
                }
                // A tracked back up is consumed even when no callback is set.
                return true;
            }
        }
        // Untracked or canceled ups and other keys reach the normal pre-IME dispatch.
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * A null callback is wrapped too, and its get returns null, which the check in
     * dispatchKeyEventPreIme skips.
     */
    public void setBackCallback(BackPressListener callback) {
        this.backCallback = new WeakReference<BackPressListener>(callback);
    }

}
