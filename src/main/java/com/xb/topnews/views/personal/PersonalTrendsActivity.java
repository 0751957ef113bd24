/*
 * Lists published comments in a ListView with a load-more footer and handles deleting them,
 * sharing one to Facebook and asking for login. The presenter delivers pages through setData,
 * which refills mComments in place; the adapter holds that same list. Each resume reconciles the
 * list with DataCenter and resets the unread comment counter. mShareComment is public and is read
 * by onShareFacebook, and callbackManager, once created there, receives activity results.
 */
package com.xb.topnews.views.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.internal.ApiCallbackBridge;
import com.facebook.share.model.ShareLinkContent;
import com.thtopnews.app.R;
import com.calvedor.app.ActivityRouter;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.DataCenter;
import com.xb.topnews.adapter.PublishedCommentAdapter;
import com.xb.topnews.localevent.UnreadMessageLocalEvent;
import com.xb.topnews.mvp.MvpLceSwipeActivity;
import com.xb.topnews.mvp.MvpLoadMoreView;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.PublishedComment;
import com.xb.topnews.net.bean.PublishedCommentWrapper;
import com.xb.topnews.net.bean.UnreadMessageCount;
import com.calvedor.views.LoginActivity;
import com.xb.topnews.views.community.CommunityLongClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import events.TabBadgeEvent;

import app.reward2.LoadMoreFooter;

import trends.CommentItemClickListener;

import history.BaseHolder;
import personalpages.ReportClickListener;
import personalpages.PublishedCommentsPresenter;

import sharedialog.ShareDialogFactory;

import callback.ShareCallback;

import app.config.AppSettings;

import org.greenrobot.eventbus.EventBus;

import app.advert.stat.ShareDestination;

import app.comment.CommentDeleteListener;

import app.widget.ShareFacebookListener;

public class PersonalTrendsActivity extends MvpLceSwipeActivity<PublishedCommentWrapper, MvpLoadMoreView, PublishedCommentsPresenter> implements MvpLoadMoreView, ShareFacebookListener, CommentDeleteListener {

    private ListView mListView;
    private LoadMoreFooter mLoadListViewProxy;
    /**
     * Created on the first share and then reused; onActivityResult forwards results to it so the
     * registered share callback can fire.
     */
    private CallbackManager callbackManager;

    public List<PublishedComment> mComments;
    public PublishedCommentAdapter mCommentAdapter;

