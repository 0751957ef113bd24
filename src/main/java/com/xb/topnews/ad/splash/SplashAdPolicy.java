/*
 * Static gate deciding whether the splash ad may appear, combining a launch-time check, a remote
 * push flag and a minimum interval since the last recorded show.
 */
package com.xb.topnews.ad.splash;

import com.calvedor.app.AppConfigManager;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.bean.RemoteConfig;

import prefs.Prefs;

public abstract class SplashAdPolicy {
    public static long lastLaunchTime;

    public static boolean isSplashAllowed(RemoteConfig _config) {
        if (_config != null && _config.getSspAdvertCfg() != null) {
            if (_config.getSspAdvertCfg().isPushOpenSplash()) {
                return true;
            }
        }
        // Without the push-open flag, a splash is allowed only when more than 800 ms have passed
        // since lastLaunchTime.
        return System.currentTimeMillis() - lastLaunchTime > 800L;
    }

    public static boolean shouldShowSplash() {
        long lastShowTime = Prefs.getLong("splash_show_ts", 0L);
        // With no show recorded yet, the first splash is allowed whatever the config says.
        if (lastShowTime == 0) {
            return true;
        }

        RemoteConfig config = AppConfigManager.getInstance(NewsApplication.getInstance()).config;
        RemoteConfig.SplashCfg splashCfg = config != null ? config.getSplashCfg() : null;
        int interval = splashCfg != null ? splashCfg.getInterval() : 0;
        boolean splash = isSplashAllowed(config);
        // The interval is in seconds: with 30, more than 30000 ms must pass. A missing config or
        // an interval of 0 blocks every later splash.
        boolean durable = interval > 0 && (System.currentTimeMillis() - lastShowTime) > interval * 1000;
        return splash && durable;
    }
}
