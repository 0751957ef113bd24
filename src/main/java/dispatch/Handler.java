package dispatch;

import android.os.Bundle;

/**
 * Restores its state from a saved bundle.
 */
public interface Handler {
    /**
     * Given the bundle the earlier state was saved into.
     */
    void onRestoreState(Bundle savedInstanceState);
}
