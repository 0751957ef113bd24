/*
 * Popup that shows one of two dialogs for a FirstPopupBean, chosen by the type given at
 * construction. Type 0 inflates the invitation layout and fills its coin text from the task's
 * reward bonus; any other type inflates the withdraw layout. Both build a cancelable dialog that
 * ignores outside touches, wire the close image and the action button, and clear the window
 * background. Both then show the dialog, adjust its width and report the exposure, and show
 * returns true.
 */
package app.reward2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.facebook.internal.ViewClickRouter;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.FirstPopupBean;
import com.calvedor.views.DialogDismissListener;
import app.reward.ActionClickListener;

public final class PopupDialogHandler extends BasePopup {
	public final int type;

	public PopupDialogHandler(FirstPopupBean firstPopup, int i) {
		super(firstPopup);
		type = i;
	}

	public final boolean show(Activity activity, DialogDismissListener dialogDismissListener) {
		View firstpop_1;
		Window window;
		switch (type) {
			case 0: {
				firstpop_1 = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.invitation_dialog, null);
				TextView tv = (TextView) firstpop_1.findViewById(R.id.coin_tv);
				FirstPopupBean bean = this.bean;
				// The coin text is replaced only when the bean, its task parameter and a non-empty
				// bonus are all present; otherwise the layout's text stays.
				if (bean != null && bean.getTaskParam() != null
						&& !TextUtils.isEmpty(bean.getTaskParam().getRewardBonus())) {
					tv.setText(bean.getTaskParam().getRewardBonus());
				}
				this.dialog = new PopupDialogBuilder(activity).setCancelable(true).setOnDismissListener(dialogDismissListener).create();
				this.dialog.setView(firstpop_1, 0, 0, 0, 0);
				this.dialog.setCanceledOnTouchOutside(false);
				// Handlers get codes per branch: 19 for close and 2 for the action here, 21 and 3
				// in the withdraw branch.
				firstpop_1.findViewById(R.id.close_img).setOnClickListener(new ViewClickRouter(this, 19));
				firstpop_1.findViewById(R.id.invitation_btn).setOnClickListener(new ActionClickListener(2, this, activity));
				window = this.dialog.getWindow();
				if (window != null) {
					window.setBackgroundDrawable(new ColorDrawable(0));
					window.setWindowAnimations(R.style.firstpop_dialog_windowanim);
				}
				// The dialog is shown before adjustDialogWidth runs, and exposure is reported
				// last.
				this.dialog.show();
				adjustDialogWidth(firstpop_1, activity);
				this.reportExpose();
				return true;
			}
			default: {
				firstpop_1 = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.newuser_withdraw_dialog, null);
				this.dialog = new PopupDialogBuilder(activity).setCancelable(true).setOnDismissListener(dialogDismissListener).create();
				this.dialog.setView(firstpop_1, 0, 0, 0, 0);
				this.dialog.setCanceledOnTouchOutside(false);
				firstpop_1.findViewById(R.id.close_img).setOnClickListener(new ViewClickRouter(this, 21));
				firstpop_1.findViewById(R.id.withdraw_btn).setOnClickListener(new ActionClickListener(3, this, activity));
				window = this.dialog.getWindow();
				if (window != null) {
					window.setBackgroundDrawable(new ColorDrawable(0));
					window.setWindowAnimations(R.style.firstpop_dialog_windowanim);
				}
				this.dialog.show();
				adjustDialogWidth(firstpop_1, activity);
				this.reportExpose();
				return true;
			}
		}
	}
}
