/*
 * Runs one of two background jobs, chosen by the constructor: writing a byte array to the disk
 * cache under a key, or wiping the app's caches from the settings screen. In clear mode,
 * onPreExecute shows a non-cancelable progress dialog on the UI thread. doInBackground then clears
 * the image, ad, preference, offline and video caches. Finally onPostExecute dismisses the dialog,
 * shows a zero size and a toast. The dialog and activity fields hold different types in each mode,
 * so every access casts them according to mode.
 */
package com.mopub.common

import android.app.Dialog
import android.content.Context
import android.os.AsyncTask
import android.widget.TextView

import com.thtopnews.app.R
import com.calvedor.app.NewsApplication
import com.xb.topnews.views.other.SettingsActivity
import com.xb.topnews.webview.offline.OfflineManager
import app.common.AdCacheManager
import app.common.VideoCacheManager
import imageloader.PhoneValidator
import pipeline.PipelineHolder
import fileio.FileUtils
import utils.ResettableCache
import ui.ToastUtils

import java.io.File
import java.text.DecimalFormat

class ClearCacheTask// 清理缓存
    : AsyncTask<Any, Any, Any> {
    // Holds the cache key in save mode and the progress dialog in clear mode
    var dialog: Any? = null
    // Fixed by the constructor; it picks the branch in each lifecycle method.
    val mode: Int

    // Holds the data to cache in save mode and the settings screen in clear mode
    val activity: Any?


    constructor(key: String, `val`: ByteArray) {
        mode = MODE_SAVE_SETTINGS_CACHE
        this.dialog = key
        this.activity = `val`
    }

    // Clear mode starts with no dialog. onPreExecute creates it, and onPostExecute expects it to
    // exist.
    constructor(dialog: SettingsActivity) {
        mode = MODE_CLEAR_CACHE
        this.dialog = null
        this.activity = dialog
    }

    // Runs off the UI thread. Only the save-mode value selects the disk write; any other mode
    // falls through to clearing.
    override fun doInBackground(vararg params: Any): Void? {
        when (mode) {
            MODE_SAVE_SETTINGS_CACHE -> {
                CacheService.putToDiskCache(dialog as String?, activity as ByteArray?)
                return null
            }
            else -> {
                val pipelineHolder: PipelineHolder = PhoneValidator.getInstance().holderRef.get()

                //Clear image pipeline caches
                pipelineHolder.fresco.clearMemoryCaches()
                pipelineHolder.frescoConfig.clearDiskCaches()

                // Every cached value is cast to ResettableCache, so an entry of any other type
                // throws ClassCastException and stops the remaining clearing steps.
                pipelineHolder.caches.forEach {
                    (it.value as ResettableCache).reset()
                }

                //Clear ad cache
                AdCacheManager.getInstance(NewsApplication.getInstance())
                // listFiles returns null when the directory is missing or unreadable, hence the
                // safe call. Only direct children are deleted, and File.delete fails on non-empty
                // subdirectories.
                val adCacheDir = File(AdCacheManager.cacheDirPath).listFiles()
                adCacheDir?.forEach { it.delete() }

                //Clear shared preferences
                NewsApplication.getInstance().getSharedPreferences(
                    "comment_draft.conf",
                    Context.MODE_PRIVATE
                ).edit().clear().apply()
                NewsApplication.getInstance().getSharedPreferences(
                    "article_read_position.conf",
                    Context.MODE_PRIVATE
                ).edit().clear().apply()
                NewsApplication.getInstance().getSharedPreferences(
                    "audio_read.conf",
                    Context.MODE_PRIVATE
                ).edit().clear().apply()

                //clear offline manager cache
                val offlineManager = OfflineManager
                    .getInstance(NewsApplication.getInstance())
                // Locks the requester so the config map and the cache files are cleared with no
                // other block synchronized on it running in between.
                synchronized(offlineManager.requester) {
                    offlineManager.requester.cacheManager.configs.clear()
                    val path = FileUtils.getCachePath(offlineManager.requester.context)
                    if (path != null) {
                        val files = File(path).listFiles()
                        if (files != null) {
                            for (file in files) {
                                file.delete()
                            }
                        }
                    }
                }
                //Clear video cache
                val proxy = VideoCacheManager.getInstance((activity as SettingsActivity).applicationContext)
                // The video proxy cache is a named folder under the external cache directory and
                // is removed recursively, unlike the flat deletes above.
                VideoCacheManager
                    .deleteRecursively(File(proxy.context.externalCacheDir, "danikula-video-cache"))
                return null
            }
        }
    }


    override fun onPreExecute() {
        when (mode) {
            MODE_CLEAR_CACHE -> {

                super.onPreExecute()
                // The dialog can't be cancelled by back press or an outside touch, so it stays
                // until onPostExecute dismisses it.
                dialog = Dialog(activity as SettingsActivity, R.style.CheckVersionDialog)
                val checkVersionView = (activity as SettingsActivity).layoutInflater
                    .inflate(R.layout.layout_check_new_version, null)

                val message = checkVersionView.findViewById<TextView>(R.id.tv_check_version)
                message.setText(R.string.settings_clearing_cache)

                (dialog as Dialog).setContentView(checkVersionView)
                (dialog as Dialog).setCancelable(false)
                (dialog as Dialog).setCanceledOnTouchOutside(false)
                (dialog as Dialog).show()
            }
            else -> {
                super.onPreExecute()
            }
        }
    }

    override fun onPostExecute(aVoid: Any?) {
        when (mode) {
            MODE_CLEAR_CACHE -> {
                val aVoid = aVoid as Void?
                (dialog as Dialog).dismiss()
                val settingsActivity = activity as SettingsActivity
                val tvCacheSize = settingsActivity.tvCacheSize
                val formatter = DecimalFormat(".00")
                // The size label is set straight to zero rather than recomputed after clearing.
                tvCacheSize.text = "0 B"
                ToastUtils.showToast(settingsActivity.applicationContext, R.string.settings_clear_cache_success)
                super.onPostExecute(aVoid)
            }
            else -> {
                super.onPostExecute(aVoid)
            }
        }
    }

    companion object {
        private val MODE_CLEAR_CACHE = 1
        private val MODE_SAVE_SETTINGS_CACHE = 0
    }
}
