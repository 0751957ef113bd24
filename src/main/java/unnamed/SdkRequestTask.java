/*
 * Runs one of several SDK network requests off the main thread, chosen by mode, and delivers the
 * outcome to a callback on the main thread. doInBackground stores the single callback passed to
 * execute in target, performs the request, keeps the parsed response in result and returns whether
 * it succeeded. onPostExecute and onCancelled then read target and result to notify that callback.
 * Mode 0 parses a VideoCheckResponseMessage, mode 1 parses SdkUserData, mode 2 parses a
 * SimpleResponseMessage, and any other mode loads through NetworkHelper.load.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.ayetstudios.publishersdk.AyetSdk;
import com.ayetstudios.publishersdk.messages.SdkUserData;
import com.ayetstudios.publishersdk.messages.SimpleResponseMessage;
import com.ayetstudios.publishersdk.messages.VideoCheckResponseMessage;

import ads.AdBroadcastHost;
import app.offers.videoad.VideoWebViewHolder;

public final class SdkRequestTask extends AsyncTask {
    /**
     * Fixed at construction; the three-argument constructor always selects mode 2.
     */
    public final int mode;
    public String path;
    /**
     * Holds the callback taken from execute's argument, or in the default mode the loaded value.
     */
    public Object target;
    public Context context;
    /**
     * Holds the parsed response; in the default mode it must instead hold a LoginSendCodeCallback
     * set before execution.
     */
    public Object result;
    public String userId;

    public SdkRequestTask(int mode) { this.mode = mode; }
    public SdkRequestTask(Context ctx, String p, String uid) { this.mode = 2; this.target = null; this.context = ctx; this.path = p; this.userId = uid; }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            default: {
                try {
                    // Returns TRUE only when load returns non-null; the value is handed on as a
                    // String after execution.
                    target = NetworkHelper.load(this.path, userId);
                    if (target == null) return Boolean.FALSE;
                    return Boolean.TRUE;
                } catch (Exception e) {
                    return Boolean.FALSE;
                }
            }
            case 1: {
                VideoAd.VideoStatusCallback[] arr = (VideoAd.VideoStatusCallback[]) params;
                if (arr.length == 1) {
                    target = arr[0];
                    try {
                        // A null or empty userId is sent as an empty string.
                        String resp = NetworkHelper.request(this.context, this.path, userId != null && userId.length() > 0 ? userId : "");
                        result = new AdBroadcastHost(1).fromJson(SdkUserData.class, resp);
                        // A null status throws here and is caught as FALSE.
                        return ((SdkUserData) result).getStatus().equals("success");
                    } catch (Exception e) {
                        return Boolean.FALSE;
                    }
                }
                return Boolean.FALSE;
            }
            case 2: {
                ActivityResultCallback.ResultListener[] arr2 = (ActivityResultCallback.ResultListener[]) params;
                if (arr2.length == 1) {
                    target = arr2[0];
                    try {
                        String resp2 = NetworkHelper.request(this.context, this.path, userId != null && userId.length() > 0 ? userId : "");
                        result = new AdBroadcastHost(1).fromJson(SimpleResponseMessage.class, resp2);
                        // Success needs a non-null message with a non-empty status equal to
                        // "success".
                        boolean ok = result != null && ((SimpleResponseMessage) result).getStatus() != null && ((SimpleResponseMessage) result).getStatus().length() >= 1;
                        return ok ? ((SimpleResponseMessage) result).getStatus().equals("success") : Boolean.FALSE;
                    } catch (Exception e) {
                        return Boolean.FALSE;
                    }
                }
                return Boolean.FALSE;
            }
            case 0: {
                VideoWebViewHolder[] arr3 = (VideoWebViewHolder[]) params;
                if (arr3.length == 1) {
                    target = arr3[0];
                    try {
                        // Path and userId become part of the request path, so path "abc" and user
                        // "u1" give "Video/videoCheck/abc/u1", with an empty third argument.
                        String resp3 = NetworkHelper.request(this.context, "Video/videoCheck/" + path + "/" + userId, "");
                        if (resp3 == null) return Boolean.FALSE;
                        result = new AdBroadcastHost(1).fromJson(VideoCheckResponseMessage.class, resp3);
                        // TRUE only means a response arrived; completion is checked after
                        // execution.
                        return Boolean.TRUE;
                    } catch (Exception e) {
                        return Boolean.FALSE;
                    }
                }
                return Boolean.FALSE;
            }
        }
    }

    @Override
    public final void onPostExecute(Object oResult) {
        int mode = this.mode;
        // doInBackground returns a Boolean in every mode, so this unboxing holds.
        boolean success = (Boolean) oResult;
        switch (mode) {
            default: {
                super.onPostExecute((Boolean) success);
                // result is never written in this mode, so the callback must be assigned before
                // execution; the third argument is always false.
                LoginSendCodeCallback callback = (LoginSendCodeCallback) result;
                if (callback != null) {
                    callback.onTaskDone(success, (String) target, false);
                }
                break;
            }
            case 1: {
                VideoAd.VideoStatusCallback cb1 = (VideoAd.VideoStatusCallback) target;
                if (cb1 != null) {
                    // The status is re-checked ignoring case, and any failure reports false with
                    // no data.
                    if (success && (SdkUserData) result != null && ((SdkUserData) result).getStatus() != null && ((SdkUserData) result).getStatus().equalsIgnoreCase("success")) {
                        ((VideoAd.VideoStatusCallback) target).onResult(true, (SdkUserData) result);
                    } else {
                        ((VideoAd.VideoStatusCallback) target).onResult(false, null);
                    }
                }
                break;
            }
            case 2: {
                ActivityResultCallback.ResultListener listener = (ActivityResultCallback.ResultListener) target;
                if (listener != null) {
                    if (success && (SimpleResponseMessage) result != null && ((SimpleResponseMessage) result).getStatus() != null && ((SimpleResponseMessage) result).getStatus().equalsIgnoreCase("success")) {
                        // Empty data is passed as null.
                        String data = ((SimpleResponseMessage) result).getData() != null && ((SimpleResponseMessage) result).getData().length() > 0 ? ((SimpleResponseMessage) result).getData() : null;
                        ((ActivityResultCallback.ResultListener) target).onResult(true, data);
                    } else {
                        // Failures still pass the server's data when it is non-empty, so status
                        // "error" with data "limit" gives onResult(false, "limit").
                        String data2 = ((SimpleResponseMessage) result) != null && ((SimpleResponseMessage) result).getData() != null && ((SimpleResponseMessage) result).getData().length() > 0 ? ((SimpleResponseMessage) result).getData() : null;
                        ((ActivityResultCallback.ResultListener) target).onResult(false, data2);
                    }
                }
                break;
            }
            case 0: {
                VideoWebViewHolder holder = (VideoWebViewHolder) target;
                if (holder != null) {
                    VideoCheckResponseMessage msg = (VideoCheckResponseMessage) result;
                    // Nothing happens unless a global video callback is registered; the holder's
                    // web view is then marked ready whatever the response.
                    if (AyetSdk.mVideoCallback != null) {
                        holder.webView.ready = true;
                        String videoRewardedName = AdType.VIDEO_REWARDED_AD.name();
                        String videoRewardedAsyncName = AdType.VIDEO_REWARDED_AD_ASYNC.name();
                        // The callback is notified only for the rewarded session name, and only
                        // when the response reports completion.
                        if (holder.webView.sessionId.equals(videoRewardedName) && (AyetSdk.mVideoCallback instanceof VideoCallbackAdapter)) {
                            if (success && msg != null && msg.isCompleted()) {
                                // The registered callback (set by VideoActivityLauncher) takes no
                                // amount: it is told that the rewarded video is over.
                                ((VideoCallbackAdapter) AyetSdk.mVideoCallback).notifyCallback();
                            }
                        } else {
                            holder.webView.sessionId.equals(videoRewardedAsyncName);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCancelled() {
        // Callbacks are reached through target, which doInBackground sets, so a task cancelled
        // before it started notifies nobody.
        switch (mode) {
            // Mode 0 and the default mode fall back to the base behaviour.
            default: {
                super.onCancelled();
                break;
            }
            case 1: {
                VideoAd.VideoStatusCallback cb1 = (VideoAd.VideoStatusCallback) target;
                if (cb1 != null) {
                    ((VideoAd.VideoStatusCallback) target).onResult(false, null);
                }
                break;
            }
            case 2: {
                ActivityResultCallback.ResultListener listener = (ActivityResultCallback.ResultListener) target;
                if (listener != null) {
                    ((ActivityResultCallback.ResultListener) target).onResult(false, "canceled");
                }
                break;
            }
        }
    }

}
