package app.net.callback;

/**
 * Failure codes are either server codes or the negative transport codes from -1000 to -1005.
 */
public interface ResultCallback<T> {
    void onSuccess4(Object obj);

    /** The success under its other name; the same as onSuccess4. */
    default void onComplete(Object result) {
        onSuccess4(result);
    }
    void onFailure2(int i, String str);
}
