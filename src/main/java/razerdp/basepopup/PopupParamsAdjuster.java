/*
 * Returns nothing, so any adjustment must be made on params itself.
 */
package razerdp.basepopup;

import android.view.ViewGroup;

// Adjusts a popup window's layout params before the window is added, using the popup's helper.
public interface PopupParamsAdjuster {
   void Ԭ(ViewGroup.LayoutParams params, PopupSettings helper);
}
