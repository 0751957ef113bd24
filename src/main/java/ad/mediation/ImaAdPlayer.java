/*
 * Wraps an IMA SDK ads loader for one video screen. init builds the ad container on a FrameLayout,
 * starts loading the SDK page and registers this player with the loader, and loadAd then sends ad
 * tag requests through that loader. On an ad error the content player is driven directly, and a
 * detail-scene player with a positive remembered position hands that position to it. imaLoader and
 * adsLoader hold the same loader: release clears both and unregisters the player, while
 * showOnlyAdViews clears only imaLoader. init has to run before loadAd, and loadAd throws a
 * NullPointerException once imaLoader has been cleared.
 */
package ad.mediation;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.facebook.DeferredStepRunnable;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.impl.AdsRequestImpl.AutoPlayState;
import com.google.ads.interactivemedia.v3.impl.AdsRequestImpl.ContinuousPlayState;
import com.google.ads.interactivemedia.v3.impl.AdsRequestImpl.MutePlayState;
import com.google.ads.interactivemedia.v3.impl.AdsRequestImpl;
import com.google.ads.interactivemedia.v3.impl.ImaSdkSettingsImpl;
import com.google.ads.interactivemedia.v3.internal.zzpu;
import com.google.ads.interactivemedia.v3.internal.zzpw;
import com.google.ads.interactivemedia.v3.internal.zzqc;
import com.google.android.gms.tasks.Task;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.image3.EmptyAction;
import app.dispatch.TypedCallback;
import app.callback2.MoreActionType;
import app.ima.AdErrorListener;
import app.cache.CacheManager;
import app.tools.TaskCompleteListener;
import app.ui.DialogShowListener;
import app.widget.VideoController;

public final class ImaAdPlayer implements AdErrorListener {
	public FrameLayout container;
	public NiceVideoPlayer player;
	public com.google.ads.interactivemedia.v3.impl.SdkPageAdsLoader imaLoader;
	public CacheManager sdkSettings;
	public com.google.ads.interactivemedia.v3.impl.AdContainerSpec adContainer;
	public VideoScene scene;
	/**
	 * Starts at -100 in the full constructor; onAdError passes it to the player only when it is
	 * above zero, so the other branch runs until the value is set to something positive.
	 */
	public long lastPosition;
	public Context context;
	public ViewGroup groupLayout;
	/** The same loader as imaLoader, as the video screens read it (null before init and after release). */
	public com.google.ads.interactivemedia.v3.impl.SdkPageAdsLoader adsLoader;
	/** The content player, as the detail screen hands it over before init. */
	public NiceVideoPlayer videoPlayer;

	/**
	 * impTrackers is not stored, and groupLayout is passed as null, so no companion slots are set
	 * up.
	 */
	public ImaAdPlayer(Context context, NiceVideoPlayer player, FrameLayout container, AdvertData.AdImpTracker[] impTrackers,VideoScene scene) {
		this.lastPosition = -100;
		this.player = player;
		this.scene = scene;
		init(context, container, null);
	}

