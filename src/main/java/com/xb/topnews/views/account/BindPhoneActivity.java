/*
 * Runs the phone-binding screen by putting one fragment into fragment_container. If the current
 * user already has a bound phone, the fragment is a VerifyPhoneFragment in MODIFY_PHONE mode;
 * otherwise it is a BindPhoneFragment. The provider and source values read from the launch intent
 * are passed to whichever fragment is shown. onBindSuccess returns RESULT_OK and closes the
 * screen.
 */
package com.xb.topnews.views.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.User;
import com.calvedor.views.BaseSwipBackActivity;

import app.config.AppSettings;

public class BindPhoneActivity extends BaseSwipBackActivity {

    public static final String EXTRA_USER = "extra.user";

    private static final String EXTRA_SOURCE = "extra.source";
    private static final String EXTRA_PROVIDER = "extra.provider";

    /**
     * Stores provider and source as extras, and onCreate reads them back under the same keys.
     */
    public static Intent createIntent(Context context, String provider, String mSourceValue) {

        final Intent intent = com.applovin.impl.adview.ViewHelpers.ԫ(context, BindPhoneActivity.class, EXTRA_PROVIDER, provider);
        intent.putExtra(EXTRA_SOURCE, mSourceValue);
        return intent;
    }

    private String mSourceValue = null;
    private String mProvider = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSourceValue = getIntent().getStringExtra(EXTRA_SOURCE);
        mProvider = getIntent().getStringExtra(EXTRA_PROVIDER);

        setContentView(R.layout.activity_modify_phone);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        User user = AppSettings.getCurrentUser();
        // A null user, or a user with no bound phone, goes straight to binding.
        if (user != null && user.isBindPhone()) {

            showVerifyOldPhone();
        } else {

            // Empty old phone and code make BindPhoneFragment show bind_phone_prompt and omit
            // unbind_otp_code from its request.
            showBindPhone("", "");
        }
    }


    private void showVerifyOldPhone() {

        String prompt = getString(R.string.modify_phone_prompt);
        VerifyPhoneFragment fragment = VerifyPhoneFragment.newInstance(VerifyPhoneFragment.VerifyType.MODIFY_PHONE, prompt, mProvider, mSourceValue);
        // replace, not add, so only one step fragment sits in the container at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }


    public void showBindPhone(String oldPhone, String oldVerifyCode) {

        setTitle(R.string.bind_phone);

        BindPhoneFragment fragment = BindPhoneFragment.newInstance(oldPhone, oldVerifyCode, mProvider, mSourceValue);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public void onBindSuccess() {

        setResult(RESULT_OK);
        finish();
        // Passing zero for both animations makes the screen close without a transition.
        overridePendingTransition(0, 0);
    }
}
