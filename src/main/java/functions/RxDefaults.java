package functions;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.plugins.RxJavaPlugins;

import app.image3.AppBridgeHandler;
import app.image3.EmptyAction;
import functional.Transform;
import functional.ValueConsumer;

/**
 * The default callbacks of the app's streams, and argument checks.
 */
public final class RxDefaults {
    private RxDefaults() {
    }

    /** Completion (or any) action that does nothing. */
    public static final EmptyAction emptyAction = new EmptyAction(0);
    public static final EmptyAction EMPTY_ACTION = emptyAction;
    public static final EmptyAction ACTION = emptyAction;
    public static final EmptyAction onComplete = emptyAction;

    /** Consumer that ignores its value (e.g. a subscription). */
    public static final AppBridgeHandler defaultOwner = new AppBridgeHandler(0, (byte) 0);
    public static final AppBridgeHandler EMPTY_CONSUMER = defaultOwner;

    /**
     * Error consumer of subscribers that give none: the error goes to the global handler, as an
     * error nobody handled.
     */
    public static final ValueConsumer ERROR_CONSUMER = error ->
            RxJavaPlugins.onError(new OnErrorNotImplementedException((Throwable) error));
    public static final ValueConsumer errorHandler = ERROR_CONSUMER;
    public static final ValueConsumer errorConsumer = ERROR_CONSUMER;
    public static final ValueConsumer checkSubscriber = ERROR_CONSUMER;

    /** The function that hands back its argument. */
    public static final Transform COMPUTATION = value -> value;

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static int verifyPositive(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
        return value;
    }
}
