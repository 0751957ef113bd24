/*
 * Key listener for an MBMediaView that consumes only key code 4, KeyEvent.KEYCODE_BACK, by calling
 * y and returning true. Other keys, and any Throwable, return false so the event passes on.
 */
package com.mbridge.msdk.nativex.view;

import android.view.KeyEvent;
import android.view.View;

import com.mbridge.msdk.foundation.tools.q;

final class MBMediaView$16 implements View.OnKeyListener {

    public final MBMediaView mediaView;

    public MBMediaView$16(MBMediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        try {
            // Only the code is checked, so both the down event and the up event of that key call
            // y.
            if (keyEvent.getKeyCode() != 4) {
                return false;
            }
            MBMediaView.y(this.mediaView);
            return true;
        } catch (Throwable th) {
            q.d("MBMediaView", th.getMessage());
            return false;
        }
    }
}
