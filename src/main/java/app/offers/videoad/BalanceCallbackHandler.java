/*
 * Reports the result of a balance deduction to a DeductUserBalanceCallback, calling two AyetSdk
 * static methods with the stored context before success() on the success path.
 */
package app.offers.videoad;

import android.content.Context;

import com.ayetstudios.publishersdk.AyetSdk;
import com.ayetstudios.publishersdk.interfaces.DeductUserBalanceCallback;
import com.ayetstudios.publishersdk.messages.SdkUserData;

/**
 * 处理余额扣除回调
 */
public final class BalanceCallbackHandler {

    public final DeductUserBalanceCallback callback;
    public final Context context;

    public BalanceCallbackHandler(DeductUserBalanceCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public final void notifyBalanceResult(boolean success, SdkUserData sdkUserData) {
        // A null callback makes the whole call a no-op, so the AyetSdk calls are skipped as well.
        if (callback == null) {
            return;
        }

        // On success both AyetSdk calls run first, in this order, and only then
        // callback.success(); failure calls only failed().
        if (success) {
            AyetSdk.Ԭ(context, null, null, sdkUserData);
            AyetSdk.Ԫ(context, null);
            callback.success();
        } else {
            callback.failed();
        }
    }
}
