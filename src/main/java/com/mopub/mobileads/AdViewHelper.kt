/*
 * Static helpers, callable from Java, that read and change an ad's state through its
 * adViewController and pass lifecycle events to ActivityRouter and SendCodeClickListener. Every
 * controller access is null-safe: with no controller, getters return 0, null, false or an empty
 * map, and setters do nothing. Maps are copied into a TreeMap on the way in and out, so callers
 * never share the controller's map, and entries come back ordered by key.
 */
package com.mopub.mobileads

import android.location.Location
import android.view.View

import com.mopub.common.MoPub
import com.mopub.common.MoPubReward

import java.util.TreeMap

abstract class AdViewHelper {

    companion object {

        @JvmStatic
        fun getAdHeight(ad: MoPubAd): Int =
            ad.adViewController?.adHeight ?: 0

        @JvmStatic
        fun getAdUnitId(ad: MoPubAd): String? =
            ad.adViewController?.adUnitId

        @JvmStatic
        fun getAdWidth(ad: MoPubAd): Int =
            ad.adViewController?.adWidth ?: 0

        @JvmStatic
        fun getAdKeywords(ad: MoPubAd): String? =
            ad.adViewController?.keywords

        @JvmStatic
        fun getLocalExtras(ad: MoPubAd): Map<String, Any> =
            ad.adViewController?.let {
                // A null stored map comes back as a new empty TreeMap rather than null.
                if (it.localExtras != null) TreeMap(it.localExtras) else TreeMap()
            } ?: TreeMap()

        @JvmStatic
        fun getLocation(ad: MoPubAd): Location? =
            ad.adViewController?.location

        @JvmStatic
        fun getUserDataKeywords(ad: MoPubAd): String? =
            if (MoPub.canCollectPersonalInformation()) ad.adViewController?.getUserDataKeywords() else null

        @JvmStatic
        fun loadAd(ad: MoPubAd) {
            ad.adViewController?.let {
                // The size is resolved from the ad and set on the controller before loading, so
                // the request uses the current size.
                it.adSize = ad.resolveAdSize()
                it.loadAd()
            }
        }

        /**
         * Returns false when there is no controller; otherwise it returns whatever loadFailUrl
         * reports for the error code.
         */
        @JvmStatic
        fun handleLoadFailure(ad: MoPubAd, errorCode: MoPubErrorCode): Boolean =
            ad.adViewController?.loadFailUrl(errorCode) ?: false

        @JvmStatic
        fun invalidateAd(ad: MoPubAd) {
            ActivityRouter.invalidate(ad)
        }

        @JvmStatic
        fun notifyReward(ad: MoPubAd, reward: MoPubReward) {
            SendCodeClickListener.reward(ad, reward)
        }

        @JvmStatic
        fun notifyAdExpired(ad: MoPubAd) {
            SendCodeClickListener.expire(ad)
        }

        @JvmStatic
        fun notifyAdLoaded(ad: MoPubAd) {
            ActivityRouter.loaded(ad)
        }

        @JvmStatic
        fun notifyAdFailed(ad: MoPubAd) {
            ActivityRouter.failed(ad)
        }

        @JvmStatic
        fun notifyAdDismissed(ad: MoPubAd) {
            ActivityRouter.dismissed(ad)
        }

        @JvmStatic
        fun pauseAd(ad: MoPubAd) {
            ad.adViewController?.setAutoRefresh(false)
        }

        @JvmStatic
        fun resumeAd(ad: MoPubAd) {
            ad.adViewController?.let {
                // Auto refresh comes back only if it was on before the pause and the controller
                // has not been destroyed.
                if (it.wasAutoRefreshEnabled && !it.isDestroyed) {
                    it.setAutoRefresh(true)
                }
            }
        }

        @JvmStatic
        fun trackViewImpression(ad: MoPubAd, view: View) {
            ad.adViewController
                ?.let {
                    it.getMoPubAd()?.let { adView ->
                        if (adView is MoPubView) {
                            // The impression runnable is posted to the controller's handler only
                            // when the ad is a MoPubView; other ad types are skipped.
                            it.handler
                                .post(ViewImpressionRunnable(it, adView, view))
                        }
                    }
                }
        }

        @JvmStatic
        fun setAdUnitId(ad: MoPubAd, adUnitId: String) {
            ad.adViewController?.adUnitId = adUnitId
        }

        @JvmStatic
        fun setAdKeywords(ad: MoPubAd, keywords: String?) {
            ad.adViewController?.setKeywords(keywords)
        }

        @JvmStatic
        fun setLocalExtras(ad: MoPubAd, localExtras: Map<String, Any>) {
            ad.adViewController?.let {
                it.localExtras = if (localExtras != null) TreeMap(localExtras) else TreeMap()
            }
        }

        @JvmStatic
        fun setUserDataKeywords(ad: MoPubAd, keywords: String?) {
            ad.adViewController?.setUserDataKeywords(keywords)
        }
    }
}
