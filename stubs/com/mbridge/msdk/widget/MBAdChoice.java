// Stand-in for the Mintegral SDK: MBAdChoice, a small "AdChoices" label.
package com.mbridge.msdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import com.mbridge.msdk.out.Campaign;

public class MBAdChoice extends TextView {
    public MBAdChoice(Context context) { this(context, null); }
    public MBAdChoice(Context context, AttributeSet attrs) { super(context, attrs); setText("AdChoices"); setTextSize(8); }
    public void setCampaign(Campaign campaign) {}
}
