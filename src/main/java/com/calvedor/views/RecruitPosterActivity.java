/*
 * Shows a swipeable set of recruitment posters, one page per background URL in the loaded
 * RecruitPosterInfo, and lets the user save the current page to the gallery or share it. setData
 * builds the pager adapter from the page list and the share short link, and the prev/next buttons
 * and page-change listener move between pages. Sharing takes the current fragment's bitmap and
 * processes it on a background executor, and RecruitPosterStorageCallback receives the result on
 * the main thread; galleryAdd then opens SharePosterWindow for the saved file. Facebook and
 * Messenger shares register on a lazily created CallbackManager, which depends on onActivityResult
 * forwarding results to it. Saving to the gallery first requests storage write permission.
 */
package com.calvedor.views;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.ShareIntents;
import com.xb.topnews.analytics.event.AnalyticsRecruitPoster;
import com.xb.topnews.mvp.MvpLceActivity;
import com.xb.topnews.mvp.MvpLceView;
import com.xb.topnews.net.bean.RecruitPosterInfo;
import com.xb.topnews.ui.SharePosterWindow;

import bitmap.BitmapFileUtils;
import singletons.ExecutorHolder;
import app.permission.PermissionRequester;
import mainthread.MainScheduler;
import app.widget.ShareActionListener;
import sharebuilder.ShareContentBuilder;
import sharebuilder.ShareMediaBuilder;
import draft.CommentDraftStore;
import sharedialog.ShareDialogFactory;
import sharedialog.ShareMessengerDialog;
import app.advert.stat.OperationStatus;
import app.advert.stat.SharePageType;
import app.advert.stat.ShareReporter;
import app.http.StatusBarUtils;
import storage.StorageUtils;
import ui.ToastUtils;
import source.AvatarUploadSource;

import java.io.File;
import java.io.IOException;

