package share;

import android.content.Context;
import android.content.Intent;

import deeplink2.UrlIntentBuilder;

/**
 * Makes the intent that opens the screen a shared link or app route points to (null when it
 * points nowhere known).
 */
public interface ShareCallback extends UrlIntentBuilder {
    Intent createIntent(Context context, String[] args);

    /** As a deep-link builder (DeepLinks): the same intent. */
    @Override
    default Intent buildIntent(Context context, String[] params) {
        // Lets any ShareCallback serve as a deep-link builder without its own buildIntent.
        return createIntent(context, params);
    }
}
