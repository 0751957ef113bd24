/*
 * Login screen offering Facebook and phone sign-in, with a message about the login coin reward.
 * The static createIntent helpers do not open this class; they pick a login activity from the
 * LoginMode. onCreate reads the title, source and mode extras and fills the title and reward
 * message from the app settings. In FACEBOOK mode it hides the phone button and starts the
 * Facebook flow at once. Results return through onActivityResult: callbackManager receives all of
 * them, and a successful phone login (request 100) sets RESULT_OK and closes the screen.
 */
package com.calvedor.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.thtopnews.app.R;
import com.calvedor.app.DialogShowListener;
import com.xb.topnews.net.bean.AppConfig;
import com.xb.topnews.views.account.LoginFacebookActivity;
import com.xb.topnews.views.account.LoginPhoneActivity;
import app.config.AppSettings;

import java.util.List;

public class LoginActivity
        extends Activity
        implements View.OnClickListener, DialogInterface.OnCancelListener {
    public static final int DEFAULT_FLAG;
    public CallbackManagerImpl callbackManager;
    public Dialog dialog;
    public TextView messageTv;
    public LoginMode mode = null;
    /**
     * Set to false in onCreate and true in onDestroy, so code that holds this activity can tell
     * whether it is gone.
     */
    public boolean isDestroyed = false;
    public String source = null;
    public TextView titleTv;
    
    static
    {
        DEFAULT_FLAG = 0;
    }
    
    /** The login screen with its default title and mode (see createIntent). */
    public static Intent createSimpleIntent(Context context, String title, String source)
    {
        return createIntent(context, title, source);
    }

    public static Intent createIntent(Context context, String title, String source)
    {
        // An empty extra and a null mode fall through to LoginFacebookActivity, with false as the
        // last argument.
        return createIntent(context, title, source, "", null);
    }
    
    /**
     * PHONE opens the phone screen. Every other mode, including null and PHONE_FACEBOOK, opens
     * LoginFacebookActivity, and only FACEBOOK passes true as the final argument.
     */
    public static Intent createIntent(Context context, String title, String source, String extra, LoginMode loginMode)
    {
        if (LoginMode.PHONE == loginMode) {
            return LoginPhoneActivity.createIntent(context, title, source, extra);
        }
        if (LoginMode.FACEBOOK == loginMode) {
            return LoginFacebookActivity.createIntent(context, title, source, extra, true);
        }
        return LoginFacebookActivity.createIntent(context, title, source, extra, false);
    }
    
    @Override
    public final void finish()
    {
        super.finish();
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager before this class checks its own
        // request code, so Facebook login results reach the callback registered in onClick or
        // onCreate.
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the phone login started in onClick, and -1 is RESULT_OK; any other
        // outcome leaves this screen open.
        if ((requestCode == 100) && (resultCode == -1))
        {
            setResult(-1);
            finish();
        }
    }
    
    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.btn_facebook)
        {
            // The callback is registered on callbackManager before the login call, so the result
            // forwarded in onActivityResult reaches LoginCallback. Each click registers the
            // callback again.
            LoginManager.getInstance().registerCallback(this.callbackManager, new LoginCallback(this));
            List permissions = DialogShowListener.getLoginPermissions();
            LoginManager.getInstance().Ԫ(this, (List) permissions);
            return;
        }
        if (view.getId() == R.id.phone) {
            startActivityForResult(new Intent(this, LoginPhoneActivity.class), 100);
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.isDestroyed = false;
        String title = getIntent().getStringExtra("extra.title");
        this.source = getIntent().getStringExtra("extra.source");
        // valueOf matches enum constant names such as "FACEBOOK", not the lowercase paramValue
        // strings. An unknown name throws IllegalArgumentException, which is caught, so mode stays
        // null.
        String str = getIntent().getStringExtra("extra.mode");
        if (str != null) {
            try
            {
                this.mode = LoginMode.valueOf(str);
            }
            catch (IllegalArgumentException e) {}
        }
        setContentView(R.layout.dialog_login);
        this.titleTv = ((TextView)findViewById(R.id.tv_title));
        this.messageTv = ((TextView)findViewById(R.id.tv_message));
        findViewById(R.id.btn_facebook).setOnClickListener(this);
        findViewById(R.id.phone).setOnClickListener(this);
        // A missing or empty title falls back to R.string.login_title.
        if (!TextUtils.isEmpty(title)) {
            this.titleTv.setText(title);
        } else {
            this.titleTv.setText(R.string.login_title);
        }
        AppConfig.Setting setting = AppSettings.getAppSetting();
        AppConfig.Setting.CoinTasks tasks;
        // With no app settings, a new CoinTasks with login and invite set to 300 is used, so the
        // reward message below can still show a coin amount.
        if (setting == null)
        {
            tasks = new AppConfig.Setting.CoinTasks();
            tasks.setLogin(300);
            tasks.setInvite(300);
        }
        else
        {
            tasks = setting.getCoinTasks();
        }
        String loginMsg;
        if (tasks != null) {
            loginMsg = tasks.getLoginMsg();
        } else {
            loginMsg = null;
        }
        int login;
        if (tasks != null) {
            login = tasks.getLogin();
        } else {
            login = 0;
        }
        // A login message from the settings comes first. Next is the formatted coin count, used
        // only when it is positive. Otherwise the view is hidden (0 is VISIBLE and 8 is GONE).
        if (!TextUtils.isEmpty(loginMsg))
        {
            this.messageTv.setText(loginMsg);
            this.messageTv.setVisibility(0);
        }
        else if (login > 0)
        {
            this.messageTv.setText(getString(R.string.personal_coin_message_format, new Object[] { Integer.valueOf(login) }));
            this.messageTv.setVisibility(0);
        }
        else
        {
            this.messageTv.setVisibility(8);
        }
        // The callback manager is created here, in onCreate, before the FACEBOOK-mode login below
        // and before any click or activity result can use it.
        this.callbackManager = new CallbackManagerImpl();
        // FACEBOOK mode skips the choice: the phone button is hidden and the Facebook login starts
        // straight away.
        if (LoginMode.FACEBOOK == this.mode)
        {
            findViewById(R.id.phone).setVisibility(8);
            LoginManager.getInstance().registerCallback(this.callbackManager, new LoginCallback(this));
            List permissions = DialogShowListener.getLoginPermissions();
            LoginManager.getInstance().Ԫ(this, (List) permissions);
        }
    }
    
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        this.isDestroyed = true;
    }
    
    @Override
    public final void onCancel(DialogInterface dialogInterface) {}
    
    /**
     * Each mode carries a paramValue string. fromValue looks modes up by that string, while
     * onCreate looks them up by constant name.
     */
    public static enum LoginMode
    {
        FACEBOOK("facebook"),
        PHONE("phone"),
        PHONE_FACEBOOK("phone_facebook");
        
        public final String paramValue;
        
        private LoginMode(String paramValue)
        {
            this.paramValue = paramValue;
        }
        
        /**
         * Scans the modes in declaration order and returns the first whose paramValue equals the
         * input. No paramValue is null, so both null and unknown strings return null.
         */
        public static LoginMode fromValue(String value)
        {
            LoginMode[] modes = values();
            int count = modes.length;
            for (int i = 0; i < count; i++)
            {
                LoginMode loginMode = modes[i];
                if (TextUtils.equals(loginMode.paramValue, value)) {
                    return loginMode;
                }
            }
            return null;
        }
    }
    
    /**
     * The paramValue is what callers pass as the login source, for example GUIDE gives
     * "app_guide".
     */
    public static enum LoginSource
    {
        GUIDE("app_guide"),
        PERSONAL("app_personal"),
        COMMENT("app_comment"),
        MY_MESSAGE("app_my_message"),
        MY_COMMENT("app_my_comment"),
        PUBLISH("app_publish"),
        HOME_TIP("app_home_tip"),
        SHOP_TAB("app_shop_tab"),
        PERSONAL_TAB("app_personal_tab"),
        BIGO("app_bigo"),
        DEEPLINK("deeplink"),
        POSTLIKE("postlike"),
        COLLECTIONS("collections"),
        READREWARD("read_reward"),
        WEBVIEW("webview"),
        SEARCH("search"),
        WITHDRAW_POP("withdraw_pop"),
        OTHER("other");
        
        public final String paramValue;
    
        private LoginSource(String paramValue)
        {
            this.paramValue = paramValue;
        }
    }
}
