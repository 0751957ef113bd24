package com.calvedor.views;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calvedor.app.Translation;

import java.util.Map;

public abstract class TranslateFragment extends BaseFragment
{
    public static final String ACTION_TRANS_TEXTS = "com.xb.translateservice.trans_texts";
    private static final String TAG = "TranslateFragment";
    Map<String, String>             translateMap;
    private             ViewTreeObserver.OnDrawListener mOnViewDrawListener;
    private             boolean                         mTranslateReceiverRegistered = false;
    private             BroadcastReceiver               mTranslateReceiver          = new AppBroadcastReceiver(this, 5);

    @SuppressWarnings({"ConstantConditions", "Duplicates"})
    public static void changeTextView(View view, Map<String, String> transMap)
    {
        if (view instanceof TextView) {
            TextView v = (TextView) view;
            String  transStr = transMap.get(v.getText().toString());
            if ((transStr != null) && !TextUtils.equals(transStr, v.getText())) {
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(
            View view,
            @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (Translation.isEnabled() && mOnViewDrawListener == null) {
            mOnViewDrawListener = new TranslateDrawListener(this);
            view.getViewTreeObserver().addOnDrawListener(mOnViewDrawListener);
        }
    }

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
        if (Build.VERSION. SDK_INT
         >= 33){
             com.google.android.gms.internal.ads.ReceiverRegistrar.ވ(
                    getActivity(),mTranslateReceiver, filter);
        }else{
            getActivity().registerReceiver(mTranslateReceiver, filter);
        }
    }

    public void unregistTranslateReceiver(){
        if(!mTranslateReceiverRegistered)return;
        mTranslateReceiverRegistered = false;
        getActivity().unregisterReceiver(mTranslateReceiver);

    }

    @Override
    public void onDestroyView()
    {
        if (Translation.isEnabled()) {
            View view = getView();
            if (view != null && mOnViewDrawListener != null) {
                view.getViewTreeObserver().removeOnDrawListener(mOnViewDrawListener);
            }
            mOnViewDrawListener = null;
        }
        super.onDestroyView();
    }

    public abstract boolean autoRefresh();

    public abstract void    setSelected(boolean selected);
}
