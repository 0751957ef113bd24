package reactive;

/**
 * One of the shared schedulers (see singletons.ExecutorHolder).
 */
public abstract class AdVideoPlayerHolder extends Scheduler {
}
