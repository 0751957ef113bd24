package events;

import com.xb.topnews.net.bean.User;

/**
 * Event posted on the app's event bus: The exit-reward prompt may be shown again. It carries the
 * user it was posted for (pages that show the user's data reload with it).
 */
public final class ExitRewardResetEvent {
    /**
     * Public and mutable; it stays null unless set before posting.
     */
    public User user;
}
