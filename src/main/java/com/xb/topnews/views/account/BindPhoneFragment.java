/*
 * Collects a country prefix, phone number and one-time code, requests codes and submits the
 * binding to /v1/accounts/bind. newInstance packs the old phone, old code, provider and source
 * into arguments, which onCreate reads back. When the provider is empty it defaults to AUTO_OTP.
 * initView wires the three text fields to this TextWatcher and hands button clicks to listener
 * objects that receive this fragment. The bind request is kept in mBindRequest so that cancelling
 * the progress dialog can abort it.
 */
package com.xb.topnews.views.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.RemoteConfig;
import com.calvedor.views.BaseFragment;
import com.xb.topnews.widget.VerifyCodeButton;

import app.account.LoginPlatform;
import app.account.UserApi;
import callback.CallbackDispatcher;
import http.HttpClient;
import api.params.AdRequestParams;
import app.net.callback.JsonResultParser;
import app.net.task.RequestCall;
import ui.UiTools;
import imageloader.PhoneValidator;

public class BindPhoneFragment extends BaseFragment implements TextWatcher {

    private static final String EXTRA_OLD_PHONE = "extra.old_phone";
    private static final String EXTRA_OLD_VERIFY_CODE = "extra.old_verify_code";
    private static final String EXTRA_SOURCE = "extra.source";
    private static final String EXTRA_PROVIDER = "extra.provider";
    /**
     * onActivityResult compares against this code, and the result intent must carry
     * extra.phoneprefix and extra.phone.
     */
    protected static final int REQUEST_CODE_TELEGRAM = 0xBB9;

