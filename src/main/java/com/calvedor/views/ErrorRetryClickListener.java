/*
 * Click handler for a news fragment's error state. Kind 0 retries the load when the device is
 * connected; any other kind opens the system settings.
 */
package com.calvedor.views;

import android.view.View;

import com.xb.topnews.afevent.GuideFunnelTracker;
import com.xb.topnews.afevent.GuideStage;

import app.image.CommonUtils;
import network.NetworkUtil;

public final class ErrorRetryClickListener implements View.OnClickListener {

   public final int kind;
   public final BaseNewsFragment fragment;

   public ErrorRetryClickListener(BaseNewsFragment fragment, int ordinal) {
      this.kind = ordinal;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {

      switch (this.kind) {
         case 0:
            BaseNewsFragment fragment = this.fragment;
            // While offline, the tap does nothing and the error view stays visible.
            if (NetworkUtil.isConnected(fragment.getContext())) {
               GuideFunnelTracker tracker = GuideFunnelTracker.getInstance();
               // The retry is reported to the funnel tracker only while the guide is at the home
               // stage.
               if (GuideStage.HOME == tracker.currentStage) {
                  tracker.reportEvent("guide_home_userretry", null);
               }
               // The error view is hidden and the list jumps to position 0 before refresh, so the
               // reload starts from the top of the list.
               fragment.hideErrorView();
               fragment.mRecyclerView.scrollToPosition(0);
               fragment.ptrFrameLayout.refresh();
            }
            break;
         default:
            CommonUtils.openSystemSettings(this.fragment.getContext());
      }

   }
}
