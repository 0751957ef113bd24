/*
 * One no-argument callback for the Facebook share action.
 */
package app.widget;

public interface ShareFacebookListener {
    void onShareFacebook();
}
