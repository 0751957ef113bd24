/*
 * Gathers unrelated static helpers used across the app: network and Wi-Fi state, context
 * unwrapping, animation durations, memory-cached bitmaps, process identity, relative-time and
 * count formatting, session data, analytics and article search. Most methods hold no state and
 * read system services or preferences on each call. The only state kept here is the user-agent
 * cache and its one-shot loader flag, both touched by getUserAgent under the object's lock.
 * isMainProcess and isWebViewProcess both compare the name from getProcessName with the package
 * name, and canLoadPage depends on the multi-process setting that onLoadContentError can switch
 * off.
 */
package app.image

import android.animation.Animator
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.animation.Animation
import android.webkit.CookieManager
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.google.firebase.analytics.FirebaseAnalytics
import com.thtopnews.app.R
import com.calvedor.app.AdEventHelper
import com.calvedor.app.AppConfigManager
import com.calvedor.app.ImageSizeCache
import com.calvedor.app.NewsApplication
import com.xb.topnews.net.bean.SearchArticleWrapper
import com.xb.topnews.views.search.SearchArticlePresenter
import app.callback2.MoreActionType
import app.image4.DispatchTask
import app.offers.videoad.LinkInfo
import app.reflect.KMember
import fileio.FileUtils
import imagecaller.ImageCallerContext
import com.facebook.imagepipeline.common.ResizeOptions
import imagecore.DecodedImage
import imagecore.StaticBitmapImage
import imageloader.PhoneValidator
import refs.SharedReference as ImageReference
import imagerequest.ImageRequest
import imagerequest.ImageRequestBuilder
import imagerequest.ImageRequestLevel
import http.HttpClient
import useragent.UserAgentLoader
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.lang.ref.Reference
import java.math.RoundingMode
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.text.DecimalFormat
import java.util.HashMap
import java.util.UUID

object CommonUtils {
    /**
     * Cached user-agent text, filled from the "user_agent" file by getUserAgent when empty; it is
     * a public field, so it can also be set from outside this object.
     */
    @JvmField
    var userAgent: String? = null
    /**
     * Set once getUserAgent has started a UserAgentLoader, so later calls in this process do not
     * start another one.
     */
    @JvmField
    var userAgentRequested = false

    /** 0: no connection, 2: wifi, 3: UMTS without roaming, 4: other mobile */
    @kotlin.jvm.JvmStatic
    fun getNetworkType(application: NewsApplication): Int {
        val con = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeInfo = con.activeNetworkInfo
        if (activeInfo != null) {
            if (activeInfo.type == ConnectivityManager.TYPE_WIFI) {
                return 2
            } else if (activeInfo.type == ConnectivityManager.TYPE_MOBILE) {
                val subType = activeInfo.subtype
                val tm = application
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                if (tm != null) {
                    // A UMTS subtype while not roaming gives 3, and any other mobile subtype or
                    // roaming gives 4; a missing TelephonyManager, or an active network that is
                    // neither Wi-Fi nor mobile, falls through to 0.
                    return if (subType == TelephonyManager.NETWORK_TYPE_UMTS && !tm.isNetworkRoaming) {
                        3
                    } else {
                        4
                    }
                }
            }
        }
        return 0
    }
    
