/*
 * Shows a splash advert. The newInstance factory picks a concrete subclass by advert kind and
 * stores the advert and display seconds as arguments. onViewCreated wires a countdown that skips
 * the splash through the host callback, then asks the subclass to build its view and load the ad.
 * The subclass reports back through onSplashAdLoadSuccess or onSplashAdLoadFailed, which start the
 * countdown and send load and fill stats. The start time set on success becomes an impression
 * duration at the first onStop. onPause and onResume keep the remaining countdown across
 * interruptions, and onDestroy reports a fill failure when no load succeeded.
 */
package com.xb.topnews.ad.splash;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.applovin.impl.adview.ViewHelpers;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.statsevent.adevent.SspAdClickStat;
import com.xb.topnews.statsevent.adevent.SspAdFillStat;
import com.xb.topnews.statsevent.adevent.SspAdImpStat;
import com.xb.topnews.statsevent.adevent.SspAdLoadStat;
import com.xb.topnews.statsevent.adevent.SspAdStat;
import com.calvedor.views.CpiActiveManager;

import java.util.concurrent.TimeUnit;

import functions.RxDefaults;

import mainthread.MainScheduler;

import ad.mediation.AdNetwork;

import observable.TimerObservable;

import reactive.AdVideoPlayerHolder;

import singletons.ExecutorHolder;

import analytics.events.StatEvent;

import stats.StatsDispatcher;

import app.rx.subscribe.AdRegistry;

import vastmodel.VastModel;

public abstract class BaseSplashAdFragment extends Fragment {

	/**
	 * Seconds the countdown runs when the arguments carry no show time.
	 */
	public static final int DEFAULT_SHOW_TIME = 5;

	private static final String EXTRA_ADVERT = "extra.advert";
	private static final String EXTRA_SHOW_TIME = "extra.show_time";

	/**
	 * Advert read from the arguments in onCreate; when it is null, every stat report below returns
	 * before sending anything.
	 */
	protected AdvertData mAdvertData;
	/**
	 * Set when a subclass reports a successful load; it decides whether onStop reports an
	 * impression and whether onDestroy reports a fill failure.
	 */
	private boolean mLoadSuccess = false;
	// Statistics
	private long beginShowTime;

	public int mShowTime;
	public SplashAdCallback mOnSplashAdCallback;
	public CountDownView countDownView;
	/**
	 * Seconds left, saved in onPause and restarted in onResume; it stays 0 until the first pause,
	 * so a resume before any pause starts no countdown.
	 */
	private int mRemainTime;

