package scheduling;

import android.content.Context;

import java.util.concurrent.Executor;

import app.common.AdCacheManager;
import listeners.TelegramDialogShowListener;
import persistence.EventStore;
import persistence.MetricsStore;
import stats.UiTools;
import synchronization.SyncGuard;

/**
 * Runs the upload of stored events: the backends, the event store, the scheduler, the executor it
 * runs on, its guard, its two clocks and the metrics store.
 */
public final class WorkRunner {
    public final Context context;
    public final TelegramDialogShowListener backendRegistry;
    public final EventStore eventStore;
    public final WorkScheduler workScheduler;
    public final Executor executor;
    public final SyncGuard guard;
    public final AdCacheManager clock;
    public final UiTools uptimeClock;
    public final MetricsStore metricsStore;

    /**
     * Only holds its collaborators. Every field is final and set only here, with no null check.
     * clock and uptimeClock are separate objects and are not interchangeable.
     */
    public WorkRunner(Context context, TelegramDialogShowListener backendRegistry, EventStore eventStore,
                      WorkScheduler workScheduler, Executor executor, SyncGuard guard, AdCacheManager clock,
                      UiTools uptimeClock, MetricsStore metricsStore) {
        this.context = context;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
        this.executor = executor;
        this.guard = guard;
        this.clock = clock;
        this.uptimeClock = uptimeClock;
        this.metricsStore = metricsStore;
    }
}
