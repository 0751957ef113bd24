/*
 * Shows one configured floating image ad over the current activity's content area and rotates
 * through its assets on a timer. A single lazily created instance keeps the Handler, the rotation
 * runnable, the view, the FloatAd and the current index. show needs floatAd and activityRef to be
 * set. Each call to show picks an asset, sizes and places the view, loads the image, reports
 * impressions once, and posts the next rotation. show with false, markClosed and release each stop
 * the rotation.
 */
package ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.DeferredActions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.FloatAd;
import app.reward2.DimensionFrameLayout;
import app.reward2.FloatAdClickListener;
import app.widget.FloatAdCache;
import app.net.task.RequestCall;
import app.rx.subscribe.AdRegistry;
import imagerequest.ImageLoadRequest;
import imagerequest.ImageLoadRequestBuilder;
import imageloader.PhoneValidator;
import controller.ControllerBuilder;
import bitmap.BitmapFileUtils;

import java.lang.ref.WeakReference;

/**
 * 云控站位浮层 Manager
 */
public final  class FloatAdManager {
    public Handler handler;
    public DeferredActions  rotateRunnable;
    public RequestCall adLoader;

    public FloatAd  floatAd;
    public WeakReference<Activity> activityRef;
    public DimensionFrameLayout floatView;
    public FloatAdCache adCache;
    public int index;

    public static FloatAdManager instance;

    /**
     * Not synchronized. The first call creates a Handler with no Looper argument, so it binds to
     * the calling thread's Looper.
     */
    public static FloatAdManager getInstance(){
        if(instance == null){
            instance = new FloatAdManager();
            instance.handler = new Handler();
            instance.rotateRunnable = new DeferredActions(instance, 10);

        }
        return instance;
    };

