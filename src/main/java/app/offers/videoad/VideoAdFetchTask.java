/*
 * Runs one Offers/get_video_ad request in the background and hands the parsed VideoResponseMessage
 * to a TaskDoneCallback on the main thread. doInBackground builds the query from the three flags
 * and the optional strings. onPostExecute reports success, the parsed message (null on failure)
 * and false as the third argument.
 */
package app.offers.videoad;

import android.content.Context;
import android.os.AsyncTask;

import com.ayetstudios.publishersdk.messages.VideoResponseMessage;

import java.net.URLEncoder;

import ads.AdBroadcastHost;
import callback2.TaskDoneCallback;
import unnamed.NetworkHelper;

/**
 * Background network task: fetches a video ad descriptor from the backend endpoint.
 */
public final class VideoAdFetchTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Optional; when null, the result of the request is discarded.
     */
    public final TaskDoneCallback listener;
    public final boolean rewarded;
    public final boolean skippable;
    public final boolean onlyWifi;
    public final String provider;
    public final String vastContent;
    public final String vastContentArray;
    public final String providerResponsesCheck;
    public final String clickId;
    /**
     * Set only by a successful parse, so it stays null when the request fails or throws.
     */
    public VideoResponseMessage videoResponse;
    public final Context context;

    public VideoAdFetchTask(Context context, String provider, String vastContent, String vastContentArray, String providerResponsesCheck, String clickId, TaskDoneCallback listener, boolean rewarded, boolean skippable, boolean onlyWifi) {
        this.clickId = clickId;
        this.context = context;
        this.listener = listener;
        this.rewarded = rewarded;
        this.skippable = skippable;
        this.onlyWifi = onlyWifi;
        this.vastContent = vastContent;
        this.provider = provider;
        this.vastContentArray = vastContentArray;
        this.providerResponsesCheck = providerResponsesCheck;
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        try {
            // Every parameter starts with "&", so the query begins with one, for example
            // "&rewarded=true&skippable=false&only_wifi=true".
            String queryString = "";
            queryString += "&rewarded=" + Boolean.toString(this.rewarded);
            queryString += "&skippable=" + Boolean.toString(this.skippable);
            queryString += "&only_wifi=" + Boolean.toString(this.onlyWifi);
            // A non-empty VAST content array takes the place of vastContent, which is then not
            // sent.
            if (this.vastContentArray != null && this.vastContentArray.length() > 0) {
                // UTF-8 URL encoding keeps characters such as & or = inside the content from
                // splitting the query.
                queryString += "&vast_content_array=" + URLEncoder.encode(this.vastContentArray, "UTF-8");
            } else {
                if (this.vastContent != null && this.vastContent.length() > 0) {
                    queryString += "&vast_content=" + URLEncoder.encode(this.vastContent, "UTF-8");
                }
                // The provider is only sent when no VAST content array is given
                if (this.provider != null && this.provider.length() > 0) {
                    queryString += "&provider=" + URLEncoder.encode(this.provider, "UTF-8");
                }
            }
            // Null and empty optional strings are both left out of the query.
            if (this.clickId != null && this.clickId.length() > 0) {
                queryString += "&click_id=" + URLEncoder.encode(this.clickId, "UTF-8");
            }
            if (this.providerResponsesCheck != null && this.providerResponsesCheck.length() > 0) {
                queryString += "&provider_responses_check=" + URLEncoder.encode(this.providerResponsesCheck, "UTF-8");
            }

            String jsonResponse = NetworkHelper.request(this.context, "Offers/get_video_ad", queryString);
            if (jsonResponse == null) {
                return false;
            }

            // A parse exception is caught below and reported as a false result.
            this.videoResponse = (VideoResponseMessage) new AdBroadcastHost(1).parse(VideoResponseMessage.class, jsonResponse);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (listener != null) {
            // result is only ever true or false here, because doInBackground never returns null.
            listener.onTaskDone(result, videoResponse, false);
        }
    }
}
