/*
 * Static helpers sit in the companion object and are callable from Java through @JvmStatic; the
 * only instance member is the abstract update hook. They cover sizing and saving bitmaps, tinting
 * and clickability of a TextInputLayout end icon, formatting durations, finding the Activity
 * behind a Context, rebuilding an AccessToken from JSON, SHA-1 hashing, DES decoding and sending
 * an AES-encrypted POST request. The class keeps no state of its own, but several helpers read
 * process-wide singletons such as the NewsApplication instance. Some helpers feed others:
 * swapBytePairs supplies the DES key text for desDecrypt, mergeDrawableStates serves both tint
 * methods, and saveBitmapToFile does the writing in the pre-Q gallery branch.
 */
package app.util

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.MimeTypeMap

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat

import com.applovin.impl.adview.ViewHelpers
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.AccessTokenManager
import com.facebook.AccessTokenSource
import com.facebook.internal.JsonArrayUtils
import com.fyber.FyberConfigKey
import com.fyber.FyberSdk
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.thtopnews.app.R
import com.xb.jni.Encrypt
import com.calvedor.app.NewsApplication

import ad.logging.Logger

import app.account.UserApi as TelegramDialogShowListener

import app.common.FileExtensionUtils

import app.net.callback.JsonResultParser
import app.net.callback.ReportingCallback
import app.net.callback.ResultCallback

import app.net.task.PostRequest
import app.net.task.RequestCall

import collections.CommentLoadHelper

import media.AdMediaContainer

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.Objects

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.json.JSONException
import org.json.JSONObject

/**
 * The class is abstract only because of update. Every other member lives in the companion and
 * needs no instance.
 */
abstract class BitmapFileUtils {

    /**
     * Subclasses get a media container and two float values, and decide what to do with them.
     */
    abstract fun update(container: AdMediaContainer, first: Float, second: Float)