    /**
     * 显示站位广告
     */
    public final void show(int startIndex,boolean isShow){
        // When the activity is gone, the method returns before anything else, even a stop request.
        if(activityRef == null || activityRef.get() == null){
            return;
        }
        if(isShow == false){
            handler.removeCallbacks(rotateRunnable);
        }else{
            // An out-of-range start index wraps to 0. Example: with 3 assets, show(3, true) shows
            // asset 0.
            if(startIndex < floatAd.getAssertList().length){
                index = startIndex;
            }else{
                index = 0;
            }

            //图片为空的情况下，轮训下个图片
            if(TextUtils.isEmpty(floatAd.getAssertList()[index].getImg())) {
                // Skips assets with no image by recursing to the next index. If every asset has an
                // empty image, nothing is shown.
                boolean hasImg = false;
                // Without this scan, a list with no images would recurse forever; with it, the
                // method returns instead.
                for (FloatAd.FloatIconAssert item : floatAd.getAssertList()) {
                    if (item != null && !TextUtils.isEmpty(item.getImg())) {
                        hasImg = true;
                        break;
                    }
                }
                if (hasImg) {
                    show(index+1,isShow);
                }
                return;
            }


            FrameLayout contentArea = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
            // The view is inflated once and then reused. A reused view is first detached from its
            // old parent, because ViewGroup.addView below throws for a child that already has a
            // parent.
            if(floatView == null){
                DimensionFrameLayout mDimensionFrameLayout = new DimensionFrameLayout(activityRef.get());
                LayoutInflater mLayoutInflater = (LayoutInflater) mDimensionFrameLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rootView = mLayoutInflater.inflate(R.layout.interactive_ad_float, mDimensionFrameLayout);
                mDimensionFrameLayout.container = (FrameLayout) rootView.findViewById(R.id.ad_entry);
                mDimensionFrameLayout.imageView = (SimpleDraweeView) rootView.findViewById(R.id.sdv_ad_entry);
                mDimensionFrameLayout.image = (ImageView) rootView.findViewById(R.id.iv_ad_entry_close);
                floatView = mDimensionFrameLayout;
            }else{
                if (floatView.getParent() instanceof  ViewGroup) {
                    ((ViewGroup) floatView.getParent()).removeView(floatView);

                }
            }

            DimensionFrameLayout view = floatView;
            FloatAd ad = floatAd;
            int position = index;
            if (ad != null && ad.getAssertList() != null && ad.getAssertList()[position] != null) {
                // Defaults are a 12 dp right margin, a 160 dp bottom margin and wrap-content size.
                // Each is replaced only when the asset window gives a non-empty value that
                // parseDimension accepts.
                int rightMargin = BitmapFileUtils.dp2px(view.getContext(), 12.0F);
                int bottomMargin = BitmapFileUtils.dp2px(view.getContext(), 160.0F);
                FloatAd.AppFloatIconWindow window = ad.getAssertList()[position].getWindow();
                int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (window != null) {
                    if (!TextUtils.isEmpty(window.getWidth()) && view.parseDimension(window.getWidth()) != null) {
                        width = view.parseDimension(window.getWidth());
                    }
                    if (!TextUtils.isEmpty(window.getHeight()) && view.parseDimension(window.getHeight()) != null) {
                        height = view.parseDimension(window.getHeight());
                    }
                    if (!TextUtils.isEmpty(window.getRight()) && view.parseDimension(window.getRight()) != null) {
                        rightMargin = view.parseDimension(window.getRight());
                    }
                    if (!TextUtils.isEmpty(window.getBottom()) && view.parseDimension(window.getBottom()) != null) {
                        bottomMargin = view.parseDimension(window.getBottom());
                    }
                }
                // Width and height go on the image view; the margins go on its container's
                // FrameLayout params.
                view.imageView.getLayoutParams().width = width;
                view.imageView.getLayoutParams().height = height;
                ViewGroup.LayoutParams layoutParams = view.container.getLayoutParams();
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                    params.bottomMargin = bottomMargin;
                    params.rightMargin = rightMargin;
                }
                FloatAd.FloatIconAssert asset = ad.getAssertList()[position];
                ImageLoadRequest request = ImageLoadRequestBuilder.fromUri(Uri.parse(asset.getImg())).build();
                ControllerBuilder builder = PhoneValidator.supplier.newControllerBuilder();
                builder.autoPlayAnimations = true;
                builder.imageRequest = request;
                // Passing the old controller lets the drawee reuse it, and autoPlayAnimations
                // starts animated images by themselves.
                builder.oldController = view.imageView.getController();
                view.imageView.setController(builder.build());

                //展示，每个广告及素材只上报一次
                if (ad.getTracker() != null && !TextUtils.isEmpty(ad.getTracker().getImpl())
                        && !ad.getTracker().isHasimpl()) {
                    // The hasimpl flag lives on the FloatAd data, so later rotations and re-shows
                    // of the same objects skip this tracker.
                    AdRegistry.getInstance().trackUrls(new String[]{ad.getTracker().getImpl()});
                    ad.getTracker().setHasimpl(true);
                }
                if (asset.getTracker() != null && !TextUtils.isEmpty(asset.getTracker().getImpl())
                        && !asset.getTracker().isHasimpl()) {
                    AdRegistry.getInstance().trackUrls(new String[]{asset.getTracker().getImpl()});
                    asset.getTracker().setHasimpl(true);
                }
                view.imageView.setOnClickListener(new FloatAdClickListener(asset, ad, 0));
                view.image.setOnClickListener(new FloatAdClickListener(asset, ad, 1));
            }

            contentArea.addView(floatView);

            // Example: an interval of 5 posts the next rotation after 5000 ms; 0 or a negative
            // value falls back to 10000 ms. Only removeCallbacks, on a stop or in release, cancels
            // it.
            handler.postDelayed(rotateRunnable,(floatAd.getAssertInterval() > 0 ? floatAd.getAssertInterval() * 1000 : 10 * 1000));

        }

    }

    /** Takes the float view off the screen. */
    public final void removeFloatView(){
        if (floatView != null && floatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }

    /** The user closed the ad: the rotation stops and the ad is dropped. */
    public final void markClosed(){
        // Stopping first removes the pending rotation. release then drops floatAd, so show cannot
        // run again until floatAd is set anew.
        show(index, false);
        release();
    }

    /**
     * Cancels the loader and the rotation, then drops the view and the ad. The view is not
     * detached here, so removeFloatView has to run before this to take it off the screen.
     */
    public final void release(){
        if(adLoader != null){
            adLoader.cancel();
            adLoader = null;
        }
        handler.removeCallbacks(rotateRunnable);

        floatView = null;
        floatAd = null;
    }
}
