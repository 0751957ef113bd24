/*
 * Single-method callback; implementers run their own action when onAction is called.
 */
package app.comment;

public interface ActionCallback {
    void onAction();
}
