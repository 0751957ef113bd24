/*
 * Shows a short video's comments in a bottom popup whose height is four fifths of the screen,
 * backed by an expandable list. Showing the popup requests the first page through CommentApi with
 * a CommentLoadCallback, and the same callback type is the footer's load-more listener. After a
 * page arrives, updateComments stores the next cursor and refreshes the paging footer and the list
 * groups. Requests started for the list are handed to commentState, and dismiss empties the list,
 * the adapter and the cursor.
 */
package com.xb.topnews.views.shortvideo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.thtopnews.app.R;
import com.xb.topnews.adapter.CommentExpandableAdapter;
import com.xb.topnews.adapter.CommentStyle;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.ShortVideoActionStat;
import com.xb.topnews.views.article.ArticleScrollListener;
import com.xb.topnews.views.article.NewsDetailListView;

import java.util.ArrayList;

import app.advert.stat.CommentApi;
import app.reward2.LoadMoreFooter;

public final class CommentPopupWindow extends PopupWindow {
    public final Context context;
    public final News news;
    public final NewsDetailListView listView;
    public final TextView editorView;
    public final ArrayList<Comment> comments;
    public final CommentExpandableAdapter adapter;
    public final ShortVideoActionStat.ShortVideoPlayInfo playInfo;
    /**
     * Set to true when the first page is requested; showAtLocation checks it so that showing the
     * popup again does not repeat the request.
     */
    public boolean requested;
    /**
     * Cursor for the next comment request. It is empty before the first load, and after a load an
     * empty value means there are no more pages.
     */
    public String cursor;
    public final LoadMoreFooter loadHelper;
    public final TextView titleView;
    public final ImageView closeView;
    public boolean shown;
    public boolean pending;
    public final LongSparseArray commentIndex;
    public final commentrequests.CommentRequests commentState;
    public final ShortVideoPlayFragment fragment;

    /**
     * Requests started for this list; they go to commentState, so dismiss cancels them.
     */
    public final RunningRequests disposables = new RunningRequests();

    public final class RunningRequests {
        public void add(io.reactivex.disposables.Disposable request) {
            commentState.Ϳ(request);
        }
    }

    public CommentPopupWindow(Context context, News news, ShortVideoPlayFragment shortVideoPlayFragment, ShortVideoPlayFragment fragment, ShortVideoActionStat.ShortVideoPlayInfo playInfo) {
        super(context);
        this.pending = false;
        this.requested = false;
        this.commentIndex = new LongSparseArray<>();
        this.commentState = new commentrequests.CommentRequests();
        this.cursor = "";
        this.context = context;
        this.news = news;
        this.fragment = fragment;
        this.playInfo = playInfo;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.shortvideo_comment_layout, (ViewGroup) null);
        setContentView(rootView);
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Example: a 2000-pixel-high display gives a 1600-pixel-high popup.
        setHeight((metrics.heightPixels * 4) / 5);
        titleView = rootView.findViewById(com.appsflyer.R.id.title);
        editorView = rootView.findViewById(R.id.tv_comment_editor);
        closeView = rootView.findViewById(R.id.close_img);
        listView = rootView.findViewById(R.id.listView);
        setFocusable(true);
        // A popup window needs a background drawable for outside touches to dismiss it on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.pop_form_bottom_animation);
        titleView.setText(R.string.comment_all_title);
        loadHelper = new LoadMoreFooter(listView);
        loadHelper.threshold = 5;
        comments = new ArrayList();
        adapter = new CommentExpandableAdapter(comments, CommentStyle.SHORVIDEO);
        listView.setAdapter(adapter);
        // Both views use the third constructor argument as their listener, while the fourth
        // argument is the one stored in fragment.
        editorView.setOnClickListener(shortVideoPlayFragment);
        closeView.setOnClickListener(shortVideoPlayFragment);
        bindEvent();
        if (news != null) {
            adapter.currentUser = news.getAuthor();
        }
    }

    /**
     * Each listener holds this window, so they can only be attached after the list, adapter and
     * footer exist.
     */
    private void bindEvent() {
        listView.setOnGroupClickListener(new CommentGroupClickListener(this));
        listView.setOnChildClickListener(new CommentChildClickListener(this));
        listView.setOnItemLongClickListener(new CommentLongClickListener(this));
        adapter.actionListener = new CommentItemActionListener(this);
        loadHelper.loadListener = new CommentLoadCallback(this);
        loadHelper.scrollListeners.add(new ArticleScrollListener(this));
    }

    @Override
    public void dismiss() {
        shown = false;
        commentState.Ԫ();
        comments.clear();
        adapter.notifyDataSetChanged();
        // Resetting the cursor makes the next load after reopening start from the first page.
        cursor = "";
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        shown = true;
        // Load the first page only once, when nothing has been loaded yet
        if ((comments == null || comments.size() < 1) && !requested) {
            requested = true;
            CommentApi.getArticleComments(news.getContentId(), cursor, new CommentLoadCallback(this));
        }
        if (playInfo != null) {
            // Sets commentAction on the play info to 1 each time the popup is shown.
            playInfo.commentAction = 1;
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * An empty cursor puts the finished text in the footer; a non-empty cursor goes through
     * ensureTapState instead. refresh decides whether the adapter is told that its data changed.
     * Every group is then expanded, so child rows show without a tap.
     */
    public static void updateComments(CommentPopupWindow popupWindow, String cursor, boolean refresh) {
        popupWindow.cursor = cursor;
        if (TextUtils.isEmpty(cursor)) {
            popupWindow.loadHelper.statusText = popupWindow.context.getString(R.string.comment_load_finish);
            popupWindow.loadHelper.showEndText();
        } else {
            popupWindow.loadHelper.ensureTapState();
        }
        if (refresh) {
            popupWindow.adapter.notifyDataSetChanged();
        }
        int i = 0;
        while (i < popupWindow.adapter.getGroupCount()) {
            popupWindow.listView.expandGroup(i);
            i++;
        }
    }
}
