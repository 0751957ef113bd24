package com.calvedor.views;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.callback2.MoreActionType;
import app.common.BitmapCallback;
import functional.ValueConsumer;

/**
 * Callback whose kind selects the target: kind 1 takes the channels loaded for a video tab
 * (target: the TabVideoFragment); kind 7 shows the loaded continue icon (target: its ImageView),
 * hidden when it fails; kind 9 waits for the end of registration on behalf of the splash screen
 * (target: the DeferredTask2 that posted it); kind 10 adds the offer wall view once the offer wall
 * is ready (target: the TabOffwallFragment).
 */
public final class ContinueIconLoadCallback implements PopupGuide, ValueConsumer, BitmapCallback,
        MoreActionType.OfferwallListener {
    /**
     * Each callback casts this for its own kind, so a target of the wrong type for that kind
     * throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public ContinueIconLoadCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void initAfterRegister() {
        // Every callback checks its own kind, so a call meant for another kind does nothing.
        if (kind == 9) {
            // Kind 9 is handed on with the same target and kind.
            new CallbackRouter(target, kind).initAfterRegister();
        }
    }

    @Override
    public void accept(Object channels) {
        if (kind == 1) {
            new TabVideoCallbacks((TabVideoFragment) target).accept(channels);
        }
    }

    @Override
    public void onSuccess2(Bitmap bitmap) {
        if (kind == 7) {
            ((ImageView) target).setImageBitmap(bitmap);
        }
    }

    @Override
    public void onFailure() {
        // A failed icon load sets the view to GONE, so it also gives up its space in the layout.
        if (kind == 7) {
            ((ImageView) target).setVisibility(View.GONE);
        }
    }

    @Override
    public void onOfferwallReady() {
        if (kind == 10) {
            ((TabOffwallFragment) target).addOfferwallView();
        }
    }
}
