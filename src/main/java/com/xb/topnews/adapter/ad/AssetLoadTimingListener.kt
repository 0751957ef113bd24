/*
 * Times the network load of ad image assets and reports each one as an SspAssetLoadStat.
 * onRequestStart records a start time keyed by request id, but only for images found in neither
 * the memory cache nor the isCached check. Success and failure remove that entry and dispatch a
 * stat with the URL, outcome, elapsed milliseconds, network type and orderInfo. Cancellation
 * removes the entry without reporting. Requests with no recorded start produce no stat.
 */
package com.xb.topnews.adapter.ad

import com.calvedor.app.NewsApplication
import com.xb.topnews.statsevent.adevent.SspAdStat
import com.xb.topnews.statsevent.adevent.SspAssetLoadStat
import imageloader.PhoneValidator
import com.facebook.imagepipeline.listener.BaseRequestListener
import network.NetworkUtils
import com.facebook.imagepipeline.request.ImageRequest
import stats.StatsDispatcher
import java.util.HashMap

class AssetLoadTimingListener : BaseRequestListener() {
    /**
     * Nothing in this class assigns the map, so it must be set before the first request starts.
     * Keys are request ids and values are start times in milliseconds.
     */
    lateinit var startTimes: HashMap<String?, Long>

    @JvmField
    var orderInfo: SspAdStat.OrderInfo? = null

    override fun onRequestStart(
        request: ImageRequest,
        callerContext: Any,
        requestId: String,
        isPrefetch: Boolean,
    ) {
        super.onRequestStart(request, callerContext, requestId, isPrefetch)
        val uri = request.sourceUri
        // A null URI skips the cache check, so its load is still timed.
        if (uri != null) {
            // Images that are already cached are not timed.
            val imagePipeline = PhoneValidator.getPipelineFactory()
            if (imagePipeline.bitmapMemoryCache.contains { key -> key.containsUri(uri) } || PhoneValidator.getPipelineFactory()
                    .isCached(uri).isDone
            ) {
                return
            }
        }
        uri.toString()
        // A repeated request id overwrites the earlier start time.
        startTimes[requestId] = System.currentTimeMillis()
    }

    override fun onRequestFailure(
        request: ImageRequest,
        requestId: String,
        throwable: Throwable,
        isPrefetch: Boolean,
    ) {
        if (startTimes.containsKey(requestId)) {
            val uri = request.sourceUri
            uri.toString()
            // remove both returns the start time and clears the entry, so each request is reported
            // at most once. A start at 1000 and a failure at 1350 give usedMs 350.
            val usedMs = System.currentTimeMillis() - (startTimes.remove(requestId)!!)
            val result = SspAssetLoadStat.ResultInfo()
            result.url = uri.toString()
            result.success = false
            result.usedMs = usedMs
            // The network type is read when the load ends, not when it starts.
            result.network = NetworkUtils.getNetworkType(NewsApplication.getInstance())
            StatsDispatcher.dispatch(
                SspAssetLoadStat(
                    SspAssetLoadStat.SspAssetLoadInfo(
                        orderInfo,
                        result,
                    )
                )
            )
        }
    }

    override fun onRequestSuccess(
        request: ImageRequest,
        requestId: String,
        isPrefetch: Boolean,
    ) {
        if (startTimes.containsKey(requestId)) {
            val uri = request.sourceUri
            uri.toString()
            val usedMs = System.currentTimeMillis() - (startTimes.remove(requestId)!!)
            val result = SspAssetLoadStat.ResultInfo()
            result.url = uri.toString()
            result.success = true
            result.usedMs = usedMs
            result.network = NetworkUtils.getNetworkType(NewsApplication.getInstance())
            StatsDispatcher.dispatch(
                SspAssetLoadStat(
                    SspAssetLoadStat.SspAssetLoadInfo(
                        orderInfo,
                        result,
                    )
                )
            )
        }
    }

    override fun onRequestCancellation(requestId: String) {
        super.onRequestCancellation(requestId)
        // A cancelled request is forgotten without a stat. An id that was never timed is simply
        // not found.
        startTimes.remove(requestId)
    }
}
