// Stand-in for the AppLovin SDK: AppLovinSdkConfiguration handed to the init listener.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    /**
     * This is always empty here, whereas the SDK gives the user's country code.
     */
    public String getCountryCode() { return ""; }
}
