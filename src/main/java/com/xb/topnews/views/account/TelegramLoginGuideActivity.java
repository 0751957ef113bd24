/*
 * Guides the user through Telegram login. onCreate reads the phone, prefix, source and provider
 * from the launching Intent and shows the guide pages from the remote config in a ViewPager,
 * finishing at once when there are none. The send button checks the prefix and number, then asks
 * UserApi to send an OTP through the TELEGRAM_BOT method, with the reply sent to a
 * CallbackDispatcher holding this activity. showTelegramDia builds a follow-up dialog whose
 * buttons go to TelegramLoginGuideClickListener, and toTelegram opens the Telegram app through its
 * URI scheme.
 */
package com.xb.topnews.views.account;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.thtopnews.app.R;
import com.calvedor.app.AppConfigManager;
import com.xb.topnews.net.bean.RemoteConfig;
import com.calvedor.views.BaseActivity;

import app.account.UserApi;
import app.dispatch5.CallbackDispatcher;
import ui.ToastUtils;
import imageloader.PhoneValidator;

public class TelegramLoginGuideActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Extra keys shared by createIntent and onCreate; changing one side alone loses that value.
     */
    public static final String EXTRA_PHONE = "extra.phone";

    public static final String EXTRA_PHONEPREFIX = "extra.phoneprefix";

    private static final String EXTRA_SOURCE = "extra.source";
    private static final String EXTRA_PROVIDER = "extra.provider";
    private ViewPager guideViewpage;
    private TextView telegramBtn;
    EditText edtPhonePrefix;
    EditText edtPhone;
    private String mSourceValue = null;
    private String mProvider = null;
    /**
     * Current page index that the previous and next arrows move from.
     */
    int  mPosition;

    private void checkTelegram() {
        // The field holds the prefix without '+', so one is added; an invalid prefix is replaced
        // by the fixed default, which is also written back to the field.
        String phonePrefix = '+' + edtPhonePrefix.getText().toString();
        if (!PhoneValidator.isValidPrefix(phonePrefix)) {
            phonePrefix = "+66";
            edtPhonePrefix.setText(phonePrefix);
        }
        String phone = edtPhone.getText().toString();
        // An invalid number stops here with a hint toast and sends no request.
        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtils.showToast(this, R.string.login_phone_hint, Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog("", true);
        // The OTP request uses the Intent's source (possibly null), the result of TextConcat.ގ on
        // prefix and phone, and the TELEGRAM_BOT method.
        UserApi.getInstance().sendOtp(mSourceValue, android.support.v4.media.TextConcat.ގ(phonePrefix, phone),
                RemoteConfig.LoginMethodsConfig.LoginMethod.TELEGRAM_BOT.paramValue,
                new CallbackDispatcher(this, 5));
    }

    public static Intent createIntent(Context context, String prefix, String phone,
                                      String source, String provider) {
        // The Intent from ViewHelpers.ԫ gets the phone, source and provider extras; onCreate reads
        // all four keys back.
        Intent intent = com.applovin.impl.adview.ViewHelpers.ԫ(context, TelegramLoginGuideActivity.class, EXTRA_PHONEPREFIX, prefix);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_PROVIDER, provider);
        return intent;
    }

    private void initViewPager(RemoteConfig.TelegramGuides[] guides) {
        // The adapter gets the guide entries from the config, and the page listener gets this
        // activity.
        TelegramGuidePagerAdapter adapter = new TelegramGuidePagerAdapter(this, getSupportFragmentManager(), guides);
        guideViewpage.setAdapter(adapter);
        guideViewpage.setOnPageChangeListener(new TelegramGuidePageListener(this));
    }

    public final void showTelegramDia() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_login_telegram, null);
        // Back press cancels the dialog, but touching outside it does not.
        AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(true).create();
        dialog.setView(v, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(false);
        TextView contentTv = v.findViewById(R.id.content_tv);
        TextView smsView = v.findViewById(R.id.sms_tv);
        TextView telegramView = v.findViewById(R.id.telegram_btn);
        ImageView closeImg = v.findViewById(R.id.colse_img);
        contentTv.setText(getResources().getString(R.string.telegram_get_success));
        smsView.setText(getResources().getString(R.string.telegram_to_telegram));
        telegramView.setText(R.string.telegram_to_input);
        // The close icon uses DialogDismissListener variant 1; the two text buttons share
        // TelegramLoginGuideClickListener, told apart by variants 0 and 1.
        closeImg.setOnClickListener(new DialogDismissListener(dialog, 1));
        telegramView.setOnClickListener(new TelegramLoginGuideClickListener(this, dialog, 0));
        smsView.setOnClickListener(new TelegramLoginGuideClickListener(this, dialog, 1));
        Window win = dialog.getWindow();
        // ColorDrawable(0) is fully transparent, so only the inflated layout shows;
        // DialogSizeOnShowListener sets the width once the dialog appears.
        win.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setOnShowListener(new DialogSizeOnShowListener(win, dialog, 1));
        dialog.show();
    }

    final void toTelegram() {
        try {
            // When no app handles the tg scheme, startActivity throws ActivityNotFoundException,
            // which becomes a toast instead of a crash.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.unstall_telegram, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.telegram_btn) {
            checkTelegram();
        } else if (v.getId() == R.id.last_img) {
            // The arrows move one page at a time; index 0 stops previous and index 7 stops next.
            if(mPosition > 0) {
                guideViewpage.setCurrentItem(mPosition - 1);
            }
        } else if (v.getId() == R.id.next_img) {
            if(mPosition < 7) {
                guideViewpage.setCurrentItem(mPosition + 1);
            }
        } else if (v.getId() == R.id.back_img) {
            // The back icon just closes the screen, without a result.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telegram_guide);
        mSourceValue = getIntent().getStringExtra(EXTRA_SOURCE);
        mProvider = getIntent().getStringExtra(EXTRA_PROVIDER);
        edtPhonePrefix = findViewById(R.id.edt_phone_prefix);
        edtPhone = findViewById(R.id.edt_phone);
        telegramBtn = findViewById(R.id.telegram_btn);
        guideViewpage = findViewById(R.id.guide_viewpage);
        findViewById(R.id.back_img).setOnClickListener(this);
        telegramBtn.setOnClickListener(this);
        edtPhonePrefix.setText(getIntent().getStringExtra(EXTRA_PHONEPREFIX));
        edtPhone.setText(getIntent().getStringExtra(EXTRA_PHONE));
        // With no config, no login section or no guide entries there is nothing to show, so the
        // activity finishes immediately.
        RemoteConfig config = AppConfigManager.getInstance(this).config;
        if (config != null && config.getLogin() != null && config.getLogin().getTelegramGuides() != null &&
                config.getLogin().getTelegramGuides().length > 0) {
            initViewPager(config.getLogin().getTelegramGuides());
        } else {
            finish();
        }
    }

}
