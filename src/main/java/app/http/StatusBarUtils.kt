/*
 * Gathers static helpers for window and status-bar styling, hiding the soft keyboard, JSON
 * requests to content endpoints, parsing event-mapping rules, logging analytics events, a periodic
 * keep-alive job with an alarm fallback, and a six-way cost comparison over text. Each request
 * helper fills a DispatchTask with key/value params, then passes task.first and the params' JSON
 * text to HttpClient.requestJson with a GsonHolder for the result type. getLineBreakScore relies
 * on the character predicates and findMinCost to choose one of six models. setStatusBarColor feeds
 * setStatusBarDarkMode, which caches ROM detection in RomFlags on its first call.
 * startKeepAliveWatchdog calls scheduleKeepAliveJob and sets an alarm instead if that throws.
 */
package app.http

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonArray
import com.calvedor.app.ArticleCacheUtil
import com.calvedor.app.NewsApplication
import com.xb.topnews.afevent.DeferredArticleEvent
import com.xb.topnews.afevent.GuideFunnelTracker
import com.xb.topnews.live.JobSchedulerService
import com.xb.topnews.net.api.StatisticsAPI
import com.xb.topnews.net.bean.DeletedArticles
import com.xb.topnews.net.bean.EmptyResult
import com.xb.topnews.net.bean.News
import com.xb.topnews.net.bean.NewsDetail
import com.xb.topnews.net.bean.PullNewsWrapper
import app.ads.AppAdSdkManager
import app.background.SystemCompat
import app.cache.SdkCacheStore
import app.image.GsonHolder
import app.image.ResponseCallback
import app.image4.DispatchTask
import app.keepalive.KeepLiveManager
import app.log.LogUtil
import http.HttpClient
import network.NetworkUtil
import app.net.task.RequestCall
import app.rom.RomFlags
import input.validation.EventRule
import input.validation.FillMode
import input.validation.InputEventType
import input.validation.ParamItem
import input.validation.PathItem
import org.json.JSONException
import org.json.JSONObject
import java.util.Arrays
import java.util.Locale

