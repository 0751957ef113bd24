/*
 * Bundles several callbacks for different screens, and mode plus the casts decide which activity
 * and parcelable each path expects. subscribe saves a poster bitmap to a file, emits the file and
 * then completes. onSuccess and onError handle one page of replies to a comment on the video page.
 * The graph callback turns a Facebook user object into either an account bind or a login. Each
 * entry point casts activity and parcelable to the types its own path needs, so an instance must
 * only be used on the path its constructor arguments fit.
 */
package com.calvedor.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.media.TextConcat;
import android.text.TextUtils;

import app.account.LoginPlatform;
import app.account.UserApi;
import app.image.GsonHolder;
import app.image.ResponseCallback;
import http.HttpClient;
import reactive.PlayerPosition;
import reactive.ResolveCallback;
import observable.RedirectResult;

import com.facebook.AccessToken;
import com.facebook.GraphJsonObjectCallback;
import com.facebook.GraphResponse;
import com.google.gson.JsonElement;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.net.bean.CommentWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class PosterShareSubscriber implements ResponseCallback, GraphJsonObjectCallback, PlayerPosition {

    /**
     * In subscribe, 2 selects the invite code poster; in the graph callback, 1 selects binding.
     * Other values take the default branches.
     */
    public final int mode;

    public final Activity activity;

    /**
     * Holds a Bitmap, a Comment or an AccessToken, depending on which callback the instance
     * serves.
     */
    public final Parcelable parcelable;

    public PosterShareSubscriber(final Activity activity, final Parcelable parcelable, final int posterType) {
        this.mode = posterType;
        this.activity = activity;
        this.parcelable = parcelable;
    }

    @Override
    public void subscribe(final ResolveCallback emitter) {
        switch (this.mode) {
            default: {
                // The recruit poster activity writes the bitmap. A null file means nothing is
                // emitted, but the stream still completes.
                final File file = ((RecruitPosterActivity)this.activity).savePosterBitmap((Bitmap)this.parcelable);
                if (file != null) {
                    ((RedirectResult)emitter).resolveFile(file);
                }
                ((RedirectResult)emitter).complete();
                break;
            }
            case 2: {
                final InviteCodeActivity inviteCodeActivity = (InviteCodeActivity)this.activity;
                final int currentItem = inviteCodeActivity.mViewPager.getCurrentItem();
                File saveBitmap = null;
                // Saving is skipped when the background URL array is absent or the current page
                // index is out of range. The file name arguments are the share_poster_ prefix, a
                // hex string of the hash of the current background URL joined with the invite
                // code, and .jpg, so the same URL and code pair always yields the same name.
                if (inviteCodeActivity.mBgUrls != null && currentItem >= 0 && currentItem < inviteCodeActivity.mBgUrls.length) {
                    saveBitmap = HttpClient.saveBitmap(inviteCodeActivity, (Bitmap)this.parcelable, TextConcat.ׯ("share_poster_", Integer.toHexString((inviteCodeActivity.mBgUrls[currentItem] + inviteCodeActivity.mInviteCode).hashCode()), ".jpg"));
                }
                // Completion is signalled whether or not a file was produced.
                if (saveBitmap != null) {
                    ((RedirectResult)emitter).resolveFile(saveBitmap);
                }
                ((RedirectResult)emitter).complete();
                break;
            }
        }
    }

    @Override
    public void onError(final int n, final String s) {
        final VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity)this.activity;
        videoPlayerActivity.mFetchingReplys = false;
        final boolean destroyed = videoPlayerActivity.mDestoryed;
    }

    @Override
    public void onSuccess(final Object o) {
        final CommentWrapper commentWrapper = (CommentWrapper)o;
        final VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity)this.activity;
        // The flag is cleared before the destroyed check, so it resets even after the page is
        // gone.
        videoPlayerActivity.mFetchingReplys = false;
        if (!videoPlayerActivity.mDestoryed) {
            final String pageToken = commentWrapper.getPageToken();
            // The page token is stored under the parent comment id, for use when the next page of
            // replies is requested.
            videoPlayerActivity.mReplyPageTokens.put(((Comment)this.parcelable).getId(), pageToken);
            List<Comment> replys;
            // A parent comment with no replies yet gets a new empty list, which is attached to it
            // before anything is appended.
            if ((replys = ((Comment)this.parcelable).getReplys()) == null) {
                replys = (List<Comment>)new ArrayList();
                ((Comment)this.parcelable).setReplys((List)replys);
            }
            final Comment[] comments = commentWrapper.getComments();
            // Append only the replies that are not already in the list
            for (int length = comments.length, i = 0; i < length; ++i) {
                final Comment comment = comments[i];
                // Each incoming reply is checked against the whole current list, so the work grows
                // with list size times page size.
                final Iterator<Comment> iterator = replys.iterator();
                boolean found = false;
                while (iterator.hasNext()) {
                    if (comment.getId() == iterator.next().getId()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    replys.add(comment);
                }
            }
            // An empty or null token means there are no further pages, so the parent comment is
            // marked as having all its replies loaded.
            if (TextUtils.isEmpty((CharSequence)pageToken)) {
                ((Comment)this.parcelable).setAllReplysLoaded(true);
            }
            videoPlayerActivity.mCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callback for the Facebook graph request. Mode 1 binds Facebook to the account using the
     * token's ؠ field and the user JSON, or reports a failed bind when no JSON came back. Any
     * other mode logs in with the same data.
     */
    @Override
    public void Ԫ(final JSONObject jsonObject, final GraphResponse response) {
        final Activity activity = this.activity;
        final Parcelable parcelable = this.parcelable;
        switch (this.mode) {
            case 1: {
                response.toString();
                final BindFacebookActivity bindFacebookActivity = (BindFacebookActivity)activity;
                if (jsonObject != null) {
                    bindFacebookActivity.bindFacebook(((AccessToken)parcelable).ؠ, jsonObject);
                    return;
                }
                bindFacebookActivity.onBindFailed();
                return;
            }
            default: {
                response.toString();
                // In login mode a null JSON object returns silently, without notifying the login
                // screen.
                if (jsonObject != null) {
                    final AccessToken accessToken = (AccessToken) parcelable;
                    final int loginState = LoginActivity.DEFAULT_FLAG;
                    final LoginActivity loginActivity = (LoginActivity)activity;
                    final String string = jsonObject.toString();
                    loginActivity.getClass();
                    // The org.json object is reparsed through Gson into a JsonElement. That
                    // element is passed to UserApi.login with the Facebook platform and a
                    // LoginCallback bound to the login activity.
                    final JsonElement jsonElement = GsonHolder.gson.fromJson(string, JsonElement.class);
                    UserApi.getInstance().login(loginActivity.source, LoginPlatform.FACEBOOK, accessToken.ؠ, jsonElement, null, new LoginCallback(loginActivity));
                    return;
                }
                return;
            }
        }
    }
}
