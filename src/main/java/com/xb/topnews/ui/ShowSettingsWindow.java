/*
 * Shows a bottom-anchored dialog with two sliders, one for article text size and one for screen
 * brightness. onCreateDialog restores both sliders before registering this fragment as their
 * listener: the font index comes from the "text_font" preference and the brightness from the
 * system setting. onIndexChangeListener then handles slider changes. A font change is stored and
 * reported to the host activity through the FontRefreshListener captured in onAttach. A brightness
 * change is written to system settings and applied to the activity window, which on Android 6.0
 * and up needs the write-settings permission; without it a prompt is shown instead.
 */
package com.xb.topnews.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.BaseDialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.edmodo.rangebar.RangeBar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.thtopnews.app.R;
import com.xb.topnews.views.account.AccountDialogClickListener;

import app.media.Dispatcher;

import com.edmodo.rangebar.RangeBar.OnRangeBarChangeListener;

import app.comment.WindowSizeOnShowListener;

import app.widget.FontRefreshListener;

public class ShowSettingsWindow extends BaseDialogFragment implements
        View.OnClickListener, OnRangeBarChangeListener {
    private View mContentV;
    private TextView tvFont;
    private RangeBar seekBarFont;
    private RangeBar seekBarBrighness;
    private Dialog mRequirePermissionDialog;

    private FontRefreshListener mShowSettingsCallback;

    /**
     * Builds a new prompt only when none exists or the last one is no longer showing, so repeated
     * slider moves do not stack dialogs; nothing is shown while getActivity returns null.
     */
    private void showRequireSettingsPermission(){
        if(mRequirePermissionDialog==null||!mRequirePermissionDialog.isShowing()){
            FragmentActivity context = getActivity() ;
            if(context!=null){
                mRequirePermissionDialog = new AlertDialog.Builder(context).setTitle(R.string.request_permission_title)
                        .setMessage(R.string.require_settings_permission_message)
                        .setPositiveButton(R.string.request_permission_sure, new AccountDialogClickListener(context,5))
                        .show();
            }
        }
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement FontRefreshListener; any other context makes this cast throw
        // ClassCastException.
        mShowSettingsCallback = (FontRefreshListener) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // The state-loss variant still dismisses after the host has saved its state.
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentV = LayoutInflater.from(getActivity()).inflate(
                R.layout.window_show_settings, null);

        tvFont = (TextView) mContentV.findViewById(R.id.tv_font);
        seekBarFont = (RangeBar) mContentV.findViewById(R.id.seekbar_font);
        seekBarBrighness = (RangeBar) mContentV
                .findViewById(R.id.seekbar_brighnest);
        View cancel = mContentV.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        // Restore saved font
        int curFont = Dispatcher.getIntPreference("text_font", 1);
        // Each bar acts as a single slider: the left thumb stays at 0 and the right thumb index is
        // the value. The font index defaults to 1 when nothing is stored.
        seekBarFont.setThumbIndices(0, curFont);
        String fonts[] = getResources().getStringArray(R.array.text_fonts);
        if (curFont >= 0 && curFont < fonts.length) {
            tvFont.setText(fonts[curFont]);
        }

        // Restore brighness by system
        try {
            int system = Settings.System.getInt(getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);

            // Converts the system 0–255 brightness to a 0–100 index with integer division, e.g.
            // 128 * 100 / 255 = 50; the clamp keeps the index within the bar.
            int brighness = system * 100 / 255;
            brighness = Math.min(Math.max(brighness, 0), 100);

            seekBarBrighness.setThumbIndices(0, brighness);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Listeners are attached only after both thumbs are restored, so the restore is never
        // handled as a user change.
        seekBarFont.setOnRangeBarChangeListener(this);
        seekBarBrighness.setOnRangeBarChangeListener(this);
        mContentV.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mContentV);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.ActionsWindowAnim);
        window.setGravity(Gravity.BOTTOM);

        dialog.setOnShowListener(new WindowSizeOnShowListener(this, 5));
        return dialog;
    }

    @Override
    public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex,
                                      int rightThumbIndex) {
        if (rangeBar == seekBarFont) {
            // Stores the right thumb index, updates the label when the index is within the array,
            // asks the host to re-render text, then logs an event whose name ends with the index,
            // e.g. "change_newsdetail_textsize_2".
            Dispatcher.putIntPreference("text_font", rightThumbIndex);
            String fonts[] = getResources().getStringArray(R.array.text_fonts);
            if (rightThumbIndex >= 0 && rightThumbIndex < fonts.length) {
                tvFont.setText(fonts[rightThumbIndex]);
            }

            mShowSettingsCallback.refreshTextFont();

            //log事件
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(getContext()).Ϳ(bundle,"change_newsdetail_textsize_"+rightThumbIndex);
        }
        if (rangeBar == seekBarBrighness) {
            // Returns before any brightness write when the app may not write system settings.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&!Settings.System.canWrite(getContext())){//android 6.0 以上
                showRequireSettingsPermission();
                return;
            }
            Window localWindow = getActivity().getWindow();
            // Set brighness by system
            int brighness = rightThumbIndex * 255;

            try {
                // Maps the 0–100 index back to 0–255, e.g. index 50 gives 12750 / 100 = 127.
                brighness = Math.max(0, brighness / 100);
                Settings.System.putInt(getContext().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, brighness);


                // Also sets the activity window's screenBrightness, e.g. 127 / 255f ≈ 0.5, so the
                // change shows at once on the current screen.
                WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
                localLayoutParams.screenBrightness = brighness / 255f;
                localWindow.setAttributes(localLayoutParams);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
