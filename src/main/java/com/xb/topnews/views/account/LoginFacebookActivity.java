package com.xb.topnews.views.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.gson.JsonElement;
import com.thtopnews.app.R;
import com.calvedor.views.BaseActivity;
import com.calvedor.views.ClickRouter;

import org.json.JSONObject;

import app.account.LoginPlatform;
import app.account.UserApi;
import app.ads.AdHelper;
import app.callback2.MultiCallback;
import app.dispatch.TypedCallback;
import app.image.GsonHolder;
import com.calvedor.app.DialogShowListener;
import login.LoginType;

/**
 * Sign-in with Facebook (or, when not Facebook-only, by phone through "email/phone"): the
 * Facebook login gives a token, the profile is read with it, and the app logs in with both.
 * Finishes with RESULT_OK once logged in; a failed Facebook login offers one retry.
 */
public class LoginFacebookActivity extends BaseActivity {
    /**
     * The title shown in tv_login_title; it is also handed on to the phone sign-in screen.
     */
    public static final String EXTRA_TITLE = "extra.title";
    public static final String EXTRA_SOURCE = "extra.source";
    public static final String EXTRA_EXTRA = "extra.extra";
    public static final String EXTRA_FACEBOOK_ONLY = "extra.facebook_only";
    /**
     * The request code that onActivityResult matches to close this screen after a successful phone
     * sign-in.
     */
    private static final int RQ_PHONE_LOGIN = 100;

    /**
     * Created in onCreate. It must get every onActivityResult, or the Facebook login result never
     * reaches the registered callback.
     */
    public CallbackManagerImpl callbackManager;
    /**
     * Set when the retry dialog is shown. Nothing in this class clears it again.
     */
    public boolean haveShowRetryDia;
    public String source;

    public static Intent createIntent(Context context, String title, String source, String extra, boolean facebookOnly) {
        Intent intent = new Intent(context, LoginFacebookActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_EXTRA, extra);
        intent.putExtra(EXTRA_FACEBOOK_ONLY, facebookOnly);
        return intent;
    }

    /** The phone (email) sign-in, for a result. */
    public static void onEmailClicked(LoginFacebookActivity activity, View view) {
        Intent intent = LoginPhoneActivity.createIntent(activity, activity.getIntent().getStringExtra(EXTRA_TITLE),
                activity.source, null);
        activity.startActivityForResult(intent, RQ_PHONE_LOGIN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_facebook);
        callbackManager = new CallbackManagerImpl();
        source = getIntent().getStringExtra(EXTRA_SOURCE);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_login_title);
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        findViewById(R.id.btn_facebook).setOnClickListener(v -> onLoginWithFacebookClicked());
        View email = findViewById(R.id.btn_email);
        // When the screen is Facebook-only, the phone entry is hidden and gets no click listener
        // at all.
        if (getIntent().getBooleanExtra(EXTRA_FACEBOOK_ONLY, false)) {
            email.setVisibility(View.GONE);
        } else {
            email.setOnClickListener(new ClickRouter(this, 1));
        }
    }

    public void onLoginWithFacebookClicked() {
        // The callback is registered again on each tap, before the login starts, so that this
        // attempt's result reaches MultiCallback.
        LoginManager.getInstance().registerCallback(callbackManager, new MultiCallback((Object) this, 0));
        LoginManager.getInstance().Ԫ(this, DialogShowListener.getLoginPermissions());
    }

    /** Reads the Facebook profile; its answer (AdHelper) goes on to loginWithSdk. */
    public void requestFacebookProfile(AccessToken token) {
        showProgressDialog(null, false);
        GraphRequest request = GraphRequest.newMeRequest(token, new AdHelper(0, this, token));
        Bundle param = new Bundle();
        param.putString("fields", DialogShowListener.getFacebookFields());
        request.setParameters(param);
        request.executeAsync();
    }

    /** Logs in to the app with the network's token and profile (TypedCallback finishes the screen). */
    public void loginWithSdk(LoginType type, String token, JSONObject profile, String googleUserId) {
        // The profile is re-read as a Gson tree because UserApi.login takes a JsonElement. profile
        // must not be null, since toString is called on it.
        JsonElement graph = GsonHolder.gson.fromJson(profile.toString(), JsonElement.class);
        // The platform sent is always FACEBOOK, whatever type is; type only travels on to the
        // callback.
        UserApi.login(source, LoginPlatform.FACEBOOK, token, graph, googleUserId, new TypedCallback(0, this, type));
    }

    public void showRetryDiaolog() {
        // Set before the dialog is built, so the flag is already true while the dialog is up.
        haveShowRetryDia = true;
        new AlertDialog.Builder(this).setMessage(R.string.login_failed_retry)
                .setPositiveButton(R.string.retry, new AccountDialogClickListener(this, 0))
                .setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager first, the phone sign-in's included.
        // Its own request code is checked after that.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed phone sign-in leaves this screen open for another try.
        if (requestCode == RQ_PHONE_LOGIN && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
