/*
 * Signs a user in with a phone number and one-time code posted to /v1/accounts/login. onCreate
 * reads the title, source and provider extras, wires the fields, and registers this activity as
 * text watcher and click listener. The send-code button sends an SMS code directly when OTP is
 * disabled or no provider is set. Otherwise it opens a Telegram dialog, with or without an SMS
 * choice depending on the provider. login runs only once isSending is true; before that it asks
 * the user to send a code first. onDestroy cancels any pending login and posts a LoginStateEvent
 * based on whether a login token is stored.
 */
package com.xb.topnews.views.account;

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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.RemoteConfig;
import com.calvedor.views.BaseSwipBackActivity;
import com.calvedor.views.FcmTokenDialogListener;
import com.xb.topnews.widget.VerifyCodeButton;
import com.xb.usermanager.bean.LoginBean;

import app.account.AccountRequestCallback;
import app.account.LoginPlatform;
import app.account.UserApi;
import app.dispatch5.ActivityRegistry;
import event.LoginStateEvent;
import app.ui.MultiTargetHandler;
import http.HttpClient;
import api.params.AdRequestParams;
import app.net.callback.JsonResultParser;
import app.net.task.RequestCall;
import app.config.AppSettings;
import ui.UiTools;
import unnamed.LoginSendCodeCallback;
import imageloader.PhoneValidator;

public class LoginPhoneActivity extends BaseSwipBackActivity implements TextWatcher, View.OnClickListener {

    /**
     * Same value as in BindPhoneFragment. onActivityResult expects extra.phoneprefix and
     * extra.phone in the result.
     */
    protected static final int REQUEST_CODE_TELEGRAM = 0xBB9;
    private static final String EXTRA_TITLE = "extra.title";
    private static final String EXTRA_SOURCE = "extra.source";
    private static final String EXTRA_PROVIDER = "extra.provider";

    /**
     * All three values are read back in onCreate, and a null title leaves the default title in
     * place.
     */
    public static Intent createIntent(Context context, String title, String sourceValue, String provider) {

        final Intent intent = com.applovin.impl.adview.ViewHelpers.ԫ(context, LoginPhoneActivity.class, EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SOURCE, sourceValue);
        intent.putExtra(EXTRA_PROVIDER, provider);
        return intent;
    }

    private String mTitle = null;
    /**
     * Sent as the top-level source parameter exactly as given, with no fallback when it is empty.
     */
    public String mSourceValue = null;
    public String mProvider = null;
    /**
     * Every result reaching onActivityResult is forwarded here, whatever its request code.
     */
    private CallbackManager callbackManager;
    private RelativeLayout container;
    private EditText edtPhonePrefix;
    EditText edtPhone;
    private EditText edtVerifyCode;
    public VerifyCodeButton btnSendCode;
    private Button btnSure;

    private RequestCall mLoginRequest;
    /**
     * Hidden each time a new code is requested.
     */
    public TextView tvVerifyCodeTimeout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        mSourceValue = getIntent().getStringExtra(EXTRA_SOURCE);
        mProvider = getIntent().getStringExtra(EXTRA_PROVIDER);

        setContentView(R.layout.activity_login_phone);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        container = (RelativeLayout) findViewById(R.id.container);
        edtPhonePrefix = (EditText) findViewById(R.id.edt_phone_prefix);
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtVerifyCode = (EditText) findViewById(R.id.edt_verifycode);
        btnSendCode = (VerifyCodeButton) findViewById(R.id.btn_getverifycode);
        tvVerifyCodeTimeout = (TextView) findViewById(R.id.tv_verifycode_timeout);
        btnSure = (Button) findViewById(R.id.btn_sure);
        edtPhonePrefix.addTextChangedListener(this);
        edtPhone.addTextChangedListener(this);
        edtVerifyCode.addTextChangedListener(this);
        btnSendCode.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        edtPhone.requestFocus();

        // Only an explicit title extra overrides the screen's default title.
        if (mTitle != null) {

            setTitle(mTitle);
        }

        callbackManager = new CallbackManagerImpl();

