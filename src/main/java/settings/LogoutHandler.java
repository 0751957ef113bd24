package settings;

import com.xb.topnews.views.other.SettingsActivity;

/**
 * The settings screen's logout: the logout callback refreshes {@link #activity}'s user views once
 * the sign-out went through, unless the screen is already destroyed.
 */
public final class LogoutHandler {
    public final SettingsActivity activity;

    public LogoutHandler(SettingsActivity activity) {
        // Holds a strong reference to the activity for as long as this handler lives.
        this.activity = activity;
    }
}
