package notifications;

import observers.Observer;

/**
 * A stream's signals as queue items: a value stands for itself, an error and the completion are
 * wrapped, so a queue can replay them in order.
 */
public final class NotificationHelper {
    /**
     * A unique private instance, so completion is recognised by identity and no emitted value can
     * equal it.
     */
    private static final Object COMPLETE = new Object() {
        @Override
        public String toString() {
            return "NotificationHelper.Complete";
        }
    };

    /**
     * Private, so only error() creates it; a value that is itself a Throwable stays a plain value.
     */
    private static final class ErrorNotification {
        final Throwable error;

        ErrorNotification(Throwable error) {
            this.error = error;
        }

        @Override
        public String toString() {
            return "NotificationHelper.Error[" + error + "]";
        }
    }

    private NotificationHelper() {
    }

    public static Object next(Object value) {
        return value;
    }

    public static Object error(Throwable error) {
        return new ErrorNotification(error);
    }

    public static Object complete() {
        return COMPLETE;
    }

    /**
     * Hands the item to the observer as the signal it stands for; true when it was a terminal
     * one (error or completion).
     */
    public static boolean acceptFull(Object item, Observer observer) {
        if (item == COMPLETE) {
            observer.onComplete();
            return true;
        }
        if (item instanceof ErrorNotification) {
            observer.onError(((ErrorNotification) item).error);
            return true;
        }
        // Anything else is a plain value; false tells the caller to keep draining the queue.
        observer.onNext(item);
        return false;
    }
}
