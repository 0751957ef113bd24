/*
 * Gathers static helpers for launching a store link, sending plain and multipart HTTP requests,
 * walking and deleting file trees, reflective lookups, RSA signature checks and byte-size
 * formatting, alongside an abstract blocking bridge. Both HTTP senders share one path: configure
 * the connection, write any body, read the status, then return the error-stream body if one exists
 * or else the normal body. The body is read through readFully and wrapped with the status and
 * headers in an HttpResponseCallback. The reflection helpers share one guard, so when
 * ErrorReporter.shouldSkip is true they all return null without trying. The token helpers fit
 * together by type: fetchOpenIdKey yields a string, parsePublicKey turns a PEM string into a key,
 * and verifySignature checks data against that key.
 */
package app.net

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.widget.Toast
import app.ads.core.ChannelStorage
import app.common.AdCacheManager
import rx.internal.BlockingLatchSubscriber
import callbacks.ImageCallback
import com.facebook.FacebookSdk
import com.facebook.imagepipeline.producers.HttpResponseCallback
import com.thtopnews.app.R
import io.reactivex.internal.util.ExceptionHelper
import filewalk.FileVisitor
import com.facebook.imagepipeline.cache.BufferedDiskCache as ImageTarget
import com.facebook.imagepipeline.request.ImageRequest.CacheChoice
import com.facebook.imagepipeline.request.ImageRequest
import mapper.ResultMapper
import multipart.MultipartPart
import openid.FetchKeysTask
import app.error.ErrorReporter
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import java.util.zip.GZIPInputStream
import kotlin.jvm.internal.Ref
import kotlin.text.Charsets

/**
 * Subclasses supply subscribeActual; blockingGet drives it synchronously and turns the
 * subscriber's outcome into a return value or a thrown exception.
 */
abstract class MarketLinkOpener {

    abstract fun subscribeActual(subscriber: BlockingLatchSubscriber)

    /**
     * Creates a fresh subscriber, lets the subclass feed it, and waits only while its count is
     * nonzero. A recorded error wins over a recorded value, so the value is returned only when no
     * error was set.
     */
    fun blockingGet(): Any? {
        val subscriber = BlockingLatchSubscriber(1)
        try {
            subscribeActual(subscriber)
        } catch (npe: NullPointerException) {
            // A NullPointerException is rethrown unchanged, so it is not wrapped a second time by
            // the branch below.
            throw npe
        } catch (ex: Throwable) {
            // Any other failure is reported as a NullPointerException carrying the cause.
            ChannelStorage.logError(ex)
            val wrapped = NullPointerException("subscribeActual failed")
            wrapped.initCause(ex)
            throw wrapped
        }
        // A count of zero means subscribeActual already finished, so no waiting is needed.
        val count = subscriber.count
        if (count != 0L) {
            try {
                subscriber.await()
            } catch (ie: InterruptedException) {
                // On interrupt the subscriber is flagged cancelled and its upstream, if any, is
                // disposed before the interrupt is rethrown, so the pending work is not left
                // running.
                subscriber.cancelled = true
                val upstream = subscriber.upstream
                upstream?.dispose()
                throw ExceptionHelper.wrapOrThrow(ie)
            }
        }
        val error = subscriber.error
        if (error != null) {
            throw ExceptionHelper.wrapOrThrow(error)
        }
        val value = subscriber.value
        return value
    }

