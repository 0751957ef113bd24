/*
 * Routes one shared click handler for the history page to a dialog on the activity, chosen by the
 * action code fixed at construction.
 */
package personalpages;

import android.view.View;

import com.xb.topnews.views.personal.HistoryActivity;

/**
 * Action 0 shows the clear dialog. Any other action shows the delete dialog.
 */
public final class HistoryClickListener implements View.OnClickListener {

    public final int             action;
    public final HistoryActivity activity;

    public HistoryClickListener(HistoryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Every value other than 0, including negatives, falls to delete.
        switch (action) {
            case 0: // clear
                activity.showClearDialog();
                break;
            default: //delete
                activity.showDeleteDialog();
                break;
        }
    }
}
