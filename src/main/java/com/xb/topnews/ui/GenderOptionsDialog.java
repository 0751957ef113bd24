/*
 * Bottom-anchored dialog fragment that offers male and female options and a back button. If a
 * gender is passed through newInstance, that option is shown in the reply nickname color. Choosing
 * an option starts the 70 ms slide-down dismiss. When a callback is set, it then shows a progress
 * dialog on the callback's activity and asks that activity's user info view model to change the
 * gender, with ModifyUserInfoSuccessCallback receiving the result. Back only dismisses the dialog.
 */
package com.xb.topnews.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nineoldandroids.animation.ObjectAnimator;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.User;
import com.xb.topnews.views.account.ModifyUserInfoActivity;
import com.xb.topnews.views.account.ModifyUserInfoSuccessCallback;
import com.xb.topnews.views.account.ModifyUserInfoCallback;

import derson.com.multipletheme.colorUi.widget.ColorTextView;

import app.comment.WindowSizeOnShowListener;

import widget.BaseHolder;
import app.widget.GenderOptionsCallback;

public class GenderOptionsDialog extends DialogFragment implements View.OnClickListener {

    public static final String FRAGMENT_TAG = "GenderOptionsDialog";
    private static final String TAG = "GenderOptionsDialog";
    private static final String EXTRA_GENDER = "extra_gender";
    /**
     * Set when state is saved and cleared again on resume.
     */
    public boolean mHasSaveInstanceState = false;
    private User.Gender mCurGender;
    private View mContentV;
    private GenderOptionsCallback mGenderOptionsCallback;
    private View vContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle args = getArguments();
        if (args != null) {
            // Stays null when the dialog was created without a gender, and then no option is
            // highlighted.
            mCurGender = (User.Gender) args.getSerializable(EXTRA_GENDER);
        }
    }

    public void setResultCallback(GenderOptionsCallback callback) {
        mGenderOptionsCallback = callback;
    }

    public static GenderOptionsDialog newInstance() {
        return new GenderOptionsDialog();
    }

    public static GenderOptionsDialog newInstance(User.Gender gender) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_GENDER, gender);
        GenderOptionsDialog fragment = new GenderOptionsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void returnResult(User.Gender result) {
        // The slide-down starts first, and the gender change is requested without waiting for it
        // to finish.
        dismiss();
        if (mGenderOptionsCallback != null) {
            // Any callback set through setResultCallback must be a ModifyUserInfoCallback, or this
            // cast throws ClassCastException.
            ModifyUserInfoCallback callback = (ModifyUserInfoCallback) mGenderOptionsCallback;
            ModifyUserInfoActivity activity = callback.activity;
            activity.showProgressDialog("", true);
            activity.mUserInfoViewModel.changeGender(result, new ModifyUserInfoSuccessCallback(callback));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mHasSaveInstanceState = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mHasSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void dismiss() {
        // Needs vContent, which is set in onCreateDialog, so this method must not run before the
        // dialog has been created.
        ObjectAnimator oa = ObjectAnimator.ofFloat(vContent, "translationY", 0, vContent
                .getHeight());
        oa.setDuration(70);
        oa.addListener(new BaseHolder(this));
        oa.start();
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the three options are ignored.
        switch (v.getId()) {
            case R.id.dialog_option_male:
                returnResult(User.Gender.MALE);
                break;
            case R.id.dialog_option_female:
                returnResult(User.Gender.FEMALE);
                break;
            case R.id.dialog_option_back:
                dismiss();
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentV = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gender_options, null);
        vContent = mContentV.findViewById(com.appsflyer.R.id.content);

        ColorTextView mCtvMale = vContent.findViewById(R.id.dialog_option_male);
        mCtvMale.setOnClickListener(this);
        ColorTextView mCtvFemale = vContent.findViewById(R.id.dialog_option_female);
        mCtvFemale.setOnClickListener(this);

        if (mCurGender != null) {
            int selectColor = getResources().getColor(R.color.textcolor_reply_nickname);
            // Any non-null gender other than MALE highlights the female option.
            if (mCurGender == User.Gender.MALE) {
                mCtvMale.setTextColor(selectColor);
            } else {
                mCtvFemale.setTextColor(selectColor);
            }
        }

        // Back dismisses without changing anything.
        vContent.findViewById(R.id.dialog_option_back).setOnClickListener(this);

        mContentV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mContentV);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialogWindow.setWindowAnimations(R.style.NoWindowAnim);
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialog.setOnShowListener(new WindowSizeOnShowListener(this, 2));

        return dialog;
    }
}
