/*
 * Collects many unrelated callback and helper interfaces in one class: the kind field picks a
 * behavior and the target field holds the object that behavior acts on. Methods that switch on
 * kind (onSuccess, accept, onResult, onFailure, subscribe) run different code per kind. The other
 * methods ignore kind and cast target straight to one type, so each instance only works for the
 * interface it was built for. Any wrong pairing of kind and target fails with a ClassCastException
 * at the first call, not at construction.
 */
package app.callback2;

import app.ad.ForceCoverClickListener;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.RectF;
import android.location.LocationManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.appsflyer.AppsFlyerConversionListener;
import com.ayetstudios.publishersdk.AyetSdk;
import com.ayetstudios.publishersdk.interfaces.UserBalanceCallback;
import com.ayetstudios.publishersdk.messages.SdkUserBalance;
import com.ayetstudios.publishersdk.messages.VideoResponseMessage;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.imagepipeline.producers.StateHolderCallbacks;
import com.facebook.login.XmlHelpers;
import com.google.ads.interactivemedia.v3.impl.data.zzbg;
import com.google.ads.interactivemedia.v3.impl.data.zzbn;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.calvedor.app.FcmTokenUpdater;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.ArticlePageState;
import com.xb.topnews.offerwall.AyetstudiosOfferWallActivity;
import com.xb.topnews.service.LocationTrackerService;
import com.xb.topnews.ui.GetLocationView;
import com.calvedor.views.PopupGuide;
import com.xb.topnews.views.account.LoginFacebookActivity;
import com.xb.topnews.views.comment.CommentEditorActivity;
import com.xb.topnews.views.rewardedvideo.RewardedVideoActivity;
import com.xb.usermanager.bean.EmptyResult;
import com.xb.usermanager.bean.RegisterBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import okhttp3.RegisteredListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

import app.widget.ActionListener;
import app.ads.AdHelper;
import auth.Dispatcher;
import cache.RefreshableCache;
import app.image.CommonUtils;
import app.image.ResponseCallback;
import functional.ValueConsumer;
import devices.DeviceCategory;
import devices.OutputDeviceState;
import factory.ContextFactory;
import helpers.CountOptions;
import helpers.CountedEntry;
import helpers.ItemCounter;
import helpers.MonotonicClock;
import ui.ToastUtils;
import inject.InstanceHolder;
import app.di.Provider;
import app.common.AppLaunchManager;
import launch.DefaultClock;
import listeners.CallbackListener;
import location.LocationDialogListener;
import measurement.JsonHelper;
import measurement.OutputDeviceStatus;
import media.MediaPicker;
import com.bumptech.glide.load.model.ModelLoader;
import model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import prefs.SharedPrefs;
import app.net.core.NoticePersister;
import app.net.core.NoticeEntry;
import app.permission.PermissionResult;
import processing.DefaultProcessor;
import register.RegisterCallback;
import rewarded.AyetVideoAdapter;
import rewarded.RetryTask;
import rewarded.VideoRequest;
import rxcore.CreateEmitter;
import scheduling.RefreshState;
import deeplink.UserSession;
import com.google.android.material.shape.CornerSize;
import shape.CornerSizeOperator;
import com.google.android.material.shape.RelativeCornerSize;
import sorting.MediaComparator;
import reactive.Emitter;
import reactive.OnSubscribe;
import system.UiModeHolder;
import tasks.PlaybackListener;
import tasks.TaskCallback;
import jsbridge.ClickEvent;
import jsbridge.ClickTracker;
import unnamed.LoginSendCodeCallback;
import unnamed.VideoPlacement;
import util.ByteReader;
import prefs.PrefUtils;
import ad.vast.VastParseException;
import ad.vast.VastRequest;
import vastmodel.MediaFile;
import vastmodel.VastDocument;

/**
 * Each constructor fixes kind and either takes target from the caller or builds it. Other code
 * must call only the interface methods that match that kind.
 */
