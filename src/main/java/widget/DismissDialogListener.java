package widget;

import com.facebook.drawee.controller.BaseControllerListener;
import com.xb.topnews.ui.AvatarView;

/**
 * Watches the load of an avatar: when it fails, the view forgets the url so that the next bind
 * of the same user loads it again.
 */
public final class DismissDialogListener extends BaseControllerListener<Object> {
    public final AvatarView view;

    public DismissDialogListener(AvatarView view) {
        this.view = view;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Only failure clears it; after a success the kept url lets a rebind of the same user skip
        // the load.
        view.avatarUrl = null;
    }
}
