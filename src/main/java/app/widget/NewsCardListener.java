/*
 * Declares callbacks for controller display, link, share and refresh events.
 */
package app.widget;

public interface NewsCardListener {

  void onShowController(boolean isVideoPlaying);

  void onLinkClicked();

  void onShareClicked();

  void onRefresh();
}
