/*
 * Drives the floating reading-reward countdown window shown over an article or video screen. Timer
 * state, countdown and bonus live in a shared AdOverlayRegistry, one instance per shortVideoDetail
 * flag. Each presenter registers itself there and reads that state to draw its ring.
 * showRewardWindow builds a CountDownRewardView, works out its position and adds it through the
 * WindowManager inside a FloatDragLayout. updateProgress and resumeTimer toggle isResumed and the
 * countdown, and onRewardReceived and onActivityResult handle claim results and login returns.
 * release removes the window and detaches the registry when it still points at this activity.
 */
package app.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.internal.ViewClickRouter;
import com.thtopnews.app.R;
import com.xb.topnews.net.api.StatisticsAPI.ReadSource;
import com.xb.topnews.net.bean.AppConfig;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.CountDownReward;
import com.xb.topnews.net.bean.CumulativeRewardBean;
import com.xb.topnews.net.bean.News.ItemType;
import com.calvedor.views.ScreenResultHost;
import com.calvedor.views.ActivityResultListener;
import com.calvedor.views.LoginActivity;
import com.xb.topnews.views.account.DialogWidthAdjuster;
import com.xb.topnews.views.article.NewsDetailActivity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Objects;

import app.reward2.ReadRewardDialog;
import app.reward2.RingProgressDrawable;
import app.image.CommonUtils;
import api.ResponseParser;
import app.config.AppSettings;
import app.http.StatusBarUtils;
import app.media.Dispatcher;
import app.ads.MultiTypeCallback;
import app.image4.DispatchTask;
import app.dispatch5.CallbackDispatcher;
import app.util2.ScreenUtils;
import http.HttpClient;

/**
 * RewardHost lets the registry keep this presenter in its list; ActivityResultListener receives
 * the login result started with request code 888.
 */
public class ReadRewardPresenter implements RewardHost, ActivityResultListener {

    /**
     * Set by showRewardWindow and cleared by release; isShowing tests only this field, so it
     * decides whether reward callbacks are handled at all.
     */
    public FloatWindowState windowHolder;
    public ReadRewardDialog progressHolder;
    /**
     * Set true by updateProgress and false by resumeTimer; onRewardReceived drops results while
     * this is false unless the view is loading.
     */
    public boolean isResumed = false;  // 当前是否OnResume 初始值为 false
    public final FragmentActivity activity;

    /**
     * The shortVideoDetail flag; every registry lookup in this class uses it to pick the shared
     * instance.
     */
    public final boolean secondary;
    /**
     * Sent as content_id when querying reading progress.
     */
    public final long contentId;
    public final ReadSource readSource;
    /**
     * Created in showRewardWindow and set to null by release.
     */
    public CountDownRewardView rewardView;

    public boolean showRequested;

    /**
     * Registers this presenter with the registry and points the registry at this screen's content,
     * but does not show the window; showRewardWindow or attachArticle does that.
     */
    public ReadRewardPresenter(FragmentActivity activity, Channel channel, ReadSource readSource, ItemType type, long id, boolean shortVideoDetail) {
        this.activity = activity;
        this.secondary = shortVideoDetail;
        this.readSource = readSource;
        this.contentId = id;
        String channelId = channel != null ? channel.getName() : null;
        String id2 = channel != null ? channel.getName() : null;

        // The contains check keeps the presenter list free of duplicates; attachArticle repeats
        // the same check.
        LinkedList<RewardHost> presenters = AdOverlayRegistry.getInstance(shortVideoDetail).presenters;
        if (!presenters.contains(this)) {
            presenters.add(this);
        }
        AdOverlayRegistry.getInstance(shortVideoDetail).attach(activity, channel, readSource, type, contentId);
    }

