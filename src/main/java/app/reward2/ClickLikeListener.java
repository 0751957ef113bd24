/*
 * Declares two no-argument callbacks, one for a click and one for a like.
 */
package app.reward2;

public interface ClickLikeListener {
    void postClick();

    void postLike();
}
