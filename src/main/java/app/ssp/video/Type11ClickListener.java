/*
 * Click listener that opens the type 11 or 12 start pop with the title and button texts of a
 * RewardedVideo3AdObject and the click areas given at construction.
 */
package app.ssp.video;

import android.view.View;

import com.xb.topnews.ad.ssp.bean.SspRIConfig;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo3AdObject;
import com.xb.topnews.ad.ssp.rewardedvideo.SspVideoShowActivity;

public final class Type11ClickListener implements View.OnClickListener {
    public final SspVideoShowActivity activity;
    public final RewardedVideo3AdObject adObject;
    public final SspRIConfig.StylesItem.ClickAreas[] clickAreas;

    public Type11ClickListener(SspVideoShowActivity activity, RewardedVideo3AdObject adObject, SspRIConfig.StylesItem.ClickAreas[] clickAreas) {
        this.activity = activity;
        this.adObject = adObject;
        this.clickAreas = clickAreas;
    }

    @Override
    public void onClick(View v) {
        // Each text stays null when the ad has no title or no button, so a missing part is passed
        // on as null instead of failing.
        String title = null;
        if (adObject.getTitle() != null) {
            title = adObject.getTitle().getText();
        }
        String buttonTitle = null;
        if (adObject.getButton() != null) {
            buttonTitle = adObject.getButton().getText();
        }
        // The click areas are passed through unchanged from the constructor.
        activity.showType11Or12StartPop(title, buttonTitle, clickAreas);
    }
}
