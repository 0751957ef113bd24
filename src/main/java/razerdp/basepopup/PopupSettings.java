/*
 * ԩ reads the gravity from the popup on each call, Ԭ returns overlayStatusBar (false until set),
 * and Ϳ forwards the dismiss to the popup.
 */
package razerdp.basepopup;

// What a popup window is set up with: the popup (ՠ), whether it draws over the status bar (Ԭ)
// and its gravity (ԩ); ׯ holds a pending delayed dismiss, if any.
public final class PopupSettings {
   public final BasePopupWindow ՠ;

   public boolean overlayStatusBar;

   public Object ׯ;

   public PopupSettings(BasePopupWindow popup) {
      this.ՠ = popup;
   }

   public final boolean Ԭ() {
      return overlayStatusBar;
   }

   public final int ԩ() {
      return ՠ.getPopupGravity();
   }

   /**
    * Dismisses the popup, with its dismiss animation when animate is true.
    */
   public final void Ϳ(boolean animate) {
      ՠ.dismiss(animate);
   }
}
