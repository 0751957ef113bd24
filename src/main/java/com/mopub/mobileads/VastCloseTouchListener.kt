/*
 * On finger up, marks the player as closing if the video has finished, fires the exit trackers,
 * then posts VastCloseRunnable to the main thread. Every touch event is consumed.
 */
package com.mopub.mobileads

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View

public final class VastCloseTouchListener(val controller: VastVideoViewController) : View.OnTouchListener {

    public override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) {
            return true
        }

        controller.isClosing = controller.isComplete

        controller.handleExitTrackers()

        Handler(Looper.getMainLooper()).post(
            VastCloseRunnable(this)
        )
        return true
    }
}