public final class MultiCallback implements OnCompleteListener, AppsFlyerConversionListener,
		FacebookCallback, ValueConsumer, ResponseCallback, CallbackListener,
		CornerSizeOperator, TaskCallback, OnSubscribe, UserBalanceCallback, ModelLoaderFactory, ByteReader,
		ItemCounter, ActionListener, RegisterCallback, Provider {

	/**
	 * Chooses the branch in the methods that switch on it. Examples: 5 is a logout result, 6 a
	 * rewarded-video reward answer, 7 a cache refresh tick, 11 VAST parsing, 15 a byte reader, 16
	 * a listener set and 17 a counter wrapper.
	 */
	public final int kind;
	/**
	 * The object the callbacks act on; its runtime type depends on kind, for example a ByteBuffer
	 * for 15 or a LinkedHashSet for 16. It is public, so callers may set it after construction.
	 */
	public Object target;
	/** The view processor, when this is the root processor of a visibility walk (ViewTreeWalker). */
	public Object processor;

	public MultiCallback(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Big-endian order is set here, on the caller's buffer itself, so later multi-byte reads on it
	 * use network byte order.
	 */
	public MultiCallback(ByteBuffer source) {
		this.kind = 15;
		target = source;
		source.order(ByteOrder.BIG_ENDIAN);
	}

	/**
	 * The options argument is not kept; only the wrapped counter is stored, and count delegates to
	 * it.
	 */
	public MultiCallback(CountOptions videoUrls, ItemCounter dataSource) {
		this.kind = 17;
		this.target = dataSource;
	}

	/**
	 * For kind 7 target stays null. accept then expects a WeakReference to a RefreshableCache
	 * there, so the public field must be set before the first tick.
	 */
	public MultiCallback(int kind) {
		this.kind = kind;
		switch (kind) {
			case 7:
				break;
			case 16:
				target = new LinkedHashSet<>();
				break;
			default:
				TimeUnit refreshUnit = TimeUnit.MINUTES;
				target = new RefreshState();
				break;
		}
	}

	@Override
	public void onSuccess(Object result) {
		// Kind 6 shares its reward handling with onResult. Every other kind treats the argument as
		// a Facebook login result.
		switch (kind) {
			case 6:
				// The rewarded video's reward answer (an HttpClient answer) is handled in onResult.
				onResult(result);
				break;
			default:
				com.facebook.login.LoginResult loginResult = (com.facebook.login.LoginResult) result;
				AccessToken accessToken = loginResult.Ϳ;
				LoginFacebookActivity context = (LoginFacebookActivity) target;
				// With no token, login counts as failed: the first failure offers a retry dialog
				// and later ones only toast. No UI is shown once the activity is destroyed.
				if (accessToken != null) {
					context.requestFacebookProfile(accessToken);
				} else if (!context.mDestoryed) {
					if (!context.haveShowRetryDia) {
						context.showRetryDiaolog();
					} else {
						Toast.makeText(context.getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
					}
				}
		}
	}

	@Override
	public void onCancel() {
		// Cancel is handled the same way as a login without a token.
		LoginFacebookActivity context = (LoginFacebookActivity) target;
		if (!context.mDestoryed) {
			if (!context.haveShowRetryDia) {
				context.showRetryDiaolog();
			} else {
				Toast.makeText(context.getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(FacebookException exception) {
		exception.printStackTrace();
		LoginFacebookActivity context = (LoginFacebookActivity) target;
		if (!context.mDestoryed) {
			if (!context.haveShowRetryDia) {
				context.showRetryDiaolog();
			} else {
				Toast.makeText(context.getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void accept(Object p) {
		// Kind 7 is a periodic tick and the Long value is not read. Stale entries are evicted
		// before the reload, and if the cache has been collected the tick does nothing.
		switch (kind) {
			case 7:
				Long aLong = (Long) p;
				RefreshableCache cache = ((WeakReference<RefreshableCache>) target).get();
				if (cache != null) {
					cache.evictStale();
					cache.reload();
				}
				break;
			default:
				PermissionResult permission = (PermissionResult) p;
				boolean granted = permission.granted;
				GetLocationView view = (GetLocationView) target;
				if (granted) {
					LocationManager locationManager = (LocationManager) view.getContext().getSystemService("location");
					// Since && binds tighter than ||, the GPS dialog opens when there is no
					// manager or when both the network and GPS providers are off. Either provider
					// alone lets tracking start.
					if (locationManager == null || !locationManager.isProviderEnabled("network")
							&& !locationManager.isProviderEnabled("gps")) {
						new AlertDialog.Builder(view.getContext()).setMessage(R.string.weather_city_open_gps)
								.setPositiveButton(R.string.sure, new LocationDialogListener(view, 0))
								.setNegativeButton(R.string.cancel, null).show();
					} else {
						view.progressBar.setVisibility(View.VISIBLE);
						view.locationText.setText("");
						view.closeButton.setVisibility(View.INVISIBLE);
						// The same string is stored in currentLocationKey and sent as the
						// service's event id, so the view and the service share one key.
						view.currentLocationKey = "" + view.hashCode();
						Context context = view.getContext();
						String eventId = view.currentLocationKey;
						Intent intent = new Intent(context, LocationTrackerService.class);
						intent.setAction("action.location_start_track");
						intent.putExtra("extra.location_address", true);
						intent.putExtra("extra.event_id", eventId);
						context.startService(intent);
					}
				} else if (permission.shouldShowRationale) {
					new AlertDialog.Builder(view.getContext()).setTitle(R.string.request_permission_title)
							.setMessage(R.string.request_permission_location)
							.setNegativeButton(R.string.cancel, null)
							.setPositiveButton(R.string.request_permission_sure, new LocationDialogListener(view, 1)).show();
				} else {
					new AlertDialog.Builder(view.getContext()).setTitle(R.string.request_permission_title)
							.setMessage(R.string.request_permission_location)
							.setNegativeButton(R.string.cancel, null)
							.setPositiveButton(R.string.request_permission_sure, new LocationDialogListener(view, 2)).show();
				}
		}
	}

	@Override
	public void onAppOpenAttribution(Map<String, String> attributionData) {
		for (String attrName : attributionData.keySet()) {
			String tag = NewsApplication.TAG;
			String value = attributionData.get(attrName);
		}
	}

	@Override
	public void onConversionDataSuccess(Map<String, Object> conversionData) {
		String tag = NewsApplication.TAG;
		NewsApplication app = (NewsApplication) target;
		app.mConversionData = conversionData;
		// The deep link is reported only once registration has completed. The conversion data
		// stored just above stays on the application for later use.
		if (AppLaunchManager.getInstance().isRegistrationComplete()) {
			app.reportDeepLink();
		}
		// A missing af_status becomes "", which is not Organic. For example,
		// {"af_status":"Non-organic","media_source":"x"} stores "x", while "organic" in any case
		// stores the status string itself.
		String status = conversionData.containsKey("af_status") ? (String) conversionData.get("af_status") : "";
		if ("Organic".equalsIgnoreCase((status))) {
			PrefUtils.putString("key.appsflyer.status", status);
		}
		if (!"Organic".equalsIgnoreCase((status)) && conversionData.containsKey("media_source")) {
			PrefUtils.putString("key.appsflyer.status", (String) conversionData.get("media_source"));
		}

		// The config fetch runs on every conversion callback, whatever the status.
		ArticlePageState.getInstance().fetchConfig(app.getApplicationContext());
	}

	@Override
	public void onConversionDataFail(String errorMessage) {
		String tag = NewsApplication.TAG;
	}

	@Override
	public void onAttributionFailure(String error) {
		String tag = NewsApplication.TAG;
	}

	@Override
	public void onResult(Object result) {
		switch (kind) {
			// The session token and user are cleared before the dispatcher hears of the result, so
			// it already sees a logged-out state.
			case 5: {
				EmptyResult logoutResult = (EmptyResult) result;
				UserSession.setLoginToken(null);
				UserSession.setLoginUser(null);
				((Dispatcher) target).onLoginSuccess(logoutResult);
				break;
			}
			case 6: {
				JsonElement results = (JsonElement) result;
				RewardedVideoActivity activity = (RewardedVideoActivity) target;
				// Nothing runs once the activity is destroyed, so no dialog or finish touches a
				// dead window.
				if (!activity.mDestoryed) {
					activity.dismissProgressDialog();
					activity.rewarded = true;
					if (activity.showRewarded && results != null && results.isJsonObject()) {
						JsonObject jsonObject = results.getAsJsonObject();
						// A missing or non-numeric rewarded_coins counts as 0, and only a positive
						// amount logs the event and shows the reward toast.
						float coins = 0.f;
						if (jsonObject.has("rewarded_coins")) {
							try {
								coins = jsonObject.get("rewarded_coins").getAsFloat();
							} catch (Exception e) {
								coins = 0.f;
							}
						}
						if (coins > 0) {
							CommonUtils.logAnalyticsEvent("reward_video_rewarded");
							activity.showRewardToast(activity, coins);
						}
					}
					// The raw reward answer goes back to the caller as JSON even when no coins
					// were shown.
					if (activity.resultData != null)
						activity.resultData.putExtra("extra.rewared_info", new Gson().toJson(results));
					activity.finish();
				}
			}
			break;
			default: {
				// Any other kind reports a success to the click tracker, with the string result as
				// the code.
				String pushId = (String) result;
				JsonObject json = new JsonObject();
				json.addProperty("success", true);
				json.addProperty("code", pushId);
				ClickEvent clickEvent = ClickEvent.fromJson(json);
				((ClickTracker) target).track(clickEvent);
			}
			break;
		}
	}

	@Override
	public int count(Object item) {
		// Entries are counted by their item's key, using the wrapped counter stored by the kind 17
		// constructor.
		Object key = ((CountedEntry) item).item.getKey();
		return ((ItemCounter) target).count(key);
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		switch (kind) {
			case 5:
				// As on success, the session is cleared first; the error code and message are then
				// passed on to the dispatcher's logout.
				UserSession.setLoginToken(null);
				UserSession.setLoginUser(null);
				((Dispatcher) target).logout(errorCode, errorMessage);
				break;
			case 6: {
				RewardedVideoActivity activity = (RewardedVideoActivity) target;
				if (!activity.mDestoryed) {
					activity.dismissProgressDialog();
					if (activity.showRewarded) {
						// The server message is shown when present; otherwise the formatted
						// fallback text carries the numeric error code.
						if (!TextUtils.isEmpty(errorMessage)) {
							ToastUtils.show(activity, errorMessage, Toast.LENGTH_LONG);
						} else {
							ToastUtils.show(activity, activity.getString(R.string.rewarded_video_reward_failed_format, errorCode), Toast.LENGTH_LONG);
						}
					}
					if (activity.resultData != null) {
						// The failure is passed back to the caller in the same extra the success
						// path uses, but as a code and message pair.
						JsonObject failJson = new JsonObject();
						failJson.addProperty("code", errorCode);
						failJson.addProperty("message", errorMessage);
						activity.resultData.putExtra("extra.rewared_info", new Gson().toJson(failJson));
					}
					activity.finish();
				}
			}
			break;
			default:
				// Failures reach the click tracker as success=false with the error code and
				// message.
				JsonObject json = new JsonObject();
				json.addProperty("success", false);
				json.addProperty("error_code", errorCode);
				json.addProperty("error_msg", errorMessage);
				ClickEvent clickEvent = ClickEvent.fromJson(json);
				((ClickTracker) target).track(clickEvent);
		}
	}

	@Override
	public ModelLoader newHandler(MultiModelLoaderFactory glide) {
		// Resource ids are served by a ResourceLoader over a Uri-to-ParcelFileDescriptor loader
		// built from the shared factory.
		ModelLoader assetFileDescriptorDecoder =
				glide.build(Uri.class, ParcelFileDescriptor.class);
		return new ResourceLoader((Resources) target, assetFileDescriptorDecoder);
	}

	@Override
	public short readByte() throws ByteReader.EndOfFileException {
		ByteBuffer byteBuffer = (ByteBuffer) target;
		// Reading past the end throws instead of returning a sentinel value.
		if (byteBuffer.remaining() < 1) {
			throw new ByteReader.EndOfFileException();
		}
		// Masking makes the signed byte unsigned. For example, 0xF0 is read as -16, and -16 & 0xFF
		// gives 240.
		return (short) (byteBuffer.get() & 0xFF);
	}

	@Override
	public int readUInt16() throws ByteReader.EndOfFileException {
		// Java evaluates operands left to right, so the first byte is the high byte: 0x12 then
		// 0x34 gives 0x1234 = 4660. If the second read throws, the first byte is already used up.
		return (readByte() << 8) | readByte();
	}

	@Override
	public CornerSize apply(CornerSize aspectRatio) {
		// An absolute corner size becomes a fraction of the rect height, for example 8 on a height
		// of 40 gives 0.2. A relative size is returned unchanged. This is float division, so a
		// zero height gives an infinite or NaN fraction.
		return aspectRatio instanceof RelativeCornerSize ?
				aspectRatio
				:
				new RelativeCornerSize(aspectRatio.getCornerSize(((RectF) target)) / ((RectF) target).height());
	}

	@Override
	public long skip(long total) {
		ByteBuffer byteBuffer = (ByteBuffer) target;
		// The skip is clamped to what is left, and the return value is the real count. With 10
		// bytes left and 25 requested, it moves 10 and returns 10. The int cast cannot overflow
		// because remaining() is an int.
		int toSkip = (int) Math.min(byteBuffer.remaining(), total);
		byteBuffer.position(byteBuffer.position() + toSkip);
		return toSkip;
	}

	@Override
	public void subscribe(Emitter emitter) {
		switch (kind) {
			case 11: {
				// Reads VAST XML from a URL or inline text and picks the first playable media file
				VastRequest request = (VastRequest) target;
				int width = request.width;
				int height = request.height;
				MediaPicker picker = new MediaPicker(7);
				// The requested area, for example 640×360 = 230400, reaches the sort comparator
				// through the picker.
				picker.targetArea = width * height;
				LoginSendCodeCallback parser = new LoginSendCodeCallback(19, false);
				parser.buffer = new StringBuilder(500);
				parser.picker = picker;
				String source = request.key;
				MediaFile selected = null;
				parser.result = null;
				// 3 stays when the source can't be read or gives no document
				int errorCode = 3;
				read:
				{
					InputStream stream;
					try {
						// A source starting with "http" is fetched as a URL; any other text is
						// parsed as inline XML, encoded in the default charset.
						if (!TextUtils.isEmpty(source) && source.startsWith("http")) {
							stream = new URL(source).openStream();
						} else {
							byte[] bytes = source.getBytes(Charset.defaultCharset().name());
							stream = new ByteArrayInputStream(bytes);
						}
					} catch (UnsupportedEncodingException e) {
						break read;
					} catch (MalformedURLException e) {
						break read;
					} catch (IOException e) {
						break read;
					}
					// A non-zero parser result becomes the emitted error code in place of 3.
					int parseResult = parser.parse(stream, 0);
					try {
						stream.close();
					} catch (IOException e) {
					}
					if (parseResult != 0) {
						errorCode = parseResult;
					} else {
						StringBuilder builder = (StringBuilder) parser.buffer;
						// Wrapping the collected text gives it one root element, as XML parsing
						// needs.
						builder.insert(0, "<VASTS>");
						Document document = XmlHelpers.Ԭ(builder.append("</VASTS>").toString());
						VastDocument vast = new VastDocument();
						vast.mediaUrl = null;
						vast.width = 0;
						vast.height = 0;
						vast.document = document;
						parser.result = vast;
						// A null document keeps error code 3. A parsed document with no impression
						// or no media file ends with code 5.
						if (document != null) {
							ArrayList impressions = vast.query("//Impression");
							boolean hasImpressions = impressions != null && impressions.size() != 0;
							ArrayList mediaFiles = vast.getMediaFiles();
							boolean valid = false;
							if (mediaFiles != null && mediaFiles.size() != 0 && hasImpressions) {
								MediaPicker mediaPicker = (MediaPicker) parser.picker;
								if (mediaPicker != null) {
									ArrayList candidates = vast.getMediaFiles();
									if (candidates != null) {
										// Drop files without type or url, or with a size outside 1..4999
										Iterator iterator = candidates.iterator();
										while (iterator.hasNext()) {
											MediaFile file = (MediaFile) iterator.next();
											if (TextUtils.isEmpty(file.type)) {
												iterator.remove();
												continue;
											}
											BigInteger fileHeight = file.height;
											if (fileHeight == null) {
												iterator.remove();
												continue;
											}
											int heightValue = fileHeight.intValue();
											if (heightValue <= 0 || heightValue >= 5000) {
												iterator.remove();
												continue;
											}
											BigInteger fileWidth = file.width;
											if (fileWidth == null) {
												iterator.remove();
												continue;
											}
											int widthValue = fileWidth.intValue();
											if (widthValue <= 0 || widthValue >= 5000 || TextUtils.isEmpty(file.url)) {
												iterator.remove();
											}
										}
										if (candidates.size() != 0) {
											// Candidates that passed the filter are sorted first,
											// so the chosen file is the first playable one in
											// comparator order.
											Collections.sort(candidates, new MediaComparator(mediaPicker, 1));
											for (Object candidate : candidates) {
												MediaFile file = (MediaFile) candidate;
												// The (?i) flag applies only after "video/", so
												// "video/MP4" matches but "VIDEO/mp4" does not.
												// matches() needs the whole type, so
												// "video/x-matroska" passes.
												if (file.type.matches("video/.*(?i)(mp4|3gpp|mp2t|webm|matroska)")) {
													selected = file;
													break;
												}
											}
										}
									}
									// Only a selected file with a url makes the result valid and
									// copies its size and url into the document.
									if (selected != null && !TextUtils.isEmpty(selected.url)) {
										vast.width = selected.width.intValue();
										vast.height = selected.height.intValue();
										vast.mediaUrl = selected.url;
										valid = true;
									}
								}
							}
							errorCode = valid ? 0 : 5;
						}
					}
				}
				// Success emits the document. A failure emits a VastParseException carrying the
				// numeric code. onComplete is called in both cases.
				if (errorCode == 0) {
					VastDocument vast = (VastDocument) parser.result;
					((CreateEmitter) emitter).onNext(vast);
				} else {
					String message = android.support.v4.media.TextConcat.ՠ("parse error : ", errorCode);
					VastParseException exception = new VastParseException(message);
					exception.errorCode = errorCode;
					((CreateEmitter) emitter).onError(exception);
				}
				((CreateEmitter) emitter).onComplete();
				break;
			}
			default: {
				// Emits the notifications persisted in preferences, if any
				List<NoticeEntry> unreadNotifications = null;

				SharedPrefs prefs = SharedPrefs.getInstance(((NoticePersister) ((StateHolderCallbacks) target).ׯ).context);
				Set<String> jsonSet = prefs.getStringSet("key.persisted_notifies");
				// Entries that fail to parse or parse to null are skipped without error. A
				// non-empty set whose entries all fail still emits an empty list, while a missing
				// or empty set emits nothing before completion.
				if (jsonSet != null && !jsonSet.isEmpty()) {
					unreadNotifications = new ArrayList<>();
					for (String json : jsonSet) {
						try {
							NoticeEntry notification = NoticePersister.gson.fromJson(json, NoticeEntry.class);
							if (notification != null) {
								unreadNotifications.add(notification);
							}
						} catch (Exception exe) {
						}
					}

					int[] ids = new int[unreadNotifications.size()];
					for (int i = 0; i < unreadNotifications.size(); i++) {
						ids[i] = unreadNotifications.get(i).id;
					}
				}
				if (unreadNotifications != null) {
					((CreateEmitter) emitter).onNext(unreadNotifications);
				}
				((CreateEmitter) emitter).onComplete();
				break;
			}
		}
	}

	@Override
	public void userBalanceInitialized(SdkUserBalance userBalance) {
		userBalance.getAvailableBalance();
		userBalance.getSpentBalance();
		userBalance.getPendingBalance();
		// The follow-up work is posted with runOnUiThread. It runs on the activity's UI thread, at
		// once if already there, with mode 0 for success here and mode 1 on failure below.
		ForceCoverClickListener runnable = new ForceCoverClickListener(this, 0);
		((AyetstudiosOfferWallActivity) target).runOnUiThread(runnable);
	}

	@Override
	public void userBalanceChanged(SdkUserBalance userBalance) {
		userBalance.getAvailableBalance();
	}

	@Override
	public void initializationFailed() {
		ForceCoverClickListener runnable = new ForceCoverClickListener(this, 1);
		((AyetstudiosOfferWallActivity) target).runOnUiThread(runnable);
	}

	@Override
	public void onRegisterResult(Object registerResult) {
		RegisterBean result = (RegisterBean) registerResult;
		AppLaunchManager manager = (AppLaunchManager) target;
		// Clearing the pending request and all queued retry messages ends the retry cycle that
		// onRetryFailure drives.
		manager.registerRequest = null;
		manager.retryHandler.removeCallbacksAndMessages(null);

		PopupGuide popupGuide = manager.popupGuide;
		if (popupGuide != null) {
			popupGuide.initAfterRegister();
		}
		// The FCM token is pushed only when one is already known, once registration has succeeded.
		if (!TextUtils.isEmpty(manager.fcmToken)) {
			FcmTokenUpdater.updateFcmToken();
		}
		AppLaunchManager.showNewbieGuide(NewsApplication.getInstance().getResumeActivity());
	}

	@Override
	public void onRetryFailure(int code, String error) {
		AppLaunchManager manager = (AppLaunchManager) target;
		manager.registerRequest = null;
		// Each failure waits the next entry of retryIntervals. With three entries, failures 1 to 3
		// schedule retries, and the fourth resets the count, cancels messages and stops.
		if (manager.retryCount < manager.retryIntervals.length) {
			manager.retryHandler.sendEmptyMessageDelayed(0,
					manager.retryIntervals[manager.retryCount]);
			manager.retryCount++;
		} else {
			manager.retryCount = 0;
			manager.retryHandler.removeCallbacksAndMessages(null);
			PopupGuide popupGuide = manager.popupGuide;
			// The popup guide is initialised even when registration gives up, as on success.
			if (popupGuide != null) {
				popupGuide.initAfterRegister();
			}
		}
	}

	@Override
	public void onAction() {
		((CommentEditorActivity) target).submitComment();
	}

	@Override
	public Object get() {
		// Each call builds a new factory and new clocks from the context held in the
		// InstanceHolder target.
		Context context = (Context) ((InstanceHolder) target).instance;
		return new ContextFactory(context,
				new DefaultClock(17),
				new MonotonicClock(17));
	}

	public JSONObject buildDeviceInfo(View videoPlayer) {
		boolean noOutputDevice = false;
		// The geometry is all zeros; only the noOutputDevice flag depends on the device.
		JSONObject deviceInfo = JsonHelper.buildGeometry(0, 0, 0, 0);
		OutputDeviceState deviceType = OutputDeviceStatus.current;
		UiModeManager uiModeManager = UiModeHolder.uiModeManager;
		DeviceCategory category;
		if (uiModeManager != null) {
			int currentModeType = uiModeManager.getCurrentModeType();
			// A missing UiModeManager or any mode other than normal or television counts as OTHER.
			if (currentModeType == Configuration.UI_MODE_TYPE_NORMAL) {
				category = DeviceCategory.MOBILE;
			} else if (currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
				category = DeviceCategory.CTV;
			} else {
				category = DeviceCategory.OTHER;
			}
		} else {
			category = DeviceCategory.OTHER;
		}
		// Only a TV reports the detected output device state
		OutputDeviceState outputState = category != DeviceCategory.CTV ? OutputDeviceState.UNKNOWN : OutputDeviceStatus.current;
		// noOutputDevice is true only on a television whose current output state is NOT_DETECTED.
		switch (outputState) {
			case NOT_DETECTED:
				noOutputDevice = true;
				break;
			default:
				break;
		}
		try {
			deviceInfo.put("noOutputDevice", noOutputDevice);
		} catch (JSONException e) {
		}
		return deviceInfo;
	}

	/**
	 * The lock is this object, so removal cannot interleave with other synchronized calls on the
	 * same instance.
	 */
	public synchronized void unregister(RegisteredListener callback) {
		((LinkedHashSet) target).remove(callback);
	}

	@Override
	public void onComplete(Task task) {
		com.google.ads.interactivemedia.v3.impl.SdkPageBridge parser = (com.google.ads.interactivemedia.v3.impl.SdkPageBridge) target;
		// Both tasks must already have completed successfully, because Task.getResult throws if a
		// task is still pending or has failed.
		zzbn imaResponse = (zzbn) parser.ׯ.getTask().getResult();
		zzbg gksResponse = (zzbg) parser.֏.getTask().getResult();
		com.google.ads.interactivemedia.v3.impl.NativeRequestHandler cuePointPreprocessor;
		// The response's enableGks flag picks the preprocessor: an AdHelper built from the second
		// response, or a DefaultProcessor otherwise.
		if (imaResponse.enableGks) {
			Context context = parser.ԭ;
			cuePointPreprocessor = new AdHelper(context, gksResponse);
		} else {
			cuePointPreprocessor = new DefaultProcessor(3);
		}
		parser.ؠ = new LoginSendCodeCallback(parser, parser.ֈ, cuePointPreprocessor);
	}

	@Override
	public void onTaskDone(boolean success, Object ayetStudiosResponse, boolean hasReward) {
		if (success) {
			VideoResponseMessage response = (VideoResponseMessage) ayetStudiosResponse;
			// Only a successful answer with status "fill" starts playback and returns. Every other
			// outcome retries.
			if (response.getStatus() != null && response.getStatus().equals("fill")) {
				VideoRequest sender = (VideoRequest) target;
				AyetVideoAdapter adapter = (AyetVideoAdapter) sender.adapter;
				AyetSdk.Ԩ((Context) adapter.context, (VideoPlacement) adapter.placement, ayetStudiosResponse, adapter.customParam, (String) sender.placementId, (PlaybackListener) adapter.listener);
				return;
			}
		}

		// Each retry runs after 3000 ms on a new Timer, with RetryTask in mode 1 holding this
		// callback.
		new Timer().schedule(new RetryTask(this, 1), 3000L);
	}
}