	/**
	 * Returns a NativeSplashFragment for an SspAdvert with a splash image, splash video or flow
	 * VAST video style, and an AdmobSplashFragment for an AllianceAdvert whose source equals the
	 * ADMOB value; any other advert, including null, yields null, which callers must handle.
	 */
	public static BaseSplashAdFragment newInstance(AdvertData advertData, int showTime) {
		BaseSplashAdFragment fragment = null;
		// Distinguish between private news AD and three-party AD
		AdObjectStyle adObjectStyle = AdObjectStyle.fromStyleId(advertData != null ? advertData.getStyleId() : null);
		if (advertData instanceof SspAdvert && (AdObjectStyle.SPLASH_IMG == adObjectStyle || AdObjectStyle.SPLASH_VIDEO == adObjectStyle || AdObjectStyle.FLOW_VAST_VIDEO == adObjectStyle)) {
			fragment = new NativeSplashFragment();
		} else if (advertData instanceof AllianceAdvert && AdNetwork.ADMOB.value.equals(((AllianceAdvert) advertData).getAlliance().getSource())) {
			fragment = new AdmobSplashFragment();
		}
		// onCreate reads the advert and show time back from these arguments, which Android keeps
		// when it recreates the fragment.
		if (null != fragment) {
			Bundle bundle = new Bundle();
			bundle.putParcelable(EXTRA_ADVERT, advertData);
			bundle.putInt(EXTRA_SHOW_TIME, showTime);
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The host becomes the callback only if the attached context implements SplashAdCallback;
		// otherwise the field stays null and the null-checked skip, load and open notices are
		// dropped.
		if (context instanceof SplashAdCallback) {
			this.mOnSplashAdCallback = (SplashAdCallback) context;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		mAdvertData = arguments.getParcelable(EXTRA_ADVERT);
		// A missing show-time key falls back to DEFAULT_SHOW_TIME, so 5 seconds.
		mShowTime = arguments.getInt(EXTRA_SHOW_TIME, DEFAULT_SHOW_TIME);

	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_splash_ad, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FrameLayout adContainer = view.findViewById(R.id.ad_container);
		countDownView = view.findViewById(R.id.count_down_view);
		// When the countdown finishes, the same path runs as when the countdown view is tapped: the
		// splash is skipped through the host callback.
		countDownView.setCountDownTimerListener(() -> {
			if (mOnSplashAdCallback != null) {
				mOnSplashAdCallback.onSplashAdSkip();
			}
		});
		countDownView.setOnClickListener(v -> {
			if (mOnSplashAdCallback != null) {
				mOnSplashAdCallback.onSplashAdSkip();
			}
		});
		// createAdView runs before loadAd, so a subclass's load can use the view it has just
		// created inside adContainer.
		View adView = createAdView(adContainer);
		ViewHelpers.ށ(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, adContainer, adView);
		loadAd(mAdvertData);
	}

	/**
	 * Create AdView
	 */
	public abstract View createAdView(ViewGroup viewGroup);

	/**
	 * Loading AD
	 */
	public abstract void loadAd(AdvertData advertData);
	// Statistics======================================Begin======================================

	/**
	 * Get ad ID
	 */
	public String getAdId() {
		// The base returns null; a subclass may override it to put an ad ID into the alliance
		// AdInfo built by getAdInfo.
		return null;
	}

	/**
	 * Get the advertising dot object
	 *
	 * @param advertData the advertData
	 * @return Not three-party ad returns null
	 */
	private SspAdStat.AdInfo getAdInfo(AdvertData advertData) {
		SspAdStat.AdInfo adInfo = null;
		if (advertData instanceof AllianceAdvert) {
			AllianceAdvert.Alliance alliance = ((AllianceAdvert) advertData).getAlliance();
			// Only alliance adverts carry a source and placement, so SSP adverts get a null
			// AdInfo; the load-success report then skips its load stat, while the other reports
			// send the null AdInfo as it is.
			adInfo = new SspAdStat.AdInfo(getAdId(), alliance.getSource(), alliance.getPlacement(), null, null);
		}
		return adInfo;
	}

	/**
	 * Advertising to show
	 */
	public void onSplashAdLoadSuccess() {
		// The flag and start time are set before any reporting, so onStop and onDestroy see a
		// loaded ad even when reporting returns early for a null advert.
		mLoadSuccess = true;
		// Statistics show begin time
		beginShowTime = System.currentTimeMillis();
		// Start the count-down after a one second delay
		TimeUnit unit = TimeUnit.MILLISECONDS;
		AdVideoPlayerHolder scheduler = ExecutorHolder.defaultScheduler;
		RxDefaults.requireNonNull(unit, "unit is null");
		RxDefaults.requireNonNull(scheduler, "scheduler is null");
		// Waits max(1000, 0) = 1000 ms on the default scheduler, then moves to the main thread
		// before touching the view, so a 5 second countdown starts one second after the ad
		// appears.
		new TimerObservable(Math.max(1000L, 0L), scheduler)
				.observeOn(MainScheduler.mainThread())
				.subscribe((functional.ValueConsumer) countDownCompatDisposable -> {
					countDownView.startCountDown(mShowTime);
				});
		if (mOnSplashAdCallback != null) {
			mOnSplashAdCallback.onSplashAdLoaded();
		}
		if (this.mAdvertData == null) {
			return;
		}
		// Report the Ad loading success statistics
		SspAdStat.AdInfo adInfo = getAdInfo(mAdvertData);
		if (null != adInfo) {
			SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(mAdvertData);
			// Success result: no error code or message, and zero duration.
			SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true, 0, null, 0);
			SspAdStat.AdAllInfo headInfo = new SspAdStat.AdAllInfo(adInfo, orderInfo, resultInfo);
			StatEvent event = new SspAdLoadStat(headInfo);
			StatsDispatcher.dispatch(event);
		}
		// Report incoming AD successful statistics
		onSplashAdFillSuccess();
	}

	/**
	 * Ad loading failed
	 */
	public void onSplashAdLoadFailed(int errorCode, String errorMessage) {
		// Only a load stat is sent here, carrying the subclass's error code and message; the fill
		// failure comes later from onDestroy, because mLoadSuccess stays false.
		if (this.mAdvertData == null) {
			return;
		}
		// Reporting the Ad loading failure statistics
		SspAdStat.AdInfo adInfo = getAdInfo(mAdvertData);
		SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(mAdvertData);
		SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(false, errorCode, errorMessage, 0);
		SspAdStat.AdAllInfo headInfo = new SspAdStat.AdAllInfo(adInfo, orderInfo, resultInfo);
		StatEvent event = new SspAdLoadStat(headInfo);
		StatsDispatcher.dispatch(event);
	}

	/**
	 * Report the statistics of incoming
	 */
	private void onSplashAdFillSuccess() {
		// Called only from onSplashAdLoadSuccess, after its load stat, so every successful load
		// with an advert is followed by a fill stat.
		if (this.mAdvertData == null) {
			return;
		}
		SspAdStat.AdInfo adInfo = getAdInfo(mAdvertData);
		SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(mAdvertData);
		SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true, 0, null, 0);
		SspAdStat.AdAllInfo headInfo = new SspAdStat.AdAllInfo(adInfo, orderInfo, resultInfo);
		StatEvent event = new SspAdFillStat(headInfo);
		StatsDispatcher.dispatch(event);
	}

