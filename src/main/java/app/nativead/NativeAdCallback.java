/*
 * Receives the native handler's events for one MBNativeAd and passes them to that ad's listener.
 * The listener is read at each event rather than captured, so one set after loadAd still receives
 * events, and every event is dropped when none is set. A successful load stores the first returned
 * campaign on the ad. A load error becomes an AdAssetError whose numeric code comes from a fixed
 * table of the SDK's error names.
 */
package app.nativead;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.NativeListener;

import java.util.List;

import app.adcache.AdAssetError;
import app.adcache.AdAssetListener;

public final class NativeAdCallback implements NativeListener.NativeAdListener{
    /**
     * This is the ad whose campaign and impressionLogged fields the callbacks update.
     */
    public final MBNativeAd ad;

    public NativeAdCallback(MBNativeAd mBNativeAd){
        ad=mBNativeAd;
    }

    @Override
    public final void onAdClick(Campaign campaign){
        AdAssetListener adAssetListener=ad.listener;
        if(adAssetListener==null){
            return;
        }
        adAssetListener.onAdClicked(ad);
    }

    @Override
    public final void onAdFramesLoaded(List list){

    }

    @Override
    public final void onAdLoadError(String str){
        // Map the SDK's error name to a numeric code; unknown names stay 0
        int code=0;
        // str must be non-null, because a switch on a null String throws NullPointerException.
        switch(str){
            case "EXCEPTION_RETURN_EMPTY":
                code=-1;
                break;
            case "EXCEPTION_SERVICE_REQUEST_OS_VERSION_REQUIRED":
                code=-2102;
                break;
            case "EXCEPTION_APP_NOT_FOUND":
                code=-1302;
                break;
            case "EXCEPTION_TIMEOUT":
                code=-9;
                break;
            case "EXCEPTION_APP_ID_EMPTY":
                code=-1301;
                break;
            case "EXCEPTION_IV_RECALLNET_INVALIDATE":
                code=-1904;
                break;
            case "EXCEPTION_UNIT_ADTYPE_ERROR":
                code=-1205;
                break;
            case "EXCEPTION_UNIT_NOT_FOUND":
                code=-1201;
                break;
            case "EXCEPTION_UNIT_NOT_FOUND_IN_APP":
                code=-1203;
                break;
            case "EXCEPTION_SIGN_ERROR":
                code=-10;
                break;
            case "EXCEPTION_UNIT_ID_EMPTY":
                code=-1202;
                break;
            default:
                break;
        }
        AdAssetListener adAssetListener=ad.listener;
        if(adAssetListener==null){
            return;
        }
        // For example, "EXCEPTION_TIMEOUT" produces an error built from -9 and that same name,
        // while an unlisted name is still reported with code 0.
        adAssetListener.onAdLoadFailed(ad,new AdAssetError(code,str));
    }

    @Override
    public final void onAdLoaded(List<Campaign> campaigns,int code){
        // An empty list leaves any earlier campaign in place, so isAdLoaded may stay false even
        // though the listener is still told the ad loaded.
        if(campaigns.size()>0){
            // Only the first campaign is kept, and any others in the list are discarded.
            ad.campaign=campaigns.get(0);
        }

        AdAssetListener adAssetListener=ad.listener;
        if(adAssetListener==null){
            return;
        }
        adAssetListener.onAdLoaded(ad);
    }

    @Override
    public final void onLoggingImpression(int code){
        if(!ad.impressionLogged){
            // The flag is set before the listener check, so an impression that arrives with no
            // listener is used up, and a listener added later never receives it.
            ad.impressionLogged=true;
            AdAssetListener adAssetListener=ad.listener;
            if(adAssetListener==null){
                return;
            }
            adAssetListener.onAdImpression(ad);
        }
    }
}
