// Stand-in for the AppLovin SDK: AppLovinSdk. Initialisation completes at once.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private final Context context;
    private final AppLovinAdService adService = new AppLovinAdService();
    private final AppLovinSdkSettings settings;
    private boolean initialized;
    private String pluginVersion;
    private String mediationProvider;

    private AppLovinSdk(Context context, AppLovinSdkSettings settings) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.settings = settings;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk(context, new AppLovinSdkSettings(context));
        return instance;
    }

    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        // sdkKey is ignored here, unlike the SDK, which needs it to initialise.
        if (instance == null) instance = new AppLovinSdk(context, settings);
        return instance;
    }

    public static void initializeSdk(Context context) { getInstance(context).initialized = true; }

    public void initializeSdk(SdkInitializationListener listener) {
        initialized = true;
        standin.Placeholder.post(() -> { if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration()); });
    }

    public boolean isInitialized() { return initialized; }
    public AppLovinAdService getAdService() { return adService; }
    public AppLovinSdkSettings getSettings() { return settings; }
    public Context getApplicationContext() { return context; }
    public void setPluginVersion(String version) { this.pluginVersion = version; }
    public void setMediationProvider(String provider) { this.mediationProvider = provider; }
}
