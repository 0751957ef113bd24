// Stand-in for the Google IMA SDK: JavaScriptMessage's channel and type enums (the bridge messages between
// the SDK and its web view).
package com.google.ads.interactivemedia.v3.impl;

public final class JavaScriptMessage {
    private JavaScriptMessage() {}
    public enum MsgChannel { activityMonitor, adsLoader, adsManager, displayContainer, i18n, log, nativeXhr, omid, videoDisplay1, videoDisplay2 }
    public enum MsgType { adsLoaded, allAdsCompleted, complete, contentComplete, contentPauseRequested, contentResumeRequested, error, init, initialized, loaded, log, nativeRequest, nativeResponse, pause, play, requestAds, resume, skip, start }
}
