/*
 * Callback that the gender and nickname update handlers run after storing and publishing a change.
 */
package userinfo;

public interface UpdateCallback {
    void onSuccess();
}
