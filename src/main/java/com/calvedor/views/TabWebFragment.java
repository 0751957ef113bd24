package com.calvedor.views;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.calvedor.app.LandingPageAnalytics;
import com.calvedor.app.NewsApplication;
import app.config.AppSettings;
import app.dispatch5.ActivityRegistry;
import app.dispatch5.EventSubscriber;
import events.ConfigChangedEvent;
import events.ExitRewardResetEvent;
import events.TabBadgeEvent;
import app.image.CommonUtils;
import app.ads.AdHelper;
import app.webview.TopNewsWebView;
import com.xb.topnews.localevent.UnreadMessageLocalEvent;
import com.xb.topnews.net.bean.UnreadMessageCount;


import org.greenrobot.eventbus.ThreadMode;

/** Bottom tab that shows a web page, such as the shop or follow tab. */
public class TabWebFragment extends BaseTabActivity  . TabFragment
{
	private FrameLayout         webViewContainer;
	private ProgressBar         mProgressBar;
	private View                mErrorView;
	TopNewsWebView      webView;
	LandingPageAnalytics mAnalyticsLandingPageHelper;
	boolean             mIsVisibleToUser;
	private Application.ActivityLifecycleCallbacks activityLife    = new WebFragmentLifecycleCallbacks(this);
	private                                        void                          clearTabUnreadMessage()
	{
		UnreadMessageCount unreadMessageCount = AppSettings.getUnreadMessageCount();
		if(null == unreadMessageCount) return;
		UnreadMessageLocalEvent.UnreadMessage[] messages = unreadMessageCount.getHomeTabMessages();
		if (messages == null) return;
		for (UnreadMessageLocalEvent.UnreadMessage message : messages) {
			if (TextUtils.equals(message.getId(), mHomeTab.getIdentifier())) {
				message.setCount(0);
			}
		}
		AppSettings.setUnreadMessageCount(unreadMessageCount);
	}

	@Nullable
	@Override
	public View onCreateView(
			@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(
				R.layout.fragment_tab_shop,
				container, false);
	}

	@Override
	public void onViewCreated(
			@NonNull View view,
			@Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		webViewContainer = view.findViewById(R.id.framelayout);
		mProgressBar = view.findViewById(R.id.progress);
		mErrorView = view.findViewById(R.id.webview_error);
		if(!isSelected() && TextUtils.equals(getIdentifier(), "shop"))
			webViewContainer.postDelayed(new DeferredTask2(this, 5), 2000L);
	}

	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		if(!mResumed || !selected) return;

