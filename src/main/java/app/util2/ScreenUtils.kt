/*
 * Gathers helpers used from activities: turning a URL into an intent and launching it (in-app web
 * page, custom tab, external app or store page), reading display, network and package facts, and
 * sniffing an image's format from its first bytes. They also cover encrypting a payload and
 * posting it, and attaching a per-activity layout listener. The instance side adapts service
 * lookups to providers that a subclass supplies. openLink hands non-web links to
 * createOpenUrlIntent. addLayoutListener and removeLayoutListener share a registry keyed by
 * activity hash code and an attached flag on each listener, so they are meant to be called in
 * pairs for the same activity.
 */
package app.util2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Point
import android.net.ConnectivityManager
import android.support.v4.media.TextConcat
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.facebook.imageformat.ImageHeaderSignatures
import com.facebook.imageformat.KnownImageFormats
import com.facebook.imageformat.AppImageFormat
import com.facebook.imageformat.HeaderCheckSettings
import com.xb.jni.Encrypt
import com.calvedor.app.NewsApplication
import com.xb.xb_offerwall.WebActivity

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.LinkedHashMap
import java.util.Objects

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.SSLPeerUnverifiedException

import app.customtabs.CustomTabsHelper
import common.ObjectUtils
import app.components.ServiceLocator
import app.dispatch3.ImageLoader
import app.error.ErrorReporter
import http.HttpClient
import app.image.GsonHolder
import app.image.ResponseCallback
import app.net.callback.ReportingCallback
import app.imagecheck.HeaderMatcher
import app.init.LayoutChangeListener
import app.net.task.PostRequest
import app.net.task.RequestCall
import app.provider.ValueProvider

/**
 * Resolves a [ServiceLocator]'s [getService] call into a [ValueProvider] lookup.
 */
abstract class ScreenUtils : ServiceLocator {
    /**
     * Returns null when findProvider has no provider; otherwise returns whatever the provider
     * currently yields.
     */
    override fun getService(serviceInterface: Class<*>): Any? {
        val provider = findProvider(serviceInterface)
        return provider?.get()
    }

    /**
     * There is no null check here, so findSetProvider must always return a provider. Its value
     * must be a Set, or this cast throws ClassCastException.
     */
    override fun getServices(serviceInterface: Class<*>): Set<*> {
        @Suppress("UNCHECKED_CAST")
        return findSetProvider(serviceInterface).get() as Set<*>
    }

    /** The provider registered for [serviceInterface], or null when there is none. */
    abstract fun findProvider(serviceInterface: Class<*>): ValueProvider<*>?

    /** The provider of every instance registered for [serviceInterface] (a Set). */
    abstract fun findSetProvider(serviceInterface: Class<*>): ValueProvider<*>

    /**
     * The declared SSLPeerUnverifiedException is a checked exception that Java callers of
     * implementations must handle.
     */
    @Throws(SSLPeerUnverifiedException::class)
    abstract fun findMatches(candidates: List<*>?, key: String): List<*>?

