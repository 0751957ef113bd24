/*
 * Hosts the developer preference screen on a PreferenceActivity and routes layout, toolbar and
 * lifecycle calls through an AppCompatDelegate. Opening the screen forces developer mode on, binds
 * the preferences from the developer XML, fills their summaries and registers the activity as
 * click and change listener. Static helpers read the same default SharedPreferences keys, and the
 * server address is cached in a static field until the address dialog reports a change.
 */
package com.xb.topnews.developer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.thtopnews.app.R;

import devconfig.DevConfig;

/**
 * 开发者设置
 */
public class DeveloperSettingsActivity extends PreferenceActivity
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener,
        ServerAddressDialog.OnServerAddressChangedListener {

    /**
     * Process-wide cache of host or host:port; null means the next getServerAddress call rebuilds
     * it from preferences.
     */
    public static String serverAddressCache;

    public AppCompatDelegate delegate;

    public Preference serverPref;

    public CheckBoxPreference developerPref;

    public EditTextPreference requestVersionPref;

    /**
     * Builds the address once from the stored host and port and reuses it until the cache is
     * cleared. With host "abc" and port "81" it yields "abc:81"; with an empty port it yields
     * "abc"; with nothing stored it yields an empty string.
     */
    public static String getServerAddress(Context context) {
        if (serverAddressCache == null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            String serverHost = sp.getString("developer_server_host", "");
            String serverPort = sp.getString("developer_server_port", "");
            if (TextUtils.isEmpty(serverPort)) {
                serverAddressCache = serverHost;
            } else {
                serverAddressCache = serverHost + ":" + serverPort;
            }
        }
        return serverAddressCache;
    }

    /**
     * Reads the same "developer" key the check box writes, falling back to defVal when it was
     * never set.
     */
    public static boolean isDeveloperMode(Context context, boolean defVal) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("developer", defVal);
    }

    /**
     * Keeps the in-memory DevConfig flag and the stored preference in step; apply writes
     * asynchronously.
     */
    public static void setDeveloperMode(Context context, boolean developer){
        DevConfig.developerMode = developer;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("developer", developer).apply();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // Entering this screen turns developer mode on and stores it before any preference is
        // inflated, so the check box reflects it.
        setDeveloperMode(this, true);
        // AppCompatDelegate requires its view factory and onCreate to run before super.onCreate.
        getAppCompatDelegate().installViewFactory();
        getAppCompatDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        getAppCompatDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        addPreferencesFromResource(R.xml.developer_preferences);
        // These casts and the listener calls below assume the keys exist in the XML with these
        // preference types; a missing key fails with NullPointerException. initSummaries uses
        // these fields, so it must come after the lookups.
        developerPref = (CheckBoxPreference) findPreference("developer");
        serverPref = findPreference("developer_server");
        requestVersionPref = (EditTextPreference) findPreference("developer_request_version");
        initSummaries();
        serverPref.setOnPreferenceClickListener(this);
        developerPref.setOnPreferenceChangeListener(this);
        findPreference("developer_error_log").setOnPreferenceClickListener(this);
        requestVersionPref.setOnPreferenceChangeListener(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getAppCompatDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        getAppCompatDelegate().onPostResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        getAppCompatDelegate().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getAppCompatDelegate().onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Routed through the delegate so the layout sits in AppCompat's decor and the toolbar can
        // become the support action bar.
        getAppCompatDelegate().setContentView(layoutResID);
    }

    /**
     * Created lazily, so whichever callback runs first creates it.
     */
    public final AppCompatDelegate getAppCompatDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }

        return delegate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                // Only a successful result for request 10 refreshes the server summary; other
                // codes go straight to the superclass.
                if (resultCode == Activity.RESULT_OK) {
                    updateServerSummary();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onServerAddressChanged() {
        // Clearing the cache first makes getServerAddress re-read the edited host and port.
        serverAddressCache = null;
        updateServerSummary();
    }

    public final void initSummaries() {
        Preference versionPref = findPreference("developer_version");
        Preference versionTypePref = findPreference("developer_version_type");
        Preference buildPref = findPreference("developer_build_date");
        String versionText = "1.2.40";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            // On success the summary is the base version followed by " build" and the versionCode;
            // if the package lookup fails, only the base text is shown.
            versionText += " build" + pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionPref.setSummary(versionText);
        versionTypePref.setSummary(getString(R.string.developer_version_type_release));
        buildPref.setSummary("2024-05-10 11:36:43");
        developerPref.setSummary(R.string.developer_opened_msg);
        updateServerSummary();
        requestVersionPref.setSummary("1.2.40");
    }

    public final void updateServerSummary() {
        String address = getServerAddress(this);
        serverPref.setSummary(address);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the framework store the new value, so this branch only updates the
        // summary and DevConfig. Any key not handled below returns false, and its change is
        // refused.
        if ("developer".equals(preference.getKey())) {
            boolean developer = (boolean) newValue;
            if (!developer) {
                developerPref.setSummary(R.string.developer_closed_msg);
            } else {
                developerPref.setSummary(R.string.developer_opened_msg);
            }
            DevConfig.developerMode = developer;
            return true;
        } else if (preference.getKey().equals("developer_request_version")) {
            preference.setSummary("1.2.40");
            return true;
        }
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        // The server entry opens ServerAddressDialog, whose callback lands in
        // onServerAddressChanged. Other clicks, including the error log entry, return false.
        if ("developer_server".equals(key)) {
            ServerAddressDialog dialog = ServerAddressDialog.newInstance();
            dialog.show(getFragmentManager(), "dialog");
            return true;
        }
        return false;
    }

    public final void setupToolbar(@Nullable Toolbar toolbar) {
        getAppCompatDelegate().setSupportActionBar(toolbar);
    }

}
