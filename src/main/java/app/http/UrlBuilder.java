/*
 * Builds a request URL by appending query parameters to a base URL. The parameters come from a
 * static table of providers keyed 0 to 9, caller extras, the app id, the user id and an optional
 * request id. All of them are merged into one HashMap in a fixed order, so a later source
 * overwrites an earlier key of the same name. When signRequest is set and a secret key is present,
 * a signature over the sorted parameters and the secret is appended last.
 */
package app.http;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

import app.ad.ForceCoverClickListener;
import app.util.BitmapFileUtils;
import app.log.Logger;
import config.FeatureFlags;

public final class UrlBuilder {

	/**
	 * Filled once when the class loads, so the timezone id and session id it carries stay fixed
	 * for as long as the class stays loaded.
	 */
	public final static SparseArray PROVIDERS;
	public final String baseUrl;
	public final ForceCoverClickListener config;
	public HashMap extraParams;
	public String requestId;
	public boolean
			includeThird = false,
			includeFourth = false,
			signRequest = false;

	static {
		SparseArray proxies = new SparseArray<>(10);
		proxies.put(6, new OrientationParams(0));
		ParamProvider params = new ParamProvider(0);
		ParamMap defaultParams = new ParamMap();
		defaultParams.put("sdk_version", com.fyber.FyberSdk.Ԫ);
		defaultParams.put("platform", "android");
		defaultParams.put("client", "sdk");
		defaultParams.put("sdk_features", TextUtils.join(",", ParamProvider.SDK_FEATURES));
		params.params = defaultParams;
		proxies.put(0, params);
		proxies.put(9, new SharedParams());

		DismissDialogListener customParams = new DismissDialogListener(4);
		customParams.params = new HashMap(2);
		customParams.params.put("timezone_id", TimeZone.getDefault().getID());

		proxies.put(7, customParams);
		proxies.put(3, new DismissDialogListener(3));
		proxies.put(4, new OrientationParams(1));
		proxies.put(5, new DismissDialogListener(2));
		proxies.put(2, new DismissDialogListener());
		proxies.put(1, new DismissDialogListener(0));
		proxies.put(8, new ParamProvider(1));
		PROVIDERS = proxies;
	}

	public UrlBuilder(String url, ForceCoverClickListener config) {
		this.baseUrl = url;
		this.config = config;
	}

	/**
	 * A key with no provider adds nothing; otherwise every entry of the provider's map is copied,
	 * replacing any existing value under the same key.
	 */
	public static void addProviderParams(HashMap params, int type) {
		MapProvider requestParamProvider = (MapProvider) PROVIDERS.get(type);
		if(requestParamProvider != null) {
			params.putAll(requestParamProvider.asMap());
		}
	}

	public final String buildUrl() {

		HashMap requestParams = new HashMap<>();
		// Provider 6 goes in before the extras, so extras can replace its values, whereas appid,
		// uid and the providers added afterwards can replace an extra of the same name.
		addProviderParams(requestParams, 6);

		boolean areCustomParamsEmpty = extraParams == null || extraParams.isEmpty();
		if(!areCustomParamsEmpty) {
			requestParams.putAll(extraParams);
		}
		requestParams.put("appid", config.appId);
		requestParams.put("uid", config.uid);
		addProviderParams(requestParams, 0);
		addProviderParams(requestParams, 2);
		addProviderParams(requestParams, 1);
		addProviderParams(requestParams, 8);
		addProviderParams(requestParams, 7);
		addProviderParams(requestParams, 9);

		// Providers 3 and 4 are added only when includeThird or includeFourth is set, while
		// provider 5 is added after them on every call.
		if(includeThird) {
			addProviderParams(requestParams, 3);
		}
		if(includeFourth) {
			addProviderParams(requestParams, 4);
		}

		addProviderParams(requestParams, 5);

		// Added after every provider and extra, so it replaces any request_id they supplied.
		if(FeatureFlags.isPresent(requestId)) {
			requestParams.put("request_id", requestId);
		}

		Uri.Builder requestUri = Uri.parse(baseUrl).buildUpon();
		Iterator iterator = requestParams.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String key = (String) entry.getKey();
			// Every value is cast to String, and a null value becomes an empty parameter, so key x
			// with a null value appears as x= in the query.
			String value = entry.getValue() != null ? (String) entry.getValue() : "";
			requestUri.appendQueryParameter(key, value);
		}

		if(signRequest) {
			String sortedParams = "";
			String secret = config.secretKey;
			if(FeatureFlags.isPresent(secret)) {
				// The signature covers all key=value pairs in key order, followed by the secret key
				TreeSet notSortedKeys = new TreeSet<>(requestParams.keySet());
				Iterator sorted = notSortedKeys.iterator();

				String key;
				while (sorted.hasNext()) {
					key = (String) sorted.next();
					String value = (String) requestParams.get(key);
					StringBuilder keyValueTemplate = new StringBuilder();
					keyValueTemplate.append(key);
					keyValueTemplate.append("=");
					// Each pair is written as key=value& with a null value left empty, so key a
					// with a null value contributes a=&.
					String keyValue = keyValueTemplate.append(value == null ? "" : value).append("&").toString();
					sortedParams = android.support.v4.media.TextConcat.މ(sortedParams).append(keyValue).toString();
				}

				key = sortedParams + secret;
				// The signature parameter is appended after the signed pairs and is not itself
				// part of the signed string.
				sortedParams = BitmapFileUtils.sign(key);
				requestUri.appendQueryParameter("signature", sortedParams);
			} else {
				Logger.warn("UrlBuilder", "It was impossible to add the signature, the SecretKey has not been provided");
			}
		}

		return requestUri.build().toString();
	}

}
