package system;

import android.app.UiModeManager;

/**
 * The system's UI mode manager, once the app has set it; null before.
 */
public final class UiModeHolder {
    /**
     * Static and not synchronized; readers must allow for null.
     */
    public static UiModeManager uiModeManager;

    private UiModeHolder() {
    }
}
