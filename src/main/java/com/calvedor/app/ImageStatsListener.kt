/*
 * Times image requests and reports each finished one as an ImageRequestStat with its URL, a
 * success flag, the elapsed milliseconds and the network type. onRequestStart records a start time
 * keyed by request ID, skipping images already in the memory or disk cache. The success and
 * failure callbacks remove that entry and report. Cancellation only removes it, so only requests
 * with a recorded start are ever reported.
 */
package com.calvedor.app

import com.xb.topnews.statsevent.ImageRequestStat
import com.facebook.imagepipeline.listener.BaseRequestListener as BaseImageRequestListener
import com.facebook.imagepipeline.request.ImageRequest
import stats.StatsDispatcher
import network.NetworkUtil
import imageloader.PhoneValidator
import java.util.HashMap

/**
 * 图片请求耗时统计
 */
class ImageStatsListener : BaseImageRequestListener() {

    /**
     * Maps a request ID to its start time in milliseconds; an entry lives only from start until
     * success, failure or cancellation.
     */
    @JvmField
    var startTimes: HashMap<String?, Long> = HashMap()

    override fun onRequestStart(
        request: ImageRequest,
        callerContext: Any,
        requestId: String,
        isPrefetch: Boolean
    ) {
        super.onRequestStart(request, callerContext, requestId, isPrefetch)
        val uri = request.sourceUri
        if (uri != null) {
            val cache = PhoneValidator.getPipeline()
                .memoryCache
            val predicate = androidx.constraintlayout.core.state.MultiRoleCallback(uri, 20)
            // Cache hits are never timed or reported; the == true check treats a null disk-cache
            // result as not cached.
            if (cache.contains(predicate) || PhoneValidator.getPipeline()
                    .isInDiskCache(uri)
                    .getResult() == true
            ) {
                return
            }
        }
        startTimes[requestId] = System.currentTimeMillis()
    }

    override fun onRequestFailure(
        request: ImageRequest,
        requestId: String,
        throwable: Throwable,
        isPrefetch: Boolean
    ) {
        if (startTimes.containsKey(requestId)) {
            val start = startTimes.remove(requestId) as Long
            // Elapsed time is wall-clock time; e.g. a start of 1000 and a current time of 1350
            // gives usedMs 350.
            val passTime = System.currentTimeMillis() - start

            val info = ImageRequestStat.ImageRequestInfo()
            info.url = request.sourceUri.toString()
            info.success = false
            info.usedMs = passTime
            info.network = NetworkUtil.getNetworkType(NewsApplication.getInstance())
            StatsDispatcher.report(ImageRequestStat(info))
        }
    }

    override fun onRequestSuccess(
        request: ImageRequest,
        requestId: String,
        isPrefetch: Boolean
    ) {
        // Same path as failure, except success is true.
        if (startTimes.containsKey(requestId)) {
            val start = startTimes.remove(requestId) as Long
            val passTime = System.currentTimeMillis() - start
            val info = ImageRequestStat.ImageRequestInfo()
            info.url = request.sourceUri.toString()
            info.success = true
            info.usedMs = passTime
            info.network = NetworkUtil.getNetworkType(NewsApplication.getInstance())
            StatsDispatcher.report(ImageRequestStat(info))
        }
    }

    override fun onRequestCancellation(requestId: String) {
        super.onRequestCancellation(requestId)
        // Dropping the entry here means a cancelled request is never reported.
        startTimes.remove(requestId)
    }


}
