package com.calvedor.views;

import android.view.View;

/**
 * Click handler of the new-user reward popup (FirstPopupView): its picture and its close button.
 */
public interface NewUserDialogClickListener extends View.OnClickListener {
}
