package com.calvedor.views;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvedor.app.Translation;

import java.util.Map;

public class TranslateSwipBackActivity extends BaseSwipBackActivity
{
    static final        String                          TAG                       = "TranslateSwipBackActivity";
    public static final String                          ACTION_TRANS_TEXTS        = "com.xb.translateservice.trans_texts";
    						private                 boolean                         mTranslateReceiverRegistered = false;
    private             BroadcastReceiver           mTranslateReceiver = new AppBroadcastReceiver(this, 4);

    @Override
    public void onResume()
    {
        super.onResume();
        registTranslateReceiver();
    }



    @Override
    public void onPause()
    {
        super.onPause();
        unregistTranslateReceiver();
    }

    public void registTranslateReceiver() {
        if (!Translation.isEnabled()) return;
        if (mTranslateReceiverRegistered) return;
        mTranslateReceiverRegistered = true;
        IntentFilter filter = new IntentFilter(ACTION_TRANS_TEXTS);
        if (Build.VERSION.SDK_INT
         >= 33){
             com.google.android.gms.internal.ads.ReceiverRegistrar.ލ(
                    this,mTranslateReceiver, filter);
        }else{
            registerReceiver(mTranslateReceiver, filter);
        }
    }

    public void unregistTranslateReceiver(){
        if(!mTranslateReceiverRegistered)return;
        mTranslateReceiverRegistered = false;
        unregisterReceiver(mTranslateReceiver);
    }

    @SuppressWarnings({"ConstantConditions", "Duplicates"})
    public  static void     changeTextView(View view, Map<String, String> transMap)
    {
        if (view instanceof TextView) {
            TextView v = (TextView) view;
            String  transStr = transMap.get(v.getText().toString());
            if (transStr != null) {
                v.setText(transStr);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup v = (ViewGroup) view;
            int len = v.getChildCount();
            for (int i = 0; i < len; i++) {
                changeTextView(v.getChildAt(i), transMap);
            }
        }
    }
}
