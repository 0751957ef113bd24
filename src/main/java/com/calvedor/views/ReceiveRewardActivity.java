/*
 * Shows a reward dialog as an activity. It reads the reward text, continue text and link, style
 * and skip time from the launching intent, sizes its window, picks one of three layouts by style,
 * fills the views and places at most one advert taken from the ad pool. Pressing continue opens
 * the resolved continue link for a result, and the dialog ends through finishResult with a
 * RESULT_CONTINUE flag. A broadcast receiver, registered in onCreate and removed in onDestroy,
 * reveals the v2 continue entrance once a rewarded video has loaded. mDestory, set in onDestroy,
 * stops that receiver from showing the entrance after teardown.
 */
package com.calvedor.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;
import com.xb.topnews.adapter.ad.AdImgSOneViewHolder;
import com.xb.topnews.adapter.ad.AdImgSThreeViewHolder;
import com.xb.topnews.adapter.ad.AdImgBViewHolder;
import com.xb.topnews.adapter.ad.AdGifViewHolder;
import com.xb.topnews.adapter.ad.AdVideoViewHolder;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.adevent.SspAdFillStat;
import com.xb.topnews.statsevent.adevent.SspAdStat;
import com.xb.topnews.views.rewardedvideo.RewardedVideoActivity;

import java.util.ArrayList;

import app.exception.AdPlatformKeyResolver;
import app.ads.AdHelper;
import app.adcache.AdClickTracker;
import app.adcache.AdSdkBase;
import app.adcache.AdRequest2;
import ad.mediation.AdNetwork;
import ad.mediation.AllianceAd;
import ad.mediation.AllianceAdPool;
import ad.mediation.RewardedVideoManager;
import ad.mediation.SspNativeAd;
import app.image.CommonUtils;
import deeplink2.DeepLinks;
import app.dispatch3.ImageLoader;
import adview.AdViewHolder;
import app.nativead2.NativeAdViewPool;
import ad.listitem.NativeAdViewHolder;
import stats.StatsDispatcher;

