/*
 * Callback for views that can reapply their text font on request.
 */
package app.widget;

public interface FontRefreshListener {

    void refreshTextFont();
}
