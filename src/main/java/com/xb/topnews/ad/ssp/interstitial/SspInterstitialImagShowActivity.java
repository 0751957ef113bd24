/*
 * Full-screen interstitial that shows one ad image and reports clicks on it. A caller builds the
 * launch intent with createIntent, and onCreate reads the advert, image set and optional file path
 * back out. onCreate then picks the image source, loads it into the drawee view, and prefetches
 * the landing page when the link is a web URL with open type 0. Tapping the image reports the
 * click to the ad event helper, the SSP click trackers and the CPI manager. Tapping close
 * finishes, and finish returns RESULT_OK carrying the isShow flag.
 */
package com.xb.topnews.ad.ssp.interstitial;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.calvedor.app.AdEventHelper;
import com.calvedor.views.BaseActivity;
import com.calvedor.views.CpiActiveManager;

import app.browser.CustomTabsController;
import controller.ControllerBuilder;
import imagerequest.ImageRequest;
import imagerequest.ImageRequestBuilder;
import imageloader.PhoneValidator;
import listener.ForceCoverClickListener;
import app.rx.subscribe.AdRegistry;

public class SspInterstitialImagShowActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_AD_DATA = "extra.ad.data";
    public static final String EXTRA_AD_IMGS = "extra.ad.imgs";
    public static final String EXTRA_AD_IMGS_FILEPATH = "extra.ad.imgs.filepath";

    private AdAsset.Images mImages;
    public SspAdvert mSspAdvert;
    /**
     * Optional path; when non-empty it is used instead of the first image's URL.
     */
    private String imgfilePath;
    /**
     * Sent back to the caller under extra.isshow by finish.
     */
    public boolean isShow;

    public SimpleDraweeView adImgView;
    public ImageView closeIcon;
    public ProgressBar loadProgress;

    /**
     * Packs the advert, image set and path into extras under the EXTRA_ keys that onCreate reads
     * back; the url argument is stored as the file path.
     */
    public static Intent createIntent(Context context, AdAsset.Images images, String url, SspAdvert sspAdvert) {
        Intent intent = new Intent(context, SspInterstitialImagShowActivity.class);
        intent.putExtra(EXTRA_AD_DATA, sspAdvert);
        intent.putExtra(EXTRA_AD_IMGS_FILEPATH, url);
        intent.putExtra(EXTRA_AD_IMGS, images);
        return intent;
    }

    /**
     * Does nothing without an advert; otherwise it reports the click, hits any SSP click tracker
     * URLs, then records a CPI click, and it opens no page itself.
     */
    private void toLoadingPage() {
        if (mSspAdvert == null) {
            return;
        }
        AdEventHelper.reportClick(mSspAdvert, null);

        // ssp 上报点击
        String[] clickTracker = mSspAdvert.getClickTrackers();
        if (clickTracker!=null) {
            AdRegistry.getInstance().trackUrls(clickTracker);
        }
        // CPI 激活
        CpiActiveManager.getInstance().trackCpiClick(mSspAdvert);
    }

    @Override
    public void finish() {
        // The result is set before super.finish so the launching activity receives it.
        Intent intent = new Intent();
        intent.putExtra("extra.isshow", isShow);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ad_img: {
                toLoadingPage();
                break;
            }
            case R.id.close_icon: {// 手动点击关闭时
                finish();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sspinterstitial_img);

        mSspAdvert = getIntent().getParcelableExtra(EXTRA_AD_DATA);
        mImages = getIntent().getParcelableExtra(EXTRA_AD_IMGS);
        imgfilePath = getIntent().getStringExtra(EXTRA_AD_IMGS_FILEPATH);

        adImgView=findViewById(R.id.ad_img);
        adImgView.setOnClickListener(this);
        closeIcon=findViewById(R.id.close_icon);
        // The close icon starts hidden, so the close path in onClick can only run after other code
        // shows it.
        closeIcon.setVisibility(View.GONE);
        loadProgress=findViewById(R.id.load_progress);

        Uri uri = null;


        // Needs mImages with at least one entry; only the first image is used.
        String imgUrl = mImages.getImages()[0].getUrl();
        // A non-empty file path wins, otherwise the first image URL is used; if both are empty the
        // activity finishes at once and returns before any image request is built.
        if(!TextUtils.isEmpty(imgfilePath)){
            uri = Uri.parse(imgfilePath);
        }else if(!TextUtils.isEmpty(imgUrl)){
            uri = Uri.parse(imgUrl);
        }else{
            finish();
            return;
        }
        /*图片*/
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.fromUri(uri);
        imageRequestBuilder.prepare();
        ImageRequest multiImageRequest = imageRequestBuilder.build();
        ControllerBuilder controllerBuilder = PhoneValidator.instance.newBuilder();
        // Animated images play on their own once loaded.
        controllerBuilder.autoPlayAnimations = true;
        controllerBuilder.imageRequest = multiImageRequest;
        controllerBuilder.controllerListener = new ForceCoverClickListener(this);
        adImgView.setController(controllerBuilder.build());

        // Each link accessor is null-checked before its URL and open type are read.
        if(mSspAdvert != null && mSspAdvert.getAdObject()!=null && mSspAdvert.getAdObject().getLink()!=null) {
            String clickUrl = mSspAdvert.getAdObject().getLink().getUrl();
            int openType = mSspAdvert.getAdObject().getLink().getOpenType();
            // Prefetch happens only for open type 0 with an http or https URL; for example,
            // another open type or a non-web scheme skips it.
            if( !TextUtils.isEmpty(clickUrl) && openType == 0 && (URLUtil.isHttpUrl(clickUrl) || URLUtil.isHttpsUrl(clickUrl))) {
                // 如果是外链预取URL
                CustomTabsController.getInstance(this).prefetchUrl(this,mSspAdvert.getAdObject().getLink().getUrl());
            }
        }

    }
}
