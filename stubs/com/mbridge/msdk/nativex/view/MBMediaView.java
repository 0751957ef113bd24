// Stand-in for the Mintegral SDK: MBMediaView, showing a placeholder box for the campaign's media.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.mbridge.msdk.out.Campaign;

public class MBMediaView extends FrameLayout {
    private Campaign campaign;

    public MBMediaView(Context context) { this(context, null); }
    public MBMediaView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setNativeAd(Campaign campaign) {
        this.campaign = campaign;
        removeAllViews();
        addView(standin.Placeholder.view(getContext(), "Ad"), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