		clearTabUnreadMessage();
		ActivityRegistry.get().post(new TabBadgeEvent());
		if(null != webView) webView.onTabSwitch();
	}

	@EventSubscriber(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
	public void handleEvent(
			ConfigChangedEvent event)
	{
		if(!isAdded() || null == webView) return;
		long urlFlags = AdHelper.getKeywordStatsInstance().getUrlFlags(mHomeTab.getUrl());
		if(webView.getStartWebLevel() != urlFlags) webView.startLoad(mHomeTab.getUrl());
	}

	final void loadWebView()
	{
		if(!isViewCreated()) return;
		if(null != webView && webView.isAttached()) return;

		if(null == webView)
		{
			webView = new TopNewsWebView(webViewContainer.getContext());
			webViewContainer.addView(webView, 0, new FrameLayout.LayoutParams(-1, -1));
			setListener();
		}
		webView.attach(getActivity(), mErrorView, mProgressBar);
		webView.startLoad(mHomeTab.getUrl());
		mAnalyticsLandingPageHelper = new LandingPageAnalytics(getContext());
		JsonObject jo = new JsonObject();
		jo.addProperty("identifier",getIdentifier());
		mAnalyticsLandingPageHelper.track(null, mHomeTab.getUrl(),jo);
	}

	private                                        void                          setListener()
	{
		mErrorView.setOnClickListener(new WebRetryClickListener(this, 0));
		mErrorView.findViewById(R.id.btn_net_setting).setOnClickListener(new WebRetryClickListener(this, 1));

		webView.setOnActionListener(new CallbackRouter(this, 12));
	}

	@Override
	public void refreshTheme(boolean isNight)
	{
		super.refreshTheme(isNight);
		if(!isAdded() || null == webView) return;
		webView.onThemeChanged(isNight);
	}

	@Override
	public    void        onTop(boolean flag)
	{
		super.onTop(flag);
		if(!isAdded()) return;
		if(null != webView) webView.onScrollTop();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		CommonUtils.flushCookies();
		if(null != mAnalyticsLandingPageHelper) mAnalyticsLandingPageHelper.pause();
	}

	@Override
	public void onDestroy()
	{
		if (webView != null) webView.destroy();
		webView = null;
		if (ActivityRegistry.get().isRegistered(this))
			ActivityRegistry.get().unregister(this);
		NewsApplication.getInstance().unregisterActivityLifecycleCallbacks(activityLife);
		super.onDestroy();
	}

	@Override
	public String getBadge() {
		UnreadMessageCount unreadMessageCount = AppSettings.getUnreadMessageCount();
		if(null == unreadMessageCount) return mHomeTab.getBadge();
		UnreadMessageLocalEvent.UnreadMessage[] messages = unreadMessageCount.getHomeTabMessages();
		if (messages == null) return mHomeTab.getBadge();
		for (UnreadMessageLocalEvent.UnreadMessage message : messages) {
			if (TextUtils.equals(message.getId(), mHomeTab.getIdentifier())) {
				int count = message.getCount();
				if(count > 0) return String.valueOf(count);
				if(count < 0) return "";
			}
		}
		return mHomeTab.getBadge();
	}

	@Override
	public void onUserVisible(boolean isVisibleToUser)
	{
		super.onUserVisible(isVisibleToUser);
		this.mIsVisibleToUser = isVisibleToUser;
		if(isVisibleToUser)
		{
			loadWebView();
		}
		if(null != webView)
		{
			if(isVisibleToUser) webView.onAppear();
			else webView.onDisappear();
		}

		if(null != mAnalyticsLandingPageHelper)
		{
			if(isVisibleToUser) mAnalyticsLandingPageHelper.resume();
			else mAnalyticsLandingPageHelper.pause();
		}
	}

	@Override
	public boolean onBackPressed()
	{
		if(null != webView && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		else
			return super.onBackPressed();
	}

	@Override
	public String getButtonTitle(Context context) {
		return mHomeTab.getTitle();
	}

	@Override
	public String getTabButtonOffSrc() {
		return mHomeTab.getIcon();
	}

	@Override
	public String getTabButtonOnSrc() {
		return mHomeTab.getIconSelected();
	}

	@Override
	public int getTabButtonOnDefaultSrc() {
		if("shop".equals(mHomeTab.getIdentifier())){
			return R.mipmap.ic_tab_shop_selected;
		}else if("follow".equals(mHomeTab.getIdentifier())){
			return R.mipmap.ic_tab_followweb_selected;
		}
		return -1;
	}

	@Override
	public int getTabButtonOffDefaultSrc() {
		if("shop".equals(mHomeTab.getIdentifier())){
			return R.mipmap.ic_tab_shop_normal;
		}else if("follow".equals(mHomeTab.getIdentifier())){
			return R.mipmap.ic_tab_followweb_normal;
		}
		return -1;
	}

	@Override
	public String getScreenName() {
		return mHomeTab.getIdentifier();
	}

	@Override
	public String getIdentifier() {
		return mHomeTab.getIdentifier();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(!ActivityRegistry.get().isRegistered(this))
		{
			ActivityRegistry.get().register(this);
		}
		NewsApplication.getInstance().registerActivityLifecycleCallbacks(activityLife);
	}

	@EventSubscriber(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
	public void handleEvent(
			ExitRewardResetEvent event)
	{
		if(!isAdded() || null == webView) return;
		webView.onUserChanged(event.user);
	}
}
