/*
 * Handles a click on a VAST icon. The icon config Ϳ supplies the click tracking URIs, and the
 * video controller Ԩ supplies the playback position, media file URL and Ԩ.Ϳ for both the tracking
 * request and the click.
 */
package com.mopub.mobileads

import com.mopub.network.TrackingRequest

class VastIconClickListener(
    @JvmField val Ϳ: VastIconConfig,
    @JvmField val Ԩ: VastVideoViewController) : VastWebViewClickListener {
    /**
     * Fires the icon's click trackers at the current playback position, then passes the click to
     * the controller's icon config if one is set.
     */
    override fun onVastWebViewClick() {
        TrackingRequest.makeVastTrackingHttpRequest(
            Ϳ.clickTrackingUris,
            null,
            Ԩ.currentPosition,
            Ԩ.networkMediaFileUrl,
            Ԩ.Ϳ
        )
        // With no icon config on the controller, ?. skips the click handling; the trackers above
        // fire either way.
        Ԩ.vastIconConfig?.handleClick(
            Ԩ.Ϳ,
            null,
            Ԩ.vastVideoConfig.dspCreativeId
        )
    }

}
