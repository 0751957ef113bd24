/*
 * Adapts one object to many callback interfaces so that SDKs, lists and requests can report back
 * to the object in holder. Each method casts holder to the type its role expects, so calling a
 * method outside the role chosen at construction fails with a ClassCastException, or with a
 * NullPointerException when holder is null. registered and ready are plain counters guarded by the
 * instance's own lock. versions is a set that only the registrar role uses.
 */
package version.info;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.mbridge.msdk.out.RewardVideoListener;
import com.xb.topnews.adapter.CommentActionListener2;
import com.xb.topnews.net.bean.Comment;
import com.xb.topnews.views.comment.CommentDetailActivity;
import com.xb.topnews.views.comment.CommentEditorDialog;
import com.xb.topnews.views.comment.ReplyListFragment;
import com.xb.topnews.views.other.SettingsActivity;

import android.preference.PreferenceManager;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;

import ad.cache.AdPrecacheManager;
import ad.plugin.BaseAd;
import ad.vast.VastRequest;
import app.ads.core.AdError2;
import app.reward2.LoadCallback;
import functional.ValueConsumer;
import vastmodel.VastModel;

/**
 * Callback object of several owners; the constructor's kind picks the role:
 * 0 the shared registrar (instance), 14 the result of a VAST request's load, 23 the load-more
 * listener of the comment detail list, 18 the Facebook sign-in result of the settings screen's
 * "bind Facebook", 13 the Mintegral reward video listener of a rewarded ad, 9 the pre-cache
 * placement config request of an AdPrecacheManager. As the ad SDKs' init callback (passed to each network's
 * initialize), registerComponent() and onReady() record that a network has started.
 */