abstract class StatusBarUtils {
    companion object {
        /**
         * 隐藏软键盘
         *
         * @param activity
         */
        @JvmStatic
        fun hideKeyboard(activity: Activity?) {
            // A null activity makes the call a no-op. The window token comes from the decor's root
            // view, so the keyboard is hidden for whichever view in this window has focus;
            // HIDE_NOT_ALWAYS leaves it open if it was forced open.
            if (activity != null) {
                val rootView = activity.window.decorView.rootView
                try {
                    val imm: InputMethodManager? =
                        rootView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    imm?.hideSoftInputFromWindow(rootView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                } catch (e: Exception) {
                    // Any failure getting the service or hiding the keyboard is only printed,
                    // never rethrown.
                    e.printStackTrace()
                }
            }
        }


        /**
         * fetch deleted articles
         *
         * @param listId the id of list
         */
        @JvmStatic
        fun fetchDeletedArticles(listId: Int, callback: ResponseCallback<*>) {
            // The task is created from ApiUrlBuilder.Ԫ given "rec" and this endpoint path; the
            // other request helpers follow the same pattern with their own paths.
            val task = DispatchTask(com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(StringBuilder(), "rec", "/api/content/deleted_articles"))
            // putParam takes the value first and the key second, here sending list_id.
            task.putParam(listId, "list_id")
            // The response goes through a GsonHolder for DeletedArticles with the key "data" and
            // is delivered to callback; the RequestCall that requestJson returns is not kept here.
            HttpClient.requestJson(
                task.first as String,
                task.toJsonObject().toString(),
                GsonHolder(DeletedArticles::class.java, *arrayOf("data")),
                callback
            )
        }

        /**
         * Rounds each of the first six costs up into ceilingCosts, marks in masks which entries
         * share the smallest rounded value, and returns that value. Both arrays are written in
         * place and must hold at least six entries. Example: costs 2.1, 3, 2.9, 5, 3, 4 round to
         * 3, 3, 3, 5, 3, 4, giving a minimum of 3 with masks 1, 1, 1, 0, 1, 0.
         */
        @JvmStatic
        fun findMinCost(costs: FloatArray, ceilingCosts: IntArray, masks: ByteArray): Int {
            // Clears marks left by an earlier call, so the counts reflect only this one.
            Arrays.fill(masks, 0.toByte())
            var minCost = Int.MAX_VALUE
            for (i in 0..5) {
                ceilingCosts[i] = Math.ceil(costs[i].toDouble()).toInt()
                if (minCost > ceilingCosts[i]) {
                    // A strictly lower value discards all earlier marks; the equality test below
                    // then marks the new holder.
                    Arrays.fill(masks, 0.toByte())
                    minCost = ceilingCosts[i]
                }
                if (minCost == ceilingCosts[i]) {
                    masks[i]++ // count entries sharing the minimum
                }
            }
            return minCost
        }

        /**
         * Builds an EventRule from one mapping object. event_name, method, event_type, app_version
         * and path are required, and getString or getJSONArray throws JSONException when one is
         * missing. method and event_type are upper-cased with the English locale before valueOf,
         * so lowercase input matches constant names the same way on every device locale. A name
         * with no matching constant throws IllegalArgumentException.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseEventMapping(mapping: JSONObject): EventRule {

            //event_name
            val eventName = mapping.getString("event_name")

            //method
            val method = FillMode.valueOf(
                mapping.getString("method")
                    .uppercase(Locale.ENGLISH)
            )

            //event_type
            val event_type = InputEventType.valueOf(
                mapping.getString("event_type")
                    .uppercase(Locale.ENGLISH)
            )

            //app_version
            val appVersion = mapping.getString("app_version")

            //path
            val path_arr = mapping.getJSONArray("path")
            // Each element of path must be an object; getJSONObject throws otherwise, which aborts
            // the whole parse.
            val paths = ArrayList<PathItem>()
            var i = 0
            val length = path_arr.length()
            while (i < length) {
                val jsonPath = path_arr.getJSONObject(i)
                paths.add(PathItem(jsonPath))
                i++
            }

            //path_type
            val pathType = mapping.optString("path_type", "absolute")

            //parameters
            val para_arr = mapping.optJSONArray("parameters")
            // A missing parameters array leaves paras empty instead of failing. The optString
            // calls below likewise yield an empty string for an absent component_id or
            // activity_name, while path_type falls back to "absolute".
            val paras = ArrayList<ParamItem>()
            if (para_arr != null) {
                var j = 0
                val len = para_arr.length()
                while (j < len) {
                    val jsonParameter = para_arr.getJSONObject(j)
                    paras.add(ParamItem(jsonParameter))
                    j++
                }
            }

            //component_id
            val componentId = mapping.optString("component_id")

            //activity_name
            val activityName = mapping.optString("activity_name")

            // The constructor order puts paths and paras before componentId, then pathType, then
            // activityName; keep it in step with EventRule's parameter list.
            return EventRule(eventName,
                method,
                event_type,
                appVersion,
                paths,
                paras,
                componentId,
                pathType,
                activityName)
        }

        /**
         * Requests the community home feed and, unlike the other fetch helpers, returns the
         * RequestCall from HttpClient.requestJson to the caller. d is sent as its decimal string,
         * so 3 becomes "3", while the other values go in as given.
         */
        @JvmStatic
        fun fetchHomeFeed(autoRefresh: Boolean,
            d: Int,
            readSource: Int,
            cid: String,
            responseCallback: ResponseCallback<*>): RequestCall {
            val task = DispatchTask(com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(StringBuilder(), "rec", "/api/community/home_feed"))
            task.putParam(autoRefresh, "auto_refresh")
            task.putParam(cid, "cid")
            task.putParam("" + d, "d")
            task.putParam(readSource, "read_src")
            (task.params as HashMap<String, Any?>).put("operator_id", ArticleCacheUtil.installChannel)
            (task.params as HashMap<String, Any?>).put("operator_name", ArticleCacheUtil.lastKey)
            (task.params as HashMap<String, Any?>).put("device_model", Build.MANUFACTURER)
            // The three entries just above are written straight into task.params, cast to a
            // mutable HashMap, instead of going through putParam. device_model carries
            // Build.MANUFACTURER, and device_brand, set here, carries Build.MODEL.
            task.putParam(Build.MODEL, "device_brand")
            // The body is the JSON of all params; the response is parsed as PullNewsWrapper
            // without the "data" key that the other fetches pass.
            return HttpClient.requestJson(
                task.first as String,
                task.toJsonObject().toString(),
                GsonHolder(PullNewsWrapper::class.java), responseCallback
            )
        }
        /**
         * fetch article
         */

        @JvmStatic
        fun fetchArticle(contentId: Long, docId: String?, callback: ResponseCallback<*>) {
            // docId is optional: when it is null no doc_id key is sent at all, and the request
            // carries content_id alone.
            val task = DispatchTask(com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(StringBuilder(), "rec", "/api/content/article"))
            task.putParam(contentId, "content_id")
            docId?.let {
                task.putParam(it, "doc_id")
            }
            // The response is parsed as NewsDetail using the "data" key and handed to callback.
            HttpClient.requestJson(
                task.first as String,
                task.toJsonObject().toString(),
                GsonHolder(NewsDetail::class.java, *arrayOf("data")),
                callback
            )
        }

        /**
         * fetch recommendation of a given article
         */
        @JvmStatic
        fun fetchRecommendedContent(contentId: Long,
            cid: String?,
            source: StatisticsAPI.ReadSource?,
            callback: ResponseCallback<*>) {
            // Sends content_id, an sdk_cache value, an optional read_src and a cids array to the
            // recommendation endpoint.
            val task = DispatchTask(com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(StringBuilder(), "rec", "/api/content/content_recommend"))
            task.putParam(contentId, "content_id")
            AppAdSdkManager.getInstance()
            // sdk_cache holds the result of buildCacheJson("relative") on the SdkCacheStore
            // singleton.
            task.putParam(SdkCacheStore.getInstance().buildCacheJson("relative"), "sdk_cache")
            // read_src is omitted when source is null; otherwise its paramValue is sent.
            source?.let {
                task.putParam(it.paramValue, "read_src")
            }
            // cids is added to the serialised object after toJsonObject, so it is always present:
            // an empty array when cid is null, otherwise a one-element array.
            val jsonObject = task.toJsonObject()
            val array = JsonArray()
            cid?.let { array.add(it) }
            jsonObject.add("cids", array)
            // The result is parsed as an array of News under "data".
            HttpClient.requestJson(
                task.first as String,
                jsonObject.toString(),
                GsonHolder(Array<News>::class.java, *arrayOf("data")),
                callback
            )
        }
        /**
         * 获取状态栏高度
         */
        @JvmStatic
        fun getStatusBarHeight(activity: FragmentActivity): Int {
            // Prefers the platform's status_bar_height dimension; getIdentifier returns 0 when it
            // is not found, and that falls through to the estimate below.
            val resources = activity.resources
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId)
            }
            // The fallback is in dp: 24 from Android M on, 25 before, converted with the screen
            // density and rounded up. Example: density 2.625 on M gives 24 × 2.625 = 63 px;
            // density 1.5 before M gives 37.5, rounded up to 38.
            val defaultValue = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 24 else 25
            val result = defaultValue * resources.displayMetrics.density
            return Math.ceil(result.toDouble()).toInt()
        }
        /** Lays the window out under a translucent status bar, or ends that. */
        @JvmStatic
        fun setTranslucent(activity: Activity, translucent: Boolean) {
            if (translucent) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
        /** Colors the status bar and picks dark icons on a light color, light icons on a dark one. */
        @JvmStatic
        fun setStatusBarColor(activity: Activity, color: Int) {
            val window = activity.window
            // statusBarColor only takes effect when the window draws the system bar background
            // itself and the bar is not translucent, hence clearing one flag and adding the other
            // first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
            // A luminance above 0.5 selects dark icons: white (1.0) gives true, black (0.0) gives
            // false, and a mid gray such as 0xFF808080 (about 0.22) also gives false.
            setStatusBarDarkMode(activity, androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5)
        }
        /** [color] as "#RRGGBB" or "#AARRGGBB". */
        @JvmStatic
        fun setStatusBarColor(activity: Activity, color: String) {
            // parseColor throws IllegalArgumentException for text it cannot read, before any
            // window change is made.
            setStatusBarColor(activity, android.graphics.Color.parseColor(color))
        }
        /**
         * hide boutique module
         *
         * @param boutiqueId the id of boutique
         */
        @JvmStatic
        fun hideBoutiqueModule(boutiqueId: Long) {
            // The callback is null, so the EmptyResult response is not reported to anyone.
            val task = DispatchTask(com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(StringBuilder(), "rec", "/v1/hide_boutique_module"))
            task.putParam(boutiqueId, "boutique_id")
            HttpClient.requestJson(
                task.first as String,
                task.toJsonObject().toString(),
                GsonHolder(EmptyResult::class.java),
                null)
        }
        /**
         * Always throws; the message shows the character and its code as four hex digits. Example:
         * 'é' (code 0xE9) gives hex "e9", padded with "00" to "0x00e9". A Char never exceeds
         * 0xFFFF, so hex has at most four digits and the substring end is never negative.
         */
        @JvmStatic
        fun throwIllegalCharacter(character: Char) {
            val hex = Integer.toHexString(character.code)
            val zero = "0000".substring(0, 4 - hex.length)
            throw IllegalArgumentException("Illegal character: " + character + " (0x" + zero + hex + ")")
        }
        /**
         * Accepts ASCII digits only; other Unicode digits return false.
         */
        @JvmStatic
        fun isDigit(ch: Char): Boolean {
            return ch >= '0' && ch <= '9'
        }
        /**
         * True for codes 0x80 through 0xFF, which every cost model in getLineBreakScore charges
         * more for.
         */
        @JvmStatic
        fun isLatin1Supplement(ch: Char): Boolean {
            return ch >= '\u0080' && ch <= '\u00ff'
        }
        /**
         * Besides space, digits and A–Z, this also accepts carriage return, '*' and '>', the set
         * that model 3 charges least for.
         */
        @JvmStatic
        fun isSpaceDigitOrUpper(ch: Char): Boolean {
            return ch == '\r' || ch == '*' || ch == '>' || ch == ' ' || ch >= '0' && ch <= '9' || ch >= 'A' && ch <= 'Z'
        }
        /**
         * Sends the event under its eventName to AppsFlyer with a single "network" attribute taken
         * from NetworkUtil. It then passes an empty Bundle and the same name to Ϳ on the
         * FirebaseAnalytics instance. Both calls use NewsApplication.getInstance() as the context,
         * so no activity is needed.
         */
        @JvmStatic
        fun logEvent2(event: DeferredArticleEvent) {
            if (!GuideFunnelTracker.isInstalledToday()) {
                val eventName = event.eventName
            }
            event.name
            val json = HashMap<String, Any>()
            json["network"] = NetworkUtil.getNetworkType(NewsApplication.getInstance())
            AppsFlyerLib.getInstance().logEvent(NewsApplication.getInstance(), event.eventName, json)
            val feBundle = Bundle()
            FirebaseAnalytics.getInstance(NewsApplication.getInstance())
                .Ϳ(feBundle, event.eventName)
        }
        // Picks the cheapest of six cost models for the text from start on; id is the current one
        @JvmStatic
        fun getLineBreakScore(string: CharSequence, start: Int, id: Int): Int {
            // When nothing is left to read, the current model is kept. id must lie in 0..5,
            // because the else branch below writes costs[id].
            if (start >= string.length) {
                return id
            }
            val costs: FloatArray

            // the current model starts cheaper than the others
            if (id == 0) {
                // Starting in model 0 makes that model free; every other model starts at 1, with
                // model 5 at 1.25.
                costs = floatArrayOf(0f, 1f, 1f, 1f, 1f, 1.25f)
            } else {
                // From any other model, every switch costs one more (2, or 2.25 for model 5), and
                // the current model id starts at 0.
                costs = floatArrayOf(1f, 2f, 2f, 2f, 2f, 2.25f)
                costs[id] = 0f
            }
            // i counts the characters consumed from start. Each pass adds one character's cost to
            // all six models and, from the fourth character on, tests whether one model has
            // clearly won.
            var i = 0
            while (true) {
                // At the end of the text the cheapest rounded cost decides. Model 0 wins whenever
                // it ties for the minimum; a single winner among 5, 4, 2 and 3 is taken in that
                // order; anything else, ties included, gives 1. Example: id 0 and text "12" leave
                // costs 1, 2.33, 2.33, 2.33, 2.5 and 3.25, which round to 1, 3, 3, 3, 3 and 4, so
                // 0 is returned.
                if (start + i == string.length) {
                    // we're at end of text
                    val masks = ByteArray(6)
                    val ceilingCosts = IntArray(6)
                    val minCost = findMinCost(costs, ceilingCosts, masks)
                    // ByteArray.sum returns an Int, the number of models tied at the minimum.
                    val minCount = masks.sum()
                    if (ceilingCosts[0] != minCost) {
                        if (minCount == 1 && masks[5] > 0) {
                            return 5
                        }
                        if (minCount == 1 && masks[4] > 0) {
                            return 4
                        }
                        if (minCount == 1 && masks[2] > 0) {
                            return 2
                        }
                        if (minCount == 1 && masks[3] > 0) {
                            return 3
                        }
                        return 1
                    }
                    return 0
                }
                val c = string[start + i]
                i++
                // number
                if (isDigit(c)) {
                    // Model 0 charges half per digit, so each pair of digits costs 1.
                    costs[0] += 0.5f
                } else {
                    // A non-digit first rounds a pending half up, then costs 1, or 2 for a code in
                    // 0x80–0xFF. Example: "1a" gives 0.5, which rounds up to 1, plus 1 = 2.
                    costs[0] = Math.ceil(costs[0].toDouble()).toFloat()
                    costs[0] += if (isLatin1Supplement(c)) 2 else 1
                }
                // all cap
                if (c == ' ' || c >= '0' && c <= '9' || c >= 'A' && c <= 'Z') {
                    // Model 1 charges 2/3 for space, digits and A–Z, 8/3 for codes 0x80–0xFF and
                    // 4/3 for anything else; model 2 below uses the same rates with a–z in place
                    // of A–Z.
                    costs[1] += 2f / 3
                } else if (isLatin1Supplement(c)) {
                    costs[1] += 8f / 3
                } else {
                    costs[1] += 4f / 3
                }
                // all lower case
                if (c == ' ' || c >= '0' && c <= '9' || c >= 'a' && c <= 'z') {
                    costs[2] += 2f / 3
                } else {
                    if (isLatin1Supplement(c)) {
                        costs[2] += 8f / 3
                    } else {
                        costs[2] += 4f / 3
                    }
                }
                // Model 3 charges 2/3 for each character accepted by isSpaceDigitOrUpper, and 10/3
                // for the rest, or 13/3 in 0x80–0xFF.
                if (isSpaceDigitOrUpper(c)) {
                    costs[3] += 2f / 3
                } else {
                    if (isLatin1Supplement(c)) {
                        costs[3] += 13f / 3
                    } else {
                        costs[3] += 10f / 3
                    }
                }
                // Model 4 charges 3/4 for each character from space to '^'; other characters cost
                // 13/4, or 17/4 in 0x80–0xFF.
                if (c >= ' ' && c <= '^') {
                    costs[4] += 3f / 4
                } else {
                    if (isLatin1Supplement(c)) {
                        costs[4] += 17f / 4
                    } else {
                        costs[4] += 13f / 4
                    }
                }
                // Model 5 costs exactly one per character, whatever the character is.
                costs[5]++ //count
                if (i < 4) {
                    // No decision is made before four characters have been read; until then only
                    // the end-of-text check can return.
                    continue
                }

                // From here on, each pass recomputes the rounded costs and tries the tests below
                // in order; if none of them fires, the loop reads the next character.
                val masks = ByteArray(6)
                val ceilingCosts = IntArray(6)
                findMinCost(costs, ceilingCosts, masks)
                val minCount = masks.sum()

                // Model 0 wins outright only when its rounded cost is strictly below all five
                // others.
                if (ceilingCosts[0] < ceilingCosts[5] && ceilingCosts[0] < ceilingCosts[1] &&
                    ceilingCosts[0] < ceilingCosts[2] && ceilingCosts[0] < ceilingCosts[3] &&
                    ceilingCosts[0] < ceilingCosts[4]) {
                    return 0
                }

                // If model 5 is strictly cheaper than model 0, the loop ends and the method
                // returns 5.
                if (ceilingCosts[5] < ceilingCosts[0]) {
                    break
                }
                // If none of models 1–4 shares the minimum, the minimum is held by 0 and/or 5, and
                // 5 is chosen.
                if ((masks[1] + masks[2] + masks[3] + masks[4]) == 0) {
                    return 5
                }
                // A single minimum at model 4, 2 or 3 wins, checked in that order; a single
                // minimum at model 1 falls through to the stricter test below.
                if (minCount == 1) {
                    // only one value
                    if (masks[4] > 0) {
                        return 4
                    } else if (masks[2] > 0) {
                        return 2
                    } else if (masks[3] > 0) {
                        return 3
                    }
                }
                // Model 1 needs a margin: its rounded cost plus one must beat models 0, 5, 4 and
                // 2, and it must also be strictly below model 3 or tie with it.
                if (ceilingCosts[1] + 1 < ceilingCosts[0] &&
                    ceilingCosts[1] + 1 < ceilingCosts[5] &&
                    ceilingCosts[1] + 1 < ceilingCosts[4] &&
                    ceilingCosts[1] + 1 < ceilingCosts[2]) {
                    if (ceilingCosts[1] < ceilingCosts[3]) {
                        return 1
                    }
                    if (ceilingCosts[1] == ceilingCosts[3]) {
                        // look ahead for the next deciding character
                        for (hardpoint in start + i + 1 until string.length) {
                            val nc = string[hardpoint]
                            if (nc == '\r' || nc == '*' || nc == '>') {
                                return 3
                            } else if (!isSpaceDigitOrUpper(nc)) {
                                return 1
                            }
                        }
                        return 1
                    }
                }
            }
            // Reached only through the break above.
            return 5
        }
        /**
         * 设置状态栏黑色字体图标，
         * 适配MIUI、Flyme和6.0以上版本其他Android
         *
         * @param activity
         */
        @JvmStatic
        fun setStatusBarDarkMode(activity: Activity, darkmode: Boolean) {
            // RomFlags.isXiaomi is computed once from Build.MANUFACTURER and then cached; null
            // means it has not been checked yet. A darkmode of true asks for dark icons on a light
            // bar.
            if (RomFlags.isXiaomi == null) {
                RomFlags.isXiaomi = TextUtils.equals(Build.MANUFACTURER?.lowercase(Locale.getDefault()),
                    "xiaomi")
            }
            // The isXiaomi branch applies only below Android N, and it always returns afterwards,
            // so the later branches never run on those devices.
            if (RomFlags.isXiaomi == true && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                val window = activity.window
                if (window != null) {
                    val clazz: Class<*> = window.javaClass
                    try {
                        // The flag value and the setExtraFlags(value, mask) method are looked up
                        // by reflection; any lookup or call failure is swallowed and leaves the
                        // bar unchanged.
                        val layoutParams =
                            Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                        val field = layoutParams.getField(
                            "EXTRA_FLAG_STATUS_BAR_DARK_MODE",
                        )
                        val darkModeFlag = field.getInt(layoutParams)
                        val extraFlagField = clazz.getMethod("setExtraFlags",
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType)
                        if (darkmode) {
                            // Passing the flag as both value and mask sets it; a value of 0 with
                            // the same mask clears only that bit.
                            extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
                        } else {
                            extraFlagField.invoke(window, 0, darkModeFlag)
                        }
                        // On M and later the whole systemUiVisibility is replaced, not merged.
                        // Dark mode sets light-status-bar plus layout-fullscreen; otherwise
                        // SYSTEM_UI_FLAG_VISIBLE (0) clears every visibility flag.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            activity.window.decorView.systemUiVisibility =
                                if (darkmode) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN else View.SYSTEM_UI_FLAG_VISIBLE
                        }
                    } catch (e: Exception) {
                    }
                }
                return
            } else {
                // RomFlags.isFlyme is cached the same way, from Build.DISPLAY containing "flyme";
                // a null DISPLAY yields false.
                if (RomFlags.isFlyme == null) {
                    RomFlags.isFlyme = Build.DISPLAY?.lowercase(Locale.getDefault())
                        ?.contains("flyme") == true
                }
                if (RomFlags.isFlyme == true) {
                    val window = activity.window
                    if (window != null) {
                        try {
                            // The bit is read from a static field, then OR-ed into or masked out
                            // of the meizuFlags field of the current attributes. Reassigning
                            // window.attributes is what makes the window apply the change.
                            val lp = window.attributes
                            val darkFlag = WindowManager.LayoutParams::class.java
                                .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                            val meizuFlags =
                                WindowManager.LayoutParams::class.java.getDeclaredField(
                                    "meizuFlags")
                            darkFlag.isAccessible = true
                            meizuFlags.isAccessible = true
                            val bit = darkFlag.getInt(null)
                            var value = meizuFlags.getInt(lp)
                            value = if (darkmode) {
                                value or bit
                            } else {
                                value and bit.inv()
                            }
                            meizuFlags.setInt(lp, value)
                            window.attributes = lp
                        } catch (e: Exception) {
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Elsewhere, on M and later, only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is toggled
                    // and the other visibility bits are kept. Below M, outside the two vendor
                    // branches, nothing happens.
                    val decorView: View = activity.window.decorView
                    var vis = decorView.systemUiVisibility
                    if (darkmode) {
                        vis = vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        decorView.systemUiVisibility = vis
                    } else {
                        vis = vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                        decorView.systemUiVisibility = vis
                    }
                }
            }
        }

        /**
         * Schedules JobSchedulerService as a periodic job with id 2, running every millis. It
         * accepts any network, needs neither charging nor idle, and is not persisted across
         * reboots. Cancelling id 2 first leaves at most one such job, so calling again replaces
         * the interval.
         */
        @JvmStatic
        fun scheduleKeepAliveJob(context: Context, millis: Long) {
            LogUtil.appendLog("KeepLive Watchdog", "schedule job interval: $millis")
            val builder = JobInfo.Builder(2,
                ComponentName(context, JobSchedulerService::class.java))
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            builder.setRequiresCharging(false)
            builder.setRequiresDeviceIdle(false)
            builder.setPeriodic(millis)
            // From N on, SystemCompat.setPeriodicBounds is given the platform's minimum period and
            // minimum flex values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SystemCompat.setPeriodicBounds(builder,
                    JobInfo.getMinPeriodMillis(),
                    JobInfo.getMinFlexMillis())
            }
            builder.setPersisted(false)
            // Any exception from here or from the builder calls propagates to
            // startKeepAliveWatchdog, which then falls back to an alarm.
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            scheduler.cancel(2)
            scheduler.schedule(builder.build())
        }

