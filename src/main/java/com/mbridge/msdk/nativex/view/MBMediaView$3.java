/*
 * Overrides a(View) of com.mbridge.msdk.widget.a to pass the view's context and the owning
 * MBMediaView to MBMediaView.a, handing any Exception's message to q.d.
 */
package com.mbridge.msdk.nativex.view;

import android.view.View;

import com.mbridge.msdk.foundation.tools.q;
import com.mbridge.msdk.widget.a;

final class MBMediaView$3 extends a {

    public final MBMediaView mediaView;

    public MBMediaView$3(MBMediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override // com.mbridge.msdk.widget.a
    public final void a(View view) {
        try {
            MBMediaView.a(this.mediaView, view.getContext());
        } catch (Exception e) {
            q.d("MBMediaView", e.getMessage());
        }
    }
}
