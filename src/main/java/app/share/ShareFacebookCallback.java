/*
 * Runs after an image load: on success it wraps the bitmap in a SharePhoto and then in a
 * SharePhotoContent, and shows that through the given Facebook dialog. When type is 0,
 * facebookDialog is cast to FacebookShareDialog; for any other type it is cast to
 * MessengerShareDialog, so the dialog passed in must match the type. If the dialog cannot show the
 * content, onFail goes to the listener held by owner.dispatcher, which must be a
 * FacebookShareCallbackManager with a listener set. A failed load shows a toast.
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.thtopnews.app.R;
import com.xb.topnews.share.ShareContent;

import app.image.ImageLoadCallback;
import shareexec.ShareExecutor;
import ui.ToastUtils;

import app.advert.stat.ShareDestination;

import sharebase.FacebookShareCallbackManager;

public final class ShareFacebookCallback extends ImageLoadCallback {

    /**
     * 0 selects the Facebook share path; any other value selects the Messenger path.
     */
    public final int type;
    public final ShareExecutor owner;
    public final FacebookDialogBase facebookDialog;
    public final ShareContent content;
    public final Context context;

    public ShareFacebookCallback(
            ShareExecutor owner,
            FacebookDialogBase facebookDialog,
            ShareContent content,
            Context context,
            int type) {
        this.type = type;
        this.owner = owner;
        this.facebookDialog = facebookDialog;
        this.content = content;
        this.context = context;
    }

    @Override
    public final void onNewResultImpl(Bitmap bitmap) {
        switch (type) {
            case 0: {
                sharephoto.SharedPhotoBuilder builder = new sharephoto.SharedPhotoBuilder(3);
                builder.ֈ = bitmap;
                SharePhoto photo = new SharePhoto(builder);
                sharephoto.PhotoShareBuilder builder1 = new sharephoto.PhotoShareBuilder(1);
                builder1.Ԩ(photo);
                SharePhotoContent photoContent = new SharePhotoContent(builder1);
                // mode is NATIVE, so the ternary below passes NATIVE itself to the first
                // canShowImpl check.
                fbsharedialog.ShareDialogMode mode = fbsharedialog.ShareDialogMode.NATIVE;
                fbsharedialog.FacebookShareDialog shareDialog = (fbsharedialog.FacebookShareDialog) facebookDialog;
                fbsharedialog.ShareDialogMode automatic = fbsharedialog.ShareDialogMode.AUTOMATIC;
                Object automaticMode = FacebookDialogBase.BASE_AUTOMATIC_MODE;
                if (shareDialog.canShowImpl(photoContent, mode == automatic ? automaticMode : mode)) {
                    shareDialog.ֈ(photoContent, mode);
                } else if (shareDialog.canShowImpl(photoContent, automaticMode)) {
                    shareDialog.show(photoContent);
                } else {
                    ShareContent failedContent = content;
                    // failedContent refers to the same object as content, so the shared content
                    // object itself now carries error code 1002.
                    failedContent.errorCode = 1002;
                    ((ShareListener) ((FacebookShareCallbackManager) (ShareDispatcher) owner.dispatcher).listener).onFail(ShareDestination.FACEBOOK, failedContent);
                }
                return;
            }
            default: {
                sharephoto.SharedPhotoBuilder builder2 = new sharephoto.SharedPhotoBuilder(3);
                builder2.ֈ = bitmap;
                SharePhoto photoFb = new SharePhoto(builder2);
                sharephoto.PhotoShareBuilder builder3 = new sharephoto.PhotoShareBuilder(1);
                builder3.Ԩ(photoFb);
                SharePhotoContent contentFb = new SharePhotoContent(builder3);
                Object automaticMode = FacebookDialogBase.BASE_AUTOMATIC_MODE;
                FacebookDialogBase messageDialog = (fbsharedialog.MessengerShareDialog) facebookDialog;
                // The Messenger path checks only automatic mode, and its failure passes content
                // without setting an error code.
                if (messageDialog.canShowImpl(contentFb, automaticMode)) {
                    messageDialog.show(contentFb);
                } else {
                    ((ShareListener) ((FacebookShareCallbackManager) (ShareDispatcher) owner.dispatcher).listener).onFail(ShareDestination.MESSENGER, content);
                }
                return;
            }
        }
    }

    @Override
    public final void onFailureImpl(com.facebook.datasource.ImageDataSource dataSource) {
        // Both cases show the same image-failure toast using the stored context.
        switch (type) {
            case 0:
                ToastUtils.showToast(context, context.getResources().getString(R.string.image_acquisition_failed));
                return;
            default:
                ToastUtils.showToast(context, context.getResources().getString(R.string.image_acquisition_failed));
                return;
        }
    }
}
