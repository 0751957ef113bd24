package uitools;

import android.util.Log;

import com.tapjoy.TJEarnedCurrencyListener;

/**
 * Told by Tapjoy when the user earned currency from a placement; kind 4 is the video ad's
 * listener, which has nothing to hand on and only logs the amount.
 */
public final class TelegramClickListener implements TJEarnedCurrencyListener {
    /**
     * The kind is stored, but onEarnedCurrency logs the same way for every kind.
     */
    public final int kind;

    public TelegramClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onEarnedCurrency(String currencyName, int amount) {
        Log.d("TapjoyVideoAd", "earned currency: " + amount + " " + currencyName);
    }
}