        @JvmStatic
        fun startKeepAliveWatchdog(context: Context) {
            // Uses the interval's startTime as the period when it is enabled, and 0 when it is
            // not.
            val value = KeepLiveManager.getInstance().interval
            val millis = if (value.enabled) value.startTime else 0L
            // Periods under 100000 ms (100 s) do nothing. A disabled interval, or a startTime of
            // 60000, returns here; a startTime of 300000 schedules a 5-minute job.
            if (millis < 100000) {
                LogUtil.appendLog("KeepLive Watchdog",
                    "alarm interval: $millis, less then 100s, don't start")
                return
            }
            try {
                scheduleKeepAliveJob(context, millis)
            } catch (e: Exception) {
                // fall back to an exact alarm when the job cannot be scheduled
                LogUtil.appendLog("KeepLive Watchdog", "schedule job has exception, use alarm")
                try {
                    val alarmManager =
                        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    val intent = Intent("com.xb.topnews.action.task_timer_start")
                    // From S on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
                    // passed. The same request code 2 and an equal action intent mean repeated
                    // calls reuse one PendingIntent.
                    val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.getBroadcast(context,
                            2,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE)
                    } else {
                        PendingIntent.getBroadcast(context,
                            2,
                            intent,
                            0)
                    }
                    // The alarm fires once, at now plus millis on the wall clock, and wakes the
                    // device; it does not repeat.
                    val triggerAtMillis = System.currentTimeMillis() + millis
                    LogUtil.appendLog("KeepLive Watchdog", "set alarm interval: $millis")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // From S on, if exact alarms are not allowed, no alarm is set at all and
                        // nothing is logged beyond the line above.
                        if (alarmManager.canScheduleExactAlarms()) {
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                                triggerAtMillis,
                                pendingIntent)
                        }
                    } else {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                            triggerAtMillis,
                            pendingIntent)
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
