/*
 * Persists OfflineConfig objects as JSON files in the cache directory given by
 * NetworkUtil.getCachePath, with one file per HTML asset URL named by fileName. Gson uses
 * lower-case-with-underscores naming, so htmlUrl is written as html_url. saveConfig reads any
 * existing file and merges it through OfflineConfig.mergeOld before writing, and both readConfig
 * and saveConfig stamp lastModified from the file. listConfigs scans every file ending in _config
 * and, when cleaning, clears asset paths whose file or header file is gone and rewrites that
 * config. The constructor can also start a DirectoryWatcher on the cache directory.
 */
package com.xb.topnews.webview.offline;

import android.content.Context;
import android.support.v4.media.StringUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

import dispatch.CallbackDispatcher;
import fileio.FileUtils;
import offlinekit.DirectoryWatcher;
import offlinekit.NetworkUtil;

/**
 * 文件存储
 * 文件中读取、存储OfflineConfig
 */
public final class OfflineFileStore {
    public final Gson gson;
    public final Context context;
    /**
     * Null unless watching was requested and a cache path existed at construction.
     */
    public DirectoryWatcher watcher;
    /**
     * Assigned by OfflineManager after construction.
     */
    public CallbackDispatcher cleanTask;

    public OfflineFileStore(Context context, boolean enableWatch) {
        this.context = context;
        this.gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        String cachePath = NetworkUtil.getCachePath(context);
        if (cachePath != null && enableWatch) {
            watcher = new DirectoryWatcher(this, cachePath);
            watcher.startWatching();
        }
    }

    /**
     * 离线的配置文件名
     */
    public static String fileName(String url) {
        // The hashName output plus the _config suffix that listConfigs filters on;
        // OfflineStore.findUrlByFileName reverses it by hashing each known URL.
        return NetworkUtil.hashName(url, true) + "_config";
    }

    /**
     * 列举出所有的离线配置
     */
    public final ArrayList<OfflineConfig> listConfigs(boolean isClean) {
        // Returns null, not an empty list, when the cache path is null, missing, not a directory
        // or cannot be listed; an empty list means no readable config was found.
        String cachePath = NetworkUtil.getCachePath(context);
        if (cachePath == null) {
            return null;
        }

        File cacheDirectory = new File(cachePath);
        if (!cacheDirectory.exists() || !cacheDirectory.isDirectory()) {
            return null;
        }

        File[] files = cacheDirectory.listFiles();
        if (files == null) {
            return null;
        }

        ArrayList<OfflineConfig> configs = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            // Only names ending in _config are treated as configs; every other file in the
            // directory is skipped.
            if (name == null || !name.endsWith("_config")) {
                continue;
            }

            OfflineConfig config = readConfig(file);
            // Files that fail to read or parse are skipped silently.
            if (config == null) {
                continue;
            }

            // Cleaning checks that each recorded path still has both its file and the header file
            // named by OfflineFileStore2.headerFileName, and resets path and responseTime on
            // failure so the asset reads as not offlined.
            if (isClean) {
                boolean isSave = true;
                OfflineConfig.AssetConfig htmlConfig = config.getHtml();
                if (htmlConfig != null && htmlConfig.getPath() != null) {
                    String htmlPath = htmlConfig.getPath();
                    File htmlFile = new File(htmlPath);
                    if (!htmlFile.exists() || !htmlFile.isFile()) {
                        isSave = false;
                        htmlConfig.setPath(null);
                        htmlConfig.setResponseTime(0L);
                    }

                    // The header check runs even when the file check already failed, and the reset
                    // is the same either way.
                    File relationsFile = new File(OfflineFileStore2.headerFileName(htmlPath));
                    if (!relationsFile.exists() || !relationsFile.isFile()) {
                        isSave = false;
                        htmlConfig.setPath(null);
                        htmlConfig.setResponseTime(0L);
                    }
                }

                List<OfflineConfig.AssetConfig> resources = config.getResources();
                if (resources != null) {
                    for (OfflineConfig.AssetConfig assetConfig: resources) {
                        // Assets without a path and null entries are not checked.
                        if (assetConfig == null || assetConfig.getPath() == null) {
                            continue;
                        }
                        String htmlPath = assetConfig.getPath();
                        File htmlFile = new File(htmlPath);
                        if (!htmlFile.exists() || !htmlFile.isFile()) {
                            isSave = false;
                            assetConfig.setPath(null);
                            assetConfig.setResponseTime(0L);
                        }

                        File relationsFile = new File(OfflineFileStore2.headerFileName(htmlPath));
                        if (!relationsFile.exists() || !relationsFile.isFile()) {
                            isSave = false;
                            assetConfig.setPath(null);
                            assetConfig.setResponseTime(0L);
                        }
                    }
                }

                // Only configs that had an entry reset are rewritten, and saveConfig merges them
                // with the file's current contents before writing.
                if (!isSave) {
                    saveConfig(config);
                }
            }

            configs.add(config);
        }

        return configs;
    }

    /**
     * 从配置文件中读取OfflineConfig
     *
     * @return OfflineConfig，或者为null
     */
    public final OfflineConfig readConfig(File file) {
        String contents = null;
        try {
            // A read error prints a stack trace and returns null.
            contents = FileUtils.read(file, Charset.forName("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        try {
            // Any parse failure also returns null, and Gson returns null for empty input, so an
            // empty file gives null too.
            OfflineConfig config = gson.fromJson(contents, OfflineConfig.class);
            if (config != null) {
                // Taken from the file rather than the JSON because the field is transient.
                config.setLastModified(file.lastModified());
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 把OfflineConfig写入缓存目录
     */
    @Nullable
    public final OfflineConfig saveConfig(OfflineConfig config) {
        // Returns null when there is no HTML asset, no cache path, or the write fails; otherwise
        // it returns the config actually written, which may be a merged copy rather than the
        // argument.
        OfflineConfig.AssetConfig htmlConfig = config.getHtml();
        if (htmlConfig != null) {
            String cachePath = NetworkUtil.getCachePath(context);
            if (cachePath == null) {
                return null;
            }

            // The name comes from the HTML asset's URL, so a lookup must hash exactly the same URL
            // string to find this file.
            String fileName = fileName(htmlConfig.getUrl());
            String filePath = StringUtils.joinPath(StringUtils.stripTrailingSeparator(cachePath),
                    File.separator, fileName);
            File file = new File(filePath);
            // Merging keeps the first recorded responseTime and, when the new updateTime is zero,
            // the previous one.
            if (file.exists()) {
                OfflineConfig oldConfig = readConfig(file);
                if (oldConfig != null) {
                    config = config.mergeOld(oldConfig);
                }
            }

            String jsonString = gson.toJson(config);
            if (jsonString != null) {
                try {
                    FileUtils.write(file, jsonString, Charset.forName("utf-8"));
                } catch (IOException e) {
                    return null;
                }

                // Stamped after the write so it matches the file's new modification time.
                config.setLastModified(file.lastModified());
                return config;
            }
        }
        return null;
    }
}
