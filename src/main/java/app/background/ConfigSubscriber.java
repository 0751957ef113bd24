/*
 * Loads config once for a reactive pipeline. It restores a cached RemoteConfig from storage into
 * AppConfigManager, passes the score link and the domain list to the keyword stats, and refreshes
 * ad placements. It then emits true and completes. It runs on whatever thread subscribes it;
 * AppConstants.prepare puts it on a background executor.
 */
package app.background;

import app.ads.AdHelper;
import app.ads.core.ChannelStorage;
import com.calvedor.app.AppConfigManager;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.net.bean.RemoteConfig;

import observable.RedirectResult;
import reactive.PlayerPosition;
import reactive.ResolveCallback;

public final class ConfigSubscriber implements PlayerPosition {
            @Override
            public void subscribe(ResolveCallback emitter) {
                NewsApplication app = NewsApplication.getInstance();
                AppConfigManager configManager = AppConfigManager.getInstance(app);
                // Restore the cached remote config, if any
                Object cached = ChannelStorage.readObject(app, RemoteConfig.class, "object.remote_config");
                // Only a non-null cache replaces the config, so an existing in-memory config
                // survives a missing entry.
                if (cached != null) {
                    configManager.config = (RemoteConfig) cached;
                }
                RemoteConfig config =
                        AppConfigManager.getInstance(app).config;
                if (config != null) {
                    RemoteConfig.ScoreConfig scoreConfig = config.getScoreConfig();
                    // A missing score config records an empty link under key 2.
                    String link =
                            scoreConfig != null ?
                                    scoreConfig.getLink()
                                    : "";
                    AdHelper.getKeywordStatsInstance()
                            .recordUrlHash(2L, link);
                    AdHelper.getKeywordStatsInstance()
                            .putLongsFromJson(config.getDomains());
                    ad.mediation.AdHelper.refreshPlacements(app);
                }
                // The emitter must be a RedirectResult or the cast throws. True is emitted even
                // when no config was found.
                RedirectResult result = (RedirectResult) emitter;
                result.onNext(Boolean.TRUE);
                result.onComplete();
            }
        }
