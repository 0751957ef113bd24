/*
 * When subscribed, reads the avatar from the media data and writes it to the logged-in user's
 * account. It persists that user through LoginUserStore and then completes the emitter with the
 * avatar.
 */
package userinfo;

import com.xb.usermanager.bean.AvatarMediaData;
import com.xb.usermanager.bean.UserBean;

import app.account.UserApi;
import observable.RedirectResult;
import login.LoginUserStore;
import reactive.PlayerPosition;
import reactive.ResolveCallback;

public final class AvatarUpdateSubscription implements PlayerPosition {
    public final AvatarMediaData mediaData;

    public AvatarUpdateSubscription(AvatarMediaData mediaData) {
        this.mediaData = mediaData;
    }

    @Override
    public void subscribe(final ResolveCallback emitter) {
        String avatar = mediaData.getAvatar();
        UserApi.getInstance();
        UserBean user = LoginUserStore.getLoginUser();
        // With no logged-in user or account, nothing is stored.
        if (user != null && user.getAccount() != null) {
            user.getAccount().setAvatar(avatar);
            UserApi.getInstance();
            LoginUserStore.updateLoginUser(user);
        }

        ((RedirectResult) emitter).complete(avatar);
    }
}
