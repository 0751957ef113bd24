package fyberwall;

import app.callback2.BaseOfferWallActivity;
import app.callback2.MultiCallback;
import app.error.CapabilityError;
import callbacks.CallbackHolder;

/** Tells the held callback's offer-wall screen that its request failed: the loading ends and the screen closes. */
public final class ErrorNotifier implements Runnable {
    public final CallbackHolder holder;
    public final CapabilityError error;

    public ErrorNotifier(CallbackHolder holder, CapabilityError error) {
        this.holder = holder;
        this.error = error;
    }

    public void deliver() {
        MultiCallback callback = (MultiCallback) holder.callback;
        if (callback == null) {
            return;
        }
        error.getDescription();
        BaseOfferWallActivity activity = (BaseOfferWallActivity) callback.target;
        activity.dismissLoading();
        activity.finish();
    }

    @Override
    public void run() {
        deliver();
    }
}