    /**
     * The comment to share; onShareFacebook does nothing while it is null.
     */
    public PublishedComment mShareComment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_trends);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mListView = (ListView) findViewById(R.id.listView);

        mLoadListViewProxy = new LoadMoreFooter(mListView);
        mLoadListViewProxy.threshold = 5;
        mComments = new ArrayList<>();
        mCommentAdapter = new PublishedCommentAdapter(mComments);
        mListView.setAdapter(mCommentAdapter);

        getApplicationContext();
        float fontScale = AdEventHelper.getFontScale();
        // The font scale is applied once here, and the adapter is notified only when the value
        // changed; resume does not apply it again.
        if (mCommentAdapter.fontScale != fontScale) {
            mCommentAdapter.fontScale = fontScale;
            mCommentAdapter.notifyDataSetChanged();
        }

        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconciles first, then resets the unread count, each time the screen returns.
        checkChangedComments();
        clearCommentUnreadMessage();
    }

    /**
     * Brings comments in line with DataCenter on return. After a deletion the index steps back
     * because removing shifted the indices, so every deleted comment goes per resume and
     * later comments are still updated in that pass.
     */
    private void checkChangedComments() {
        boolean notifyChanged = false;
        for (int i = 0; i < mComments.size(); ++i) {
            Comment c = mComments.get(i);
            Comment newComment = DataCenter.getInstance().getComment(c.getId());
            // Comments unknown to DataCenter are left untouched. For example, with comments A and
            // B where A is deleted, A is removed at i = 0, i steps back to -1, and the next pass
            // checks B at 0.
            if (newComment != null) {
                if (newComment.isDeleted()) {
                    mComments.remove(i);
                    notifyChanged = true;
                    --i;
                } else {
                    c.updateTo(newComment);
                    notifyChanged = true;
                }
            }
        }

        if (notifyChanged) {
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    private void clearCommentUnreadMessage() {
        // Zeroes only the comment counter, saves the whole count object back and posts
        // TabBadgeEvent; nothing changes when no counts or no comment counter are stored.
        UnreadMessageCount unreadMessage = AppSettings.getUnreadMessageCount();
        if (unreadMessage != null) {
            UnreadMessageLocalEvent.UnreadMessage m = unreadMessage.getCommentMessages();
            if (m != null) {
                m.setCount(0);
                AppSettings.setUnreadMessageCount(unreadMessage);
                EventBus.getDefault().post(new TabBadgeEvent());
            }
        }
    }

    private void setListener() {
        // The integer passed with this activity tells the shared listener classes which screen
        // they serve.
        mListView.setOnItemClickListener(new CommentItemClickListener(this,1));
        mListView.setOnItemLongClickListener(new CommunityLongClickListener(this,1));
        mCommentAdapter.itemTypeMap = new BaseHolder(this);

        mLoadListViewProxy.loadListener = new ApiCallbackBridge(this, 23);
    }

    @NonNull
    @Override
    public View getContentView() {
        return findViewById(R.id.listView);
    }

    @Override
    public String getScreenName() {
        return "personal_trends";
    }

    @Override
    public void loadCompleted() {
        mLoadListViewProxy.ensureTapState();
    }

    // 回复删除
    @Override
    public void onDeleteCommentClicked(long commentId) {
        // Confirms deletion for the first comment with the id; the positive button goes to
        // ReportClickListener with code 1 and that comment. An unknown id shows nothing.
        for (Comment comment : mComments) {
            if (comment.getId() == commentId) {
                DialogInterface.OnClickListener listener = new ReportClickListener(1, this, comment);
                new AlertDialog.Builder(this).setTitle(R.string.comment_delete_title).
                        setPositiveButton(R.string.comment_delete_sure, listener).
                        setNegativeButton(R.string.cancel, null).
                        show();
                break;
            }
        }
    }

    @Override
    public void loadFinished() {
        mLoadListViewProxy.showEndText();
    }

    @Override
    public void loginToLoad() {
        // Without login, content is swapped for the login view; in either case LoginActivity is
        // then started with request code 10001.
        if (!presenter.isLoggedIn()) {
            hideContent();
            showLoginView();
        }
        Intent intent = LoginActivity.createIntent(this, null, LoginActivity.LoginSource.MY_COMMENT.paramValue, null,null);
        startActivityForResult(intent, 10001);
    }

    @Override
    public void onShareFacebook() {
        // Builds a link share from mShareComment's share URL, passed through ActivityRouter for
        // the Facebook destination. Any exception is shown as a short toast and not rethrown.
        if (mShareComment != null) {
            try {
                FacebookDialogBase shareDialog = new ShareDialogFactory(PersonalTrendsActivity.this);

                // Reused across shares so onActivityResult keeps forwarding to the manager that
                // holds the callback.
                if (callbackManager == null) callbackManager = new CallbackManagerImpl();

                shareDialog.registerCallback(callbackManager, new ShareCallback(18));

                String url = mShareComment.getShareUrl();

                String shareUrl = ActivityRouter.buildShareUrl(ShareDestination.FACEBOOK, url);

                String title = null;

                if (mShareComment.getContent() != null) title = mShareComment.getContent();

                ShareLinkContent.Builder b = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareUrl));

                shareDialog.show(b.build());

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onToolbarClicked() {
        super.onToolbarClicked();

        if (mListView != null) {
            // When more than 10 rows down, jumps to row 10 first so the smooth scroll back to 0
            // stays short.
            if (mListView.getFirstVisiblePosition() > 10) {
                mListView.setSelection(10);
            }
            mListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public PublishedCommentsPresenter createPresenter() {
        return new PublishedCommentsPresenter();
    }

    public void setData(PublishedCommentWrapper data) {
        // Replaces the contents in place so the adapter's list reference stays valid.
        mComments.clear();
        mComments.addAll(Arrays.asList(data.getList()));
        mCommentAdapter.notifyDataSetChanged();
    }

    /**
     * The presenter delivers the loaded data untyped; it is always a PublishedCommentWrapper.
     */
    @Override
    public void setData(Object data) {
        setData((PublishedCommentWrapper) data);
    }
}
