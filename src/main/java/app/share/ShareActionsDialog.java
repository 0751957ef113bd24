/*
 * Builds and shows a bottom-anchored dialog with one button per share destination in the remote
 * share-window config, a report button for article content, and an optional prompt image or text.
 * bindHandlers should run before the dialog is dismissed or a destination is clicked, because both
 * paths use the dispatcher and cast it to FacebookShareCallbackManager. A destination click sets
 * shareClicked, runs a ShareExecutor with the bound dispatcher and the current content, then
 * dismisses the dialog. Any other dismissal, including the one made by the report button, reaches
 * onDismiss with shareClicked false and reports a cancel.
 */
package app.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.calvedor.app.AppConfigManager;
import com.calvedor.app.ShareIntents;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.share.ShareContent;
import com.xb.topnews.views.account.OnItemClickListener;

import derson.com.multipletheme.colorUi.widget.ColorTextView;

import java.util.List;

import app.comment.WindowSizeOnShowListener;

import app.advert.stat.ContentType;
import app.advert.stat.ShareDestination;

import sharebase.FacebookShareCallbackManager;
import shareexec.ShareExecutor;

/**
 * Actions 窗口
 *
 */
public final class ShareActionsDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

     /**
      * Host activity, used to build the dialog, the report dialog and the prompt-link intent.
      */
     public Activity activity;
     /**
      * When non-null, the ShareExecutor is built from this fragment instead of from the activity.
      */
     public Fragment fragment;
     /**
      * Assigned only after show() in showDialog; onClick dismisses through it.
      */
     public Dialog dialog;
     public View contentView;
     public LinearLayout channelContainer;
     public ShareContent content;
     /**
      * Must be a FacebookShareCallbackManager, because bindHandlers and onDismiss cast it.
      */
     public ShareDispatcher dispatcher;
     /**
      * Read once in the Activity constructor; it supplies the prompt text, image and aspect ratio.
      */
     public RemoteConfig.ShareWindow shareWindowConfig;

    /**
     * Set by a destination click before dismissing; nothing in this class resets it.
     */
    public boolean shareClicked = false;

    public ShareActionsDialog(Activity activity) {
        this.activity = activity;
        shareWindowConfig = AppConfigManager.getInstance(activity.getApplicationContext())
                .getShareWindow();
    }

    /**
     * Leaves activity and shareWindowConfig null, and showDialog needs both.
     */
    public ShareActionsDialog() {
    }

    /**
     * A dismiss without a destination click counts as a cancelled share. The listener receives
     * onCancel, and then the manager is cancelled. The dispatcher must be a
     * FacebookShareCallbackManager, or the cast throws.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        // A destination click sets this flag before dismissing, so a completed pick skips the
        // cancel path.
        if (shareClicked) {
            return;
        }
        ShareListener listener = (ShareListener) ((FacebookShareCallbackManager) dispatcher).listener;
        if (listener != null) {
            listener.onCancel(null, content);
        }
        ((FacebookShareCallbackManager) dispatcher).cancel();
    }

    /**
     * 绑定分享处理器和监听器
     *
     * @param dispatcher 分享处理handler
     * @param listener   {@link ShareListener}
     */
    public final void bindHandlers(ShareDispatcher dispatcher, ShareListener listener) {
        this.dispatcher = dispatcher;
        ((FacebookShareCallbackManager) dispatcher).listener = listener;
    }

    public final void showDialog(ShareContent content) {
        this.content = content;
        contentView = LayoutInflater.from(activity).inflate(R.layout.window_detail_actions, null);
        channelContainer = (LinearLayout) contentView.findViewById(R.id.share_container);
        // Cleared first so the container holds only the buttons added below.
        channelContainer.removeAllViews();
        // 大小
        final Resources res = contentView.getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        // Each channel button and the report button get 85dp in pixels, e.g. 255 px at density 3.0
        // or 127 px at 1.5, since the cast truncates 127.5.
        final int channelItemWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, dm);
        // 举报
        View reportBtn = contentView.findViewById(R.id.report);
        // The report button appears only for ARTICLE content; for any other type it is GONE and
        // takes no space.
        if (ContentType.ARTICLE.equals(this.content.shareType)) {
            reportBtn.setOnClickListener(this);
            reportBtn.getLayoutParams().width = channelItemWidthPx;
            reportBtn.setVisibility(View.VISIBLE);
        } else {
            reportBtn.setVisibility(View.GONE);
        }
        // 动态添加分享目的地
        final Context context = contentView.getContext();
        // The channel list is read from the config instance at show time, not from the cached
        // shareWindowConfig.
        List<ShareDestination> channels = java.util.Arrays.asList(AppConfigManager.getInstance(context.getApplicationContext())
                .getShareWindow().getChannels());
        for (ShareDestination destination : channels) {
            // Null entries in the configured array are skipped without a button.
            if (destination == null) {
                continue;
            }
            ColorTextView channelTv = (ColorTextView) LayoutInflater.from(context).inflate(R.layout.share_item, channelContainer, false);
            if (ShareDestination.FACEBOOK == destination) {
                channelTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_action_share_facebook, 0, 0);
                channelTv.setText(R.string.share_facebook);
                // The tag is what onClick uses to recognise a destination button and which
                // destination it is.
                channelTv.setTag(destination);
            } else if (ShareDestination.MESSENGER == destination) {
                channelTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_action_share_messenger, 0, 0);
                channelTv.setText(R.string.share_messenger);
                channelTv.setTag(destination);
            } else if (ShareDestination.ZALO == destination) {
                channelTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_action_share_zalo, 0, 0);
                channelTv.setText(R.string.share_zalo);
                channelTv.setTag(destination);
            } else if (ShareDestination.OTHER == destination) {
                channelTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_action_share_link, 0, 0);
                channelTv.setText(R.string.share_link);
                channelTv.setTag(destination);
            } else if(ShareDestination.LINE == destination) {
                channelTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_action_share_line, 0, 0);
                channelTv.setText(R.string.line_name);
                channelTv.setTag(destination);
            } else if(ShareDestination.WHATSAPP == destination) {
                channelTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_action_share_whatsapp, 0, 0);
                channelTv.setText(R.string.whatsapp_name);
                channelTv.setTag(destination);
            } else {
                // Destinations outside this chain get no button.
                continue;
            }
            channelTv.setOnClickListener(this);
            // Fixed width and wrapped height, so buttons line up in config order.
            channelContainer.addView(channelTv, new LinearLayout.LayoutParams(channelItemWidthPx, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        TextView promptTv = (TextView) contentView.findViewById(R.id.tv_prompt);
        SimpleDraweeView promptImgSdv = (SimpleDraweeView) contentView.findViewById(R.id.sdv_prompt);

        String promptText = shareWindowConfig.getPromptText();
        String imgUrl = shareWindowConfig.getPromptImg();
        // A prompt image takes priority over prompt text; if both are empty, both views are
        // hidden.
        if (!TextUtils.isEmpty(imgUrl)) {
            promptImgSdv.setVisibility(View.VISIBLE);
            promptTv.setVisibility(View.GONE);
            float aspectRatio = shareWindowConfig.getImgAspectRatio();
            // Only a positive ratio is applied, so zero or a negative value keeps the view's
            // existing ratio.
            if (aspectRatio > 0) {
                promptImgSdv.setAspectRatio(aspectRatio);
            }
            NewsAdapter.setImageUri(promptImgSdv, imgUrl, true, true, 0, 0);
            promptImgSdv.setOnClickListener(this);
        } else if (!TextUtils.isEmpty(promptText)) {
            promptImgSdv.setVisibility(View.GONE);
            promptTv.setVisibility(View.VISIBLE);
            promptTv.setText(promptText);
            promptTv.setOnClickListener(this);
        } else {
            promptImgSdv.setVisibility(View.GONE);
            promptTv.setVisibility(View.GONE);
        }

        final int w = ViewGroup.LayoutParams.MATCH_PARENT;
        final int h = ViewGroup.LayoutParams.MATCH_PARENT;
        // The view was inflated with no parent, so it needs explicit full-size layout params.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(w, h));

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window win = dialog.getWindow();
        // A colour of 0 makes the window background fully transparent.
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setWindowAnimations(R.style.ActionsWindowAnim);
        win.setGravity(Gravity.BOTTOM);
        dialog.setOnShowListener(new WindowSizeOnShowListener(this, 8));
        // Every dismissal, including those made in onClick, ends in onDismiss.
        dialog.setOnDismissListener(this);
        dialog.show();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        // Tags are checked before ids, so destination buttons never reach the report or prompt
        // branches.
        if (tag != null && tag instanceof ShareDestination) {
            // Set before dismiss() so the onDismiss it triggers does not report a cancel.
            shareClicked = true;
            ShareExecutor executor = fragment != null ? new ShareExecutor(fragment, dispatcher)
                    : new ShareExecutor(activity, dispatcher);
            executor.execute((ShareDestination) tag, content);
            dialog.dismiss();
            return;
        }

        int id = v.getId();
        if (id == R.id.report) {
            // shareClicked stays false here, so onDismiss reports a cancel before the report
            // choices appear.
            dialog.dismiss();
            String[] reportItems = activity.getResources()
                    .getStringArray(R.array.news_reports);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The -1 leaves no report item preselected.
            builder.setSingleChoiceItems(reportItems, -1, null)
                    .setPositiveButton(R.string.sure, new OnItemClickListener(reportItems, 6))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (id == R.id.sdv_prompt || id == R.id.tv_prompt) {
            Context ctx = activity.getApplicationContext();
            // The link is read from the current config, not from shareWindowConfig.
            RemoteConfig.ShareWindow shareWindow =
                    AppConfigManager.getInstance(ctx).getShareWindow();
            String promptLink = shareWindow.getPromptLink();
            // With no link, the click does nothing and the dialog stays open.
            if (TextUtils.isEmpty(promptLink)) {
                return;
            }
            // 打开提示链接
            Intent intent = ShareIntents.createWebViewIntent(activity, null,
                    promptLink, null, true);
            // The intent is started with FLAG_ACTIVITY_NEW_TASK added.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
