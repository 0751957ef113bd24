package listeners;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Takes the result of a background step run through a stream; the kind says which step. Kind 3:
 * the ad settings of the stored remote config were applied.
 */
public final class TelegramClickListener implements Consumer<Object> {
    private static final String TAG = "TelegramClickListener";

    public final int kind;

    public TelegramClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        // Only logs; the kind picks the message.
        switch (kind) {
            case 3:
                Log.d(TAG, "ad configs applied: " + result);
                break;
            default:
                // Any other kind logs its own number together with the result.
                Log.d(TAG, "step " + kind + " done: " + result);
                break;
        }
    }
}
