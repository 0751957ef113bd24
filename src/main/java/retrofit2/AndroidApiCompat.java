/*
 * Static helpers that each make one Android framework call. They build and configure notification
 * channels, set a notification's channel, and register broadcast receivers as not exported. They
 * also adjust BitmapFactory.Options color space and config fields, clip a canvas and format
 * java.time values. They keep no state, but channel settings must be applied before the channel is
 * created with the NotificationManager.
 */
package retrofit2;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.RectF;

import com.google.firebase.messaging.BroadcastReceiverRouter;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import app.common.WifiScanReceiver;

/**
 * Static wrappers around Android calls for notification channels, receivers, bitmap options,
 * canvas clipping and java.time.
 */
public abstract class AndroidApiCompat {

    /**
     * Low importance means posts on this channel make no sound.
     */
    public static NotificationChannel Ϳ() {
        return new NotificationChannel(
                "PinpushChannelId",
                "PinpushChannel",
                NotificationManager.IMPORTANCE_LOW
        );
    }

    /**
     * The id must match the one created in Ϳ for the notification to use that channel.
     */
    public static void ރ(Notification.Builder builder) {
        builder.setChannelId("PinpushChannelId");
    }

    public static NotificationChannel Ԩ(String description) {
        // Default importance lets posts on this channel make sound, unlike the low-importance
        // channel above.
        return new NotificationChannel("Heytap PUSH", description, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void ބ(NotificationChannel channel) {
        // Android fixes a channel's lights and vibration once the channel is created, so this
        // helper and the next only matter before createNotificationChannel.
        channel.enableLights(false);
    }

    public static void ލ(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    /**
     * RECEIVER_NOT_EXPORTED lets the receiver get broadcasts only from this app or the system, not
     * from other apps.
     */
    public static void ނ(Application application, BroadcastReceiver receiver, IntentFilter filter) {
        application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void ޅ(Context context, BroadcastReceiverRouter receiver, IntentFilter filter) {
        // The same not-exported registration as for the Application, for the given receiver types.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void ކ(Context context, WifiScanReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void ވ(BitmapFactory.Options options, ColorSpace colorSpace) {
        // The decoder tries to decode into this color space; null, as set below, leaves the
        // decoder its default.
        options.inPreferredColorSpace = colorSpace;
    }

    public static void އ(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static void ގ(BitmapFactory.Options options) {
        // outColorSpace and outConfig are filled in by the decoder. Clearing them drops values
        // left from an earlier decode when the options object is reused.
        options.outColorSpace = null;
    }

    public static void މ(Canvas canvas, RectF rect) {
        // Removes the rectangle from the clip, so later drawing on this canvas skips that area
        // until the clip is restored.
        canvas.clipOutRect(rect);
    }

    public static void ޏ(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    /**
     * Only the date is kept, as yyyy-MM-dd, and the time part is dropped.
     */
    public static String ՠ(LocalDateTime localDateTime) {
        return localDateTime.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    /**
     * A fixed UTC offset means the fields never depend on the device time zone.
     */
    public static OffsetDateTime ؠ(Instant instant) {
        return instant.atOffset(ZoneOffset.UTC);
    }
}
