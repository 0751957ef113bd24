/*
 * Handles the result of an ad link-info request. For each advert with a crid and URLs, it stores
 * the current time under a timeout key in the "ssp_link_timeout" preferences and copies the
 * caller's timestamp for that crid into a preferences file named after the crid. It then queues a
 * download for each URL whose stored MD5 differs from the new one. The AssetFileCallback for each
 * download writes the verified MD5 back under the URL in that same crid file, so later runs skip
 * unchanged links. Failures are ignored.
 */
package app.ad.asset;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calvedor.app.AdEventHelper;
import com.xb.topnews.ad.ssp.bean.AdvertLinkInfo;

import java.util.Map;

import app.image.ResponseCallback;
import app.common.FileExtensionUtils;
import config.FeatureFlags;
import app.net.task.GetRequest;
import app.net.task.RequestCall;

final public
class AdvertLinkPrefetcher implements ResponseCallback {
    public final Map timestamps;

    public AdvertLinkPrefetcher(Map timestamps) {
        this.timestamps = timestamps;
    }

    @Override
    public void onSuccess(Object data) {
        // The payload must be an AdvertLinkInfo array. A null array writes nothing, and null
        // entries or entries without URLs are skipped.
        AdvertLinkInfo[] infos = (AdvertLinkInfo[]) data;

        if (infos == null) {
            return;
        }

        for (AdvertLinkInfo info : infos) {
            if (info == null) {
                continue;
            }

            AdvertLinkInfo.UrlsBean[] linkInfos = info.getUrls();
            if (linkInfos == null) {
                continue;
            }

            // Record fetch time under the link timeout key
            long expiredTime = System.currentTimeMillis();
            // An empty crid skips the advert before any preference is written, because the crid
            // names both the timeout key and the per-advert preferences file.
            String crid = info.getCrid();
            if (TextUtils.isEmpty(crid)) {
                continue;
            }

            String key = FeatureFlags.getLinkTimeoutKey(crid);
            SharedPreferences sp = AdEventHelper.getContext()
                    .getSharedPreferences("ssp_link_timeout",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, expiredTime);
            editor.apply();

            // Record timestamp
            long timestamp = (Long) timestamps.get(crid);
            SharedPreferences preferences = AdEventHelper.getContext()
                    .getSharedPreferences(crid,
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = preferences.edit();
            editor2.putLong(crid, timestamp);
            editor2.apply();

            // Prefetch links.
            for (AdvertLinkInfo.UrlsBean linkInfo : linkInfos) {
                // key: url, value: md5
                String url = linkInfo.getUrl();
                if (TextUtils.isEmpty(url)) {
                    continue;
                }

                // The hex hash of the URL plus its extension makes the file name. For example, a
                // hashCode of 255 gives "ff", and -1 gives "ffffffff".
                String hash = Integer.toHexString(url.hashCode());
                String ext = FileExtensionUtils.getFileExtension(url);
                String tmpName = hash + ext;

                String md5 = linkInfo.getMd5();
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(crid)) {
                    String oldMd5 = AdEventHelper.getContext().
                            getSharedPreferences(crid, Context.MODE_PRIVATE).
                            getString(url, "");
                    // A stored MD5 equal to the new one means this URL was already fetched and
                    // verified, so no request is made. A null new MD5 never matches. An empty new
                    // MD5 matches the "" default and is skipped.
                    if (oldMd5.equals(md5)) {
                        continue;
                    }

                    AssetFileCallback callback = new AssetFileCallback(
                            key, tmpName,
                            key, tmpName,
                            md5, // md5
                            crid, // preference file name
                            url); // preference key
                    GetRequest getRequest = new GetRequest(url, null, null, 0);
                    RequestCall requestCall = getRequest.newCall();
                    requestCall.enqueue(callback);
                }
            }
        }
    }

    @Override
    public void onFailure(int code, String reason) {
    }
}