    /**
     * Finds the Activity behind a context by walking baseContext links. When none is found and
     * fromTop is true, it falls back to the Reference held by TopActivityTracker, returning null
     * when that reference is absent or its referent has been cleared.
     */
    @kotlin.jvm.JvmStatic
    fun getActivityFromContext(context: Context?, fromTop: Boolean): Activity? {
        var context = context
        if (context is Activity) {
            return context
        }
        // unwrap context wrappers
        var wrapperCount = 0
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            // Caps the walk so an overly long or cyclic chain of wrappers still ends; the loop
            // gives up after 21 unwraps.
            if (wrapperCount > 20) {
                break
            }
            context = context.baseContext
            wrapperCount++
        }
        if (fromTop) {
            val reference: Reference<*> = razerdp.basepopup.TopActivityTracker.Ϳ.Ϳ ?: return null
            return reference.get() as Activity?
        }
        return null
    }

    /**
     * A null animation or a negative duration both count as 0.
     */
    @kotlin.jvm.JvmStatic
    fun getAnimationDuration(animation: Animation?): Long {
        var duration: Long = 0
        if (animation != null) {
            duration = animation.duration
            if (duration < 0) {
                duration = 0
            }
        }
        return duration
    }
    
    /**
     * For an AnimatorSet whose own duration is negative because none was set on the set, the
     * longest direct child is used instead; for example, children of 200 ms and 350 ms give 350.
     * Start delays are not added, and any negative result is clamped to 0.
     */
    @kotlin.jvm.JvmStatic
    fun getAnimatorDuration(animation: Animator?): Long {
        var duration: Long = 0
        if (animation != null) {
            if (animation is AnimatorSet) {
                duration = animation.duration
                if (duration < 0) {
                    duration = 0
                    for (item in animation.childAnimations) {
                        duration = maxOf(duration, item.duration)
                    }
                }
            } else {
                duration = animation.duration
            }
            if (duration < 0) {
                duration = 0
            }
        }
        return duration
    }
    
    /**
     * The request level limits the lookup to the bitmap memory cache, so null means no usable
     * decoded bitmap was found there for this URL.
     */
    @kotlin.jvm.JvmStatic
    fun getCachedBitmap(url: String?): Bitmap? {
        if (url == null) {
            return null
        }
        val uri = Uri.parse(url)
        var width = 0
        var height = 0
        // A size remembered in ImageSizeCache for this exact URL becomes ResizeOptions; a missing
        // entry or any non-positive side leaves the request unresized, so a stored [0, 480] gives
        // null.
        val size = ImageSizeCache.sizes[url] as IntArray?
        if (size != null) {
            width = size[0]
            height = size[1]
        }
        val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
        val resizeOptions = if (width <= 0 || height <= 0) null else ResizeOptions(width, height)
        imageRequestBuilder.resizeOptions = resizeOptions
        val imageRequest: ImageRequest = imageRequestBuilder.build()
        val imagePipeline = PhoneValidator.getImagePipeline()
        val imagePipeline1 = imagePipeline
        val priority = ImageCallerContext.DEFAULT
        
        val requestLevel = ImageRequestLevel.BITMAP_MEMORY_CACHE
        
        val imageRequest1 = imageRequest
        val dataSource = imagePipeline1.fetchDecodedImage(imageRequest1, priority, requestLevel, null, null)
        return try {
            // A null result from the data source means nothing is cached and returns null; the
            // outer finally still runs on that path.
            val cacheImageCloseableReference = dataSource.Ԫ() as ImageReference? ?: return null
            try {
                val d = cacheImageCloseableReference.get()
                // These casts throw ClassCastException if the cached image is not a
                // StaticBitmapImage; the finally blocks still close the reference and call
                // dataSource.Ϳ() before the exception leaves.
                d as DecodedImage
                d as StaticBitmapImage
                val cacheImage = d.bitmap
                // A recycled bitmap is treated as absent, and a failure inside createBitmap yields
                // null rather than an exception.
                if (cacheImage != null && !cacheImage.isRecycled) {
                    try {
                        Bitmap.createBitmap(cacheImage)
                    } catch (e: Exception) {
                        null
                    }
                } else null
            } finally {
                // The cached reference is closed on every path out of the inner block, after its
                // bitmap has been handed to createBitmap.
                cacheImageCloseableReference.close()
            }
        } finally {
            dataSource.Ϳ()
        }
    }
    
    /**
     * Returns the BSSID of the current Wi-Fi connection. It returns an empty string when there is
     * no WifiManager, no connection info, or the call is refused with a SecurityException.
     */
    @kotlin.jvm.JvmStatic
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getWifiBssid(): String? {
        try {
            val application = NewsApplication.getInstance()
            val wifiManager = application.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager?
            if (wifiManager != null) {
                val wifiInfo = wifiManager.connectionInfo
                return if (wifiInfo != null) {
                    wifiInfo.bssid
                } else ""
            }
        } catch (e: SecurityException) {
            // user does not authorize this permission!
        }
        return ""
    }
    
    /**
     * Returns only the host part of the URL; text that URL cannot parse prints a stack trace and
     * gives null.
     */
    @kotlin.jvm.JvmStatic
    fun getUrlHost(s: String?): String? {
        return try {
            val url = URL(s)
            url.host
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            null
        }
    }
    
    /**
     * Maps the member's class to its boxed form: int becomes java.lang.Integer and void becomes
     * java.lang.Void. Non-primitive classes, and any primitive name not listed, come back
     * unchanged.
     */
    @kotlin.jvm.JvmStatic
    fun getWrapperClass(member: KMember): Class<*> {
        val clazz = (member as kotlin.jvm.internal.JavaClassDeclaration).Ԩ()
        return if (!clazz.isPrimitive) {
            clazz
        } else when (clazz.name) {
            "int" -> Int::class.javaObjectType
            "short" -> Short::class.javaObjectType
            "byte" -> Byte::class.javaObjectType
            "long" -> Long::class.javaObjectType
            "double" -> Double::class.javaObjectType
            "float" -> Float::class.javaObjectType
            "char" -> Char::class.javaObjectType
            "boolean" -> Boolean::class.javaObjectType
            "void" -> Void::class.java
            else -> clazz
        }
    }
    
    @kotlin.jvm.JvmStatic
    fun getProcessName(): String? {
        try {
            // /proc/<pid>/cmdline holds the command line with NUL separators; the trim predicate
            // removes every character up to space, including trailing NULs, leaving the bare
            // process name.
            val file = File("/proc/" + android.os.Process.myPid() + "/" + "cmdline")
            val mBufferedReader = BufferedReader(FileReader(file))
            val processName = mBufferedReader.readLine().trim { it <= ' ' }
            mBufferedReader.close()
            return processName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    
    /**
     * publishEpoch is in seconds and is compared with the current time divided down from
     * milliseconds. Zero or negative input gives an empty string, and a future time gives the
     * seconds text.
     */
    @kotlin.jvm.JvmStatic
    fun getRelativeTimeText(context: Context, publishEpoch: Long): String {
        if (publishEpoch <= 0) {
            return ""
        }
        val now = System.currentTimeMillis() / 1000
        val relative = now - publishEpoch
        if (relative < 0) {
            // incorrect
            return context.getString(R.string.pub_time_sec)
        }
        // Units have fixed lengths, a year being 365 days and a month 30 days, and only the
        // largest non-zero unit is shown. Each step first takes the remainder by the next larger
        // unit, so 90000 s gives 0 years, 0 months and then 1 day.
        val year = 31536000 // 60 * 60 * 24 * 365;
        val month = 2592000 // 60 * 60 * 24 * 30;
        val day = 86400 // 60 * 60 * 24;
        val hour = 3600
        val min = 60
        val year2sec = relative / year.toLong()
        if (year2sec > 0) {
            return context.getString(R.string.pub_time_year_format, year2sec.toInt())
        }
        val month2sec = relative % year / month
        if (month2sec > 0) {
            return context.getString(R.string.pub_time_month_format, month2sec.toInt())
        }
        val day2sec = relative % month / day
        if (day2sec > 0) {
            return context.getString(R.string.pub_time_day_format, day2sec.toInt())
        }
        val hour2sec = relative % day / hour
        if (hour2sec > 0) {
            return context.getString(R.string.pub_time_hour_format, hour2sec.toInt())
        }
        val min2sec = relative % hour / min
        if (min2sec > 0) {
            return context.getString(R.string.pub_time_min_format, min2sec.toInt())
        }
        // Anything under one minute, including exactly 0, falls through to the seconds text.
        return context.getString(R.string.pub_time_sec)
    }
    
    /**
     * True only when an active network exists and reports itself both available and connected.
     */
    @kotlin.jvm.JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val connManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val currentNetwork = connManager.activeNetworkInfo
        return if (currentNetwork != null && currentNetwork.isAvailable && currentNetwork.isConnected) {
            true
        } else false
    }
    
    // get session info
    @kotlin.jvm.JvmStatic
    fun getSessionInfo(): com.google.android.material.datepicker.AppEventSession? {
        // Rebuilds a session from keys in the default preferences of the Facebook SDK's
        // application context. It returns null unless the start time and end time are both
        // non-zero and a session id is stored.
        val preferences = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext())
        val startTime: Long = preferences.getLong("com.facebook.appevents.SessionInfo.sessionStartTime", 0)
        val endTime: Long = preferences.getLong("com.facebook.appevents.SessionInfo.sessionEndTime", 0)
        val sessionIDStr: String? = preferences.getString("com.facebook.appevents.SessionInfo.sessionId", null)
        if (startTime != 0L && endTime != 0L && sessionIDStr != null) {
            val sessionInfo = com.google.android.material.datepicker.AppEventSession(startTime, endTime)
            sessionInfo.Ϳ = preferences.getInt(
                "com.facebook.appevents.SessionInfo.interruptionCount",
                0
            )
            val sharedPreferences: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext())
            val linkInfo: LinkInfo?
            if (sharedPreferences.contains("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")) {
                val callingApplicationPackage = sharedPreferences.getString(
                    "com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage",
                    null
                )
                val openByAEM = sharedPreferences.getBoolean(
                    "com.facebook.appevents.SourceApplicationInfo.openedByApplink",
                    false
                )
                linkInfo = LinkInfo(1, callingApplicationPackage, openByAEM)
            } else {
                linkInfo = null
            }
            sessionInfo.ԩ = linkInfo
            // The current wall-clock time is stored on the session here, not a value read from
            // preferences.
            val diskRestoreTime = System.currentTimeMillis()
            sessionInfo.Ԩ = diskRestoreTime
            // UUID.fromString throws IllegalArgumentException for a stored id that is not in UUID
            // form, and nothing here catches it.
            sessionInfo.Ԭ = UUID.fromString(sessionIDStr)
            return sessionInfo
        }
        return null
    }
    
    /**
     * A zero resource id returns null without touching resources, while a lookup or formatting
     * failure returns an empty string, so callers can tell the two apart.
     */
    @kotlin.jvm.JvmStatic
    fun getFormattedString(resId: Int, vararg formatArgs: Any?): String? {
        if (resId == 0) {
            return null
        }
        return try {
            razerdp.basepopup.PopupAppContext.ԩ.resources.getString(resId, *formatArgs)
        } catch (e: Exception) {
            ""
        }
    }
    
    @kotlin.jvm.JvmStatic
    fun getThemeColor(context: Context, attr: Int, defaultColor: Int): Int {
        // The TypedArray is recycled right after its single attribute is read, before the color
        // lookup.
        val typeArray = context.obtainStyledAttributes(intArrayOf(attr))
        val color = typeArray.getResourceId(0, defaultColor)
        typeArray.recycle()
        return context.resources.getColor(color)
    }
    
    /**
     * Synchronized on the object, so concurrent callers share one file read and at most one loader
     * start.
     */
    @Synchronized
    @kotlin.jvm.JvmStatic
    fun getUserAgent(application: NewsApplication): String? {
        System.currentTimeMillis()
        // The file is read only while the cached value is null or empty; a read error or a missing
        // file leaves it null, and the next call tries the file again.
        if (TextUtils.isEmpty(userAgent)) {
            val file = File(application.filesDir, "user_agent")
            if (file.exists()) {
                try {
                    userAgent = FileUtils.readToString(file, Charset.forName("utf-8"))
                } catch (e: IOException) {
                    e.printStackTrace()
                    userAgent = null
                }
            } else {
                userAgent = null
            }
        }
        // start the user agent loader only once
        if (!userAgentRequested) {
            userAgentRequested = true
            UserAgentLoader(application).start()
        }
        System.currentTimeMillis()
        return userAgent
    }
    
    /**
     * Formats a number with group separators and at most four decimals, cut off rather than
     * rounded: 1234567.5 gives "1,234,567.5" and 2.345678 gives "2.3456". Zero returns "0" early.
     */
    @kotlin.jvm.JvmStatic
    fun formatCount(count: Double): String {
        val context = AdEventHelper.getAppContext()
        val loc = context.resources.configuration.locale
        if (count == 0.0) {
            return "0"
        }
        val isRtl = AdEventHelper.usesDotGrouping()
        val groupSeparator: String
        val decimalSeparator: String
        // When usesDotGrouping is true or the locale language is Vietnamese, the two separators
        // swap, so 1234567.5 becomes "1.234.567,5".
        if (isRtl || "vi" == loc.language) {
            groupSeparator = "."
            decimalSeparator = ","
        } else {
            groupSeparator = ","
            decimalSeparator = "."
        }
        // US symbols and a pattern without grouping make the raw output use "." as the decimal
        // point and no separators, so the replace below can set the wanted decimal separator.
        val df = DecimalFormat("#.#", java.text.DecimalFormatSymbols(java.util.Locale.US))
        df.maximumFractionDigits = 4
        df.roundingMode = RoundingMode.DOWN
        val text = df.format(count).replace(".", decimalSeparator)
        val result = StringBuilder(text)
        var endIndex = -1
        // Each pass finds the left-most group separator, or else the decimal separator, or else
        // the end, and inserts a separator three digits before it. "1234567" becomes "1234,567"
        // and then "1,234,567", and the loop stops once the first separator is at index 3 or less.
        do {
            endIndex = result.indexOf(groupSeparator)
            if (endIndex < 0) {
                endIndex = result.indexOf(decimalSeparator)
            }
            if (endIndex < 0) {
                endIndex = result.length
            }
            if (endIndex - 3 > 0) {
                result.insert(endIndex - 3, groupSeparator)
            }
            endIndex = result.indexOf(groupSeparator)
        } while (endIndex > 3)
        return result.toString()
    }
    
    /**
     * True only when this process's name equals the package name; a null process name gives false.
     */
    @kotlin.jvm.JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val processName = getProcessName()
        val packageName = context.packageName
        return TextUtils.equals(processName, packageName)
    }
    
    /**
     * Reports rooted only when an su binary exists at one of two fixed system paths; an exception
     * during the check counts as not rooted.
     */
    @kotlin.jvm.JvmStatic
    fun isDeviceRooted(): Boolean {
        return try {
            val f = File("/system/bin/su")
            f.exists() || File("/system/xbin/su").exists()
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * A "webview" page may load only when multi-process mode is off. A "news_detail" page is
     * refused only when multi-process mode is both on and supported, and any other type, including
     * null, is allowed.
     */
    @kotlin.jvm.JvmStatic
    fun canLoadPage(application: NewsApplication, type: String?): Boolean {
        val isMultiProcess = AppConfigManager.isMultiProcess(application)
        if (TextUtils.equals(
                type,
                "webview"
            )
        ) {
            return !isMultiProcess
        }
        if (TextUtils.equals(
                type,
                "news_detail"
            ) && isMultiProcess && AppConfigManager.isMultiProcessSupported()
        ) {
            return false
        }
        return true
    }
    
    /**
     * The web-view process is recognized by the ":webview" suffix after the package name.
     */
    @kotlin.jvm.JvmStatic
    fun isWebViewProcess(context: Context): Boolean {
        return TextUtils.equals(
            getProcessName(),
            context.packageName + ":webview"
        )
    }
    
    @kotlin.jvm.JvmStatic
    fun flushCookies() {
        MoreActionType.getInstance()
        try {
            // CookieManager.flush writes in-memory cookies to persistent storage; any exception is
            // printed and ignored.
            CookieManager.getInstance().flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /** The device id the app registered with (stored as "key.did"). */
    @kotlin.jvm.JvmStatic
    fun getDeviceId(): String? = app.config.AppSettings.getDid()

    /**
     * Sends the same event name to AppsFlyer with no event values, and to Firebase Analytics with
     * an empty Bundle.
     */
    @kotlin.jvm.JvmStatic
    fun logAnalyticsEvent(event: String?) {
        AppsFlyerLib.getInstance().logEvent(NewsApplication.getInstance(), event, null)
        FirebaseAnalytics.getInstance(NewsApplication.getInstance())
            .Ϳ(Bundle(), event)
    }
    
    /**
     * Searches articles for the keyword, ten per page, at the given page; item_type is added only
     * for a positive type. The request goes to request.first with the params as a JSON body,
     * together with a listener built for SearchArticleWrapper and the key "data" and the
     * presenter.
     */
    @Suppress("UNCHECKED_CAST")
    @kotlin.jvm.JvmStatic
    fun searchArticles(keyword: String?, page: Int, type: Int, presenter: SearchArticlePresenter?) {
        val url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(StringBuilder(), "search", "/api/search/article")
        val request = DispatchTask(url)
        (request.params as HashMap<Any?, Any?>)["query"] = keyword
        (request.params as HashMap<Any?, Any?>)["size"] = 10
        (request.params as HashMap<Any?, Any?>)["page"] = page
        if (type > 0) request.putParam(type, "item_type")
        HttpClient.sendRequest(
            request.first as String, request.toJsonObject().toString(),
            DialogShowListener<SearchArticleWrapper>(SearchArticleWrapper::class.java, "data"),
            presenter
        )
    }
    
    /**
     * A page failed to load in the web process: the disable flag that isMultiProcess reads is
     * written, so later pages open in the main process.
     */
    @kotlin.jvm.JvmStatic
    fun onLoadContentError(context: Context) {
        try {
            // createNewFile only creates the flag when it is missing, so repeated errors leave the
            // existing flag as it is; failures are printed and ignored.
            File(context.filesDir, "config.multiprocess_disable").createNewFile()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @kotlin.jvm.JvmStatic
    fun openSystemSettings(context: Context) {
        Intent()
        val intent = Intent(Settings.ACTION_SETTINGS)
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a non-Activity context such
        // as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
