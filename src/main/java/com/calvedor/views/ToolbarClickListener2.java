/*
 * Toolbar click handler for a BaseSwipBackActivity. Kind 0 acts as back unless the activity is
 * destroyed; any other kind calls onToolbarClicked.
 */
package com.calvedor.views;

import android.view.View;

public final class ToolbarClickListener2 implements View.OnClickListener {

   public final int kind;

   public final BaseSwipBackActivity activity;

   public ToolbarClickListener2(BaseSwipBackActivity activity, int ordinal) {
      this.kind = ordinal;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            BaseSwipBackActivity activity = this.activity;
            // A click that arrives after the activity was destroyed does not call onBackPressed.
            if (!activity.mDestoryed) {
               activity.onBackPressed();
            }
            break;
         default:
            this.activity.onToolbarClicked();
      }

   }
}