    /**
     * Returns whether a software navigation bar takes screen space. Two vendor settings are
     * checked first, then the display's app-usable height is compared with its real height.
     */
    public static boolean hasNavigationBar(Activity activity) {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = "";
        }
        // 通过设置 force_fsg_nav_bar, 实现全面屏手机隐藏虚拟按键(手势操作)
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            // A nonzero force_fsg_nav_bar on Xiaomi means gesture navigation, so no bar is
            // reported.
            if (Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                return false;
            }
        }

        // 判断是否定义设置过手势
        if ("vivo".equalsIgnoreCase(manufacturer)) {
            if (Settings.Secure.getInt(activity.getContentResolver(), "navigation_gesture_on", 0) != 0) {
                return true;
            }
        }
        Display display = activity.getWindowManager().getDefaultDisplay();

        Point outSize = new Point();
        Point size = new Point();
        display.getSize(outSize);
        // getSize leaves out system decoration while getRealSize covers the whole panel, e.g. 2210
        // against 2340 gives true.
        display.getRealSize(size);
        //分辨率不一致表示有虚拟导航栏
        return size.y != outSize.y;
    }

    /**
     * Always false while the app setting is pending. Otherwise true only for the listed sources,
     * so a null readSource yields false.
     */
    public static boolean isSourceEligible(ReadSource readSource) {
        AppConfig.Setting setting = AppSettings.getAppSetting();
        if (setting != null && setting.isPending()) {
            return false;
        }
        return ReadSource.LIST == readSource || ReadSource.RECOMMEND == readSource || ReadSource.PUSH == readSource
                || ReadSource.DEFERED_DP == readSource || ReadSource.SEARCH == readSource
                || ReadSource.USER_ARTICLE == readSource
                || ReadSource.PACKAGE == readSource
                || ReadSource.PORTFOLIO == readSource
                || ReadSource.TOPIC_DETAIL == readSource
                || ReadSource.VIDEO_TAB == readSource
                || ReadSource.HOT_24H == readSource
                || ReadSource.SHORT_VIDEO_DETAIL == readSource
                || ReadSource.VIDEO_FEEDS == readSource;
    }

    /**
     * 领取奖励回调
     * @param flag        领取结果
     * @param bonus       本次领取的奖励
     * @param loginStatus 状态码 （1102 时需要登录）
     * @param loginTips   登录提示文字，为空时使用默认文字
     * @param rewardValue 奖励数值，为空时直接跳转登录页
     */
    public final void onRewardReceived(Boolean flag, CountDownReward.Bonus bonus, int loginStatus, String loginTips, String rewardValue) {
        // Results that arrive after release, or before any window exists, are ignored.
        if (!isShowing()) return;

        final CountDownRewardView rewardView = this.rewardView;
        // Because && binds tighter than ||, this returns when the view is gone, or when the screen
        // is not resumed and the view is not loading.
        if (rewardView == null || !isResumed && !rewardView.loading) {
            return;
        }
        // The bonus is shown even when the claim failed.
        rewardView.showBonus(bonus);

        // 奖励未领取 且 需要登录
        if (Boolean.TRUE != flag && loginStatus == 1102) {
            final Context context = activity;
            // A non-empty rewardValue gets an in-place login dialog. Otherwise the login screen
            // opens directly, but only when the host is a ScreenResultHost; any other host gets
            // nothing.
            if (!TextUtils.isEmpty(rewardValue)) {
                // One holder carries the login callback, shared by the confirm, cancel and close
                // listeners.
                final ClickCallbackHolder holder = new ClickCallbackHolder();
                holder.callback = new LoginClickListener(this);

                // Inflated without a parent; the dialog supplies the layout parameters once
                // setView attaches it.
                View root = LayoutInflater.from(context).inflate(R.layout.dialog_receive_reward_login, null, false); //获取视图对象

                // Not cancelable, so back presses and outside taps cannot dismiss it; only its
                // buttons close it.
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setView(root)
                        .setCancelable(false)
                        .create();

                Window window = dialog.getWindow();
                // The transparent window background lets the layout's own shape show instead of
                // the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // 调节 dialog 宽度 的监听接口
                dialog.setOnShowListener(new DialogWidthAdjuster(window, dialog));

                TextView tvValue = (TextView) root.findViewById(R.id.tv_rewarded_value);
                TextView tvText = (TextView) root.findViewById(R.id.tv_text);
                TextView cancelBtn = (TextView) root.findViewById(R.id.tv_cancel);

                tvValue.setText(rewardValue + " ");
                if (!TextUtils.isEmpty(loginTips)) {
                    tvText.setText(loginTips);
                } else {
                    // With no server tip, the default text is formatted with rewardValue.
                    tvText.setText(context.getResources().getString(R.string.receive_reward_login_text, rewardValue));
                }

                // 点击登录的监听
                root.findViewById(R.id.btn_sure).setOnClickListener(new ActionClickListener(0, holder, dialog));
                // 点击取消登录的监听
                cancelBtn.setOnClickListener(new CancelClickListener(holder, dialog, 0));
                // 登录弹窗关闭按钮的监听
                root.findViewById(R.id.iv_close).setOnClickListener(new CancelClickListener(holder, dialog, 1));

                // Replaces the label's paint flags with underline plus anti-aliasing, which draws
                // the cancel text as a link.
                cancelBtn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                dialog.show();
                CommonUtils.logAnalyticsEvent("receive_reward_login_show");

            } else  if (context instanceof ScreenResultHost) {
                // Request code 888 comes back to onActivityResult here because this presenter is
                // passed as the listener.
                Intent intent = LoginActivity.createIntent(context, null, LoginActivity.LoginSource.READREWARD.paramValue);
                ((ScreenResultHost)context).startActivityForResult(intent, 888, this);
            }
        }
    }

    public final boolean isShowing() {
        return windowHolder != null;
    }

    /**
     * Unregisters this presenter and tears down the floating window. The registry's screen fields
     * are cleared only when they still belong to this activity, so a newer screen's attachment
     * survives.
     */
    public final void release(Activity activity) {
        boolean shortVideoDetail = secondary;
        AdOverlayRegistry.getInstance(shortVideoDetail).presenters.remove(this);
        AdOverlayRegistry registry = AdOverlayRegistry.getInstance(shortVideoDetail);
        if (activity == registry.activity) {
            registry.activity = null;
            registry.channel = null;
            registry.readSource = null;
            registry.itemType = null;
            registry.contentId = 0L;
        }
        FloatWindowState holder = windowHolder;
        if (holder != null) {
            WindowManager windowManager = holder.windowManager;
            if (windowManager != null) {
                try {
                    // removeViewImmediate throws IllegalArgumentException for a view that is not
                    // attached; catching it lets release finish clearing the holder.
                    windowManager.removeViewImmediate(holder.floatView);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                holder.layoutParams = null;
                holder.windowManager = null;
            }
            // From here isShowing is false, so reward callbacks that arrive later are ignored.
            windowHolder = null;
        }
        rewardView = null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results act; other request codes and cancelled results fall through unchanged.
        switch (requestCode) {
            case 889:
                if (resultCode == Activity.RESULT_OK) {
                    // After code 889 succeeds, progress is fetched again from the server.
                    queryRewardProgress();
                }
                break;
            case 888:
                if (resultCode == Activity.RESULT_OK) {
                    // After a successful login the claim is retried only if the countdown already
                    // finished: the spinner is shown, rewardRequested is set and rewardAction runs
                    // again.
                    if (AdOverlayRegistry.getInstance(secondary).timerState == RewardTimerState.TIMER_FINISHED) {
                        if (rewardView != null)
                            rewardView.showProgress();
                        AdOverlayRegistry registry = AdOverlayRegistry.getInstance(secondary);
                        registry.rewardRequested = true;
                        registry.rewardAction();
                    }
                }
                break;
        }
    }

    /**
     * Posts the article id to the reading-progress endpoint and parses the data field into a
     * CumulativeRewardBean for the callback. Nothing happens once the activity is finishing or
     * destroyed.
     */
    public final void queryRewardProgress() {
        final Activity activity = this.activity;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // On a NewsDetailActivity a progress dialog covers the request.
        if (activity instanceof NewsDetailActivity) {
            ((NewsDetailActivity)activity).showProgressDialog(null, true);
        }

        MultiTypeCallback callback = new MultiTypeCallback(this, 9);
        String path = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "task", "/v1/tasks/reading/progress/query");
        DispatchTask dispatchTask = new DispatchTask(path);
        dispatchTask.putParam(contentId, "content_id");
        String url = (String) dispatchTask.url;

        // The parameters go as a JSON body, not as query arguments.
        String json = dispatchTask.toJsonObject().toString();
        // Only the response's data field is mapped onto CumulativeRewardBean.
        String[] keys = {"data"};
        HttpClient.post(url, json, new ResponseParser(CumulativeRewardBean.class, keys), callback);

    }


    /**
     * Marks the screen resumed and redraws the ring from the registry. A finished timer gets a
     * full ring with the bonus, and a reward being received gets a full ring with the spinner.
     * Otherwise the ring shows elapsed time as a percentage.
     */
    public void updateProgress() {
        this.isResumed = true;
        if (windowHolder != null) {
            boolean shortVideoDetail = secondary;
            boolean isTimerFinished = AdOverlayRegistry.getInstance(shortVideoDetail).timerState == RewardTimerState.TIMER_FINISHED;
            float progress = 0.0f;
            if (isTimerFinished) {
                rewardView.setProgress(100.0f);
                rewardView.showBonus(AdOverlayRegistry.getInstance(shortVideoDetail).bonus);
            } else if (AdOverlayRegistry.getInstance(shortVideoDetail).timerState == RewardTimerState.REWARD_RECEIVEING) {
                rewardView.setProgress(100.0f);
                rewardView.showProgress();
            } else {
                TickCountdown countdown = AdOverlayRegistry.getInstance(shortVideoDetail).countdown;
                // Guards against division by zero; with no duration the ring stays at 0. For
                // example, 15000 of 30000 ms elapsed gives 50.
                if (countdown.millisInFuture > 0) {
                    progress = (countdown.elapsed * 100.0f) / countdown.millisInFuture;
                }
                rewardView.setProgress(progress);
            }

            AdOverlayRegistry instance = AdOverlayRegistry.getInstance(shortVideoDetail);
            // A paused countdown is restarted. The state becomes running only if start2 reports
            // success, while pauseUntil is pushed 5000 ms ahead either way.
            if (instance.timerState == RewardTimerState.TIMER_PAUSE) {   // 倒计时处于暂停状态时恢复
                if (instance.countdown.start2()) {
                    instance.timerState = RewardTimerState.TIMER_RUNNING;
                }
                instance.pauseUntil = System.currentTimeMillis() + 5000;
            }else
                Objects.toString(instance.timerState);
        }
    }

    /**
     * Clears isResumed and starts the registry countdown unless it already finished.
     */
    public final void resumeTimer() {
        this.isResumed = false;
        boolean shortVideoDetail = secondary;
        if (AdOverlayRegistry.getInstance(shortVideoDetail).timerState != RewardTimerState.TIMER_FINISHED) {
            AdOverlayRegistry.getInstance(shortVideoDetail).startCountdown();
        }
    }

    public final void showRewardWindow() {
        final FragmentActivity activity = this.activity;
        // The request is recorded even when the window cannot be shown now.
        this.showRequested = true;
        // At most one window per presenter, and none for an activity that is finishing or
        // destroyed.
        if (isShowing() || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        boolean shortVideoDetail = this.secondary;
        RewardTimerState timerState = AdOverlayRegistry.getInstance(shortVideoDetail).timerState;
        // Relies on RewardTimerState declaration order: only states declared at or after READY
        // show the window, so reordering the enum changes this.
        if (timerState.ordinal() >= RewardTimerState.READY.ordinal()) {
            DisplayMetrics metric = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            int[] screenSize = ScreenUtils.getScreenSize(activity); // 屏幕的宽 高数组
            final int screenWidth = screenSize[0];
            final int screenHeight = screenSize[1]; // 屏幕整体高度
            int navigationHeight = 0;
            if (hasNavigationBar(activity)) { //true表示有虚拟导航栏
                // The system navigation_bar_height dimen is read only when a bar was detected;
                // otherwise navigationHeight stays 0.
                int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                navigationHeight = activity.getResources().getDimensionPixelSize(id); // 底部导航栏的高度
            }

            int visibleHeight = screenHeight - navigationHeight;  // 可显示的屏幕 高度 没有导航栏的

            // Window side length of 72dp, e.g. 216 px at density 3.
            int size = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 72f,
                    activity.getResources().getDisplayMetrics());

            int statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
            int bottomBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.bottombar_height);
            // A 69dp gap kept between the window and the bottom of the usable area for the default
            // position.
            int bottomHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 69f,
                    activity.getResources().getDisplayMetrics());

            // 可显示的高度   屏幕整体高度 - 上端导航栏高度 - 底部栏高度
            int height = visibleHeight - statusBarHeight - bottomBarHeight;

            CountDownRewardView rewardView = new CountDownRewardView(activity);
            rewardView.loading = false;
            // The layout is inflated straight into rewardView, then each child is bound to its
            // field.
            View.inflate(rewardView.getContext(), R.layout.layout_reward_redpacket_window, rewardView);
            rewardView.doneView = rewardView.findViewById(com.appsflyer.R.id.content);
            rewardView.iconView = (SimpleDraweeView) rewardView.findViewById(R.id.sdv_image);
            rewardView.bonusContainer = rewardView.findViewById(R.id.value_container);
            rewardView.bonusText = (TextView) rewardView.findViewById(R.id.tv_value);
            rewardView.indicator = (ImageView)rewardView.findViewById(R.id.iv_progress);
            rewardView.progressBar = (ProgressBar)rewardView.findViewById(R.id.progressBar);
            rewardView.bonusIcon = (SimpleDraweeView)rewardView.findViewById(R.id.sdv_big_image);

            rewardView.iconView.setImageResource(R.mipmap.countdown_reward_loading);  // 悬浮窗图标

            // 新增一个自定义Drawable 作为悬浮窗指示器
            rewardView.progressDrawable = new RingProgressDrawable();   // 设置刻度盘样式
            // Each ring setting is compared first, so the drawable redraws only when a value
            // actually changes.
            int trackColor = rewardView.getResources().getColor(R.color.reward_progressbar_cor2);    // 圆环底部的颜色
            if (rewardView.progressDrawable.trackColor != trackColor) {
                rewardView.progressDrawable.trackColor = trackColor;
                rewardView.progressDrawable.invalidateSelf();
            }
            int progressColor = rewardView.getResources().getColor(R.color.reward_progressbar_cor1);  // 进度的颜色
            if (rewardView.progressDrawable.progressColor != progressColor) {
                rewardView.progressDrawable.progressColor = progressColor;
                rewardView.progressDrawable.invalidateSelf();
            }

            // Ring size of 49dp with a 3dp stroke below, both converted to pixels for the current
            // density.
            int svgSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 49f,
                    rewardView.getResources().getDisplayMetrics());
            if (rewardView.progressDrawable.arcSize != svgSize) { // 外圈的大小
                rewardView.progressDrawable.arcSize = svgSize;
                rewardView.progressDrawable.invalidateSelf();
            }
            float strokeWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 3f,
                    rewardView.getResources().getDisplayMetrics()); // 圆环的线宽
            if (rewardView.progressDrawable.strokeWidth != strokeWidth) {
                rewardView.progressDrawable.strokeWidth = strokeWidth;
                rewardView.progressDrawable.invalidateSelf();
            }

            rewardView.indicator.setImageDrawable(rewardView.progressDrawable); // 将刻度圆盘设置成按钮图片

            // The large bonus image stays hidden until a bonus is shown; the content view starts
            // visible.
            rewardView.bonusIcon.setVisibility(View.INVISIBLE);
            rewardView.doneView.setVisibility(View.VISIBLE);

            this.rewardView = rewardView;    // 这个rewardView视图包括 倒计时刻度圆盘图 和 正中金币图标两个部分

            FloatWindowState mWindowHolder = new FloatWindowState();
            mWindowHolder.minY = 0;
            mWindowHolder.moved = false;
            this.windowHolder = mWindowHolder;

            // Default X hugs the right edge with an 8dp margin, e.g. 1080 − 216 − 24 = 840.
            int defaultPositionX = screenWidth - size - (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8f,
                    activity.getResources().getDisplayMetrics());

            // For example, height 2000, bottomHeight 207 and size 216 put the window at y = 1577.
            int defaultPositionY = height - bottomHeight - size;  // 悬浮窗Y 轴初始位置   可显示区域高度 - 底部栏 - 图标大小
            //ReadSource.SHORT_VIDEO_DETAIL 视频列表中的激励
            if (readSource != null && readSource == ReadSource.SHORT_VIDEO_DETAIL) {
                // 在短视频详情时，悬浮窗靠近左上角
                defaultPositionX = size / 4;
                // For short video the default moves near the top-left, e.g. size 216 gives x 54
                // and y 144.
                defaultPositionY = size * 2 / 3;
            }

            windowHolder.listener = new CallbackDispatcher(this, 8);

            // A weak reference, so the window state does not keep the activity alive.
            windowHolder.activityRef = new WeakReference<Activity>(activity);
            windowHolder.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            windowHolder.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

            // 非全屏时减去状态栏高度
            final int flags = activity.getWindow().getAttributes().flags;
            // The status bar height is subtracted from screenHeight only when the activity window
            // is not fullscreen.
            final boolean fullScreen = (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;

            if (!fullScreen) { // 不是全屏幕
                int heightResult = windowHolder.screenHeight;
                int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    heightResult -= activity.getResources().getDimensionPixelSize(resourceId);
                }
                windowHolder.screenHeight = heightResult;
            }

            if (readSource != null && readSource == ReadSource.SHORT_VIDEO_DETAIL) {
                // A position saved in preferences wins over the default. Short video and other
                // screens use separate keys, so each keeps its own spot.
                defaultPositionX = Dispatcher.getIntPreference("key.shortvideo.countdown_rewrd_window.x", defaultPositionX);
                defaultPositionY = Dispatcher.getIntPreference("key.shortvideo.countdown_rewrd_window.y", defaultPositionY); // 上次悬浮窗位置
            } else {
                defaultPositionX = Dispatcher.getIntPreference("key.countdown_rewrd_window.x", defaultPositionX);
                defaultPositionY = Dispatcher.getIntPreference("key.countdown_rewrd_window.y", defaultPositionY); // 上次悬浮窗位置
            }

            // screenHeight ends as height, the area between the status bar and the bottom bar.
            windowHolder.screenHeight = height;
            // The theme's actionBarSize becomes the topmost Y allowed, and the TypedArray must be
            // recycled once read.
            TypedArray actionbarSizeTypedArray = activity.getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.actionBarSize});
            float  mTopBarHeight = actionbarSizeTypedArray.getDimension(0, 0);
            actionbarSizeTypedArray.recycle();
            windowHolder.minY = ( int )mTopBarHeight;
            // mTopBarHeight 顶部操作栏高度

            CountDownRewardView rewardView1 = this.rewardView;
            FloatWindowState windowHolder1 = this.windowHolder;
            // When the weak reference is already cleared no view is added, yet windowHolder stays
            // set, so isShowing still returns true.
            final Activity floatContext = windowHolder1.activityRef != null ? (Activity) windowHolder1.activityRef.get() : null;

            if (floatContext != null) {
                windowHolder1.marginY = defaultPositionY; // 设置悬浮窗的位置高度
                windowHolder1.windowManager = (WindowManager) floatContext.getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                windowHolder1.layoutParams = params;
                // Not focusable, so key and back events keep going to the activity, while outside
                // touches are still reported to the window.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                // Top-left gravity makes params.x and params.y plain offsets from the top-left
                // corner.
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.x = defaultPositionX;
                params.y = defaultPositionY;
                params.width = size;
                params.height = size;
                params.format = PixelFormat.TRANSLUCENT;
                // An application window tied to the activity, so it needs no overlay permission
                // and goes away with the activity's window.
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                int spacing = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 5f,
                        floatContext.getResources().getDisplayMetrics());
                windowHolder1.floatView = new FloatDragLayout(windowHolder1, floatContext, spacing);
                windowHolder1.floatView.setOnClickListener(new ViewClickRouter(windowHolder1, 15));
                // The drag layout is added to the window first, and the reward view is then placed
                // inside it to fill it.
                windowHolder1.windowManager.addView(windowHolder1.floatView, windowHolder1.layoutParams);
                windowHolder1.contentView = rewardView1;
                FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                windowHolder1.floatView.addView(windowHolder1.contentView, contentParams);
            }

            boolean shortVideoDetail2 = this.secondary;
            // The same state-to-ring mapping as updateProgress, so a newly shown window starts
            // with the right progress.
            boolean isTimerFinished = AdOverlayRegistry.getInstance(shortVideoDetail2).timerState == RewardTimerState.TIMER_FINISHED;
            float progress = 0.0f;
            if (isTimerFinished) {
                rewardView.setProgress(100.0f);
                rewardView.showBonus(AdOverlayRegistry.getInstance(shortVideoDetail2).bonus);
            } else if (AdOverlayRegistry.getInstance(shortVideoDetail2).timerState == RewardTimerState.REWARD_RECEIVEING) {
                rewardView.setProgress(100.0f);
                rewardView.showProgress();
            } else {
                TickCountdown countdown = AdOverlayRegistry.getInstance(shortVideoDetail2).countdown;
                if (countdown.millisInFuture > 0) {
                    progress = (countdown.elapsed * 100.0f) / countdown.millisInFuture;
                }
                rewardView.setProgress(progress);
            }

            // The countdown resumes only after the window exists.
            AdOverlayRegistry.getInstance(shortVideoDetail2).resumeCountdown();

            // The flag is set the first time, so this branch runs once per install and never on
            // short-video screens.
            if (!secondary && !Dispatcher.getBooleanPreference("key.guide_showed", false)) {  // 防止第二次显示
                Dispatcher.putBooleanPreference("key.guide_showed", true);
                activity.overridePendingTransition(0, 0);
            }
            // showGuideView is called on every NewsDetailActivity window creation, whatever the
            // flag above says.
            if (activity instanceof NewsDetailActivity) {
                ((NewsDetailActivity)activity).showGuideView();
            }
        }
    }

    /**
     * Reuses this presenter for a new article. It registers again without duplicates, points the
     * registry at the new content and creates the window only if none is shown.
     */
    public final void attachArticle(Channel channel, ReadSource readSource, ItemType type, long articleId) {
        boolean shortVideoDetail = this.secondary;
        LinkedList<RewardHost> presenters = AdOverlayRegistry.getInstance(shortVideoDetail).presenters;
        if (!presenters.contains(this)) {
            presenters.add(this);
        }
        AdOverlayRegistry.getInstance(shortVideoDetail).attach(activity, channel, readSource, type, articleId);
        if (!isShowing()) {
            showRewardWindow(); // 创建悬浮窗 CountDownRewardView
        }
    }
}
