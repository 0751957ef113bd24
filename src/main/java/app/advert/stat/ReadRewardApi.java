/*
 * Posts a reading-reward request to the task service and passes the parsed CountDownReward to the
 * caller's callback. requestReadReward gathers the reading state into a DispatchTask and sends it
 * as JSON. The URL comes from ApiUrlBuilder.Ԫ with the "task" key and the reward path.
 */
package app.advert.stat;

import com.google.gson.JsonElement;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.CountDownReward;
import com.xb.topnews.net.bean.News;

import ad.mediation.RewardedVideoManager;
import app.image.GsonHolder;
import app.image.ResponseCallback;
import app.image4.DispatchTask;
import http.HttpClient;

public abstract class ReadRewardApi {

    public static void requestReadReward(
            Channel channel,
            StatisticsAPI.ReadSource readSource,
            long contentId,

            News.ItemType itemType,
            JsonElement nextBonus,
            JsonElement bonus,
            Boolean rewardSuccess,

            int readSeconds,
            float readProgress,
            int videoDuration,
            int readCompletedCount,
            final ResponseCallback callback
    ){
        final String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "task", "/v1/tasks/reading/reward");

        DispatchTask task = new DispatchTask(url);

        // Each reference-typed argument is optional. When one is null its key is left out of the
        // body entirely. Primitives such as contentId and readSeconds are always sent.
        if (channel != null){
            task.putParam(channel.getIntCid(), "cat_id");
        }
        if (readSource != null){
            task.putParam(readSource.paramValue, "read_src");
        }

        task.putParam(contentId, "content_id");

        if (nextBonus != null){
            task.putParam(nextBonus, "next_bonus");
        }
        if (bonus != null){
            task.putParam(bonus, "bonus");
        }
        if (itemType != null){
            task.putParam(itemType.value, "item_type");
        }
        // rewardSuccess is a boxed Boolean so that null can mean "omit". When it is present, it is
        // sent under auto_receive.
        if (rewardSuccess != null){
            task.putParam(rewardSuccess, "auto_receive");
        }
        task.putParam(readSeconds, "read_seconds");
        task.putParam(readProgress, "read_progress");
        task.putParam(videoDuration, "video_duration");
        task.putParam(readCompletedCount, "read_completed_count");
        // This is read from the RewardedVideoManager singleton when the request is built. It
        // reports whether a rewarded video was ready at that moment.
        task.putParam(RewardedVideoManager.getInstance().isReady(), "has_rewarded_video_cache");


        HttpClient.post(
                task.url,
                task.toJson().toString(),
                new GsonHolder(CountDownReward.class, "data"),
                callback);

    }

}
