/*
 * Re-verifies the signed-in user's current phone number by OTP. newInstance packs the verify type,
 * prompt, source and provider into arguments that onCreate unpacks, defaulting the provider to
 * AUTO_OTP. sendVerifyCode asks UserApi for an OTP for the shown phone, showTelegramDia builds the
 * Telegram choice dialog, and verifyPhone posts the phone and typed code to /v1/otp/verify,
 * routing the reply through a CallbackDispatcher to a LoginSendCodeCallback. The confirm button is
 * enabled only while phone and code are both non-empty, and cancelling the progress dialog cancels
 * a pending verify request.
 */
package com.xb.topnews.views.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.RemoteConfig;
import com.calvedor.views.BaseFragment;
import com.xb.topnews.widget.VerifyCodeButton;

import app.account.UserApi;
import app.config.AppSettings;
import app.dispatch5.CallbackDispatcher;
import http.HttpClient;
import api.params.AdRequestParams;
import app.net.callback.JsonResultParser;
import app.net.task.RequestCall;
import ui.ToastUtils;
import unnamed.LoginSendCodeCallback;

/**
 * 短信验证当前手机号码
 */

public class VerifyPhoneFragment extends BaseFragment implements TextWatcher {

    private static final String EXTRA_VERIFY_TYPE = "extra.verify_type";
    private static final String EXTRA_PROMPT = "extra.prompt";
    private static final String EXTRA_SOURCE = "extra.source";
    private static final String EXTRA_PROVIDER = "extra.provider";
    private LinearLayout container;
    private TextView tvPrompt;
    private TextView tvPhone;

    VerifyCodeButton btnSendCode;
    private EditText edtVerifyCode;
    private Button btnSure;
    private RequestCall mVerifyRequest;

    /**
     * Null when the stored ordinal is missing or out of range.
     */
    private VerifyType mVerifyType;
    private String mPrompt;
    private String mSourceValue = null;
    /**
     * A RESULT_OK with this code makes onActivityResult call btnSendCode.start().
     */
    protected static final int REQUEST_CODE_TELEGRAM = 3001;
    String mProvider = null;
    /**
     * The dialog most recently built by showTelegramDia; each call replaces it.
     */
    AlertDialog telegramDialog;

    /**
     * paramValue is the string sent as the request source; arguments store only the ordinal, so
     * reordering constants changes what saved arguments decode to.
     */
    public enum VerifyType {
        LOGIN("login"),
        MODIFY_PHONE("modify_phone"),
        BIND_PHONE("bind_phone");

        public final String paramValue;

        VerifyType(String paramValue) {
            this.paramValue = paramValue;
        }
    }

