package signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xb.topnews.net.bean.FirstPopupBean;
import com.xb.topnews.net.bean.SignQueryBean;

import app.reward2.CheckinPopup;

/**
 * The daily sign-in popup that {@code PopupQueryCallback} builds from a sign query: one cell per
 * day of the task list (the last four in {@link #secondRow}, the rest in {@link #firstRow}), the
 * days already signed dimmed, and the claim button.
 */
public class SignInDialog extends CheckinPopup implements CancelableTask {
    /** Cells of the second row; {@code PopupQueryCallback} sets its weight sum to this. */
    private static final int SECOND_ROW_SIZE = 4;

    public SignQueryBean signQuery;
    public LayoutInflater inflater;
    public TextView claimButton;
    public TextView guideTipsView;
    public ImageView guideImage;
    public LinearLayout firstRow;
    public LinearLayout secondRow;
    public AlertDialog alertDialog;

    private Activity mActivity;

    public SignInDialog(FirstPopupBean popup) {
        super(popup, null);
    }

    /**
     * Takes the query data; a query without days is refused (nothing is shown for it). When the
     * dialog's views are already bound they are refreshed.
     */
    public boolean prepare(SignQueryBean query) {
        // A query with no days is refused, and signQuery and info keep their earlier values.
        if (query == null || query.getTaskList() == null || query.getTaskList().length == 0) {
            return false;
        }
        signQuery = query;
        // Both fields hold the same query, so the superclass sees what the cells show.
        info = query;
        // The rows are filled only when the views are bound; otherwise bindViews fills them later.
        if (mActivity != null && firstRow != null && secondRow != null) {
            fillRows();
        }
        return true;
    }

    /** Fills the day cells once the dialog is shown. */
    public void bindViews(View view, Activity activity) {
        mActivity = activity;
        // claimButton must be set before this call, because it is copied here.
        signinButton = claimButton;
        active = true;
        // The rows are filled without a check, so firstRow and secondRow must already be set.
        fillRows();
    }

    /** The shown popup is reported as exposed. */
    public void onShown() {
        reportExpose();
    }

    @Override
    public void dismiss() {
        // Calling dismiss twice is harmless: the AlertDialog is closed only while it is still
        // showing.
        super.dismiss();
        active = false;
        AlertDialog dialog = alertDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void fillRows() {
        SignQueryBean query = signQuery;
        if (query == null || query.getTaskList() == null || mActivity == null) {
            return;
        }
        SignQueryBean.SignTaskItem[] items = query.getTaskList();
        // Old cells are removed first, so refilling never doubles them.
        firstRow.removeAllViews();
        secondRow.removeAllViews();
        firstRow.setOrientation(LinearLayout.HORIZONTAL);
        secondRow.setOrientation(LinearLayout.HORIZONTAL);
        // Example: 7 days give a split of 3, so days 0–2 go to the first row and 3–6 to the
        // second. With 4 or fewer days, all cells go to the second row.
        int split = Math.max(0, items.length - SECOND_ROW_SIZE);
        // With no cells in the first row, its weight sum is left as it was.
        if (split > 0) {
            firstRow.setWeightSum(split);
        }
        for (int i = 0; i < items.length; i++) {
            SignQueryBean.SignTaskItem item = items[i];
            TextView cell = new TextView(mActivity);
            cell.setGravity(Gravity.CENTER);
            // A null item shows +0.
            cell.setText("+" + (item == null ? 0 : item.getCoin()));
            // Days up to the running streak, or marked done, are the days already signed.
            boolean signed = i < query.getContinueCheckinDay() || (item != null && item.getStatus() != 0);
            cell.setAlpha(signed ? 0.5F : 1.0F);
            // Width 0 with weight 1 makes the cells share their row equally.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            (i < split ? firstRow : secondRow).addView(cell, params);
        }
        if (claimButton != null) {
            // Today's reward can be claimed only once; afterwards the button offers the reminder.
            claimButton.setSelected(query.isTodayCheckined());
        }
    }
}