        // The button's timeout callback goes to a MultiTargetHandler bound to this activity.
        btnSendCode.setOnVerifyCodeTimeoutListener(new MultiTargetHandler(this, 5));
        initListener();
    }

    private void initListener() {
        edtVerifyCode.setOnFocusChangeListener(new PhoneFocusListener(LoginPhoneActivity.this));
    }

    /**
     * Gates login. It is set true after a Telegram result and, being public, can also be set from
     * outside this class.
     */
    public boolean isSending = false;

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

        // Presence only, for example phone "812345678" with code "1234" enables it. login still
        // validates both values.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)) {
            btnSure.setEnabled(false);
        } else {
            btnSure.setEnabled(true);
        }
    }

    public AlertDialog telegramDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TELEGRAM && resultCode == RESULT_OK) {

            // A Telegram result counts as a code having been sent, so login may proceed.
            isSending = true;
            edtPhonePrefix.setText(data.getStringExtra("extra.phoneprefix"));
            edtPhone.setText(data.getStringExtra("extra.phone"));
            btnSendCode.setEnabled(false);
            btnSendCode.start();
        }
        // Forwarded outside the if, so Facebook results with other request codes still reach the
        // SDK.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    private void login() {

        // The plus sign is prepended to the field's digits, and an invalid prefix is replaced both
        // in the field and locally.
        String phonePrefix = "+" + edtPhonePrefix.getText().toString();
        if (!PhoneValidator.isValidPrefix(phonePrefix)) {

            // fall back to the default country prefix
            edtPhonePrefix.setText("+66");
            phonePrefix = "+66";
        }

        String phone = edtPhone.getText().toString();
        if (!PhoneValidator.isValidPhone(phone)) {
            UiTools.showToast(this, R.string.login_phone_hint, 0);
            return;
        }

        String verifyCode = edtVerifyCode.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            UiTools.showToast(this, R.string.login_verifycode_hint, 0);
            return;
        }

        // For example, a user who typed a code without requesting one here is asked to send a code
        // first, and no request is made.
        if (!isSending) {

            showVerifyCodeDialog();
            return;
        }

        showProgressDialog(null, true);

        UserApi userApi = UserApi.getInstance();

        // May be null when the launch intent had no source extra.
        String mSource = mSourceValue;
        String mobilePhone = android.support.v4.media.TextConcat.ގ(phonePrefix, phone);

        // The UiTools instance built with this activity and 4 becomes the handler inside
        // AccountRequestCallback.
        UiTools loginHandler = new UiTools((Object) this, 4);
        AccountRequestCallback callback = new AccountRequestCallback(loginHandler);
        String url = AdRequestParams.getBaseUrl() + "/v1/accounts/login";
        AdRequestParams addParams = new AdRequestParams(url, true);
        // Only platform and source sit at the top level; the number and code go under data, and no
        // unbind code is sent.
        addParams.putParam(LoginPlatform.PHONE.value, "platform");
        addParams.putParam(mSource, "source");
        JsonObject params = new JsonObject();
        params.addProperty("mobile_phone", mobilePhone);
        params.addProperty("otp_code", verifyCode);
        addParams.putParam(params, "data");
        String requestName = addParams.name;
        String requestBody = addParams.toJsonObject().toString();
        // reading the static field initialises the parser class
        Object defaultParser = JsonResultParser.DEFAULT;
        String[] dataKeys = {"data"};
        // The parser reads the response's data field into a LoginBean.
        mLoginRequest = HttpClient.request(requestName, requestBody, new JsonResultParser(LoginBean.class, dataKeys), callback);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // Only a started login is cancelled. Dismissing the progress dialog keeps the UI
        // consistent after the abort.
        if (null != mLoginRequest) {
            mLoginRequest.cancel();

            dismissProgressDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getverifycode: {
                // With OTP disabled, an SMS code is always requested regardless of provider.
                if (!AdEventHelper.isOtpEnabled()) {
                    sendVerifyCode(true);
                } else {

                    // A missing provider also falls back to SMS. The break leaves the switch right
                    // away.
                    if (TextUtils.isEmpty(mProvider)) {

                        sendVerifyCode(true);
                        break;
                    }

                    // AUTO_OTP offers Telegram plus SMS, and TELEGRAM_BOT offers Telegram only.
                    // Any other provider value does nothing.
                    if (mProvider.equals(RemoteConfig.LoginMethodsConfig.LoginMethod.AUTO_OTP.paramValue)) {

                        showTelegramDia(true);
                    } else if (mProvider.equals(RemoteConfig.LoginMethodsConfig.LoginMethod.TELEGRAM_BOT.paramValue)) {

                        showTelegramDia(false);
                    }
                }
                break;

            }

            case R.id.btn_sure:
                login();
                break;

        }
    }


    /**
     * Called with false after a code is requested, so the number the code went to cannot be edited
     * in the meantime.
     */
    public final void allowChangePhoneNumber(boolean enable) {
        edtPhone.setEnabled(enable);
        edtPhonePrefix.setEnabled(enable);
    }

    final void sendVerifyCode(boolean sendSms) {

        String phonePrefix = "+" + edtPhonePrefix.getText().toString();
        if (!PhoneValidator.isValidPrefix(phonePrefix)) {

            // fall back to the default country prefix
            edtPhonePrefix.setText("+66");
            phonePrefix = "+66";
        }

        String phone = edtPhone.getText().toString();
        if (!PhoneValidator.isValidPhone(phone)) {
            UiTools.showToast(this, R.string.login_phone_hint, 0);
            return;
        }

        // The button is disabled and the timeout text hidden before the request, so no second
        // request starts while one is pending.
        btnSendCode.setEnabled(false);
        tvVerifyCodeTimeout.setVisibility(View.INVISIBLE);

        showProgressDialog("", true);

        UserApi userApi = UserApi.getInstance();

        String mSource = mSourceValue;
        String mobilePhone = android.support.v4.media.TextConcat.ގ(phonePrefix, phone);
        // null means SMS, and TELEGRAM_BOT asks for Telegram delivery.
        String loginMethod = sendSms ? null : RemoteConfig.LoginMethodsConfig.LoginMethod.TELEGRAM_BOT.paramValue;

        // The callback receives the prefix and phone actually used, after any prefix fallback.
        LoginSendCodeCallback callback = new LoginSendCodeCallback(LoginPhoneActivity.this, phonePrefix, phone, 4, false);
        UserApi.sendOtp(mSource, mobilePhone, loginMethod, callback);

        allowChangePhoneNumber(false);
    }


    /**
     * Mirrors BindPhoneFragment's dialog, except that the listeners here use codes 0, 1 and 2 and
     * the width adjuster gets 1.
     */
    final void showTelegramDia(boolean showSmsLogin) {
        Context context = this;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_login_telegram, null);
        telegramDialog = new AlertDialog.Builder(context).setCancelable(true).create();
        telegramDialog.setView(layout, 0, 0, 0, 0);
        telegramDialog.setCanceledOnTouchOutside(false);


        TextView sms_tv = (TextView) layout.findViewById(R.id.sms_tv);
        if (showSmsLogin){
            sms_tv.setVisibility(View.VISIBLE);

        }else{
            sms_tv.setVisibility(View.GONE);
        }


        TextView cancle_tv = (TextView) layout.findViewById(R.id.telegram_btn);
        ImageView colse_img = (ImageView) layout.findViewById(R.id.colse_img);

        colse_img.setOnClickListener(new LoginPhoneDialogClickListener(LoginPhoneActivity.this, 0));
        cancle_tv.setOnClickListener(new LoginPhoneDialogClickListener(LoginPhoneActivity.this, 1));
        sms_tv.setOnClickListener(new LoginPhoneDialogClickListener(LoginPhoneActivity.this, 2));


        Window window = telegramDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        telegramDialog.setOnShowListener(new DialogWidthAdjuster(LoginPhoneActivity.this, window, 1));
        telegramDialog.show();
    }

    private AlertDialog mVerifyCodeDialog;

    /**
     * Built once and reused. The isShowing check stops repeated login attempts from stacking
     * copies, and setCancelable(false) forces a button choice.
     */
    final void showVerifyCodeDialog() {

        if (null == mVerifyCodeDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage(R.string.send_verify_code_first)
                    .setPositiveButton(R.string.send, new LoginMethodClickListener(LoginPhoneActivity.this))
                    .setNegativeButton(R.string.cancel, new FcmTokenDialogListener(1))
                    .setCancelable(false);
            mVerifyCodeDialog = builder.create();
        }

        if (!mVerifyCodeDialog.isShowing()) {
            mVerifyCodeDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops a login that is still in flight when the screen goes away.
        if (null != mLoginRequest) {
            mLoginRequest.cancel();

            dismissProgressDialog();
        }

        if (null != mVerifyCodeDialog) {
            // Dismissing before the activity is gone keeps the dialog from outliving its window.
            mVerifyCodeDialog.dismiss();
        }

        // Login state is derived from whether a login token is stored, and it is posted on every
        // destroy, even when it has not changed.
        boolean login = !TextUtils.isEmpty(AppSettings.getLoginToken());

        ActivityRegistry.getInstance().post(new LoginStateEvent(login));
    }


}