	@Override
	public void onStop() {
		super.onStop();
		// beginShowTime is zero until a load succeeds and is reset after the first report, so only
		// the first stop after a load reports.
		if (beginShowTime > 0) {
			//Shows the duration of the AD
			long endTime = System.currentTimeMillis();
			// Duration in milliseconds; for example, shown at 10000 and stopped at 14500 gives
			// 4500.
			long adShowDuration = endTime - beginShowTime;
			beginShowTime = 0;
			if (mLoadSuccess) {
				//Reporting statistics of AD display success.
				onSplashAdImpressionSuccess(adShowDuration);
			}
		}
	}

	/**
	 * Reporting statistics of AD display success.
	 */
	private void onSplashAdImpressionSuccess(long adShowDuration) {
		// The news ad material has no display to report
		if (this.mAdvertData == null || (this.mAdvertData instanceof SspAdvert)) {
			return;
		}
		// Each tracker's URL list is passed to AdRegistry, skipping null arrays; the impression
		// stat then carries the measured duration.
		AdvertData.AdImpTracker[] impTrackers = mAdvertData.getImptrackers();
		if (impTrackers != null) {
			for (AdvertData.AdImpTracker tracker : impTrackers) {
				String[] urls = tracker.getUrls();
				if (urls != null) {
					AdRegistry.getInstance().trackUrls(urls);
				}
			}
		}
		SspAdStat.AdInfo adInfo = getAdInfo(mAdvertData);
		SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(mAdvertData);
		SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true, 0, null, adShowDuration);
		SspAdStat.AdAllInfo headInfo = new SspAdStat.AdAllInfo(adInfo, orderInfo, resultInfo);
		StatEvent event = new SspAdImpStat(headInfo);
		StatsDispatcher.dispatch(event);
	}

	/**
	 * Click AD Report statistics
	 */
	public void onSplashAdClicked() {
		if (mAdvertData != null) {
			// Click trackers and a click stat are sent for any advert; only an SspAdvert is then
			// opened through the host callback and counted for CPI activation.
			String[] clickTrackers = mAdvertData.getClickTrackers();
			if (clickTrackers != null) {
				AdRegistry.getInstance().trackUrls(clickTrackers);
			}
			SspAdStat.AdInfo adInfo = getAdInfo(mAdvertData);
			SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(mAdvertData);
			SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true, 0, null, 0);
			SspAdStat.AdAllInfo headInfo = new SspAdStat.AdAllInfo(adInfo, orderInfo, resultInfo);
			StatEvent event = new SspAdClickStat(headInfo);
			StatsDispatcher.dispatch(event);

			if (mAdvertData instanceof SspAdvert) {
				SspAdvert sspAdObject = (SspAdvert) mAdvertData;
				mOnSplashAdCallback.onSplashOpenAd(sspAdObject);
				// Statistics of CPI activation effect ==================================Begin================================
				CpiActiveManager.getInstance().trackCpiClick(mAdvertData);
				// Statistics of CPI activation effect ==================================End================================
			}
		}
	}

	/**
	 * Click AD Report statistics
	 */
	public void onSplashVastAdClicked(boolean needSuffix, String noSuffixLink, VastModel model) {
		// Same click reporting as onSplashAdClicked, but opening only happens for SSP adverts
		// whose object is a FlowVastVideoAdObject, passing the suffix flag, link, VAST model and
		// the ad's own link to the host.
		if (mAdvertData != null) {
			String[] clickTrackers = mAdvertData.getClickTrackers();
			if (clickTrackers != null) {
				AdRegistry.getInstance().trackUrls(clickTrackers);
			}
			SspAdStat.AdInfo adInfo = getAdInfo(mAdvertData);
			SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(mAdvertData);
			SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(true, 0, null, 0);
			SspAdStat.AdAllInfo headInfo = new SspAdStat.AdAllInfo(adInfo, orderInfo, resultInfo);
			StatEvent event = new SspAdClickStat(headInfo);
			StatsDispatcher.dispatch(event);

			if (mAdvertData instanceof SspAdvert) {
				if (((SspAdvert) mAdvertData).getAdObject() instanceof FlowVastVideoAdObject) {
					SspAdvert sspAdObject = (SspAdvert) mAdvertData;
					AdObject.AdLink link = ((SspAdvert) mAdvertData).getAdObject().getLink();
					if (mOnSplashAdCallback != null) {
						mOnSplashAdCallback.onSplashOpenVastAd(needSuffix, noSuffixLink, model, link);
					}
					// Statistics of CPI activation effect ==================================Begin================================
					CpiActiveManager.getInstance().trackCpiClick(mAdvertData);
					// Statistics of CPI activation effect ==================================End================================
				}
			}
		}
	}


	/**
	 * Clicking on the AD area triggers a Click event with pattern transfer
	 */
	public void onSplashViewClicked() {
		// Routes a tap on the ad area to the same click handling as onSplashAdClicked.
		onSplashAdClicked();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts from the seconds saved by onPause; 0 means nothing was saved or none were left.
		if (mRemainTime > 0) {
			countDownView.startCountDown(mRemainTime);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the view's remaining seconds and cancels the running timer so it does not keep
		// counting while paused; timer is null until startCountDown has run once.
		mRemainTime = countDownView.getRemain();
		if (countDownView.timer != null) {
			countDownView.timer.cancel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A fragment destroyed without a successful load reports a fill failure, whether or not
		// onSplashAdLoadFailed was called.
		if (!mLoadSuccess) {
			// Report the statistics of ad failures
			onSplashAdFillFail();
		}
	}


	/**
	 * Report ad failure statistics
	 */
	private void onSplashAdFillFail() {
		if (this.mAdvertData == null) {
			return;
		}
		SspAdStat.AdInfo adInfo = getAdInfo(mAdvertData);
		SspAdStat.ResultInfo resultInfo = new SspAdStat.ResultInfo(false, 0, null, 0);
		SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(mAdvertData);
		SspAdStat.AdAllInfo headInfo = new SspAdStat.AdAllInfo(adInfo, orderInfo, resultInfo);
		StatEvent event = new SspAdFillStat(headInfo);
		StatsDispatcher.dispatch(event);
	}
// Statistics=====================================End==========================================
}
