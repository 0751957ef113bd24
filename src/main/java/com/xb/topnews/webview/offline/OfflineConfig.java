/*
 * Holds the offline record for one HTML page: the page URL, the cached HTML asset and a list of
 * sub-resource assets. Each asset pairs a remote URL with a local file path, a response time and
 * an update time. Gson writes the record to disk and reads it back. lastModified is transient, so
 * Gson skips it and OfflineFileStore fills it from the file's modification time. mergeOld builds a
 * fresh record that keeps older first-set response times and newer update times, while the
 * updateResource overloads change or append a resource in place.
 */
package com.xb.topnews.webview.offline;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 离线资源的配置
 */
@Data
@Keep
@EqualsAndHashCode
public class OfflineConfig {
    private String htmlUrl;
    /**
     * The page's own asset; its URL, not htmlUrl, names the config file on disk and keys
     * OfflineStore.configs.
     */
    private AssetConfig html;
    /**
     * Null until the first add or update; entries may be null, which findResourceConfig and
     * isAllResourceOfflined skip.
     */
    private List<AssetConfig> resources;

    // 不需要反序列化、序列化
    transient private long lastModified;

    /**
     * One cached file: path is the local copy and is null or empty when not downloaded;
     * responseTime keeps the first value set, updateTime moves with each refresh, and zero means
     * unset.
     */
    @Data
    @Keep
    public static class AssetConfig {
        private String url;
        private String path;
        private long responseTime;
        private long updateTime;

        /**
         * Returns a new asset with this url and path, taking the old responseTime when positive
         * and otherwise this one, and this updateTime when positive and otherwise the old one.
         * Example: this {resp 500, upd 0} with old {resp 100, upd 300} gives resp 100, upd 300;
         * with a null old it gives resp 500, upd 0.
         */
        public AssetConfig mergeOld(AssetConfig oldConfig) {
            AssetConfig config = new AssetConfig();
            config.setUrl(url);
            config.setPath(path);
            if (oldConfig != null && oldConfig.getResponseTime() > 0) {
                config.setResponseTime(oldConfig.getResponseTime());
            } else {
                config.setResponseTime(responseTime);
            }
            if (updateTime > 0) {
                config.setUpdateTime(updateTime);
            } else if (oldConfig != null) {
                config.setUpdateTime(oldConfig.getUpdateTime());
            }
            return config;
        }
    }

    /**
     * The list is created lazily so a config parsed without resources can still be appended to.
     */
    public void addResourceConfig(AssetConfig resourceConfig) {
        if (resources == null) {
            resources = new ArrayList<>();
        }
        resources.add(resourceConfig);
    }

    /**
     * Linear search by exact URL that returns the first match, or null when the list is absent or
     * nothing matches; mergeOld then treats null as no old data.
     */
    public AssetConfig findResourceConfig(String url) {
        if (resources == null) {
            return null;
        }

        for (AssetConfig config : resources) {
            if (config != null && TextUtils.equals(config.getUrl(), url)) {
                return config;
            }
        }

        return null;
    }

    /**
     * HTML和其他资源，是否全部离线好
     */
    public boolean isAllResourceOfflined() {
        // Only a present HTML asset with a null or empty path fails; a missing HTML asset counts
        // as done.
        if (html != null && TextUtils.isEmpty(html.getPath())) {
            return false;
        }
        if (resources != null) {
            for (AssetConfig config : resources) {
                if (config != null && TextUtils.isEmpty(config.getPath())) {
                    return false;
                }
            }
        }
        // Also true when both html and resources are null.
        return true;
    }

    /**
     * 合并旧数据到新配置中
     */
    public OfflineConfig mergeOld(OfflineConfig oldConfig) {
        // html and oldConfig must be non-null here; only htmlUrl, html and resources are copied,
        // so lastModified starts at zero in the result.
        final OfflineConfig config;
        config = new OfflineConfig();
        config.setHtmlUrl(htmlUrl);

        // 更新HTML
        config.setHtml(html.mergeOld(oldConfig.getHtml()));

        // 重引其他资源
        if (resources != null) {
            // Each new resource is merged with the old entry of the same URL; old resources with
            // no match in the new list are dropped, and a null list leaves the result without
            // resources.
            ArrayList<AssetConfig> newResources = new ArrayList<>();
            for (AssetConfig resourceConfig : resources) {
                newResources.add(resourceConfig.mergeOld(oldConfig.findResourceConfig(resourceConfig.getUrl())));
            }
            config.setResources(newResources);
        }

        return config;
    }

    /**
     * 更新某一个离线资源（resources中的资源）
     */
    public void updateResource(String url, String path, long updateTime) {
        if (resources != null) {
            for (AssetConfig config : resources) {
                if (config != null && TextUtils.equals(config.getUrl(), url)) {
                    config.setPath(path);
                    // responseTime is filled only while still zero, so an earlier first value
                    // survives, while updateTime always takes the new value.
                    if (config.getResponseTime() == 0) {
                        config.setResponseTime(updateTime);
                    }
                    config.setUpdateTime(updateTime);
                    return;
                }
            }
        } else {
            resources = new ArrayList<>();
        }

        // No entry has this URL, so one is appended with both times set to updateTime.
        AssetConfig config = new AssetConfig();
        config.setUrl(url);
        config.setPath(path);
        config.setResponseTime(updateTime);
        config.setUpdateTime(updateTime);
        resources.add(config);
    }

    /**
     * 更新某一个离线资源（resources中的资源）
     */
    public void updateResource(String url, AssetConfig config) {
        if (resources != null) {
            for (AssetConfig assetConfig: resources) {
                // Unlike the overload above, responseTime is overwritten with config's value even
                // when that value is zero.
                if (TextUtils.equals(assetConfig.getUrl(), url)) {
                    assetConfig.setPath(config.getPath());
                    assetConfig.setResponseTime(config.getResponseTime());
                    assetConfig.setUpdateTime(config.getUpdateTime());
                    return;
                }
            }
        } else {
            resources = new ArrayList<>();
        }

        // Appends a copy, so later changes to config do not reach the stored entry.
        AssetConfig assetConfig = new AssetConfig();
        assetConfig.setUrl(url);
        assetConfig.setPath(config.getPath());
        assetConfig.setResponseTime(config.getResponseTime());
        assetConfig.setUpdateTime(config.getUpdateTime());
        resources.add(assetConfig);
    }
}
