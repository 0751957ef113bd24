package notificationguide;

import dialog.DialogHolder;

/** One showing of the notification guide dialog: the holder it shows in and the prompt image. */
public final class NotificationGuideTask {
    public final DialogHolder guide;
    /**
     * The prompt image's url; both fields are fixed at construction.
     */
    public final String imageUrl;

    public NotificationGuideTask(DialogHolder guide, String imageUrl) {
        this.guide = guide;
        this.imageUrl = imageUrl;
    }
}
