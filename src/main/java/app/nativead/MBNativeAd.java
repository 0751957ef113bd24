/*
 * Adapts a Mintegral native ad handler to the AdAsset contract. loadAd attaches a fresh
 * NativeAdCallback to the handler and starts a load; that callback later fills in campaign and
 * impressionLogged and forwards events to listener. Loaded state, id, title and description all
 * depend on whether campaign is set. releaseResources unregisters any attached view and releases
 * the handler, and destroy releases it before calling releaseResources. handler must be assigned
 * before loadAd or destroy, because both dereference it without a null check.
 */
package app.nativead;

import android.view.View;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;
import com.xb.topnews.ad.nativead.NativeAdLogContent;
import com.xb.topnews.ad.widget.ImpView;

import adasset.AdAsset;
import app.adcache.AdAssetListener;

public final class MBNativeAd implements AdAsset{
    public String adId;
    public Campaign campaign;
    public AdAssetListener listener;
    public MBNativeHandler handler;
    public String placementId;
    public View view;
    /**
     * The callback sets this flag so that at most one impression per instance reaches the
     * listener.
     */
    public boolean impressionLogged;

    @Override
    public final void destroy(){
        handler.release();
        releaseResources();
    }

    @Override
    public final String getId(){
        Campaign cmp=campaign;
        // Until a campaign has loaded, the id falls back to the externally set adId.
        return cmp!=null?cmp.getId():adId;
    }

    @Override
    public final String getPlacementId(){
        return placementId;
    }

    @Override
    public final boolean isAdInvalidated(){
        // This is the exact negation of isAdLoaded; both depend only on whether campaign is set.
        return campaign==null;
    }

    @Override
    public final boolean isAdLoaded(){
        return campaign!=null;
    }

    @Override
    public final void loadAd(){
        // Each load gets a new callback bound to this instance, and the callback writes its
        // results back into campaign and impressionLogged.
        NativeAdCallback callBack=new NativeAdCallback(this);
        MBNativeHandler nativeHandler=handler;
        nativeHandler.setAdListener(callBack);
        nativeHandler.load();
    }

    @Override
    public final NativeAdLogContent getLogContent(){
        // This asset has no log content, so it always returns null.
        return null;
    }

    @Override
    public final String getDescription(){
        String res;
        Campaign cmp=campaign;
        if(cmp!=null){
            res=cmp.getAppDesc();
        }
        else {
            res=null;
        }
        return res;
    }

    @Override
    public final String getTitle(){
        String res;
        Campaign cmp=campaign;
        if(cmp!=null){
            res=cmp.getAppName();
        }
        else {
            res=null;
        }
        return res;
    }

    @Override
    public final void setListener(final AdAssetListener listener){
        this.listener=listener;
    }

    public final void releaseResources(){
        View v=view;
        MBNativeHandler nativeHandler=handler;
        // The unregister step runs only when a view was attached; the handler is released either
        // way if it exists.
        if(v!=null){
            nativeHandler.unregisterView(v,campaign);
            View v2=view;
            if(v2 instanceof ImpView){
                ((ImpView)v2).setOnViewImpListener(null);
            }
            // Clearing view means a repeated call skips the unregister and listener-reset steps.
            view=null;
        }
        if(nativeHandler!=null){
            nativeHandler.release();
        }
    }
}
