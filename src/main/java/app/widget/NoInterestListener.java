/*
 * Receives the reasons picked in NoInterestDialog; the array may be empty.
 */
package app.widget;

import com.xb.topnews.net.bean.NoInterestReason;

public interface NoInterestListener {

  void onReasonsSelected(NoInterestReason[] reason);
}
