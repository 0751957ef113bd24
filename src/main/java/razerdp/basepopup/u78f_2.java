package razerdp.basepopup;

import android.view.ViewGroup;

// Adjusts a popup window's layout params before the window is added, using the popup's helper.
public interface u78f_2 {
   /**
    * Changes params in place before the window is added; helper supplies the popup's settings.
    */
   void Ԭ(ViewGroup.LayoutParams params, u52d_2 helper);
}