public class ReceiveRewardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key of the boolean extra that finishResult puts in the result intent.
     */
    public static final String RESULT_CONTINUE = "result.continue";
    private static final String EXTRA_FROM = "extra.from";
    private static final String EXTRA_REWARD_TEXT = "extra.reward_value";
    private static final String EXTRA_CONTINUE_TEXT = "extra.continue_text";
    private static final String EXTRA_CONTINUE_LINK = "extra.continue_link";
    private static final String EXTRA_STYLE = "extra.style";
    private static final String EXTRA_SKIP_TIME = "extra.skip_time";
    private static final String EXTRA_BOTTOM_TIP_TEXT = "extra.bottom_tip_text";
    private static final String EXTRA_CONTINUE_ICON = "extra.continue_icon";
    /**
     * Style values that pick the layout in onCreate: STYLE_TREE selects the energy layout and
     * REWARD_POP_WINDOW_V2 the v2 layout with a full-width window; any other value, null included,
     * falls back to the default dialog layout.
     */
    public static final String STYLE_TREE = "energy";
    public static final String REWARD_POP_WINDOW_V2 = "reward_pupop_window_v2";
    /**
     * Values sent as the "value" parameter of the FIREBASE_REWARD_DIALOG_EVENT analytics event,
     * one for each stage: dialog shown, entrance expected, entrance shown and advert shown.
     */
    public static final String FIREBASE_REWARD_DIALOG_NEED_SHOW_ENTRANCE = "need_show_rew_entrance";
    public static final String FIREBASE_REWARD_DIALOG_SHOW_ENTRANCE = "show_rew_entrance";
    public static final String FIREBASE_REWARD_DIALOG_SHOW_ADVERT = "show_advert";
    public static final String FIREBASE_REWARD_DIALOG_SHOW = "dialog_show";
    public static final String FIREBASE_REWARD_DIALOG_EVENT = "reward_dialog_v2";

    private static final String TAG = "ReceiveRewardActivity";
    /**
     * Back presses are swallowed, so the back key never closes the dialog; only the close view's
     * listener or the continue path can.
     */
    @Override
    public void onBackPressed() {
        // no-op
    }

    /**
     * Request code for the activity opened from the continue link; onActivityResult reacts only to
     * this code.
     */
    private  static final int RQ_CONTINUE_LINK = 100;

    private TextView tvRewardedValue;
    private Button btnContinue;
    private ImageView ivClose;
    private TextView tvContinueTip;
    private String mContinueText;
    private String mRewardText;
    private String mBottomTipText;
    private FrameLayout advertContainer;

    private String mFrom, mContinueLink, mStyle,mContinueIconLink;
    private AllianceAd mRewardAd;
    /**
     * Seconds left before the close view appears. startCountdownTime decrements it, and it is 0
     * when the extra is absent.
     */
    private int mSkipTime;
    private android.view.View cardviewContainer;
    private TextView timeTv;
    /**
     * Window width in pixels, computed by controlWindow.
     */
    int dialogWidth;
    private LinearLayout continueContainer;


    /**
     * Runs before setContentView. The v2 style only records the full screen width and leaves the
     * window untouched. Other styles become a floating card whose width is the screen width less a
     * 22dp margin on each side, capped at 320dp. For example, at 720px width and density 2 the
     * margins make 720 - 2*44 = 632 against a cap of 640, giving 632px. The background becomes
     * transparent, the height wraps content and outside touches don't finish the activity.
     */
    private void controlWindow() {
        if (TextUtils.equals(mStyle, REWARD_POP_WINDOW_V2)){
            dialogWidth = getResources().getDisplayMetrics().widthPixels;
        } else {
            int width = getResources().getDisplayMetrics().widthPixels;
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, getResources().getDisplayMetrics());
            dialogWidth = Math.min(width - margin * 2,
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics()));
            final Window window = this.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
            lp.width = dialogWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            this.setFinishOnTouchOutside(false);
        }
    }

    /**
     * Minimal intent carrying only the source and reward text. Continue text, link and style stay
     * null, so onCreate picks the default layout and initView leaves the continue button's text
     * and visibility as the layout sets them.
     */
    public static Intent createIntent(Context context, String from, String rewardedText) {
        Intent intent = new Intent(context, ReceiveRewardActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_REWARD_TEXT, rewardedText);
        return intent;
    }

    /**
     * Variant with a caller-chosen style and a bottom tip line. It has no skip time, so the close
     * view shows at once.
     */
    public static Intent createIntent(Context context, String from, String rewardedText, String continueText, String bottomTipText, String continueLink, String style) {
        Intent intent = new Intent(context, ReceiveRewardActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_REWARD_TEXT, rewardedText);
        intent.putExtra(EXTRA_CONTINUE_TEXT, continueText);
        intent.putExtra(EXTRA_BOTTOM_TIP_TEXT, bottomTipText);
        intent.putExtra(EXTRA_CONTINUE_LINK, continueLink);
        intent.putExtra(EXTRA_STYLE, style);
        return intent;
    }

    /**
     * v2 variant that forces REWARD_POP_WINDOW_V2 and carries the continue icon URL and the
     * countdown seconds. A positive skipTime hides the close view until the countdown ends.
     */
    public static Intent createIntent(Context context, String from, String rewardedText, String continueText, String continueIcon, String continueLink, int skipTime) {
        Intent intent = new Intent(context, ReceiveRewardActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_REWARD_TEXT, rewardedText);
        intent.putExtra(EXTRA_CONTINUE_TEXT, continueText);
        intent.putExtra(EXTRA_CONTINUE_ICON, continueIcon);
        intent.putExtra(EXTRA_CONTINUE_LINK, continueLink);
        intent.putExtra(EXTRA_SKIP_TIME, skipTime);
        intent.putExtra(EXTRA_STYLE, REWARD_POP_WINDOW_V2);
        return intent;
    }

    /**
     * Ends the dialog with RESULT_OK and the flag under RESULT_CONTINUE. The 0,0 transition after
     * finish removes the exit animation.
     */
    final void finishResult(boolean continuePressed) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_CONTINUE, continuePressed);
        setResult(Activity.RESULT_OK, intent);
        finish();
        ReceiveRewardActivity.this.overridePendingTransition(0, 0);
    }

    /**
     * Reacts to the rewarded-video-loaded broadcast, so the v2 entrance can appear after the
     * dialog opened even when no video was ready during initView. The entrance shows only when the
     * activity is alive, a continue link exists, the style is v2 and the manager reports ready. If
     * the activity is destroyed or the link is empty, the container is hidden instead. A live v2
     * dialog that has a link but no ready video stays unchanged.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (RewardedVideoActivity.ACTION_REWARDED_VIDEO_LOADED.equals(action)) {
                if (!mDestory && !TextUtils.isEmpty(mContinueLink)) {
                    if(TextUtils.equals(mStyle, REWARD_POP_WINDOW_V2)){
                        if (RewardedVideoManager.getInstance().isReady()) {
                            continueContainer.setVisibility(View.VISIBLE);
                            continueContainer.setOnClickListener(ReceiveRewardActivity.this);
                            btnContinue.setOnClickListener(ReceiveRewardActivity.this);
                            btnContinue.setText(mContinueText);
                        }
                    }
                } else {
                    continueContainer.setVisibility(View.GONE);
                }

            }
        }
    };

    /**
     * Must run after setContentView so the lookups match the chosen layout. The card container,
     * rotating background, timer, bottom tip and reward tip may be missing from a layout, so each
     * is null-checked before use.
     */
    private void initView() {

        tvRewardedValue = (TextView) findViewById(R.id.tv_rewarded_value);
        advertContainer = (FrameLayout) findViewById(R.id.advert_container);
        btnContinue = (Button) findViewById(R.id.btn_continue);
        tvContinueTip = (TextView) findViewById(R.id.tv_continue_tip);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        timeTv = findViewById(R.id.time_tv);

        cardviewContainer = findViewById(R.id.cardview_container);

        ImageView continueIcon = findViewById(R.id.continue_icon);
        TextView rewardValueTips = findViewById(R.id.tv_rewarded_value_tips);

        continueContainer = findViewById(R.id.continue_container);

        View rotateBg = findViewById(R.id.rotate_bg);
        if (cardviewContainer != null){
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.rewarded_ad_bg_alpha);
            cardviewContainer.startAnimation(animation);
        }

        if (rotateBg != null){
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.rewarded_bg_rotate);
            rotateBg.startAnimation(animation);
        }

        tvRewardedValue.setText(mRewardText + " ");
        // The advert area stays hidden here; showAdvert reveals it and the card only after it
        // actually adds a view.
        advertContainer.setVisibility(View.GONE);
        if (cardviewContainer != null){
            cardviewContainer.setVisibility(View.GONE);
        }

        // In v2 the entrance needs a ready rewarded video, non-empty continue text and a link;
        // without all three it is hidden, though the broadcast receiver can still reveal it once a
        // video loads. Only the shown case logs the show-entrance event.
        if(TextUtils.equals(mStyle, REWARD_POP_WINDOW_V2)){
            if (RewardedVideoManager.getInstance().isReady() && !TextUtils.isEmpty(mContinueText) && !TextUtils.isEmpty(mContinueLink)) {
                continueContainer.setVisibility(View.VISIBLE);
                continueContainer.setOnClickListener(ReceiveRewardActivity.this);
                btnContinue.setText(mContinueText);

                if (!TextUtils.isEmpty(mContinueIconLink)){
                    // Loads the icon from its URL into the continue icon view; with no URL the
                    // icon is hidden rather than left empty.
                    ImageLoader.load(this, mContinueIconLink, 0, 0, new ContinueIconLoadCallback(continueIcon, 7));
                } else {
                    continueIcon.setVisibility(View.GONE);
                }

                Bundle bundle = new Bundle();
                bundle.putString("value", FIREBASE_REWARD_DIALOG_SHOW_ENTRANCE);
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(FIREBASE_REWARD_DIALOG_EVENT, bundle);
            } else {
                continueContainer.setVisibility(View.GONE);
            }
        } else {
            // Non-v2 layouts show the button only when continue text is given; otherwise its text
            // and visibility come from the layout.
            if (!TextUtils.isEmpty(mContinueText)) {
                btnContinue.setText(mContinueText);
                btnContinue.setVisibility(View.VISIBLE);
            }
        }
        if (tvContinueTip != null && !TextUtils.isEmpty(mBottomTipText)) {
            tvContinueTip.setText(mBottomTipText);
            tvContinueTip.setVisibility(View.VISIBLE);
        }
        if (rewardValueTips != null){
            rewardValueTips.setText(getResources().getString(R.string.rewarded_vaule_tips, mRewardText));
        }

        // A countdown runs only when the skip time is positive and the layout has a timer view.
        // Otherwise the timer is hidden and the close view is shown right away.
        if (mSkipTime > 0 && timeTv != null){
            ivClose.setVisibility(View.GONE);
            startCountdownTime();
        } else {
            if (timeTv != null){
                timeTv.setVisibility(View.GONE);
            }
            ivClose.setVisibility(View.VISIBLE);
        }

        // The close view has its own listener; onClick below handles only the continue ids.
        ivClose.setOnClickListener(
                new AddButtonClickListener(this, 6));
        btnContinue.setOnClickListener(this);
    }

    /**
     * Shows the current count, then decrements the field through the post-decrement and posts a
     * CountdownRunnable one second later. When the count is already zero, the timer is hidden and
     * the close view appears. Example: with mSkipTime 3 this call shows "3 s" and leaves 2 in the
     * field.
     */
    final void startCountdownTime(){
        if (mSkipTime > 0 ){
            timeTv.setText(mSkipTime-- + " s");
            timeTv.postDelayed(new CountdownRunnable(this, 3),1000);
        } else {
            timeTv.setVisibility(View.GONE);
            ivClose.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only returns from the continue link matter. If that link is a rewarded-video deep link, the
     * dialog closes with continue=true whatever the result code; for any other link the dialog
     * stays open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_CONTINUE_LINK) {
            if (!TextUtils.isEmpty(mContinueLink) && DeepLinks.DP_REWARED_VIDEO2.isPattern(mContinueLink)){
                finishResult(true);
            }
        }
    }

    /**
     * Handles the continue button and its container alike. The link is resolved to an intent. If
     * the intent targets RewardedVideoActivity, an "extra.disable_progress" flag is added, the
     * button switches to the clicked text and the close view turns invisible while keeping its
     * space. The intent is then started for a result and this dialog stays open for
     * onActivityResult. With no handling activity, no link or no intent, the dialog closes at once
     * with continue=true. Other view ids fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_container:
            case R.id.btn_continue:
                if (!TextUtils.isEmpty(mContinueLink)) {
                    Intent intent = AdEventHelper.resolveIntent(this, null, null, mContinueLink, false);
                    if (intent != null) {
                        ComponentName component = intent.getComponent();
                        if (component != null && TextUtils.equals(component.getClassName(), RewardedVideoActivity.class.getName())){
                            intent.putExtra("extra.disable_progress", true);
                            btnContinue.setText(R.string.receive_continue_clicked);
                            ivClose.setVisibility(View.INVISIBLE);
                            CommonUtils.logAnalyticsEvent("reward_pupop_window_double_click");
                        }

                        try {
                            startActivityForResult(intent, RQ_CONTINUE_LINK);
                        } catch (ActivityNotFoundException e) {
                            finishResult(true);
                        }
                        return;
                    }
                }
                finishResult(true);
                break;
        }
    }

    /**
     * All extras are read first because controlWindow and the layout choice depend on mStyle.
     * initView must follow setContentView and come before showAdvert, which relies on
     * advertContainer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mFrom = intent.getStringExtra(EXTRA_FROM);
        mRewardText = intent.getStringExtra(EXTRA_REWARD_TEXT);
        mContinueText = intent.getStringExtra(EXTRA_CONTINUE_TEXT);
        mBottomTipText = intent.getStringExtra(EXTRA_BOTTOM_TIP_TEXT);
        mContinueLink = intent.getStringExtra(EXTRA_CONTINUE_LINK);
        mStyle = intent.getStringExtra(EXTRA_STYLE);
        // A missing skip time reads as 0, which means no countdown.
        mSkipTime = intent.getIntExtra(EXTRA_SKIP_TIME, 0);
        mContinueIconLink = intent.getStringExtra(EXTRA_CONTINUE_ICON);

        controlWindow();

        if(TextUtils.equals(mStyle, STYLE_TREE)){
            setContentView(R.layout.dialog_receive_reward_energy);
        }else if (TextUtils.equals(mStyle, REWARD_POP_WINDOW_V2)){

            setContentView(R.layout.dialog_receive_reward2);
            Bundle bundle = new Bundle();
            bundle.putString("value", FIREBASE_REWARD_DIALOG_SHOW);
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(FIREBASE_REWARD_DIALOG_EVENT, bundle);

            // Logs that an entrance is expected whenever text and link are present, even if no
            // video is ready; initView logs the separate shown event only when the entrance really
            // appears.
            if (!TextUtils.isEmpty(mContinueText) && !TextUtils.isEmpty(mContinueLink)){
                bundle = new Bundle();
                bundle.putString("value", FIREBASE_REWARD_DIALOG_NEED_SHOW_ENTRANCE);
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(FIREBASE_REWARD_DIALOG_EVENT, bundle);

            }


        }else {
            setContentView(R.layout.dialog_receive_reward);}

        initView();
        showAdvert();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RewardedVideoActivity.ACTION_REWARDED_VIDEO_LOADED);
        // Android 13 (API 33) added an export flag for runtime receivers; RECEIVER_NOT_EXPORTED
        // accepts broadcasts only from this app.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }

        // Logged whenever the continue link is a rewarded-video deep link, whatever the style or
        // video readiness.
        if (!TextUtils.isEmpty(mContinueLink) && DeepLinks.DP_REWARED_VIDEO2.isPattern(mContinueLink)){
            CommonUtils.logAnalyticsEvent("reward_pupop_window_double_show");
        }
    }

    /**
     * Sets the teardown flag read by the receiver, unregisters the receiver registered in
     * onCreate, and destroys the pool ad kept by showAdvert. It then destroys every advert holder
     * tagged with nativead_view_tag on the container's children; children without that tag are
     * skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestory = true;
        unregisterReceiver(broadcastReceiver);

        if (mRewardAd != null) {
            mRewardAd.destroy();
        }
        for (int i = 0; i < advertContainer.getChildCount(); i++) {
            View childAt = advertContainer.getChildAt(i);
            Object tag = childAt.getTag(R.id.nativead_view_tag);
            if (tag instanceof AdViewHolder){
                AdViewHolder adViewHolder = (AdViewHolder) tag;
                adViewHolder.destroy();
            }
        }
    }
    /**
     * Set in onDestroy and read by the broadcast receiver; false while the activity is alive.
     */
    boolean mDestory;

    /**
     * Takes the first AllianceAdPool met while iterating the configured ad SDKs and asks it for
     * the "reward" ad; with no pool or no ad the advert area stays hidden. The ad is kept in
     * mRewardAd so onDestroy can destroy it. SSP adverts and alliance adverts go to separate
     * renderers, and any other advert type adds nothing. The container and card are shown, and the
     * v2 advert event logged, only when a view was added.
     */
    public void showAdvert() {
        AllianceAdPool pool = null;
        for(AdSdkBase base : adconfig.AdConfigManager.getInstance().adSdks.values()){
            if (AllianceAdPool.class.isInstance(base)){
                pool = (AllianceAdPool)base;
                break;
            }
        }
        if (pool == null) {
            return;
        }
        AllianceAd allianceAd = pool.getAd("reward");

        if (allianceAd == null) {
            return;
        }
        mRewardAd = allianceAd;

        News news = allianceAd.news;
        AdvertData advertData = news.getAdvert();

        if (advertData instanceof SspAdvert) {
            //ssp广告位
            displaySspAdvert(news, advertData);
        } else if (advertData instanceof AllianceAdvert) {
            //聚合广告位
            displayNativeAd(news, (AllianceAdvert) advertData, allianceAd.nativeAd);
        }
        if (advertContainer.getChildCount() > 0) {
            advertContainer.setVisibility(View.VISIBLE);
            if (cardviewContainer != null){
                cardviewContainer.setVisibility(View.VISIBLE);
            }
            if (TextUtils.equals(mStyle, REWARD_POP_WINDOW_V2)){
                Bundle bundle = new Bundle();
                bundle.putString("value", FIREBASE_REWARD_DIALOG_SHOW_ADVERT);
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(FIREBASE_REWARD_DIALOG_EVENT, bundle);
            }
        }
    }

    /**
     * Inflates the layout that matches the advert's style id, binds the news through that style's
     * view holder and limits the title to two lines. A null style, or a style without a case, adds
     * no view.
     */
    private void displaySspAdvert(News news, AdvertData advertData) {

        int newsItemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());

        AdObjectStyle adObjectStyle = AdObjectStyle.fromStyleId(advertData.getStyleId());
        if (adObjectStyle != null) {
            switch (adObjectStyle) {
                case FLOW_IMG_S_ONE:
                    View viewOne = getLayoutInflater().inflate(R.layout.reward_ad_img_s_1, advertContainer, false);
                    AdImgSOneViewHolder itemOne = new AdImgSOneViewHolder(viewOne);

                    itemOne.showNews(news, true);
                    itemOne.tvTitle.setMaxLines(2);
                    advertContainer.addView(viewOne, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    break;
                case FLOW_IMG_S_THREE:
                    View viewThree = getLayoutInflater().inflate(R.layout.reward_ad_img_s_3, advertContainer, false);
                    AdImgSThreeViewHolder itemThree = new AdImgSThreeViewHolder(viewThree);

                    itemThree.showNews(news, true);
                    itemThree.tvTitle.setMaxLines(2);
                    advertContainer.addView(viewThree, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    break;
                case FLOW_IMG_B:
                    View viewB = getLayoutInflater().inflate(R.layout.reward_ad_img_b, advertContainer, false);
                    AdImgBViewHolder itemB = new AdImgBViewHolder(viewB);

                    itemB.showNews(news, true);
                    itemB.tvTitle.setMaxLines(2);
                    advertContainer.addView(viewB, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    break;
                case FLOW_GIF:
                    View viewGif = getLayoutInflater().inflate(R.layout.reward_ad_gif, advertContainer, false);
                    AdGifViewHolder itemGif = new AdGifViewHolder(viewGif);

                    itemGif.showNews(news, true);
                    itemGif.tvTitle.setMaxLines(2);
                    advertContainer.addView(viewGif, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    break;
                case FLOW_VIDEO:
                    View viewVideo = getLayoutInflater().inflate(R.layout.reward_ad_video, advertContainer, false);
                    AdVideoViewHolder itemVideo = new AdVideoViewHolder(viewVideo);

                    itemVideo.showNews(news, true);
                    itemVideo.tvTitle.setMaxLines(2);
                    advertContainer.addView(viewVideo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    break;
            }
        }

        // The fill stat is true only if a view was added; no ad-network info is attached for this
        // path.
        boolean fill = advertContainer.getChildCount() > 0;
        SspAdStat.OrderInfo orderInfoProtocol = new SspAdStat.OrderInfo(advertData);
        SspAdStat.ResultInfo data = new SspAdStat.ResultInfo(fill, 0, null, 0L);
        StatsDispatcher.dispatch(new SspAdFillStat(new SspAdStat.AdAllInfo(null, orderInfoProtocol, data)));
    }


    /**
     * Renders an alliance native ad. The layout and holder depend on the network key: Facebook,
     * Mintegral and Pangle each get their own, and any other network gets no view. A created view
     * is bound to the ad and replaces whatever the container held. The fill stat carries the
     * native ad info and whether a view was added.
     */
    private void displayNativeAd(News news, AllianceAdvert advert, SspNativeAd nativeAd) {
        int newsItemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
        AdRequest2 ad = nativeAd.ad;
        final ReceiveRewardParams viewContext = new ReceiveRewardParams(this, newsItemPadding);
        final SparseArray<NativeAdViewPool> mAdViews = new SparseArray<>();

        final FrameLayout itemLayout = advertContainer;

        final String adKey = AdClickTracker.getKey(AdPlatformKeyResolver.resolve(ad));
        // The view type key is the key's hash times 1000 in int arithmetic, so large hashes wrap
        // around; the key is stored as a tag on each new view.
        final int keyHashCode = adKey.hashCode() * 1000;

        NativeAdViewPool nativeAdViewPool = mAdViews.get(keyHashCode);

        View pooledView = null;
        if (nativeAdViewPool != null) {
            final ArrayList<AdViewHolder> holders = nativeAdViewPool.items;
            if (!holders.isEmpty()) {
                AdViewHolder holder = holders.remove(holders.size() - 1);
                pooledView = holder.itemView;
            }
        }
        if (pooledView == null) {
            AdViewHolder holder = null;

            if (AdNetwork.FACEBOOK.value.equals(adKey)) {
                View view = LayoutInflater.from(itemLayout.getContext()).inflate(R.layout.reward_facebook_ad, itemLayout, false);
                holder = new ReceiveRewardViewHolder(viewContext, view);
            } else if (AdNetwork.MINTEGRAL.value.equals(adKey)) {
                View view = LayoutInflater.from(itemLayout.getContext()).inflate(R.layout.reward_mintegral_ad, itemLayout, false);
                holder = new ReceiveRewardAltViewHolder(viewContext, view);
            } else if (AdNetwork.PANGLE.value.equals(adKey)) {
                View view = LayoutInflater.from(itemLayout.getContext()).inflate(R.layout.listitem_pangle_ad_feeds, itemLayout, false);
                holder = new NativeAdViewHolder(view);
            }

            if (holder != null) {
                holder.itemView.setTag(R.id.nativead_view_type, keyHashCode);
                pooledView = holder.itemView;
            }
        }
        if (pooledView != null) {
            AdHelper.getNativeAdViewManager().bindAdView(pooledView, ad);
            // Clearing first keeps at most one advert in the container.
            advertContainer.removeAllViews();
            advertContainer.addView(pooledView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        boolean fill = advertContainer.getChildCount() > 0;
        SspAdStat.OrderInfo orderInfoProtocol = new SspAdStat.OrderInfo(advert);
        SspAdStat.AdInfo data = new SspAdStat.AdInfo(nativeAd);
        SspAdStat.ResultInfo data1 = new SspAdStat.ResultInfo(fill, 0, null, 0L);

        StatsDispatcher.dispatch(new SspAdFillStat(new SspAdStat.AdAllInfo(data, orderInfoProtocol, data1)));
    }
}