    public static VerifyPhoneFragment newInstance(VerifyType type, String prompt, String provider, String source) {
        VerifyPhoneFragment fragment = new VerifyPhoneFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_VERIFY_TYPE, type.ordinal());
        args.putString(EXTRA_PROMPT, prompt);
        args.putString(EXTRA_SOURCE, source);
        args.putString(EXTRA_PROVIDER, provider);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing type gives -1, which fails the range check; ordinal 2, for example, maps to
        // BIND_PHONE.
        int typeOrdinal = args.getInt(EXTRA_VERIFY_TYPE, -1);
        if (typeOrdinal >= 0 && typeOrdinal < VerifyType.values().length) {
            mVerifyType = VerifyType.values()[typeOrdinal];
        }
        mPrompt = args.getString(EXTRA_PROMPT, null);
        mSourceValue = args.getString(EXTRA_SOURCE);
        mProvider = args.getString(EXTRA_PROVIDER);
        // Missing or empty providers become AUTO_OTP, so mProvider is non-empty after onCreate.
        if (TextUtils.isEmpty(mProvider))
            mProvider = RemoteConfig.LoginMethodsConfig.LoginMethod.AUTO_OTP.paramValue;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verify_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.container);
        tvPrompt = view.findViewById(R.id.tv_prompt);
        tvPhone = view.findViewById(R.id.tv_phone);
        edtVerifyCode = view.findViewById(R.id.edt_verifycode);
        btnSendCode = view.findViewById(R.id.btn_getverifycode);
        btnSure = view.findViewById(R.id.btn_sure);
        // Only the code field is watched, so the confirm button's state changes as the code is
        // typed; the phone text is set once below.
        edtVerifyCode.addTextChangedListener(this);
        btnSendCode.setOnClickListener(new VerifyPhoneClickListener(this));
        // Variant 0 of the shared click listener serves the confirm button; the Telegram dialog
        // uses variants 1 to 3.
        btnSure.setOnClickListener(new VerifyPhoneDialogClickListener(this, 0));

        if (!TextUtils.isEmpty(mPrompt)) {
            tvPrompt.setText(mPrompt);
            tvPrompt.setVisibility(View.VISIBLE);
        } else {
            tvPrompt.setVisibility(View.GONE);
        }

        // Requires a signed-in user, since the result of getCurrentUser is used without a check.
        tvPhone.setText(AppSettings.getCurrentUser().getPhone());

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    final void sendVerifyCode(boolean fromTip) {
        final String phone = tvPhone.getText().toString();
        // The send button stays disabled from here; SendCodeCallback receives the phone along with
        // the reply.
        btnSendCode.setEnabled(false);
        showProgressDialog("", false);
        // An empty source falls back to MODIFY_PHONE.
        String source = TextUtils.isEmpty(mSourceValue) ? VerifyType.MODIFY_PHONE.paramValue : mSourceValue;
        // fromTip true sends a null provider; sendVerifyCode(false), for example, asks for
        // TELEGRAM_BOT delivery.
        String provider = fromTip ? null : RemoteConfig.LoginMethodsConfig.LoginMethod.TELEGRAM_BOT.paramValue;
        UserApi.getInstance().sendOtp(source, phone, provider, new SendCodeCallback(this, phone));
    }

    final void showTelegramDia(boolean isTwo) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_login_telegram, null);
        telegramDialog = new AlertDialog.Builder(getContext()).setCancelable(true).create();
        telegramDialog.setView(v, 0, 0, 0, 0);
        telegramDialog.setCanceledOnTouchOutside(false);
        TextView smsView = v.findViewById(R.id.sms_tv);
        // isTwo shows the SMS option beside the Telegram button; false leaves only the Telegram
        // button.
        if (isTwo) {
            smsView.setVisibility(View.VISIBLE);
        } else {
            smsView.setVisibility(View.GONE);
        }
        TextView telegramView = v.findViewById(R.id.telegram_btn);
        ImageView closeImg = v.findViewById(R.id.colse_img);
        closeImg.setOnClickListener(new VerifyPhoneDialogClickListener(this, 1));
        telegramView.setOnClickListener(new VerifyPhoneDialogClickListener(this, 2));
        smsView.setOnClickListener(new VerifyPhoneDialogClickListener(this, 3));
        Window win = telegramDialog.getWindow();
        win.setBackgroundDrawable(new ColorDrawable(0));
        // DialogWidthAdjuster, variant 2, receives the window to adjust once the dialog is shown.
        telegramDialog.setOnShowListener(new DialogWidthAdjuster(this, win, 2));
        telegramDialog.show();

    }

    final void verifyPhone() {
        final String phone = tvPhone.getText().toString();
        String code = edtVerifyCode.getText().toString();
        // An empty code stops here with a hint toast, and no request is sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(getContext(), R.string.login_verifycode_hint, Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog(null, true);
        UserApi.getInstance();
        String source = TextUtils.isEmpty(mSourceValue) ? VerifyType.MODIFY_PHONE.paramValue : mSourceValue;
        // LoginSendCodeCallback gets the phone and code, wrapped in a CallbackDispatcher with
        // variant 6.
        LoginSendCodeCallback callback = new LoginSendCodeCallback(this, phone, code, 5, false);
        CallbackDispatcher dispatcher = new CallbackDispatcher(callback, 6);
        String url = AdRequestParams.getBaseUrl() + "/v1/otp/verify";
        AdRequestParams params = new AdRequestParams(url, true);
        params.addParam(source, "source");
        params.addParam(phone, "mobile_phone");
        params.addParam(code, "otp_code");
        // The call is kept so onCancel can cancel it.
        mVerifyRequest = HttpClient.post(params.url, params.buildParams().toString(), new JsonResultParser(), dispatcher);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TELEGRAM && resultCode == Activity.RESULT_OK) {
            btnSendCode.start();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Before the first verify there is nothing to cancel, and the progress dialog is dismissed
        // here only when a request exists.
        if (mVerifyRequest != null) {
            mVerifyRequest.cancel();
            dismissProgressDialog();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String phone = tvPhone.getText().toString();
        String code = edtVerifyCode.getText().toString();
        // Either field empty disables confirm; e.g. a shown phone with an empty code keeps it
        // disabled.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            btnSure.setEnabled(false);
        } else {
            btnSure.setEnabled(true);
        }
    }
}
