/*
 * Handles the reply to the rewarded video request that RewardedVideoManager.requestAdvert sends,
 * and writes the result into that manager's shared fields. An "ssp" ad is kept only when its ad
 * object is one of five rewarded video types and has a non-empty video URL. For such an ad the
 * load time is recorded, and the video download starts when the file is not cached yet. An "sdk"
 * ad is kept as it is. Both callbacks clear manager.loading at the end, which lets loadAdvert
 * start the next request.
 */
package ad.mediation;

import android.text.TextUtils;

import app.ad.asset.AssetLoader;
import app.common.AdCacheManager;
import app.image.ResponseCallback;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo1AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo2AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo3AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideo4AdObject;
import com.xb.topnews.ad.ssp.bean.asset.RewardedVideoAdObject;

import java.io.File;

public final class AdvertLoadListener implements ResponseCallback  {

    public final RewardedVideoManager manager;
    
    public AdvertLoadListener(RewardedVideoManager manager){
        this.manager = manager;
    }

    @Override
    public final void onError(int errorCode, String msg) {
        // A failed request leaves advertData untouched, so the next isReady or loadAdvert call
        // that finds it null will ask again.
        manager.loading = false;
    }

    @Override
    public final void onSuccess(Object res) {
        AdvertData data = (AdvertData)res;
        if (data != null) {
            AdAsset.Video video = null;

            if ("ssp".equals(data.getType())){
                if (data.getAdObject() != null) {
                    AdCacheManager cacheManager = AdCacheManager.getInstance(NewsApplication.getInstance());

                    // Any other ad object class leaves video null, so the ad is dropped and
                    // advertData keeps its earlier value.
                    if (data.getAdObject() instanceof RewardedVideoAdObject) {
                        video = ((RewardedVideoAdObject) data.getAdObject()).getVideo();
                    } else if(data.getAdObject() instanceof RewardedVideo1AdObject){
                    	video = ((RewardedVideo1AdObject) data.getAdObject()).getVideo();
                    } else if(data.getAdObject() instanceof RewardedVideo2AdObject){
                    	video = ((RewardedVideo2AdObject) data.getAdObject()).getVideo();
                    } else if(data.getAdObject() instanceof RewardedVideo3AdObject){
                    	video = ((RewardedVideo3AdObject) data.getAdObject()).getVideo();
                    } else if(data.getAdObject() instanceof RewardedVideo4AdObject){
                    	video = ((RewardedVideo4AdObject) data.getAdObject()).getVideo();
                    }

                    if (video != null && !TextUtils.isEmpty(video.getUrl())) {
                        manager.advertData = data;
                        // Start of the 50-minute window that checkExpired measures for ssp ads.
                        manager.loadTime = System.currentTimeMillis();

                        File videoFile = cacheManager.getCachedFile(video.getUrl());
                        // isReady counts an ssp ad only once this file is in the cache, so an
                        // uncached video has to be fetched here.
                        if (videoFile == null) {
                            AssetLoader.getInstance().loadAdvertAsset(manager.app, (SspAdvert) data, new FileDownloadCallback(1));
                        }
                    }
                }
            } else if ("sdk".equals(data.getType())){
                //sdk广告预加载缓存
                manager.advertData = data;
            }
        }
        
        manager.loading = false;
    }
}