    companion object {

        @JvmStatic
        fun createOpenUrlIntent(context: Activity, url: String?): Intent? {
            if (TextUtils.isEmpty(url)) return null
            if (URLUtil.isNetworkUrl(url)) {
                WebActivity.DEFAULT_CODE
                return Intent(context, WebActivity::class.java).apply {
                    putExtra("exra.load_url", url)
                }
            }
            // url cannot be null here, because TextUtils.isEmpty already returned for null.
            if (!url!!.startsWith("intent://")) {
                return Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
            }
            return try {
                // Flag 1 is Intent.URI_INTENT_SCHEME, so the "intent:" form with its
                // #Intent;...;end fragment is parsed into extras, action and package.
                val intent = Intent.parseUri(url, 1)
                // Adding BROWSABLE and clearing the component and selector stop the URI from
                // naming an explicit target. Only activities that accept browsable implicit
                // intents can then match.
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                // Returning null instead of an unresolvable intent lets callers skip startActivity
                // rather than hit ActivityNotFoundException.
                if (context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()) intent else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Int {
            val density = context.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at
            // density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26, while 10 dp at density
            // 1.5 gives 15.5, which becomes 15.
            return (dp * density + 0.5f).toInt()
        }

        /**
         * Returns 2 on Wi-Fi, 3 on UMTS without roaming, 4 on other mobile
         * connections and 0 otherwise.
         */
        @JvmStatic
        fun getNetworkType(context: Context?): Int {
            // Although the parameter is nullable, a null context throws NullPointerException here.
            val connMgr = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the result is 0.
            val info = connMgr.activeNetworkInfo ?: return 0
            return when (info.type) {
                ConnectivityManager.TYPE_WIFI -> 2
                ConnectivityManager.TYPE_MOBILE -> {
                    val subtype = info.subtype
                    // If the telephony service is missing, a mobile connection also reports 0.
                    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                        ?: return 0
                    // Only UMTS while not roaming gives 3. For example, LTE gives 4, and UMTS
                    // while roaming also gives 4.
                    if (subtype == TelephonyManager.NETWORK_TYPE_UMTS && !tm.isNetworkRoaming) 3 else 4
                }
                else -> 0
            }
        }

        @JvmStatic
        fun getResourceName(res: Resources?, resId: Int): String {
            if (res == null) {
                return TextConcat.`ԭ`(resId, StringBuilder("#"))
            }
            val pkg: String
            val sep: String
            // The top byte of a resource id is its package id, and 127 is 0x7f, the app's own
            // package. For example, 0x7f0a0012 gives "@type/entry", while 0x01040000 is a
            // framework id and gets the "android:" prefix.
            if (((resId ushr 24) and 0xff) != 127) {
                pkg = res.getResourcePackageName(resId)
                sep = ":"
            } else {
                // Resources of the app's own package (id 0x7f) are named without package
                pkg = ""
                sep = ""
            }
            val type = res.getResourceTypeName(resId)
            val entry = res.getResourceEntryName(resId)
            // The capacity covers the four parts plus one character each for "@" and "/".
            val builder = StringBuilder(pkg.length + sep.length + type.length + entry.length + 2)
            androidx.media2.exoplayer.external.ConcatAndCastHelpers.`ލ`(builder, "@", pkg, sep, type)
            return builder.append("/").append(entry).toString()
        }

        // Reads up to the configured header size, then tests two groups of signatures. A header
        // matching HEADER_START at 0 and HEADER_FORMAT at 8 goes through the chunk tests at offset
        // 12; any other header goes through an ordered list of leading-byte signatures. When
        // nothing matches, the result is AppImageFormat.`ԩ`.
        @JvmStatic
        fun detectImageFormat(inputStream: InputStream): AppImageFormat {
            val checker = (HeaderCheckSettings.`ԩ` as Lazy<*>).value as HeaderCheckSettings
            val headerSize = checker.`Ϳ`
            val header = ByteArray(headerSize)
            // mark and reset leave the stream at its start, so the caller can still decode from
            // the first byte. A stream without mark support is advanced by the read.
            val headerLength = if (inputStream.markSupported()) {
                try {
                    inputStream.mark(headerSize)
                    ObjectUtils.readHeader(inputStream, header, headerSize)
                } finally {
                    // Resetting in finally rewinds the stream even when the read throws.
                    inputStream.reset()
                }
            } else {
                ObjectUtils.readHeader(inputStream, header, headerSize)
            }

            val isContainer: Boolean
            // The container tests reach up to offset 19, so fewer than 20 bytes read never count
            // as a container.
            if (headerLength >= 20) {
                isContainer = HeaderMatcher.matchesAt(0, header, HeaderMatcher.HEADER_START) &&
                    HeaderMatcher.matchesAt(8, header, HeaderMatcher.HEADER_FORMAT)
            } else {
                HeaderMatcher.enabled
                isContainer = false
            }

            // Big-endian size of the first box, -1 if the header is too short
            val firstBoxSize = if (header.size < 4) {
                -1
            } else {
                ((header[0].toInt() and 0xff) shl 24) or
                    ((header[1].toInt() and 0xff) shl 16) or
                    ((header[2].toInt() and 0xff) shl 8) or
                    (header[3].toInt() and 0xff)
            }

            var format: AppImageFormat
            if (isContainer) {
                // This repeats the test that set isContainer, so it always holds here. If it ever
                // failed, it would throw IllegalStateException.
                check(
                    headerLength >= 20 &&
                        HeaderMatcher.matchesAt(0, header, HeaderMatcher.HEADER_START) &&
                        HeaderMatcher.matchesAt(8, header, HeaderMatcher.HEADER_FORMAT)
                )
                // The chunk tag at offset 12 selects the variant. The extended tag also needs byte
                // 20, whose bit value 2 is tested before bit value 16. For example, byte 0x12 has
                // both bits and yields `ՠ`, while 0x10 alone yields `ԯ`.
                format = if (HeaderMatcher.matchesAt(12, header, HeaderMatcher.CHUNK_BASIC)) {
                    KnownImageFormats.`Ԭ`
                } else if (HeaderMatcher.matchesAt(12, header, HeaderMatcher.CHUNK_COMPACT)) {
                    KnownImageFormats.`ԭ`
                } else if (headerLength >= 21 && HeaderMatcher.matchesAt(12, header, HeaderMatcher.CHUNK_EXTENDED)) {
                    if ((header[20].toInt() and 2) == 2) {
                        KnownImageFormats.`ՠ`
                    } else if ((header[20].toInt() and 0x10) == 16) {
                        KnownImageFormats.`ԯ`
                    } else {
                        KnownImageFormats.`Ԯ`
                    }
                } else {
                    AppImageFormat.`ԩ`
                }
            } else {
                // The checks run in order and the first match wins. Each one first requires
                // headerLength to cover its signature, because bytes past the read data are still
                // the array's initial zeros.
                format = if (headerLength >= 3 && HttpClient.startsWith(header, ImageHeaderSignatures.`Ԩ`)) {
                    KnownImageFormats.`Ϳ`
                } else if (headerLength >= 8 && HttpClient.startsWith(header, ImageHeaderSignatures.`Ԫ`)) {
                    KnownImageFormats.`Ԩ`
                } else if (headerLength >= 6 &&
                    (HttpClient.startsWith(header, ImageHeaderSignatures.`Ԭ`) || HttpClient.startsWith(header, ImageHeaderSignatures.`ԭ`))
                ) {
                    KnownImageFormats.`ԩ`
                } else if (headerLength >= ImageHeaderSignatures.`Ԯ`.size && HttpClient.startsWith(header, ImageHeaderSignatures.`Ԯ`)) {
                    KnownImageFormats.`Ԫ`
                } else if (headerLength >= ImageHeaderSignatures.`ՠ`.size && HttpClient.startsWith(header, ImageHeaderSignatures.`ՠ`)) {
                    KnownImageFormats.`ԫ`
                } else if (headerLength >= 12 && firstBoxSize >= 8 &&
                    HttpClient.matchesAt(4, header, ImageHeaderSignatures.`ރ`) &&
                    HttpClient.matchesAt(8, header, ImageHeaderSignatures.`ބ`)
                ) {
                    // Needs the big-endian first-box size to be at least 8. For example, bytes 00
                    // 00 00 18 give 24, which passes.
                    KnownImageFormats.`ؠ`
                } else if (headerLength >= 12 && header[3] >= 8 &&
                    HttpClient.matchesAt(4, header, ImageHeaderSignatures.`֏`) &&
                    ImageHeaderSignatures.`ׯ`.any { HttpClient.matchesAt(8, header, it) }
                ) {
                    // This test uses only header[3] as a signed byte, so 0x18 (24) passes but 0x90
                    // is negative and fails. It also needs offset 8 to match any entry of
                    // ImageHeaderSignatures.`ׯ`.
                    KnownImageFormats.`ֈ`
                } else if (headerLength >= 4 && HttpClient.startsWith(header, ImageHeaderSignatures.`ނ`)) {
                    // The length limit of the next test is the Int ImageHeaderSignatures.`ށ`, not
                    // the length of either signature array.
                    KnownImageFormats.`ׯ`
                } else if (headerLength >= ImageHeaderSignatures.`ށ` &&
                    (HttpClient.startsWith(header, ImageHeaderSignatures.`ؠ`) || HttpClient.startsWith(header, ImageHeaderSignatures.`ހ`))
                ) {
                    KnownImageFormats.`֏`
                } else {
                    AppImageFormat.`ԩ`
                }
            }
            // A header matching the `ނ` signature is recognised above and then reported as the
            // fallback AppImageFormat.`ԩ`.
            if (format == KnownImageFormats.`ׯ`) {
                format = AppImageFormat.`ԩ`
            }
            val unknown = AppImageFormat.`ԩ`
            return if (format !== unknown) format else unknown
        }

        // Returns [width, height] of the whole display from getRealSize, including system bars.
        // The order follows the current orientation, so width and height swap on rotation.
        @JvmStatic
        fun getScreenSize(context: Context): IntArray {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val display = windowManager.defaultDisplay
            val point = Point()
            display.getRealSize(point)
            return intArrayOf(point.x, point.y)
        }

        /** Whether the screen is a tablet's: a "large" screen size or bigger. */
        @JvmStatic
        fun isTablet(context: Context): Boolean {
            // The masked size constants increase from small to xlarge, so both large and xlarge
            // count. An undefined size (0) does not.
            val size = context.resources.configuration.screenLayout and android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK
            return size >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE
        }

        // Reads the framework string config_mainBuiltInDisplayCutout. An id of 0 means the
        // resource does not exist. A non-empty value means the device declares a built-in cutout,
        // and any exception gives false.
        @JvmStatic
        fun hasDisplayCutout(activity: AppCompatActivity): Boolean {
            try {
                val resources = activity.resources
                val id = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
                val displayCutout = when {
                    id > 0 -> resources.getString(id)
                    else -> null
                }
                return !displayCutout.isNullOrEmpty()
            } catch (_: Exception) {
            }
            return false
        }

        /**
         * Executes `ls -l <filePath>` via `Runtime.exec` and inspects the
         * fourth permission flag character. Returns `true` if the 's' (setuid) or
         * 'x' (execute) bit is present for the owner class.
         */
        @JvmStatic
        fun isExecutable(filePath: String): Boolean {
            // Only the first stdout line of `ls -l` is read. In a mode string such as
            // "-rwxr-xr-x", index 0 is the file type and indexes 1 to 3 are the owner's r, w and
            // x. So "-rwsr-xr-x" gives true and "-rw-r--r--" gives false.
            var proc: Process? = null
            try {
                proc = Runtime.getRuntime().exec(arrayOf("ls", "-l", filePath))
                val reader = BufferedReader(InputStreamReader(proc.inputStream))
                val result = reader.readLine()

                // When the file is missing, ls writes to stderr and the first stdout line is null,
                // which gives false.
                if (result.isNullOrEmpty() || result.length < 4) {
                    return false
                } else {
                    val flags = result[3]
                    if (flags == 's' || flags == 'x') {
                        return true
                    } else {
                        return false
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }
            finally {
                // The child process is destroyed on every path, including early returns and
                // IOException.
                if (proc != null) {
                    proc.destroy()
                }
            }
        }

        // An uninstalled package throws NameNotFoundException and yields false. So does a package
        // hidden by the platform's package-visibility rules. Flag 0 asks for no extra package
        // details.
        @JvmStatic
        fun isPackageInstalled(context: Context, targetPackage: String): Boolean {
            var pi: PackageInfo? = null
            try {
                pi = context.packageManager.getPackageInfo(targetPackage, 0)
            } catch (_: PackageManager.NameNotFoundException) {
            }
            return pi != null
        }

        // The URL needs both a scheme and a host. For example, "mailto:a" has no host and returns
        // false. The result is true only after startActivity was called for an activity that
        // matched with MATCH_DEFAULT_ONLY.
        @JvmStatic
        fun openUrlInApp(activity: Activity, url: String?): Boolean {
            if (TextUtils.isEmpty(url)) {
                return false
            }

            val uri = android.net.Uri.parse(url)
            val host = uri.host
            val scheme = uri.scheme
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(scheme)) {
                return false
            } else {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                val list = activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                return if (list.isNotEmpty()) {
                    activity.startActivity(intent)
                    true
                } else {
                    false
                }
            }
        }

        /**
         * Encrypts [plainData] with AES using the native key and posts it,
         * hex-encoded, to [url].
         */
        @JvmStatic
        fun postEncryptedRequest(
            url: String?,
            plainData: String,
            responseCallback: GsonHolder,
            errorListener: ResponseCallback<*>
        ): RequestCall {
            // keyBytes ends up holding the ciphertext. It stays null when any of the failures
            // caught below occurs, and then an empty body is posted.
            var keyBytes: ByteArray? = null
            try {
                // When the native library or its class cannot load, the failure is swallowed
                // without a log.
                val keyBytesEncrypted = Encrypt.k(NewsApplication.getInstance())

                val keySpec = SecretKeySpec(keyBytesEncrypted, "AES")
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                // The same bytes serve as key and IV. The CBC IV must be 16 bytes, so any other
                // length throws InvalidAlgorithmParameterException, which is caught below.
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(keyBytesEncrypted))
                // toByteArray encodes as UTF-8. PKCS5 padding rounds up to whole 16-byte blocks,
                // so a 5-byte text gives 16 bytes and a 16-byte text gives 32.
                keyBytes = cipher.doFinal(plainData.toByteArray())
            } catch (ignored: UnsatisfiedLinkError) {
            } catch (ignored2: NoClassDefFoundError) {
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: NoSuchPaddingException) {
                e.printStackTrace()
            } catch (e: InvalidKeyException) {
                e.printStackTrace()
            } catch (e: BadPaddingException) {
                e.printStackTrace()
            } catch (e: IllegalBlockSizeException) {
                e.printStackTrace()
            } catch (e: InvalidAlgorithmParameterException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }

            // Each byte becomes two lowercase hex digits, and %02x prints a negative Byte as its
            // unsigned value. For example, bytes 0x0f and 0xab give "0fab", and 16 ciphertext
            // bytes give 32 characters.
            val encryptedStr = if (keyBytes != null) {
                val encStr = StringBuilder(keyBytes.size * 2)

                for (b in keyBytes) {
                    encStr.append(String.format("%02x", b))
                }
                encStr.toString()
            } else ""

            ImageLoader.store(ImageLoader.keyFor(encryptedStr))
            val headers2 = LinkedHashMap<String, String>()
            headers2["Sign"] = "placeholder"
            val request = PostRequest(url, null, headers2, 0)
            request.content = encryptedStr
            request.mediaType = null
            request.mediaType = PostRequest.DEFAULT_MEDIA_TYPE

            // The call is enqueued asynchronously with both callbacks wrapped in ReportingCallback
            // and returned at once. Results arrive only through those callbacks.
            return request.build().also {
                it.enqueue(ReportingCallback(1, responseCallback, errorListener))
                Objects.toString(it.okRequest.body())
            }
        }

        /**
         * Opens [url] according to [registry]: 0 opens web links in a custom tab,
         * 2 opens [storeUrl] (showing a toast if no app can handle it), any other
         * value opens [url] through [createOpenUrlIntent].
         */
        @JvmStatic
        fun openLink(
            activity: Activity?,
            url: String?,
            storeUrl: String?,
            registry: Int
        ) {
            // In mode 0, http and https URLs open in a custom tab, and the helper is created the
            // first time it is needed. Every other URL, and every mode other than 0 and 2, goes
            // through createOpenUrlIntent.
            when (registry) {
                0 -> {
                    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                        if (CustomTabsHelper.instance == null) {
                            CustomTabsHelper.initialize(activity)
                        }
                        CustomTabsHelper.instance.openUrl(activity, url)
                    } else {
                        try {
                            // A null activity throws NullPointerException at activity!!. That
                            // happens inside this try, so it is only printed.
                            val intent = createOpenUrlIntent(activity!!, url)
                            if (intent != null) {
                                activity.startActivity(intent)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // Mode 2 ignores url. It does nothing when the activity is null or storeUrl is
                // empty.
                2 ->{
                    if (activity != null && !TextUtils.isEmpty(storeUrl)) {
                        val storeIntent = Intent(Intent.ACTION_VIEW)
                        try {
                            val packageName = ""
                            storeIntent.data = android.net.Uri.parse(storeUrl)
                            if (!packageName.isNullOrEmpty()) {
                                storeIntent.setPackage(packageName)
                            }
                            activity.startActivity(storeIntent)
                        } catch (anfe: ActivityNotFoundException) {
                            // This toast is the only sign that no installed app can open the store
                            // link.
                            Toast.makeText(activity, "no app store", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                else ->{
                    try {
                        val intent = createOpenUrlIntent(activity!!, url)
                        if (intent != null) {
                            activity.startActivity(intent)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Registers the activity's [LayoutChangeListener] as a global layout
         * listener on its root view.
         */
        @JvmStatic
        fun addLayoutListener(activity: Activity) {
            // getOrPut keeps one listener per activity hash code, so repeated calls reuse it. The
            // attached flag's getAndSet(true) lets only the first call add it to the view tree.
            val activityHashCode = activity.hashCode()
            val layoutChangeListener = LayoutChangeListener.registry().getOrPut(activityHashCode) {
                LayoutChangeListener(activity)
            } as LayoutChangeListener

            // ErrorReporter.shouldSkip is consulted first for the class and then for the instance.
            // Throwables from either level are reported instead of propagated.
            if (!ErrorReporter.shouldSkip(LayoutChangeListener::class.java)) {
                try {
                    if (!ErrorReporter.shouldSkip(layoutChangeListener)) {
                        try {
                            if (!layoutChangeListener.attached.getAndSet(true)) {
                                val rootView = ImageLoader.findRootView(layoutChangeListener.activityRef.get() as Activity?)
                                if (rootView != null) {
                                    val observer = rootView.viewTreeObserver
                                    if (observer.isAlive) {
                                        observer.addOnGlobalLayoutListener(layoutChangeListener)
                                        // onAttached runs only after the listener has actually
                                        // been added to a live observer.
                                        layoutChangeListener.onAttached()
                                    }
                                }
                            }
                        } catch (t: Throwable) {
                            ErrorReporter.report(layoutChangeListener, t)
                        }
                    }
                } catch (t: Throwable) {
                    ErrorReporter.report(LayoutChangeListener::class.java, t)
                }
            }
        }

        /**
         * Unregisters the activity's [LayoutChangeListener] from its root view
         * and drops it from the registry.
         */
        @JvmStatic
        fun removeLayoutListener(activity: Activity) {
            // Does nothing for an activity that has no registered listener.
            val activityHashCode = activity.hashCode()
            val layoutChangeListener = LayoutChangeListener.registry().get(activityHashCode) as LayoutChangeListener?

            if (layoutChangeListener != null) {
                // The entry is removed before detaching, so a later addLayoutListener for the same
                // hash code creates a fresh listener.
                LayoutChangeListener.registry()
                    .remove(activityHashCode)

                if (!ErrorReporter.shouldSkip(LayoutChangeListener::class.java)) {
                    try {
                        if (!ErrorReporter.shouldSkip(layoutChangeListener)) {
                            try {
                                // getAndSet(false) detaches only a listener that was marked
                                // attached, and clears the flag either way.
                                if (layoutChangeListener.attached.getAndSet(false)) {
                                    val rootView = ImageLoader.findRootView(layoutChangeListener.activityRef.get() as Activity?)
                                    if (rootView != null) {
                                        val observer = rootView.viewTreeObserver

                                        // A dead observer is skipped, because removing a listener
                                        // from it throws IllegalStateException.
                                        if (observer.isAlive) {
                                            observer.removeOnGlobalLayoutListener(layoutChangeListener)
                                        }
                                    }
                                }
                            } catch (t: Throwable) {
                                ErrorReporter.report(layoutChangeListener, t)
                            }
                        }
                    } catch (t: Throwable) {
                        ErrorReporter.report(LayoutChangeListener::class.java, t)
                    }
                }
            }
        }
    }
}
