/*
 * Callback contract that receives either a result object or an error code with a message.
 */
package callback;

public interface ResultListener {
    void onResult(Object result);

    void onError(int code, String message);

}
