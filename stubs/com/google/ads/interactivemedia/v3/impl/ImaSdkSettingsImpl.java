// Stand-in for the Google IMA SDK: ImaSdkSettingsImpl.
package com.google.ads.interactivemedia.v3.impl;

public class ImaSdkSettingsImpl {
    private boolean debugMode;
    private String language = "en";
    public boolean isDebugMode() { return debugMode; }
    public void setDebugMode(boolean debug) { debugMode = debug; }
    public String getLanguage() { return language; }
    public void setLanguage(String l) { language = l; }
}
