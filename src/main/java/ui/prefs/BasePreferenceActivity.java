/*
 * Abstract preference screen that takes both preference change and click callbacks, with one mode
 * constant.
 */
package ui.prefs;

import android.preference.Preference;
import android.preference.PreferenceActivity;

public abstract class BasePreferenceActivity extends PreferenceActivity
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    public static final int DEFAULT_MODE = 0;
}