	/**
	 * container must be non-null, because container.getClass() throws a NullPointerException on
	 * null before the container is attached to the spec.
	 */
	public final void init(Context context, FrameLayout container, ViewGroup groupLayout) {
		// The detail screen builds the player with the empty constructor and hands the content
		// player over through videoPlayer.
		if (this.player == null) {
			this.player = this.videoPlayer;
		}
		this.context = context;
		this.container = container;

		// Created once and shared by every player through the static field; later inits reuse the
		// same instance.
		if (CacheManager.instance == null) {
			CacheManager.instance = new CacheManager(21);
		}
		sdkSettings = CacheManager.instance;
		sdkSettings.getClass();
		com.google.ads.interactivemedia.v3.impl.AdContainerSpec adContainer =
				new com.google.ads.interactivemedia.v3.impl.AdContainerSpec();
		zzpu.ՠ();
		zzqc defaultValue = zzqc.ށ;
		new HashSet<>();
		adContainer.ԩ = false;
		adContainer.Ϳ = null;
		this.adContainer = adContainer;
		container.getClass();
		adContainer.Ϳ = container;

		sdkSettings.getClass();
		ImaSdkSettingsImpl imaSettings = new ImaSdkSettingsImpl();
		com.google.ads.interactivemedia.v3.impl.AdContainerSpec adContainer1 = this.adContainer;
		this.sdkSettings.getClass();
		// Each init creates its own cached thread pool for the new loader.
		ExecutorService threadExecutor = Executors.newCachedThreadPool();
		// The loader page address is one of two SdkPageUrls fields, chosen by the settings' debug
		// mode flag.
		Uri parse = imaSettings.isDebugMode()
				? com.google.ads.interactivemedia.v3.impl.SdkPageUrls.Ԩ
				: com.google.ads.interactivemedia.v3.impl.SdkPageUrls.Ϳ;
		/* 构建sdk加载广告管理对象 */
		com.google.ads.interactivemedia.v3.impl.SdkPageAdsLoader ima =
				new com.google.ads.interactivemedia.v3.impl.SdkPageAdsLoader(
						context,
						parse,
						imaSettings,
						adContainer1,
						threadExecutor);
		// 加载 SDK 页面并监听初始化完成
		com.google.ads.interactivemedia.v3.impl.SdkPageBridge bridge = ima.ԩ;
		bridge.getClass();
		// The elapsed-realtime stamp is taken just before loadUrl, and the completion listener is
		// attached only after the load has started.
		bridge.ށ = SystemClock.elapsedRealtime();
		bridge.ԯ.Ϳ.loadUrl(bridge.Ԯ);
		Task task = bridge.ׯ.getTask();
		TaskCompleteListener completeListener = new TaskCompleteListener(ima, 1);
		task.addOnCompleteListener(ima.ׯ, completeListener);
		imaLoader = ima;
		adsLoader = ima;

		// Companion slots are built only when a groupLayout is given; all three specs share that
		// layout and get the value pairs 300/250, 320/50 and 320/100.
		if (groupLayout != null) {
			this.groupLayout = groupLayout;
			this.sdkSettings.getClass();
			com.google.ads.interactivemedia.v3.impl.CompanionSlotSpec compSlot0 = new com.google.ads.interactivemedia.v3.impl.CompanionSlotSpec();
			compSlot0.ԩ = groupLayout;
			compSlot0.Ϳ = 300;
			compSlot0.Ԩ = 250;
			this.sdkSettings.getClass();
			com.google.ads.interactivemedia.v3.impl.CompanionSlotSpec compSlot1 = new com.google.ads.interactivemedia.v3.impl.CompanionSlotSpec();
			compSlot1.ԩ = groupLayout;
			compSlot1.Ϳ = 320;
			compSlot1.Ԩ = 50;
			this.sdkSettings.getClass();
			com.google.ads.interactivemedia.v3.impl.CompanionSlotSpec compSlot2 = new com.google.ads.interactivemedia.v3.impl.CompanionSlotSpec();
			compSlot2.ԩ = groupLayout;
			compSlot2.Ϳ = 320;
			compSlot2.Ԩ = 100;
			List<com.google.ads.interactivemedia.v3.impl.CompanionSlotSpec> specs = new ArrayList();
			specs.add(compSlot0);
			specs.add(compSlot1);
			specs.add(compSlot2);
			com.google.ads.interactivemedia.v3.impl.AdContainerSpec u620 = this.adContainer;
			u620.getClass();
			zzpw companionMap = new zzpw();
			for (com.google.ads.interactivemedia.v3.impl.CompanionSlotSpec compSlotSpec : specs) {
				if (compSlotSpec != null) {
					StringBuilder sb = new StringBuilder();
					sb.append("compSlot_");
					// The counter is static, so keys keep counting across every init: with the
					// counter at 4, the three slots get compSlot_4, compSlot_5 and compSlot_6.
					sb.append(com.google.ads.interactivemedia.v3.impl.AdContainerSpec.Ԫ++);
					String key = sb.toString();
					companionMap.Ϳ(key, compSlotSpec);
				}
			}
			companionMap.Ԩ();
			u620.Ԩ = specs;
		}

		((ArrayList) imaLoader.Ԫ.ֈ).add(this);
		// Together with the line above, this ends init by adding this player to the loader's list,
		// which release later removes it from, and by adding a MoreActionType(8) entry.
		this.imaLoader.ԫ.add(new MoreActionType(8));
	}