public final class CommentFetchCallback implements ValueConsumer, LoadCallback, FacebookCallback<Object>,
        RewardVideoListener, CommentActionListener2, netcallback.RequestCallback {
    /** The shared registrar. */
    public static CommentFetchCallback instance;

    /**
     * Only onSuccess reads kind. Every other method relies on the type of holder alone.
     */
    public final int kind;

    /** What the callback works for (its screen or request); for a holder, its callback. */
    public final Object holder;

    /** How many ad networks registered, and how many reported ready. */
    public int registered;
    public int ready;

    /** As the shared registrar: the library versions registered so far. */
    public final java.util.HashSet<LibraryVersion> versions = new java.util.HashSet<>();

    /** A read-only view of the registered library versions. */
    public java.util.Set<LibraryVersion> getVersions() {
        // The returned view wraps versions rather than copying it, so it shows later additions.
        // The lock covers only the creation of the wrapper.
        synchronized (versions) {
            return java.util.Collections.unmodifiableSet(versions);
        }
    }

    /**
     * Leaves holder null, so only the counters and versions are usable. Any callback method would
     * fail on the null holder.
     */
    public CommentFetchCallback(int kind) {
        this(null, kind);
    }

    public CommentFetchCallback(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    /** An ad network registered with the mediation. */
    public synchronized void registerComponent() {
        // Both counters share this instance's lock, so a reader that synchronizes on the instance
        // sees a consistent pair.
        registered++;
    }

    /** An ad network finished starting. */
    public synchronized void onReady() {
        ready++;
    }

    /**
     * Kind 14: the VAST data was loaded: it is kept on the request and handed to the callbacks
     * waiting for it.
     */
    @Override
    public void accept(Object value) {
        // source is set before notifyCallbacks, so the waiting callbacks can read the loaded model
        // from the request.
        VastRequest request = (VastRequest) this.holder;
        request.source = (VastModel) value;
        request.notifyCallbacks();
    }

    /**
     * Kind 23: the list's footer asks for the next page of comments.
     */
    @Override
    public void onLoad() {
        ((CommentDetailActivity) this.holder).fetchComments();
    }

    /**
     * Kind 18: Facebook signed in; the settings screen asks for the profile and binds it.
     */
    @Override
    public void onSuccess(Object result) {
        // Kind 9 also arrives here, with a placement array as its result, so kind must be tested
        // first. Any other kind is treated as the Facebook sign-in, and result is cast to
        // LoginResult.
        if (kind == 9) {
            onPlacementsLoaded((XbPlacementItem[]) result);
            return;
        }
        ((SettingsActivity) this.holder).requestFacebookProfile(((LoginResult) result).getAccessToken());
    }

    /** Kind 9: the pre-cache placement config arrived; it is saved for the next start and applied. */
    private void onPlacementsLoaded(XbPlacementItem[] items) {
        AdPrecacheManager manager = (AdPrecacheManager) this.holder;
        // Cleared before any other work, as in onError, so success and failure both leave the
        // manager free to start another request.
        manager.requestHandle = null;
        // A null array skips saving, so the last stored config stays, but applyConfig is still
        // called with null.
        if (items != null) {
            // Fields are written in lower case with underscores, so a field named fooBar is stored
            // as foo_bar. Whatever reads this key back must use the same naming policy.
            String json = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create()
                    .toJson(items);
            PreferenceManager.getDefaultSharedPreferences(manager.context).edit()
                    .putString("key.pre_cache_ad_config", json).apply();
        }
        manager.applyConfig(items);
    }

    /** Kind 9: the placement config request failed; a later request may run again. */
    @Override
    public void onError(int code, String msg) {
        ((AdPrecacheManager) this.holder).requestHandle = null;
    }

    /** Kind 18: the user closed the Facebook sign-in; the settings stay as they are. */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        // Sign-in errors are only printed; the settings screen is not told.
        error.printStackTrace();
    }
    /** Kind 13: the campaign is loaded; the ad counts as loaded once its video is. */
    @Override
    public void onLoadSuccess(String placementId, String unitId) {
    }

    /** Kind 13: the video is loaded, which marks the rewarded ad as loaded. */
    @Override
    public void onVideoLoadSuccess(String placementId, String unitId) {
        BaseAd ad = (BaseAd) this.holder;
        ad.onAdLoaded(ad);
    }

    @Override
    public void onVideoLoadFail(String message) {
        // A video that fails to load is reported with the NOT_FILL code and the SDK's message.
        BaseAd ad = (BaseAd) this.holder;
        ad.onAdFailed(ad, new AdError2(AdError2.NOT_FILL.code, message));
    }

    @Override
    public void onAdShow() {
        BaseAd ad = (BaseAd) this.holder;
        ad.onAdShown(ad);
    }

    @Override
    public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
        // The close is reported the same way whether or not the view was complete; the reward name
        // and amount are not used here.
        BaseAd ad = (BaseAd) this.holder;
        ad.onAdClosed(ad);
    }

    @Override
    public void onShowFail(String message) {
        BaseAd ad = (BaseAd) this.holder;
        // A failure to show uses INVALID rather than the NOT_FILL of a load failure, so the ad
        // receives a different code for each case.
        ad.onAdFailed(ad, new AdError2(AdError2.INVALID.code, message));
    }

    @Override
    public void onVideoAdClicked(String placementId, String unitId) {
        BaseAd ad = (BaseAd) this.holder;
        ad.onAdClicked(ad);
    }

    /** Kind 13: the video played to its end, which earns the reward. */
    @Override
    public void onVideoComplete(String placementId, String unitId) {
        BaseAd ad = (BaseAd) this.holder;
        ad.onVideoCompleted(ad);
    }

    @Override
    public void onEndcardShow(String placementId, String unitId) {
    }

    /** Kind 24: a reply of the reply list was tapped; the editor opens to answer it. */
    @Override
    public void onCommentClick(int groupPosition, int childPosition) {
        ReplyListFragment fragment = (ReplyListFragment) this.holder;
        Comment child = fragment.mAdapter.getChild(groupPosition, childPosition);
        // Nothing opens for a missing reply or once mHasSaveInstanceState is set, because showing
        // a DialogFragment after the fragment's state is saved throws IllegalStateException.
        if (child == null || fragment.mHasSaveInstanceState) {
            return;
        }
        CommentEditorDialog dialog;
        // With a known author the editor gets a hint built from the author's nickname; otherwise
        // the overload without a hint is used. The 0 and null arguments are the same in both
        // calls.
        if (child.getUser() != null) {
            dialog = CommentEditorDialog.newInstance(fragment.mContentType, 0, fragment.mContentId, null, child.getId(),
                    fragment.getString(com.thtopnews.app.R.string.comment_editor_user_hint, child.getUser().getNickname()));
        } else {
            dialog = CommentEditorDialog.newInstance(fragment.mContentType, 0, fragment.mContentId, null, child.getId());
        }
        dialog.show(fragment.getChildFragmentManager(), "comment_editor");
    }

    /**
     * Kind 24: a reply's like was tapped; it shows liked (or not) at once, and the earlier state
     * comes back if the request fails.
     */
    @Override
    public void onLikeClick(int groupPosition, android.view.View view, int childPosition) {
        final ReplyListFragment fragment = (ReplyListFragment) this.holder;
        final Comment child = fragment.mAdapter.getChild(groupPosition, childPosition);
        if (child == null) {
            return;
        }
        // The old values are captured before the change so that onError can restore them. A liked
        // reply with 5 likes shows as unliked with 4, and an unliked reply with 0 shows as liked
        // with 1. Through Math.max, a liked count of 0 stays at 0.
        final boolean liked = child.isLiked();
        final int likeNum = child.getLikeNum();
        child.setLiked(!liked);
        child.setLikeNum(liked ? Math.max(likeNum - 1, 0) : likeNum + 1);
        fragment.mAdapter.notifyDataSetChanged();
        // The request asks for the new state, !liked. Success needs no change because the list
        // already shows that state.
        app.advert.stat.CommentApi.likeComment(child.getId(), !liked, new app.image.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(int code, String msg) {
                // The restore works on the captured Comment object, so it reaches the list only
                // while that same object is still in the adapter.
                child.setLiked(liked);
                child.setLikeNum(likeNum);
                fragment.mAdapter.notifyDataSetChanged();
            }
        });
    }

    /** Kind 24: a reply's delete was tapped; the fragment asks before deleting. */
    @Override
    public void onDeleteClick(int groupPosition, int childPosition) {
        ReplyListFragment fragment = (ReplyListFragment) this.holder;
        Comment child = fragment.mAdapter.getChild(groupPosition, childPosition);
        // The reply id goes to the fragment's delete dialog along with both positions; a missing
        // reply is ignored.
        if (child != null) {
            fragment.showDeleteCommentDialog(child.getId(), groupPosition, childPosition);
        }
    }
}
