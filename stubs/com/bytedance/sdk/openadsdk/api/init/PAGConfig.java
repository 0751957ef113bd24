// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk): PAGConfig and its Builder.
package com.bytedance.sdk.openadsdk.api.init;

public final class PAGConfig {
    public final String appId;
    public final boolean debugLog;

    private PAGConfig(Builder b) { this.appId = b.appId; this.debugLog = b.debugLog; }

    public static final class Builder {
        private String appId;
        private boolean debugLog;
        public Builder appId(String id) { this.appId = id; return this; }
        /**
         * Only appId and debugLog are kept here; Pangle applies every setting.
         */
        public Builder titleBarTheme(int theme) { return this; }
        public Builder debugLog(boolean on) { this.debugLog = on; return this; }
        public Builder useTextureView(boolean use) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }
        public Builder setGDPRConsent(int consent) { return this; }
        public Builder appIcon(int resId) { return this; }
        public PAGConfig build() { return new PAGConfig(this); }
    }
}
