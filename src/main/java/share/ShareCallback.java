package share;

import android.content.Context;
import android.content.Intent;

/**
 * Makes the intent that opens the screen a shared link or app route points to (null when it
 * points nowhere known).
 */
public interface ShareCallback {
    Intent createIntent(Context context, String[] args);
}