    /**
     * Values go into the arguments bundle rather than fields, so the framework restores them when
     * it re-creates the fragment.
     */
    public static BindPhoneFragment newInstance(String oldPhone, String oldVerifyCode, String provider, String sourceValue) {
        BindPhoneFragment fragment = new BindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_OLD_PHONE, oldPhone);
        bundle.putString(EXTRA_OLD_VERIFY_CODE, oldVerifyCode);
        bundle.putString(EXTRA_SOURCE, sourceValue);
        bundle.putString(EXTRA_PROVIDER, provider);
        fragment.setArguments(bundle);
        return fragment;
    }

    String mProvider = null;
    String mSourceValue = null;
    private EditText edtPhonePrefix;
    private EditText edtPhone;
    private EditText edtVerifyCode;
    VerifyCodeButton btnSendCode;
    private Button btnSure;
    private LinearLayout container;
    private TextView tvPrompt;

    /**
     * Empty when binding for the first time. initView uses it to pick between the two prompt
     * texts.
     */
    private String mOLdPhone;
    /**
     * The code that verified the old phone. bindPhone sends it as unbind_otp_code only when it is
     * non-empty.
     */
    String mOldVerifyCode;
    private RequestCall mBindRequest;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mOLdPhone = args.getString(EXTRA_OLD_PHONE);
        mOldVerifyCode = args.getString(EXTRA_OLD_VERIFY_CODE);
        mSourceValue = args.getString(EXTRA_SOURCE);

        mProvider = args.getString(EXTRA_PROVIDER);
        // Covers both null and "", for example when BindPhoneActivity was started without a
        // provider extra.
        if (TextUtils.isEmpty(mProvider)) {

            mProvider = RemoteConfig.LoginMethodsConfig.LoginMethod.AUTO_OTP.paramValue;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        container = (LinearLayout) view.findViewById(R.id.container);
        tvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
        edtPhonePrefix = (EditText) view.findViewById(R.id.edt_phone_prefix);
        edtPhone = (EditText) view.findViewById(R.id.edt_phone);
        edtVerifyCode = (EditText) view.findViewById(R.id.edt_verifycode);
        btnSendCode = (VerifyCodeButton) view.findViewById(R.id.btn_getverifycode);
        btnSure = (Button) view.findViewById(R.id.btn_sure);
        // The prefix field is watched as well, so editing it also re-runs afterTextChanged, though
        // only the phone and code decide the button state.
        edtPhonePrefix.addTextChangedListener(this);
        edtPhone.addTextChangedListener(this);
        edtVerifyCode.addTextChangedListener(this);
        btnSendCode.setOnClickListener(new BindPhoneSendCodeListener(this));
        // The same listener type is built here with 0 and in showTelegramDia with 1, 2 and 3 for
        // the dialog's controls.
        btnSure.setOnClickListener(new BindPhoneClickListener(this, 0));
        if (TextUtils.isEmpty(mOLdPhone)) {
            tvPrompt.setText(R.string.bind_phone_prompt);
        } else {
            tvPrompt.setText(R.string.bind_new_phone_prompt);
        }
        edtPhone.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        String phone = edtPhone.getText().toString();
        String verifyCode = edtVerifyCode.getText().toString();

        // With phone "812345678" and an empty code, the button stays disabled. It checks only for
        // presence, so bindPhone validates both values again.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)) {
            btnSure.setEnabled(false);
        } else {
            btnSure.setEnabled(true);
        }
    }

    AlertDialog telegramDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the fields untouched.
        if (requestCode == REQUEST_CODE_TELEGRAM && resultCode == Activity.RESULT_OK) {
            edtPhonePrefix.setText(data.getStringExtra("extra.phoneprefix"));
            edtPhone.setText(data.getStringExtra("extra.phone"));
            // The send button is disabled before start() so it cannot be pressed again while it
            // runs.
            btnSendCode.setEnabled(false);
            btnSendCode.start();
        }
    }

    final void bindPhone() {

        // The field holds the prefix without its plus sign, so "66" becomes "+66". If the result
        // fails validation, both the field and the local value are replaced.
        String phonePrefix = "+" + edtPhonePrefix.getText().toString();
        if (!PhoneValidator.isValidPrefix(phonePrefix)) {

            // fall back to the default country prefix
            edtPhonePrefix.setText("+66");
            phonePrefix = "+66";
        }

        String phone = edtPhone.getText().toString();
        // Invalid input returns before the progress dialog appears, so no request is made.
        if (!PhoneValidator.isValidPhone(phone)) {
            UiTools.showToast(getContext(), R.string.login_phone_hint, 0);
            return;
        }

        String verifyCode = edtVerifyCode.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            UiTools.showToast(getContext(), R.string.login_verifycode_hint, 0);
            return;
        }

        // The dialog is shown before the request, and onCancel uses mBindRequest to cancel it.
        showProgressDialog(null, true);

        UserApi userApi = UserApi.getInstance();

        // The full number is built from the checked prefix and the raw phone field.
        String mobilePhone = android.support.v4.media.TextConcat.ގ(phonePrefix, phone);
        String unbindVerifyCode = mOldVerifyCode;
        // An empty source falls back to the BIND_PHONE type value.
        String mSource = TextUtils.isEmpty(mSourceValue) ? VerifyPhoneFragment.VerifyType.BIND_PHONE.paramValue : mSourceValue;
        // The holder receives this fragment and the prefix, phone and code. It is passed with
        // userApi into the CallbackDispatcher that handles the response.
        com.google.firebase.messaging.FourSlotHolder wrapper = new com.google.firebase.messaging.FourSlotHolder();
        wrapper.ׯ = this;
        wrapper.ՠ = phonePrefix;
        wrapper.ֈ = phone;
        wrapper.֏ = verifyCode;
        CallbackDispatcher callback = new CallbackDispatcher(7, userApi, wrapper);
        String url = AdRequestParams.getBaseUrl() + "/v1/accounts/bind";
        AdRequestParams addParams = new AdRequestParams(url, true);
        // In this call putParam takes the value first and the key name second, so the top level
        // gets platform and, below, data.
        addParams.putParam(LoginPlatform.PHONE.value, "platform");
        JsonObject params = new JsonObject();
        params.addProperty("mobile_phone", mobilePhone);
        params.addProperty("source", mSource);
        params.addProperty("otp_code", verifyCode);
        // unbind_otp_code is sent only when binding replaces a previously verified phone.
        if (!TextUtils.isEmpty(unbindVerifyCode)) {
            params.addProperty("unbind_otp_code", unbindVerifyCode);
        }
        addParams.putParam(params, "data");
        // The handle is kept so that onCancel can abort the request while it is in flight.
        mBindRequest = HttpClient.request(addParams.name, addParams.toJsonObject().toString(), new JsonResultParser(), callback);
    }

    /**
     * showSmsLogin decides whether the dialog offers the SMS option alongside the Telegram one.
     * The dialog is kept in telegramDialog so that other code can reach it after it is shown.
     */
    final void showTelegramDia(boolean showSmsLogin) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_login_telegram, null);
        telegramDialog = new AlertDialog.Builder(getContext()).setCancelable(true).create();
        telegramDialog.setView(layout, 0, 0, 0, 0);
        // Touching outside does not close the dialog, but it can still be cancelled with back
        // because setCancelable is true.
        telegramDialog.setCanceledOnTouchOutside(false);


        TextView sms_tv = layout.findViewById(R.id.sms_tv);
        if (showSmsLogin) {
            sms_tv.setVisibility(View.VISIBLE);

        } else {
            sms_tv.setVisibility(View.GONE);
        }


        TextView cancle_tv = layout.findViewById(R.id.telegram_btn);
        ImageView colse_img = layout.findViewById(R.id.colse_img);

        colse_img.setOnClickListener(new BindPhoneClickListener(BindPhoneFragment.this, 1));
        cancle_tv.setOnClickListener(new BindPhoneClickListener(BindPhoneFragment.this, 2));
        sms_tv.setOnClickListener(new BindPhoneClickListener(BindPhoneFragment.this, 3));


        Window window = telegramDialog.getWindow();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width adjustment runs in the show listener, which receives the dialog's window.
        telegramDialog.setOnShowListener(new DialogWidthAdjuster(BindPhoneFragment.this, window, 0));
        telegramDialog.show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // Nothing was started if the user never submitted, so the cancel is skipped.
        if (null != mBindRequest) {
            mBindRequest.cancel();

            dismissProgressDialog();
        }
    }

    /**
     * sendSms true sends no login method. false asks for TELEGRAM_BOT delivery. Unlike bindPhone,
     * no progress dialog is shown; only the send button is disabled.
     */
    final void sendVerifyCode(boolean sendSms) {

        String phonePrefix = "+" + edtPhonePrefix.getText().toString();
        if (!PhoneValidator.isValidPrefix(phonePrefix)) {

            // fall back to the default country prefix
            edtPhonePrefix.setText("+66");
            phonePrefix = "+66";
        }

        String phone = edtPhone.getText().toString();
        if (!PhoneValidator.isValidPhone(phone)) {
            UiTools.showToast(getContext(), R.string.login_phone_hint, 0);
            return;
        }

        btnSendCode.setEnabled(false);

        UserApi userApi = UserApi.getInstance();

        String mSource = TextUtils.isEmpty(mSourceValue) ? VerifyPhoneFragment.VerifyType.BIND_PHONE.paramValue : mSourceValue;
        String mobilePhone = android.support.v4.media.TextConcat.ގ(phonePrefix, phone);
        String loginMethod = sendSms ? null : RemoteConfig.LoginMethodsConfig.LoginMethod.TELEGRAM_BOT.paramValue;

        // The callback receives the prefix and phone that the code was actually sent to, after any
        // prefix fallback.
        BindPhoneSendCodeCallback cb = new BindPhoneSendCodeCallback(BindPhoneFragment.this, phonePrefix, phone);
        UserApi.sendOtp(mSource, mobilePhone, loginMethod, cb);
    }


    /**
     * Builds a one-off confirmation dialog that is not stored in a field. The confirm button's
     * listener receives the phone, the code and the dialog itself. The cancel button's listener
     * receives only the dialog.
     */
    public final void showForceCoverDia(String phone, String verifyCode) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_forcecover_user, null);
        AlertDialog await_dialog = new AlertDialog.Builder(getContext()).setCancelable(true).create();
        await_dialog.setView(layout, 0, 0, 0, 0);
        await_dialog.setCanceledOnTouchOutside(false);


        TextView force_user_btn = (TextView) layout.findViewById(R.id.force_user_btn);
        TextView cancle_tv = (TextView) layout.findViewById(R.id.cancle_tv);


        cancle_tv.setOnClickListener(new DialogDismissListener(await_dialog, 0));
        force_user_btn.setOnClickListener(new MigrateFbAccountClickListener(BindPhoneFragment.this, phone, verifyCode, await_dialog));


        Window window = await_dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Sizing happens in the show listener, which is given both the window and the dialog.
        await_dialog.setOnShowListener(new DialogSizeOnShowListener(window, await_dialog, 0));
        await_dialog.show();
    }
}