    companion object {

        @JvmStatic
        fun swapBytePairs(): String {
            val raw = try {
                "com.nearme.mcs".toByteArray(charset("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                // An empty array skips the swap loop, and the method returns an empty string.
                ByteArray(0)
            }
            // Rounding the length down to an even number keeps i + 1 in bounds. For 5 bytes, pairs
            // (0,1) and (2,3) are swapped and byte 4 stays where it is.
            val length = if (raw.size % 2 == 0) raw.size else raw.size - 1
            var i = 0
            while (i < length) {
                val temp = raw[i]
                raw[i] = raw[i + 1]
                raw[i + 1] = temp
                i += 2
            }
            return String(raw, Charset.forName("UTF-8"))
        }

        @JvmStatic
        fun calculateInSampleSize(attrs: BitmapFactory.Options): Int {
            val logicalHeight = attrs.outHeight
            val logicalWidth = attrs.outWidth
            var sampleSize = 1
            if (logicalHeight > 1200 || logicalWidth > 1200) {
                val widths = Math.round(logicalWidth / 1200f)
                val heights = Math.round(logicalHeight / 1200f)
                sampleSize = if (heights < widths) heights else widths
            }
            return sampleSize
        }


        @JvmStatic
        fun createProxy(proxiedInterface: Class<*>?, implementation: InvocationHandler?): Any? {
            return if (null == implementation) {
                null
            } else {
                proxiedInterface!!.cast(
                    Proxy.newProxyInstance(
                        BitmapFileUtils::class.java.classLoader,
                        arrayOf(proxiedInterface),
                        implementation
                    )
                )
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun accessTokenFromJson(jsonObject: JSONObject): AccessToken {
            val version = jsonObject.getInt(TOKEN_VERSION_KEY)
            if (version > TOKEN_VERSION) {
                throw FacebookException("Unknown AccessToken serialization format.")
            }
            val token = jsonObject.getString(TOKEN_KEY)
            val expiresMilliseconds = jsonObject.getLong(EXPIRES_AT_KEY)
            val permissionsArray = jsonObject.getJSONArray(PERMISSIONS_KEY)
            val declinedPermissionsArray = jsonObject.getJSONArray(DECLINED_PERMISSIONS_KEY)
            val expiredPermissionsArray = jsonObject.optJSONArray(EXPIRED_PERMISSIONS_KEY)
            val lastRefreshMilliseconds = jsonObject.getLong(LAST_REFRESH_KEY)
            val source = jsonObject.getString(SOURCE_KEY)
            // The stored source text must exactly match an AccessTokenSource constant name, or
            // valueOf throws IllegalArgumentException.
            val accessTokenSource = AccessTokenSource.valueOf(source)
            val applicationId = jsonObject.getString(APPLICATION_ID_KEY)
            val userId = jsonObject.getString(USER_ID_KEY)
            // A missing data-access time falls back to 0, so the token carries Date(0), the epoch,
            // rather than null.
            val dataAccessExpirationMilliseconds =
                jsonObject.optLong(DATA_ACCESS_EXPIRATION_TIME, 0)
            var dataAccessExpirationTime = Date(dataAccessExpirationMilliseconds)

            val expires = Date(expiresMilliseconds)
            val lastRefresh = Date(lastRefreshMilliseconds)
            val permissions = JsonArrayUtils.ޔ(permissionsArray)
            val declinedPermissions = JsonArrayUtils.ޔ(declinedPermissionsArray)

            // A missing expired-permissions array becomes an empty list, so the token always gets
            // a non-null list.
            val expiredPermissions =
                if (expiredPermissionsArray == null) ArrayList<String>() else JsonArrayUtils.ޔ(expiredPermissionsArray)
            // The null default means a token saved without a graph domain comes back with a null
            // graphDomain.
            val graphDomain = jsonObject.optString(GRAPH_DOMAIN, null)
            return AccessToken(
                token,
                applicationId,
                userId,
                permissions,
                declinedPermissions,
                expiredPermissions,
                accessTokenSource,
                expires,
                lastRefresh,
                dataAccessExpirationTime,
                graphDomain
            )
        }


        @JvmStatic
        fun getConfigValue(key: FyberConfigKey?): String? {
            // The looked-up value is cast with as String?, so a null entry yields null and a
            // non-String value throws ClassCastException.
            return FyberSdk.Ϳ().Ϳ.Ϳ[key] as String?
        }

        @JvmStatic
        fun sha1Hex(text: String): String {
            return try {
                val digest = MessageDigest.getInstance("SHA1").digest(text.toByteArray(Charset.defaultCharset()))
                val formatter = Formatter()
                for (b in digest) {
                    formatter.format("%02x", b)
                }
                val result = formatter.toString()
                // The result is read first and the Formatter closed afterwards; a Formatter
                // refuses toString once closed.
                formatter.close()
                result
            } catch (e: NoSuchAlgorithmException) {
                // A missing SHA-1 provider is logged under the UrlBuilder tag and replaced by the
                // literal "nosha1", so callers always get a string back.
                Logger.error(e, "UrlBuilder", "SHA1 algorithm not available.")
                "nosha1"
            }
        }


        /** SHA-1 hex of [text] ("nosha1" when SHA-1 is not available), as Fyber's user id uses. */
        @JvmStatic
        fun sha1(text: String): String = sha1Hex(text)

        /** The request signature UrlBuilder appends: the SHA-1 hex of the sorted parameters and secret. */
        @JvmStatic
        fun sign(text: String): String = sha1Hex(text)

        @JvmStatic
        fun updateClickableState(target: CheckableImageButton, onLongClick: View.OnLongClickListener?) {
            val hasClick = ViewCompat.hasOnClickListeners(target)
            val hasLongClick = onLongClick != null
            val isClickable = hasClick || hasLongClick
            target.isFocusable = isClickable
            target.isClickable = hasClick
            target.setPressable(hasClick)
            target.isLongClickable = hasLongClick
            ViewCompat.setImportantForAccessibility(
                target, when (isClickable) {
                    true -> View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    else -> View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }
            )
        }


        @JvmStatic
        fun applyEndIconTint(
            container: TextInputLayout,
            iconView: CheckableImageButton,
            tintList: ColorStateList?,
            mode: PorterDuff.Mode?
        ) {
            var mutableDrawable: Drawable? = iconView.drawable
            if (mutableDrawable != null) {
                mutableDrawable = DrawableCompat.wrap(mutableDrawable).mutate()
                if (tintList != null && tintList.isStateful) {
                    val containerState = container.drawableState
                    val iconState = iconView.drawableState
                    // The container's states come first and the icon's are appended. This lets the
                    // color for, say, a focused text field apply even when the icon itself is not
                    // focused.
                    val newState = mergeDrawableStates(
                        containerState,
                        *iconState
                    )
                    // When no item in the list matches the merged states, the list's default color
                    // is used.
                    val tintColor = tintList.getColorForState(
                        newState, tintList.defaultColor
                    )
                    DrawableCompat.setTintList(
                        mutableDrawable,
                        ColorStateList.valueOf(tintColor)
                    )
                } else {
                    DrawableCompat.setTintList(mutableDrawable, tintList)
                }
                if (mode != null) {
                    DrawableCompat.setTintMode(mutableDrawable, mode)
                }
            }
            // The wrapped drawable is installed only when it differs from the current one. With no
            // drawable, both sides are null and nothing changes.
            if (iconView.drawable !== mutableDrawable) {
                iconView.setImageDrawable(mutableDrawable)
            }
        }

        @JvmStatic
        fun tintEndIcon(
            container: TextInputLayout,
            iconView: CheckableImageButton,
            tintList: ColorStateList?
        ) {
            val baseDrawable: Drawable? = iconView.drawable
            if (iconView.drawable != null && tintList != null && tintList.isStateful) {
                val containerState = container.drawableState
                val iconState = iconView.drawableState
                val newState = mergeDrawableStates(
                    containerState,
                    *iconState
                )
                val tintColor = tintList.getColorForState(
                    newState, tintList.defaultColor
                )
                var mutableDrawable: Drawable? = DrawableCompat.wrap(baseDrawable!!).mutate()
                DrawableCompat.setTintList(mutableDrawable!!, ColorStateList.valueOf(tintColor))
                iconView.setImageDrawable(mutableDrawable)
            }
        }

        @JvmStatic
        fun desDecrypt(`val`: String?): String {
            val ret = StringBuilder()
            try {
                if (!TextUtils.isEmpty(`val`)) {
                    val keyVal = swapBytePairs()
                    val cipher = Cipher.getInstance("DES")
                    val desKeySpec = DESKeySpec(Base64.decode(keyVal, 0))
                    cipher.init(
                        Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                            .generateSecret(desKeySpec)
                    )
                    val result = `val`?.let { cipher.doFinal(Base64.decode(it, 0)) }
                    ret.append(String(result!!, Charset.defaultCharset()).trim { it <= ' ' })
                }
            } catch (e: Exception) {
                ret.append("")
                e.message
            }

            return ret.toString()
        }


        @JvmStatic
        fun dipToPixels(context: Context?, dipValue: Float): Int {
            return ViewHelpers.Ϳ(context, 1, dipValue).toInt()
        }


        @JvmStatic
        fun hideSystemUi(context: Context?) {
            val decorView = getAppCompatActivity(context)!!.window.decorView
            val systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            decorView.systemUiVisibility = systemUiVisibility
        }

        @JvmStatic
        fun formatDuration(timeMs: Long): String {
            if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
                return "00:00"
            }

            val totalSeconds = timeMs / 1000

            val seconds = totalSeconds % 60
            val minutes = totalSeconds / 60 % 60
            val hours = totalSeconds / 3600

            // The default locale decides which digits are printed.
            val formatter = Formatter(StringBuilder(), Locale.getDefault())
            return if (hours > 0) {
                formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
            } else {
                formatter.format("%02d:%02d", minutes, seconds).toString()
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun saveBitmapToFile(bitmap: Bitmap, file: File?) {
            val outputStream: OutputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.close()
        }

        @JvmStatic
        fun saveBitmapToGallery(context: Context, bitmap: Bitmap): File? {
            val fileName: String
            var totalPageFile: File? = null

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // TextUtils.isEmpty on this non-empty literal is always false, so the poster_
                // prefix is always used. The same holds in the pre-Q branch.
                fileName = if (TextUtils.isEmpty("poster")) {
                    "${System.currentTimeMillis()}.jpg"
                } else {
                    "poster_${System.currentTimeMillis()}.jpg"
                }
                val folderName = NewsApplication.getInstance().getString(R.string.app_name)
                val dirPath = Environment.DIRECTORY_PICTURES
                // Combining the constant Pictures directory name with the folder name gives a path
                // such as "Pictures/<app name>". RELATIVE_PATH needs this form, not an absolute
                // path.
                val outputFile = File(dirPath, folderName)
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    val mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(FileExtensionUtils.getFileExtension(fileName))
                    put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                    put(MediaStore.Images.Media.RELATIVE_PATH, outputFile.path)
                }

                val resolver = context.contentResolver
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

                var outputStream: OutputStream? = null
                try {
                    // A null uri from insert leaves the stream null, and the compress step is
                    // skipped.
                    outputStream = uri?.let { resolver.openOutputStream(it) }
                    outputStream?.also {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    }
                    val finalFile = File(outputFile, fileName)
                    totalPageFile = finalFile // 성공시 File 반환
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    // Flush and close run in finally, so the stream is released even when compress
                    // throws. Errors while closing are only printed.
                    try {
                        outputStream?.flush()
                        outputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } else {
                fileName = if (TextUtils.isEmpty("poster")) {
                    "${System.currentTimeMillis()}.jpg"
                } else {
                    "poster_${System.currentTimeMillis()}.jpg"
                }
                val folderName = NewsApplication.getInstance().getString(R.string.app_name)
                val picturesDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                // mkdirs makes the app folder and any missing parents; if the folder already
                // exists, its false result changes nothing.
                val outputFile = File(picturesDir, folderName).apply {
                    mkdirs()
                }
                val finalFile = File(outputFile, fileName)
                try {
                    saveBitmapToFile(bitmap, finalFile)
                    // The scan broadcast makes the newly written file show up in gallery apps on
                    // these older versions.
                    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                        data = Uri.fromFile(finalFile)
                    })
                    totalPageFile = finalFile // 성공시 File 반환
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return totalPageFile
        }

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? {
            return AccessTokenManager.ԭ.ֈ().Ϳ
        }

        @JvmStatic
        fun hasValidAccessToken(): Boolean {
            val accessToken = AccessTokenManager.ԭ.ֈ().Ϳ
            return accessToken != null && !Date().after(accessToken!!.ՠ)
        }

        @JvmStatic
        fun getAppCompatActivity(context: Context?): AppCompatActivity? {
            return when (context) {
                null -> null
                is AppCompatActivity -> context
                is ContextThemeWrapper -> getAppCompatActivity(context.baseContext)
                else -> null
            }
        }

        @JvmStatic
        fun getActivity(context: Context?): Activity? {
            return when (context) {
                null -> null
                is Activity -> context
                is ContextWrapper -> getActivity(context.baseContext)
                else -> null
            }
        }

        @JvmStatic
        fun sendEncryptedRequest(
            url: String?,
            params: String?,
            parser: JsonResultParser<*>?,
            callback: ResultCallback<*>?
        ): RequestCall {
            var result: ByteArray? = null
            if (null != TelegramDialogShowListener.getInstance().app) {
                if (null != NewsApplication.getInstance()) {
                    try {
                        val key: ByteArray =
                            Encrypt.k(NewsApplication.getInstance())
                        val sks =
                            SecretKeySpec(key, "AES")
                        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                        cipher.init(
                            Cipher.ENCRYPT_MODE,
                            sks,
                            IvParameterSpec(key)
                        )
                        result = cipher.doFinal(params!!.toByteArray())
                    } catch (e: UnsatisfiedLinkError) {
                        // native key not available
                    } catch (e: NoClassDefFoundError) {
                        // native key not available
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
                }
            }
            var returnParams = ""
            if (result != null) {
                // The ciphertext is hex-encoded with two lowercase characters per byte, so the
                // bytes 0x0A and 0xFF become "0aff".
                val sb = StringBuilder(2 * result.size)
                for (aResult: Byte in result) {
                    sb.append(String.format("%02x", aResult))
                }
                returnParams = sb.toString()
            }
            val d = ByteArray(returnParams.length / 2)
            for (i in returnParams.indices step 2) {
                d[i / 2] =
                    ((Character.digit(returnParams[i], 16) shl 4) + Character.digit(
                        returnParams[i + 1],
                        16
                    )).toByte()
            }
            var ret: Any? = null
            if (null != TelegramDialogShowListener.getInstance().app) {
                if (null != NewsApplication.getInstance()) {
                    try {
                        val key: ByteArray =
                            Encrypt.k(NewsApplication.getInstance())
                        val sks =
                            SecretKeySpec(key, "AES")
                        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                        cipher.init(
                            Cipher.DECRYPT_MODE,
                            sks,
                            IvParameterSpec(key)
                        )
                        ret = cipher.doFinal(d)
                        ret = String((ret as ByteArray))
                    } catch (e: UnsatisfiedLinkError) {
                        // native key not available
                    } catch (e: NoClassDefFoundError) {
                        // native key not available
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
                }
            }
            TextUtils.isEmpty(ret as String?)
            val headers: LinkedHashMap<String, String?> =
                LinkedHashMap()
            headers["digest"] = "placeholder"
            // The crypto header is added only when there is encrypted content to mark.
            if (!TextUtils.isEmpty(returnParams)) {
                headers["crypto"] = "xbcpt_v1"
            }
            // The last mediaType assignment wins, so the body is sent as plain text. The request
            // is built with the hex string as its content and enqueued at once. The returned
            // RequestCall is the same call whose response ReportingCallback passes on to parser
            // and callback.
            val build = PostRequest(url, null, headers, 0).apply {
                content = returnParams
            }.apply {
                mediaType = null
            }.apply {
                mediaType = PostRequest.PLAIN_TEXT
            }.build()
            build.enqueue(ReportingCallback(0, parser, callback))
            Objects.toString(build.okRequest.body())
            return build
        }

        @JvmStatic
        fun getStringList(bundle: Bundle, key: String?): List<String?> {
            val list = bundle.getStringArrayList(key)
            return list?.let { Collections.unmodifiableList(ArrayList(it)) } ?: CommentLoadHelper.EMPTY
        }

        // These are the JSON keys read by accessTokenFromJson. TOKEN_VERSION is the highest
        // serialization version it accepts.
        private const val TOKEN_VERSION_KEY = "version"
        private const val TOKEN_VERSION = 1
        private const val EXPIRES_AT_KEY = "expires_at"
        private const val PERMISSIONS_KEY = "permissions"
        private const val DECLINED_PERMISSIONS_KEY = "declined_permissions"
        private const val EXPIRED_PERMISSIONS_KEY = "expired_permissions"
        private const val LAST_REFRESH_KEY = "last_refresh"
        private const val SOURCE_KEY = "source"
        private const val APPLICATION_ID_KEY = "application_id"
        private const val USER_ID_KEY = "user_id"
        private const val GRAPH_DOMAIN = "graph_domain"
        private const val DATA_ACCESS_EXPIRATION_TIME = "data_access_expiration_time"
        private const val TOKEN_KEY = "token"

        // Returns a new array with first followed by second, so [a, b] and [c] give [a, b, c].
        // Neither input is modified.
        private fun mergeDrawableStates(first: IntArray, vararg second: Int): IntArray {
            val length = first.size
            return Arrays.copyOf(
                first,
                length + second.size
            ).also { System.arraycopy(second, 0, it, length, second.size) }
        }
    }
}
