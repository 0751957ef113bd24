package app.net.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Notification;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;

/**
 * The notification channels of the pushed notices: a channel that rings, or a muted one, and
 * the settings both share.
 */
public final class NotifyChannels {
    private NotifyChannels() {
    }

    public static NotificationChannel createChannel(String channelId, String channelName) {
        // High importance lets the notice make a sound and pop up on screen.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        // The default notification sound, played with notification usage.
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        channel.enableVibration(true);
        return channel;
    }

    public static NotificationChannel createMutedChannel(String channelId, String channelName) {
        // Low importance shows no pop-up. The cleared sound and vibration keep it silent as well.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        // Channel sound, importance and vibration apply only before the channel is registered.
        // After that the user's settings win.
        channel.setSound(null, null);
        channel.enableVibration(false);
        return channel;
    }

    /** The light in the notices' color. */
    public static void configureChannel(NotificationChannel channel) {
        // Lights must be enabled for the light colour to have any effect.
        channel.enableLights(true);
        channel.setLightColor(Color.parseColor("#fc6901"));
    }

    /** Notices show a launcher badge and their content on the lock screen. */
    public static void applyChannelPolicy(NotificationChannel channel) {
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }
}
