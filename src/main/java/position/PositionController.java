/*
 * Holds process-wide counters and a concurrent registry, and posts two startup tasks to the
 * main-thread handler as soon as the class loads. It also moves a PageCursor's position within
 * clamped bounds, notifying the cursor's listener on change.
 */
package position;

import android.os.Handler;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import interstitial.LoginPlatform;
import interstitial.PageCursor;
import lazy.Lazies;
import app.image2.Lazy;

public abstract class PositionController {

    public static final AtomicInteger pendingCount = new AtomicInteger(0);
    public static final AtomicInteger activeCount = new AtomicInteger(0);
    public static final AtomicInteger completedCount = new AtomicInteger(0);
    public static final ConcurrentHashMap registry = new ConcurrentHashMap();


    /**
     * Resolved lazily on first getValue, which the static initializer triggers right away.
     */
    public static final Lazy mainHandler = Lazies.of(
            new com.facebook.imageformat.MainHandlerSupplier(6)
    );

    public static final com.applovin.impl.sdk.EmptyStartupTask firstTask = new com.applovin.impl.sdk.EmptyStartupTask(2);
    /**
     * Both tasks are posted in declaration order, so on the handler's queue firstTask runs before
     * secondTask.
     */
    public static final com.applovin.impl.sdk.EmptyStartupTask secondTask = new com.applovin.impl.sdk.EmptyStartupTask(3);
    static {
        ((Handler) mainHandler.getValue()).post(firstTask);
        ((Handler) mainHandler.getValue()).post(secondTask);
    }

    // Moves the cursor position by the given delta and notifies the listener when it changed.
    public static void scrollBy(PageCursor cursor, int scrollState) {
        int minPos;
        int clampedValue = cursor.limit;
        float magnitude = clampedValue * 0.5f;
        // The lower bound is half the limit, but at least 1: limit 10 gives 5, and limit 1 gives
        // 1. A limit of 0 gives bounds 1..0, which makes coerceIn throw IllegalArgumentException.
        minPos = (int) (magnitude < 1.0f ? 1.0f : magnitude);
        LoginPlatform cycler = cursor.cursor;
        int clamped = kotlin.ranges.RangesKt.coerceIn(cycler.position + scrollState, minPos, clampedValue);
        int value = cycler.position;
        // When the clamped target equals the current position, nothing changes and no listener
        // fires. For example, with limit 10, position 7 and delta 5, the target clamps to 10 and
        // the listener gets 10.
        if (clamped != value) {
            int start = 1;
            // Clamped again against the cursor's current size, so the stored position stays within
            // 1..size even if size is below the captured limit.
            cycler.position = kotlin.ranges.RangesKt.coerceIn(clamped, start, cycler.size);
            PositionListener onPositionListener = cycler.listener();
            if (onPositionListener != null) {
                int minPosition = cycler.position;
                onPositionListener.onPositionChanged(minPosition);
            }
        }
    }




}
