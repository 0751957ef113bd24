package com.calvedor.views;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.ShareIntents;
import com.xb.topnews.analytics.event.AnalyticsRecruitPoster;
import com.xb.topnews.mvp.MvpLceActivity;
import com.xb.topnews.mvp.MvpLceView;
import com.xb.topnews.net.bean.InviteCodeInfo;
import com.xb.topnews.ui.SharePosterWindow;

import java.io.File;

import app.advert.stat.SharePageType;
import app.advert.stat.ShareReporter;
import app.widget.ShareActionListener;
import bitmap.BitmapFileUtils;
import functional.ValueConsumer;
import mainthread.MainScheduler;
import sharebuilder.ShareContentBuilder;
import sharebuilder.ShareMediaBuilder;
import sharedialog.ShareDialogFactory;
import singletons.ExecutorHolder;
import source.AvatarUploadSource;
import storage.StorageUtils;
import ui.ToastUtils;

/**
 * The invite code screen (xblocal://invite_code): pages through the invite posters, one per
 * background from the server, each showing the user's invite code; the current one can be shared
 * or saved.
 */
public class InviteCodeActivity extends MvpLceActivity<InviteCodeInfo, MvpLceView, InviteCodePresenter> implements View.OnClickListener,
        ShareActionListener {

    ViewPager mViewPager;
    /**
     * Starts empty rather than null, so lengths can be read before the data arrives.
     */
    String[] mBgUrls = new String[0];
    String mInviteCode;
    /**
     * Empty until setData. Until then currentPoster returns null, so sharing does nothing.
     */
    private InviteCodeFragment[] fragments = new InviteCodeFragment[0];
    private ImageButton btnShare;
    private ImageButton btnPrev;
    private ImageButton btnNext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_poster);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The toolbar was set as the action bar just above, so getSupportActionBar is not null
        // here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        btnShare = findViewById(R.id.btn_share);
        btnPrev = findViewById(R.id.btn_prev);
        btnNext = findViewById(R.id.btn_next);
        findViewById(R.id.btn_back).setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // Nothing to share or page through until the data arrives.
        btnShare.setVisibility(View.INVISIBLE);
        btnPrev.setVisibility(View.INVISIBLE);
        btnNext.setVisibility(View.INVISIBLE);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public InviteCodePresenter createPresenter() {
        return new InviteCodePresenter();
    }

    @NonNull
    @Override
    public View getContentView() {
        return findViewById(R.id.viewpager);
    }

    /**
     * Builds one page per background URL, each with the same invite code. Example: three URLs give
     * three pages and show the prev/next buttons; one URL gives a single page and keeps them
     * hidden.
     */
    @Override
    public void setData(Object obj) {
        InviteCodeInfo data = (InviteCodeInfo) obj;
        mBgUrls = data.getImageList();
        mInviteCode = data.getInviteCode();
        // The adapter reads this array by position, so its length is also the page count.
        fragments = new InviteCodeFragment[mBgUrls.length];
        for (int i = 0; i < mBgUrls.length; i++) {
            fragments[i] = InviteCodeFragment.newInstance(mBgUrls[i], mInviteCode);
        }
        btnShare.setVisibility(View.VISIBLE);
        // Paging buttons appear only when there is a second page to reach.
        int pagerVisibility = mBgUrls.length > 1 ? View.VISIBLE : View.INVISIBLE;
        btnPrev.setVisibility(pagerVisibility);
        btnNext.setVisibility(pagerVisibility);
        // A new adapter on each call, so a second load replaces every page.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
    }

    /** The poster of the current page, or null before it is drawn. */
    private Bitmap currentPoster() {
        int index = mViewPager.getCurrentItem();
        // Also covers a page that was never created or whose view was destroyed; neither has a
        // drawn poster.
        if (index < 0 || index >= fragments.length || fragments[index].getView() == null) {
            return null;
        }
        return fragments[index].getPosterBitmap();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            super.onBackPressed();
        } else if (id == R.id.btn_next) {
            // Clamped to the last page. Example: with three pages, next on index 2 stays on index
            // 2, and prev on index 0 stays on 0.
            mViewPager.setCurrentItem(Math.min(fragments.length - 1, mViewPager.getCurrentItem() + 1), true);
        } else if (id == R.id.btn_prev) {
            mViewPager.setCurrentItem(Math.max(0, mViewPager.getCurrentItem() - 1), true);
        } else if (id == R.id.btn_share) {
            Bitmap poster = currentPoster();
            // While the poster is not drawn yet, the share click is silently dropped.
            if (poster != null) {
                sharePoster(poster);
            }
        }
    }

    /** Saves the poster in the background (PosterShareSubscriber mode 2), then opens the share sheet. */
    private void sharePoster(Bitmap poster) {
        // The file work runs on the background executor; the window opens on the main thread.
        new AvatarUploadSource(new PosterShareSubscriber(this, poster, 2), 0)
                .subscribeOn(ExecutorHolder.backgroundExecutor)
                .observeOn(MainScheduler.mainThread())
                .subscribe((ValueConsumer) file -> {
                    // The answer can arrive after the screen started closing; no window is shown
                    // then.
                    if (!isFinishing()) {
                        SharePosterWindow
                                .newInstance(null, null, StorageUtils.getFileUri(getContext(), (File) file))
                                .show(getSupportFragmentManager(), "share_window");
                    }
                });
    }

    @Override
    public void onSaveClicked() {
        Bitmap poster = currentPoster();
        // A missing poster and a failed write both end in the failure toast.
        File savedFile = poster != null ? BitmapFileUtils.saveToGallery(getContext(), poster) : null;
        if (savedFile != null) {
            // The toast names the public folder. Example: "Pictures" + separator + the app's name.
            String publicDirName = NewsApplication.getInstance().getString(R.string.app_name);
            ToastUtils.showToast(this,
                    getString(R.string.image_save_success, Environment.DIRECTORY_PICTURES + File.separator + publicDirName));
            // Reported only after a successful save.
            ShareReporter.reportShare(SharePageType.INVITE_CODE, AnalyticsRecruitPoster.PosterShareWay.SAVE);
        } else {
            ToastUtils.showToast(this, R.string.image_save_failed);
        }
    }

    @Override
    public void onShareFacebook(String text, String title, Uri imageUri) {
        // Without an image nothing is shared or reported.
        if (imageUri == null) {
            return;
        }
        ShareMediaBuilder photoBuilder = new ShareMediaBuilder(3);
        photoBuilder.imageUrl = imageUri;
        ShareContentBuilder contentBuilder = new ShareContentBuilder(0);
        contentBuilder.addMedium(new SharePhoto(photoBuilder));
        FacebookDialogBase shareDialog = new ShareDialogFactory(this);
        shareDialog.show(new ShareMediaContent(contentBuilder));
        // Reported when the dialog opens; whether the user actually posts is not known here.
        ShareReporter.reportShare(SharePageType.INVITE_CODE, AnalyticsRecruitPoster.PosterShareWay.FACEBOOK);
    }

    @Override
    public void onShareMessenger(String text, String title, Uri imageUri) {
        // Without an image nothing is shared or reported.
        if (imageUri == null) {
            return;
        }
        ShareIntents.shareImageToMessenger(this, imageUri);
        ShareReporter.reportShare(SharePageType.INVITE_CODE, AnalyticsRecruitPoster.PosterShareWay.MESSENGER);
    }

    @Override
    public void onShareOtherClicked(Uri image) {
        ShareIntents.shareImageChooser(this, image);
        // Reported as soon as the chooser is started.
        ShareReporter.reportShare(SharePageType.INVITE_CODE, AnalyticsRecruitPoster.PosterShareWay.OTHER);
    }

    @Override
    public void onShareZaloClicked(Uri image) {
        ShareIntents.shareImageToZalo(this, image);
        ShareReporter.reportShare(SharePageType.INVITE_CODE, AnalyticsRecruitPoster.PosterShareWay.ZALO);
    }
}