	/**
	 * Shows only DialogShowListener and VideoController children and hides all others with
	 * INVISIBLE, so layout space is kept. It also drops the loader reference, so later loadAd
	 * calls need a new init.
	 */
	public final void showOnlyAdViews() {

		if(imaLoader != null) {

			this.imaLoader = null;
		}

		// container must already be set by init; a null container throws here.
		for(int i = 0; i < container.getChildCount(); i++){

			if(!(container.getChildAt(i) instanceof DialogShowListener) && !(container.getChildAt(i) instanceof VideoController)) {

				container.getChildAt(i).setVisibility(View.INVISIBLE);
			}
			else {

				container.getChildAt(i).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * tagUrl must be non-null because equals is called on it; the literal "Invalid URL" returns
	 * before anything reaches the loader.
	 */
	public final void loadAd(String tagUrl) {
		this.sdkSettings.getClass();
		com.google.ads.interactivemedia.v3.impl.AdsRequestParams request = new com.google.ads.interactivemedia.v3.impl.AdsRequestParams();
		AdsRequestImpl.AutoPlayState autoPlayState = AdsRequestImpl.AutoPlayState.AUTO;
		AdsRequestImpl.MutePlayState mutePlayState = AdsRequestImpl.MutePlayState.MUTED;
		AdsRequestImpl.ContinuousPlayState continuousPlayState = AdsRequestImpl.ContinuousPlayState.OFF;
		if (tagUrl.equals("Invalid URL")) {
			return;
		}
		// Network URLs and other strings are first placed in different request fields.
		if (URLUtil.isNetworkUrl(tagUrl)) {
			request.Ϳ = tagUrl;
		} else {
			request.Ԩ = tagUrl;
		}
		request.Ϳ = tagUrl;
		request.ԩ = new EmptyAction(this);
		final com.google.ads.interactivemedia.v3.impl.SdkPageAdsLoader loader = imaLoader;
		// Throws a NullPointerException when imaLoader is null, which is the case after release or
		// showOnlyAdViews until init runs again.
		loader.getClass();
		// The request is not sent here: it is wrapped in a DeferredStepRunnable and handed to the
		// loader along with the loader's ׯ member.
		DeferredStepRunnable notifyAdsLoaded = new DeferredStepRunnable(7, loader, request);
		loader.Ԩ.Ԩ(notifyAdsLoaded,loader.ׯ);
	}

	@Override
	public final void onAdError(TypedCallback typedCallback) {
		((AdError) typedCallback.primary).getMessage();
		// Only a VIDEODETAIL player with a positive lastPosition takes the first branch; a
		// FEEDSVIDEO player, or one still at the initial -100, takes the second.
		if(scene == VideoScene.VIDEODETAIL && lastPosition > 0) {
			player.ׯ(lastPosition);
		}else {
			player.֏();
		}
	}

	/**
	 * The ad part is done with (the video is recycled or replaced): this player stops listening to
	 * the loader and drops it, so a later loadAd needs a new init.
	 */
	public final void release() {
		// The null check lets release be called again, or after showOnlyAdViews, without a
		// NullPointerException.
		if (imaLoader != null) {
			((ArrayList) imaLoader.Ԫ.ֈ).remove(this);
		}
		imaLoader = null;
		adsLoader = null;
	}

	/**
	 * The screen went to the background while no content played: the ad playing in the player's
	 * container is paused. No ads manager is kept, so the pause goes to the player.
	 */
	public final void adsPause() {
		// Does nothing when no player was set, for example an empty-constructed instance whose
		// init found videoPlayer null.
		if (player != null) {
			player.ԯ();
		}
	}

	/**
	 * Leaves every field unset; the caller sets videoPlayer and then calls init, which takes the
	 * content player from it.
	 */
	public ImaAdPlayer() {}

}
