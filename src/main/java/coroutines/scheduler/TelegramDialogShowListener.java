package coroutines.scheduler;

/**
 * Holds the shared default dispatcher, whose worker pool the blocking dispatcher also submits to.
 */
public final class TelegramDialogShowListener {

    /**
     * One instance for the whole process, created when this class is first used.
     */
    public static final SchedulerDispatcher dispatcher = new DefaultDispatcher();

    private TelegramDialogShowListener() {
    }
}
