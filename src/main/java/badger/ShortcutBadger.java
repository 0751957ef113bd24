package badger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * Sets the count on the app's launcher icon through the launchers' badge broadcasts.
 */
public final class ShortcutBadger {
    /** The badge broadcasts tried in turn; the first one a receiver answers is sent. */
    public static final LinkedList<String> BADGERS = new LinkedList<>();

    static {
        // Order matters: the first action with a receiver wins, and only that one is sent.
        BADGERS.add("android.intent.action.BADGE_COUNT_UPDATE");
        BADGERS.add("me.everything.badger.BADGE_COUNT_UPDATE");
    }

    private ShortcutBadger() {
    }

    public static void applyCountOrThrow(Context context, int badgeCount) throws ShortcutBadgeException {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launchIntent == null ? null : launchIntent.getComponent();
        // Without a launch activity there is no component to name in the badge.
        if (component == null) {
            throw new ShortcutBadgeException("Unable to find launch intent for package " + context.getPackageName());
        }
        for (String action : BADGERS) {
            Intent intent = new Intent(action);
            intent.putExtra("badge_count", badgeCount);
            intent.putExtra("badge_count_package_name", component.getPackageName());
            intent.putExtra("badge_count_class_name", component.getClassName());
            // Checked before sending, so the next action is tried only when nothing answers this
            // one.
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (receivers != null && !receivers.isEmpty()) {
                context.sendBroadcast(intent);
                return;
            }
        }
        // Reached when no action has a receiver; the count is not applied.
        throw new ShortcutBadgeException("No launcher badge receiver for count " + badgeCount);
    }
}
