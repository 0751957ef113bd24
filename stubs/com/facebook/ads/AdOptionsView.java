// Stand-in for Facebook Audience Network (com.facebook.ads): AdOptionsView: a small "AdChoices" label.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
        setText("AdChoices");
        setTextSize(8);
    }
}
