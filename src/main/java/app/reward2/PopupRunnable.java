/*
 * Performs a WebPopup step on the UI thread, chosen by the action PopupWebViewClient passes.
 * Actions 0 and 1, used for the close link and a load error, destroy the WebView and then dismiss
 * the dialog. Action 2 shows the loaded page when the popup manager allows it and reports the
 * exposure after show; otherwise it drops the manager's popup and current task.
 */
package app.reward2;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.thtopnews.app.R;
import com.calvedor.views.FirstPopupManager;

public final class PopupRunnable implements Runnable {
    public final int     action;
    public final PopupWebViewClient client;

    public PopupRunnable(PopupWebViewClient client, int action) {
        this.action = action;
        this.client = client;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                WebPopup popup = (WebPopup) client.popup;
                popup.destroyWebView();
                // dialog is dereferenced without a check, so it must already be built.
                popup.dialog.dismiss();
                break;
            }

            case 1: {
                WebPopup popup = (WebPopup) client.popup;
                popup.destroyWebView();
                popup.dialog.dismiss();
                break;
            }

            case 2: {
                WebPopup popup = (WebPopup) client.popup;
                // When isLocationAllowed(null) is false the page is never shown.
                if (FirstPopupManager.getInstance().isLocationAllowed(null)) {
                    popup.dialog.setView(popup.webView, 0, 0, 0, 0);
                    popup.dialog.setCanceledOnTouchOutside(false);

                    Window window = popup.dialog.getWindow();
                    if (window != null) {
                        // Transparent background, so only the page's own content is visible.
                        window.setBackgroundDrawable(new ColorDrawable(0X0));
                        window.setWindowAnimations(R.style.firstpop_dialog_windowanim);
                    }

                    popup.dialog.show();

                    // 在dialog.show()之后才设置padding和宽高
                    if (window != null) {
                        window.getDecorView().setPadding(0, 0, 0, 0);

                        // 设置dialog宽高
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(params);
                    }

                    // Reached only after show, so an exposure is never reported for a refused
                    // popup.
                    popup.reportExpose();
                } else {
                    FirstPopupManager taskManager = FirstPopupManager.getInstance();
                    taskManager.popup = null;
                    if (taskManager.currentTask != null) {
                        taskManager.currentTask.dismiss();
                    }
                    taskManager.currentTask = null;
                }
            }
        }
    }
}
