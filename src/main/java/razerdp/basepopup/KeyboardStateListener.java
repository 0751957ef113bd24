/*
 * One method, given the keyboard's screen rectangle and a visibility flag.
 */
package razerdp.basepopup;

import android.graphics.Rect;

// Hears the soft keyboard open or close: the area it takes and whether it shows.
public interface KeyboardStateListener {
   void Ԩ(Rect keyboardBounds, boolean visible);
}