public class RecruitPosterActivity extends MvpLceActivity<RecruitPosterInfo, MvpLceView, RecruitPosterPresenter> implements View.OnClickListener,
        ShareActionListener {

    /**
     * Shared by the names savePosterBitmap writes and the filter in clearPosterCache, so the cache
     * cleanup deletes only poster files from the poster directory.
     */
    private static final String POSTER_FILE_NAME_PREFIX = "share_poster";

    /**
     * Exists only after setData, so code that reads it (onClick, savePosterToGallery) depends on
     * data having arrived.
     */
    RecruitPosterPagerAdapter mPagerAdapter;
    ImageButton btnPrev;
    ImageButton btnNext;
    private ImageButton btnShare;
    private ViewPager mViewPager;
    /**
     * One background URL per pager page, index-aligned with the pager; replaced in setData.
     */
    private String[] mBgUrls;
    /**
     * Share short link; it is combined with the page's background URL to name the cached poster
     * file.
     */
    private String mLink;
    /**
     * Created on the first Facebook or Messenger share and fed by onActivityResult.
     */
    private CallbackManager callbackManager;
    private PermissionRequester rxPermissions;

    /**
     * Deletes every file whose name starts with the poster prefix from the poster directory; other
     * files there are left alone.
     */
    private void clearPosterCache() {
        File posterDir = StorageUtils.getPosterDir(getContext());
        if (posterDir != null) {
            for (File child : posterDir.listFiles()) {
                if (child.getName().startsWith(POSTER_FILE_NAME_PREFIX))
                    child.delete();
            }
        }
    }

    /**
     * Only SUCCESS reaches ShareReporter, under the MASTER_AND_TRAINEE page type; FAILED and
     * UNKNOW results are not reported. The page index read uses mBgUrls, which is why onCreate
     * sets it to an empty array rather than leaving it null.
     */
    final void logShareEvent(AnalyticsRecruitPoster.PosterShareWay way, OperationStatus status) {
        int pageIndex = mViewPager.getCurrentItem();
        if (pageIndex >= 0 && pageIndex < mBgUrls.length) {
            String bgUrl = mBgUrls[pageIndex];
        }
        if (status == OperationStatus.SUCCESS) {
            ShareReporter.reportShare(SharePageType.MASTER_AND_TRAINEE, way);
        }
    }

    /**
     * Same dialog as onStorageNeverAskAgain; only the kind passed to
     * RecruitPosterDialogClickListener differs (0 here, 1 there), and that listener chooses what
     * the positive button does.
     */
    final void onStorageDenied() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.request_permission_title)
                .setMessage(R.string.request_permission_write_storage)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.request_permission_sure, new RecruitPosterDialogClickListener(this, 0))
                .show();
    }

    /**
     * Kind 1 lets the positive button's listener take a different path from the plain denial case.
     */
    final void onStorageNeverAskAgain() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.request_permission_title)
                .setMessage(R.string.request_permission_write_storage)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.request_permission_sure, new RecruitPosterDialogClickListener(this, 1))
                .show();
    }

    /**
     * Writes the bitmap as a JPEG into the poster directory and returns the file, or null if there
     * is no directory, the current page has no URL, or the write throws. The name hashes URL plus
     * link, so the same page and link always map to one file and a re-share overwrites it; a hash
     * of 255 gives "share_poster_ff.jpg", and a negative hash such as -1 gives
     * "share_poster_ffffffff.jpg".
     */
    final File savePosterBitmap(Bitmap posterBitmap) {
        File cacheDir = StorageUtils.getPosterDir(getContext());
        if (cacheDir == null)
            return null;
        int pageIndex = mViewPager.getCurrentItem();

        String filename = null;
        // Before setData, mBgUrls is empty, so any index fails this check and no file is written.
        if (mBgUrls != null && pageIndex >= 0 && pageIndex < mBgUrls.length) {
            filename = POSTER_FILE_NAME_PREFIX + "_" + Integer.toHexString((mBgUrls[pageIndex] + mLink).hashCode()) + ".jpg";
        } else {
            return null;
        }
        File imageFile = new File(cacheDir, filename);
        try {
            BitmapFileUtils.saveBitmap(posterBitmap, imageFile);
            return imageFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every early exit and the failed save log SAVE as FAILED, so each attempt produces one log
     * call. The cast assumes the adapter supplies RecruitPosterFragment pages.
     */
    final void savePosterToGallery() {
        Fragment fragment = mPagerAdapter.getCurrentFragment();
        if (fragment == null) {
            logShareEvent(AnalyticsRecruitPoster.PosterShareWay.SAVE, OperationStatus.FAILED);
            return;
        }
        Bitmap posterBitmap = ((RecruitPosterFragment) fragment).getPosterBitmap();
        if (posterBitmap == null) {
            logShareEvent(AnalyticsRecruitPoster.PosterShareWay.SAVE, OperationStatus.FAILED);
            return;
        }
        File savedFile = BitmapFileUtils.saveToGallery(getContext(), posterBitmap);
        if (savedFile != null) {
            // The toast builds its path from DIRECTORY_PICTURES and the app name, not from
            // savedFile.
            String publicDirName = NewsApplication.getInstance().getString(R.string.app_name);
            ToastUtils.showToast(this,
                    getString(R.string.image_save_success, Environment.DIRECTORY_PICTURES + File.separator + publicDirName)
            );
            logShareEvent(AnalyticsRecruitPoster.PosterShareWay.SAVE, OperationStatus.SUCCESS);
        } else {
            ToastUtils.showToast(this, R.string.image_save_failed);
            logShareEvent(AnalyticsRecruitPoster.PosterShareWay.SAVE, OperationStatus.FAILED);
        }
    }

    private void setListener() {
        // Kind 2 selects the pager's long-press behaviour in PosterLongClickListener; the fragment
        // uses kind 3 for its own poster view.
        mViewPager.setOnLongClickListener(new PosterLongClickListener(this, 2));
        mViewPager.addOnPageChangeListener(new RecruitPosterPageChangeListener(this));
    }

    /**
     * PosterShareSubscriber does the work on the background executor. RecruitPosterStorageCallback
     * kind 0 gets the outcome on the main thread and passes the saved file to galleryAdd.
     */
    private void sharePoster(Bitmap posterBitmap) {
        PosterShareSubscriber shareSubscriber = new PosterShareSubscriber(this, posterBitmap, 4);
        new AvatarUploadSource(shareSubscriber, 0)
                .subscribeOn(ExecutorHolder.backgroundExecutor)
                .observeOn(MainScheduler.mainThread())
                .subscribe(new RecruitPosterStorageCallback(this, 0));
    }

    @NonNull
    @Override
    public View getContentView() {
        // The pager is the content area that the LCE base class shows once data is loaded.
        return findViewById(R.id.viewpager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook share dialogs return their outcome through onActivityResult. Without this
        // forwarding, the registered share callbacks never run.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Next is clamped to the last page and prev to page 0. For example, with 3 posters on page
        // 2, next stays on page 2.
        switch (v.getId()) {
            case R.id.btn_back:
                super.onBackPressed();
                break;
            case R.id.btn_next: {
                int pageIndex = mViewPager.getCurrentItem();
                mViewPager.setCurrentItem(Math.min(mPagerAdapter.posterLinks.length - 1, pageIndex + 1), true);
                break;
            }
            case R.id.btn_prev: {
                int pageIndex = mViewPager.getCurrentItem();
                mViewPager.setCurrentItem(Math.max(0, pageIndex - 1), true);
                break;
            }
            // If there is no current fragment or its bitmap is null, the tap does nothing and
            // nothing is logged.
            case R.id.btn_share: {
                Fragment fragment = mPagerAdapter.getCurrentFragment();
                if (fragment != null) {
                    Bitmap posterBitmap = ((RecruitPosterFragment) fragment).getPosterBitmap();
                    if (posterBitmap != null) {
                        sharePoster(posterBitmap);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recruit_poster);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        btnShare = findViewById(R.id.btn_share);
        btnPrev = findViewById(R.id.btn_prev);
        btnNext = findViewById(R.id.btn_next);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        // All three buttons start hidden; setData reveals the share button once posters exist.
        btnShare.setVisibility(View.INVISIBLE);
        btnPrev.setVisibility(View.INVISIBLE);
        btnNext.setVisibility(View.INVISIBLE);

        // An empty array rather than null lets the bounds checks in logShareEvent and
        // savePosterBitmap fail cleanly before data arrives.
        mBgUrls = new String[0];

        // After the pager is found, the content root is pulled up by the status bar height and the
        // bar is made translucent, so the poster draws beneath the status bar.
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        ((CoordinatorLayout.LayoutParams) findViewById(com.appsflyer.R.id.content).getLayoutParams()).topMargin = -StatusBarUtils.getStatusBarHeight(this);
        StatusBarUtils.setTranslucent(this, true);

        // Runs before any poster of this session is saved, so only poster files already in the
        // directory are removed.
        clearPosterCache();

        setListener();
    }

    @Override
    public void onSaveClicked() {
        // Saving always goes through the permission request; savePosterToGallery itself does not
        // check permission.
        savePosterToGalleryWithPermission();
    }

    @Override
    public void onShareFacebook(String text, String title, Uri imageUri) {
        if (imageUri == null)
            return;

        if (callbackManager == null) {
            callbackManager = new CallbackManagerImpl();
        }
        ShareMediaBuilder photoBuilder = new ShareMediaBuilder(3);
        photoBuilder.imageUrl = imageUri;
        SharePhoto photo = new SharePhoto(photoBuilder);
        ShareContentBuilder contentBuilder = new ShareContentBuilder(0);
        contentBuilder.addMedium(photo);

        ShareMediaContent photoContent = new ShareMediaContent(contentBuilder);
        final FacebookDialogBase shareDialog = new ShareDialogFactory(this);
        shareDialog.registerCallback(callbackManager, new RecruitPosterFacebookShareCallback(this));
        shareDialog.show(photoContent);
    }

    @Override
    public void onShareMessenger(String text, String title, Uri imageUri) {
        if (imageUri == null)
            return;

        if (callbackManager == null) {
            callbackManager = new CallbackManagerImpl();
        }
        ShareMediaBuilder photoBuilder = new ShareMediaBuilder(3);
        photoBuilder.imageUrl = imageUri;
        SharePhoto photo = new SharePhoto(photoBuilder);
        ShareContentBuilder contentBuilder = new ShareContentBuilder(1);
        contentBuilder.addPhoto(photo);

        SharePhotoContent photoContent = new SharePhotoContent(contentBuilder);
        final FacebookDialogBase shareDialog = new ShareMessengerDialog(this, ShareMessengerDialog.REQUEST_CODE);
        CommentDraftStore.setRequestCode(ShareMessengerDialog.REQUEST_CODE);
        shareDialog.registerCallback(callbackManager, new RecruitPosterMessengerShareCallback(this));
        if (shareDialog.canShowImpl(photoContent, FacebookDialogBase.BASE_AUTOMATIC_MODE)) {
            shareDialog.show(photoContent);
        }
    }

    @Override
    public void onShareOtherClicked(Uri image) {
        // These intent-based shares log UNKNOW, which logShareEvent does not pass on to
        // ShareReporter.
        ShareIntents.shareImageChooser(this, image);
        logShareEvent(AnalyticsRecruitPoster.PosterShareWay.OTHER, OperationStatus.UNKNOW);
    }

    @Override
    public void onShareZaloClicked(Uri image) {
        ShareIntents.shareImageToZalo(this, image);
        logShareEvent(AnalyticsRecruitPoster.PosterShareWay.ZALO, OperationStatus.UNKNOW);
    }

    /**
     * The requester is created once and reused. RecruitPosterStorageCallback kind 1 handles the
     * grant result.
     */
    public void savePosterToGalleryWithPermission() {
        if (rxPermissions == null) {
            rxPermissions = new PermissionRequester(this);
        }
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new RecruitPosterStorageCallback(this, 1));
    }

    @Override
    public RecruitPosterPresenter createPresenter() {
        return new RecruitPosterPresenter();
    }

    @Override
    public void setData(Object obj) {
        // The cast assumes the presenter delivers RecruitPosterInfo. Each call builds a new
        // adapter from the current URLs and link and replaces the pager's adapter.
        RecruitPosterInfo data = (RecruitPosterInfo) obj;
        btnShare.setVisibility(View.VISIBLE);

        mBgUrls = data.getPageList();
        mLink = data.getShareShortLink();

        FragmentManager fragmentManager = getSupportFragmentManager();
        final String[] links = this.mBgUrls;
        final String source = this.mLink;
        RecruitPosterPagerAdapter pagerAdapter = new RecruitPosterPagerAdapter(fragmentManager);
        pagerAdapter.posterLinks = links;
        pagerAdapter.shareSource = source;
        mPagerAdapter = pagerAdapter;
        mViewPager.setAdapter(pagerAdapter);
    }

    /** The poster file saved for sharing (RecruitPosterStorageCallback kind 0) goes to the share sheet. */
    final void galleryAdd(File imageFile) {
        sharePoster(imageFile);
    }

    /**
     * Converts the file to a shareable URI through StorageUtils and shows the share window with no
     * text or title, under the tag "share_window".
     */
    private void sharePoster(File imageFile) {
        SharePosterWindow
                .newInstance(null, null, StorageUtils.getFileUri(getContext(), imageFile))
                .show(getSupportFragmentManager(), "share_window");
    }
}