    companion object {

        @JvmStatic
        fun openMarketLink(
            activity: Activity?,
            marketLink: String?
        ) {
            // A null activity, or a null or empty link, makes the call a no-op.
            if (activity == null || TextUtils.isEmpty(marketLink)) {
                return
            }

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(marketLink)
            val vendingPackageName = "com.android.vending"
            if (!TextUtils.isEmpty(vendingPackageName)) {
                // Pinning the intent to the Google Play Store package stops other apps from
                // offering to handle the link.
                intent.setPackage(vendingPackageName)
            }

            try {
                // When no activity can handle the pinned intent, a short toast is shown instead of
                // the exception reaching the caller.
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    activity,
                    R.string.new_version_no_market,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        /**
         * 发送HTTP请求。
         */
        @JvmStatic
        @Throws(java.io.IOException::class)
        fun sendRequest(
            method: String,
            urlStr: String,
            headers: Map<String, String>,
            dataStream: ByteArrayInputStream?
        ): HttpResponseCallback {
            // The URL string is first passed through http.HttpClient.resolve, and the connection
            // is opened on whatever string that call returns.
            val url = URL(http.HttpClient.resolve(urlStr))
            val connection = url.openConnection() as HttpURLConnection
            connection.useCaches = false
            // The connect timeout is 5 seconds and the read timeout is 20 seconds; the multipart
            // sender uses the same values.
            connection.connectTimeout = 5000
            connection.readTimeout = 20000
            connection.requestMethod = method
            for ((key, value) in headers) {
                // addRequestProperty appends rather than replaces, so a key already set on the
                // connection keeps its earlier values as well.
                connection.addRequestProperty(key, value)
            }

            var out: OutputStream? = null
            var inputStream: InputStream? = null
            try {
                // 写入数据
                if (dataStream != null) {
                    // doOutput must be set before outputStream is requested; with a null
                    // dataStream no body is sent at all.
                    connection.doOutput = true
                    out = connection.outputStream
                    val buf = ByteArray(1024)
                    dataStream.available()
                    var len: Int
                    // Copies in 1024-byte blocks and stops as soon as read returns 0 or -1.
                    while ((dataStream.read(buf).also { len = it }) > 0) {
                        out.write(buf, 0, len)
                    }
                    out.close()
                }

                // 执行请求
                val responseCode = connection.responseCode

                // Read error stream.
                inputStream = connection.errorStream
                // A non-null error stream means the server sent an error body; it is returned with
                // the real status code instead of raising an exception.
                if (inputStream != null) {
                    if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                        inputStream = GZIPInputStream(inputStream)
                    }
                    val result = readFully(inputStream)
                    inputStream.close()
                    return HttpResponseCallback(result.toString(), responseCode, connection.headerFields, 8)
                }

                // Read input stream.
                inputStream = connection.inputStream
                // HEAD responses carry no body, and GZIPInputStream reads a header as soon as it
                // is built, so wrapping an empty stream would fail.
                if ("HEAD" != method.uppercase(Locale.getDefault())) {
                    if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                        inputStream = GZIPInputStream(inputStream)
                    }
                }
                var result = readFully(inputStream)
                inputStream.close()

                // The connection has already removed any chunked framing, so the body is used as read.
                val body = result.toString()

                // Construct result
                return HttpResponseCallback(body, responseCode, connection.headerFields, 8)
            } finally {
                // Each close runs in its own runCatching so that one failing close cannot skip the
                // others or hide the result already returned.
                runCatching {
                    dataStream?.close()
                }
                runCatching {
                    out?.close()
                }
                runCatching {
                    inputStream?.close()
                }
            }
        }

        @JvmStatic
        fun postMultipart(
            urlStr: String,
            headers: HashMap<String, String>,
            boundary: String,
            parts: Array<out MultipartPart?>,
            formatter: ResultMapper?
        ): HttpResponseCallback {
            // Uses the same URL resolution as sendRequest.
            val url = URL(http.HttpClient.resolve(urlStr))

            // 计算ContentLength
            val boundaryPrefix = "--"
            val boundaryPrefixBytes = boundaryPrefix.toByteArray(Charsets.UTF_8)
            val boundaryBytes = boundary.toByteArray(Charsets.UTF_8)
            val lineEndBytes = "\r\n".toByteArray(Charsets.UTF_8)

            // Each part is preceded by "--", the boundary and CRLF. With boundary "abc" that gives
            // 2+3+2 = 7 bytes per part.
            val preSize = boundaryPrefixBytes.size + boundaryBytes.size + lineEndBytes.size
            var sumSize = 0
            for (part in parts) {
                sumSize += part!!.contentLength()
            }
            // The closing line is "--", the boundary, "--" and CRLF. For boundary "abc" that is
            // 2+3+2+2 = 9 bytes.
            val postSize = boundaryPrefixBytes.size + boundaryBytes.size +
                    boundaryPrefix.toByteArray(Charsets.UTF_8).size + lineEndBytes.size
            // For example, two parts of 10 and 20 bytes with boundary "abc" give 30 + 2*7 + 9 =
            // 53. Every byte written below must add up to exactly this figure.
            val contentLength = sumSize + parts.size * preSize + postSize

            // 发送请求
            val connection = url.openConnection() as HttpURLConnection
            // Fixed-length streaming sends the body without buffering it all, but the connection
            // rejects a body whose size differs from contentLength.
            connection.setFixedLengthStreamingMode(contentLength)
            connection.useCaches = false
            connection.connectTimeout = 5000
            connection.readTimeout = 20000
            connection.requestMethod = "POST"
            for ((key, value) in headers) {
                connection.addRequestProperty(key, value)
            }

            var out: OutputStream? = null
            var inputStream: InputStream? = null
            try {
                connection.doOutput = true
                out = connection.outputStream
                // A single cache object, built with the argument 21, is shared by every part's
                // writeTo call.
                val memoryCache = AdCacheManager(21)
                for (part in parts) {
                    out.write(boundaryPrefixBytes)
                    out.write(boundaryBytes)
                    out.write(lineEndBytes)

                    // Write part stream.
                    part!!.writeTo(out, memoryCache)
                }

                // write end
                out.write(boundaryPrefixBytes)
                out.write(boundaryBytes)
                // The closing delimiter adds "--" after the boundary, matching the two extra bytes
                // counted in postSize.
                out.write("--\r\n".toByteArray(Charsets.UTF_8))

                // The body stream is closed before the status is read, and the request completes
                // only once the status is requested.
                out.close()

                // 执行请求
                val responseCode = connection.responseCode

                // Read error stream.
                inputStream = connection.errorStream
                if (inputStream != null) {
                    if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                        inputStream = GZIPInputStream(inputStream)
                    }
                    val result = readFully(inputStream)
                    inputStream.close()
                    return HttpResponseCallback(result.toString(), responseCode, connection.headerFields, 8)
                }

                // Read input stream.
                inputStream = connection.inputStream
                // No HEAD check is needed here because the method is always POST.
                if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    inputStream = GZIPInputStream(inputStream)
                }
                var result = readFully(inputStream)
                inputStream.close()

                // The connection has already removed any chunked framing, so the body is used as read.
                val body = result.toString()

                // Construct result
                return HttpResponseCallback(body, responseCode, connection.headerFields, 8)
            } finally {
                runCatching {
                    out?.close()
                }
                runCatching {
                    inputStream?.close()
                }
            }
        }

        @JvmStatic
        fun <T> requireNonNull(obj: T?, message: String?) {
            // Throws with the given message on null and otherwise returns nothing; it does not
            // hand the object back.
            if (obj == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * Select image target.
         */
        @JvmStatic
        fun selectImageResult(
            imageRequest: ImageRequest,
            smallResult: ImageTarget?,
            defaultResult: ImageTarget?,
            imageCallback: ImageCallback?
        ): ImageTarget? {
            // SMALL picks smallResult and DEFAULT picks defaultResult; any other cache choice
            // yields null.
            val resultTarget = when (imageRequest.cacheChoice) {
                CacheChoice.SMALL -> smallResult
                CacheChoice.DEFAULT -> defaultResult
                else -> null
            }
            return resultTarget
        }

        /**
         * Deletes the file, or the directory with all of its contents.
         */
        @JvmStatic
        fun deleteRecursively(file: File): Boolean {
            // Contents are deleted first because File.delete cannot remove a directory that still
            // holds entries.
            if (file.isDirectory) {
                // listFiles returns null on an I/O error, in which case only the final delete of
                // this path is tried.
                val children = file.listFiles()
                if (children != null) {
                    for (child in children) {
                        deleteRecursively(child)
                    }
                }
            }
            // Only this final delete decides the result; a failed child delete is not reported and
            // simply leaves this delete failing too.
            return file.delete()
        }

        @JvmStatic
        fun walkFiles(root: File, visitor: FileVisitor) {
            // enterDirectory fires before any child and exitDirectory after all of them, so the
            // visitor sees a depth-first, properly nested sequence.
            visitor.enterDirectory(root)
            // If the directory cannot be listed, the visitor still gets a matched enter and exit
            // with nothing between them.
            root.listFiles()?.let {
                for (child in it) {
                    if (child.isDirectory) {
                        walkFiles(child, visitor)
                    } else {
                        visitor.visitFile(child)
                    }
                }
            }
            visitor.exitDirectory(root)
        }

        /**
         * Decodes the stream as UTF-8 whatever charset the response declares, and closes the
         * stream when done.
         */
        private fun readFully(inputStream: InputStream): StringBuilder {
            val charBuffer = CharArray(1024)
            val result = StringBuilder(1024)
            val reader = BufferedReader(
                InputStreamReader(
                    inputStream,
                    Charset.forName("utf8")
                )
            )
            var readCount: Int
            while ((reader.read(charBuffer).also { readCount = it }) != -1) {
                result.append(charBuffer, 0, readCount)
            }
            reader.close()
            return result
        }

        /**
         * Decode chunked string.
         */
        @JvmStatic
        fun decodeChunked(chunked: StringBuilder): StringBuilder {
            // Example: "5\r\nhello\r\n0\r\n\r\n". The first size line ends at index 1, and hex "5"
            // gives 5. "hello" is taken from index 3 to 8 and position moves to 10. The next size
            // line reads "0", which stops the loop, so the result is "hello".
            val lineEnd = "\r\n"
            val result = StringBuilder(chunked.length)
            var position = 0
            while (true) {
                val lineEndPos = chunked.indexOf(lineEnd, position)
                if (lineEndPos == -1) {
                    break
                }
                val chunkLengthHex = chunked.substring(position, lineEndPos)
                // A size line that is not plain hexadecimal throws NumberFormatException.
                val chunkSize = chunkLengthHex.toInt(16)

                // Chunk size is 0, means end.
                if (chunkSize == 0) {
                    break
                }
                val dataStart = lineEndPos + lineEnd.length
                result.append(chunked.subSequence(dataStart, dataStart + chunkSize))
                // Skips the chunk data and the CRLF that ends it, landing on the next size line.
                position = dataStart + chunkSize + lineEnd.length
            }
            // Input with no CRLF at all is taken as not chunked and is returned unchanged.
            if (result.isEmpty() && chunked.isNotEmpty() && !chunked.contains(lineEnd)) {
                result.append(chunked.toString())
            }
            return result
        }

        ///////////////////////////////////////////////////////////////////////////
        // Reflect methods.
        ///////////////////////////////////////////////////////////////////////////
        @JvmStatic
        fun loadClass(className: String): Class<*>? {
            // When reporting is disabled for this class, every reflective helper returns null
            // without trying anything.
            if (ErrorReporter.shouldSkip(MarketLinkOpener::class.java)) return null
            return try {
                Class.forName(className)
            } catch (_: ClassNotFoundException) {
                // A missing class is an expected outcome and is not reported; any other failure is
                // reported and also gives null.
                null
            } catch (ct: Throwable) {
                ErrorReporter.report(MarketLinkOpener::class.java, ct)
                null
            }
        }

        @JvmStatic
        fun findMethod(clz: Class<*>, methodName: String, vararg paramTypes: Class<*>?): Method? {
            if (ErrorReporter.shouldSkip(MarketLinkOpener::class.java)) return null
            return try {
                // getMethod only sees public methods, including inherited ones, so a non-public
                // method gives null.
                clz.getMethod(methodName, *paramTypes)
            } catch (_: NoSuchMethodException) {
                null
            } catch (ct: Throwable) {
                ErrorReporter.report(MarketLinkOpener::class.java, ct)
                null
            }
        }

        @JvmStatic
        fun invokeReflective(method: Method, requiredType: Class<*>, target: Any?, vararg args: Any?): Any? {
            if (ErrorReporter.shouldSkip(MarketLinkOpener::class.java)) return null
            return try {
                // A null target passes through uncast, as static methods need. A target that is
                // not a requiredType makes cast throw, and that failure is reported with a null
                // result.
                val casted = if (target != null) requiredType.cast(target) else target
                try {
                    // Access errors and exceptions thrown by the invoked method are swallowed
                    // without reporting. A null result therefore can mean either a failure or a
                    // method that returned null.
                    method.invoke(casted, *args)
                } catch (_: IllegalAccessException) {
                    null
                } catch (_: InvocationTargetException) {
                    null
                }
            } catch (ct: Throwable) {
                ErrorReporter.report(MarketLinkOpener::class.java, ct)
                null
            }
        }

        ///////////////////////////////////////////////////////////////////////////
        // Token validation helpers.
        ///////////////////////////////////////////////////////////////////////////

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        fun parsePublicKey(publicKeyString: String): PublicKey {
            // Removes newlines and the PEM header and footer, then Base64-decodes what remains
            // into DER bytes for an X.509 key spec.
            var s = Base64.decode(
                publicKeyString.replace("\n", "")
                    .replace("-----BEGIN PUBLIC KEY-----", "")
                    .replace("-----END PUBLIC KEY-----", ""), Base64.DEFAULT
            )
            val kf = KeyFactory.getInstance("RSA")
            val keySpec = X509EncodedKeySpec(s)
            return kf.generatePublic(keySpec)
        }

        @JvmStatic
        @Throws(InterruptedException::class, MalformedURLException::class)
        fun fetchOpenIdKey(keyId: String): String? {
            val domain = "www." + FacebookSdk.getFacebookDomain()
            val url = URL("https", domain, "/.well-known/oauth/openid/keys/")
            val lock = ReentrantLock()
            val cv = lock.newCondition()
            val publicKey = Ref.ObjectRef<Any?>()
            publicKey.element = null
            // The task gets the shared holder, the lock and its condition so it can store a result
            // and signal this thread.
            FacebookSdk.getExecutor()
                .execute(FetchKeysTask(url, publicKey, keyId, lock, cv))
            lock.lock()
            try {
                // Waits at most 5 seconds and then returns whatever the holder contains, which
                // stays null if nothing was stored.
                cv.await(5000, TimeUnit.MILLISECONDS)
            } finally {
                lock.unlock()
            }
            return publicKey.element as String?
        }

        @JvmStatic
        fun verifySignature(publicKey: PublicKey, data: String, signature: String): Boolean {
            try {
                val sig = Signature.getInstance("SHA256withRSA")
                sig.initVerify(publicKey)
                sig.update(data.toByteArray(Charsets.UTF_8))
                // The signature is decoded as URL-safe Base64, and data is hashed as its UTF-8
                // bytes with SHA-256 under RSA.
                val signatureBytes = Base64.decode(signature, Base64.URL_SAFE)
                return sig.verify(signatureBytes)
            } catch (ex: Exception) {
                // Any failure, including malformed Base64 or an unusable key, is reported as a
                // failed check instead of an exception.
                return false
            }
        }

        @JvmStatic
        fun formatBytes(bytes: Long): String {
            // Values under 1024, including negative values, are shown as plain bytes.
            if (bytes < 1024) return "$bytes B"
            // The exponent is the whole number of 1024 powers, so 1536 gives 1 and 1048576 gives
            // 2.
            val exp = (Math.log(bytes.toDouble()) / Math.log(1024.0)).toInt()
            val pre = "KMGTPE"[exp - 1].toString() + ""
            // 1536 / 1024 = 1.5 with prefix 'K', giving "1.5 KB"; the decimal separator follows
            // the default locale.
            return String.format("%.1f %sB", bytes / Math.pow(1024.0, exp.toDouble()), pre)
        }
    }
}
