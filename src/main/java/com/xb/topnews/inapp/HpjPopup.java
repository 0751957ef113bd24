package com.xb.topnews.inapp;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.thtopnews.app.R;

import popup.DialogShowListener;
import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.PopupAnimationBuilder;
import razerdp.util.animation.PopupAnimationConfigs;

/**
 * Centered, modal popup with three buttons; each button reports a code to the listener and then
 * always dismisses.
 */
public class HpjPopup extends BasePopupWindow {
    private DialogShowListener mClick;

    public HpjPopup(Context context) {
        super(context);
        View view = createPopupById(R.layout.popup_hpj);

        setContentView(view);
        initPopupAttr();
        initData();
    }

    private void initData() {
        findViewById(R.id.button_sure).setOnClickListener(this::onSureButton);
        findViewById(R.id.button_cancel).setOnClickListener(this::onCancelButton);
        findViewById(R.id.button_close).setOnClickListener(this::onCloseButton);
    }

    /**
     * The popup can only be closed by its buttons: outside touches and the back key are disabled.
     */
    private void initPopupAttr() {
        // Half-transparent black dims the screen behind the popup.
        setBackgroundColor(Color.parseColor("#80000000"));
        setPopupGravity(Gravity.CENTER);
        setOutSideTouchable(false);
        setOutSideDismiss(false);
        setBackPressEnable(false);
    }

    /**
     * Optional; with no listener set, the buttons still dismiss the popup.
     */
    public void setClick(DialogShowListener click) {
        mClick = click;
    }

    /**
     * Reports 1 for confirm, 2 for cancel and 0 for close.
     */
    private void onSureButton(View view) {
        if (mClick != null) {
            mClick.onResponseBtn(1);
        }
        dismiss();
    }

    private void onCancelButton(View view) {
        if (mClick != null) {
            mClick.onResponseBtn(2);
        }
        dismiss();
    }

    private void onCloseButton(View view) {
        if (mClick != null) {
            mClick.onResponseBtn(0);
        }
        dismiss();
    }

    @Override
    public Animation onCreateShowAnimation() {
        PopupAnimationBuilder builder = new PopupAnimationBuilder();
        builder.ԩ(PopupAnimationConfigs.ؠ);
        return builder.Ԩ();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        PopupAnimationBuilder builder = new PopupAnimationBuilder();
        builder.ԩ(PopupAnimationConfigs.ؠ);
        return builder.Ϳ();
    }



}
