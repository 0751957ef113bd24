/*
 * Handles taps on a VAST video. On finger up, it records a click-through event, broadcasts a
 * fullscreen click, and opens the click-through result at the current or final position. Every
 * event is consumed, including the ones it ignores.
 */
package com.mopub.mobileads

import android.view.MotionEvent
import android.view.View

import com.mopub.common.VideoEvent
import com.mopub.common.logging.MoPubLog

public final class VastClickThroughListener(val controller: VastVideoViewController) : View.OnTouchListener {

    public override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) {
            return true
        }

        val clickthroughUrl = controller.vastVideoConfig.clickThroughUrl
        // A null or empty URL makes the tap a no-op.
        if (clickthroughUrl.isNullOrEmpty()) {
            return true
        }
        // Rewarded videos ignore clicks until shouldAllowClose is true.
        if (controller.vastVideoConfig.isRewarded && !controller.shouldAllowClose) {
            return true
        }

        controller.eventRecorder.recordVideoEvent(VideoEvent.AD_CLICK_THRU, controller.currentPosition)

        // isClosing becomes true only for a click after completion; a click during playback sets
        // it to false.
        controller.isClosing = controller.isComplete

        val broadcastIdentifier = controller.broadcastIdentifier
        if (broadcastIdentifier != null) {
            BaseBroadcastReceiver.broadcastAction(
                controller.context,
                broadcastIdentifier,
                "com.mopub.action.fullscreen.click"
            )
        } else {
            MoPubLog.log(
                MoPubLog.SdkLogEvent.CUSTOM,
                "Tried to broadcast a video event without a broadcast identifier to send to."
            )
        }

        // Once the video is complete the click is reported at its duration
        controller.vastVideoConfig.handleClickForResult(
            controller.activity,
            controller.duration.takeIf { controller.isComplete } ?: controller.currentPosition,
            1
        )

        return true
    }
}
