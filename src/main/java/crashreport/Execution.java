package crashreport;

/**
 * What the app was running when the event happened: its threads and the exception.
 */
public final class Execution {
    public final ItemList threads;
    public final Throwable exception;

    public Execution(ItemList threads, Throwable exception) {
        this.threads = threads;
        // The throwable the event is about; nothing here checks it for null.
        this.exception = exception;
    }
}
