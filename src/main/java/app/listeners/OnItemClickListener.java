package app.listeners;

import java.util.concurrent.Executor;

import app.routing.ImpressionRouter;
import app.tracking.ViewabilityTracker;
import common.SendCodeClickListener;

/** The event scheduler as the registry builds it from its four dependencies. */
public final class OnItemClickListener {
    public final Executor executor;
    public final ImpressionRouter backendRegistry;
    public final SendCodeClickListener eventStore;
    public final ViewabilityTracker workScheduler;

    /**
     * All four are kept as given and are fixed once built; none is checked for null here.
     */
    public OnItemClickListener(Executor executor, ImpressionRouter backendRegistry,
            SendCodeClickListener eventStore, ViewabilityTracker workScheduler) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }
}
