package app.net.callback;

/**
 * Failure codes are either server codes or the negative transport codes from -1000 to -1005.
 */
public interface ResultCallback {
    void onSuccess4(Object obj);
    void onFailure2(int i, String str);
}
