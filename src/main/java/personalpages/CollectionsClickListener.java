/*
 * Click listener for the collections screen whose action code, fixed at construction, picks what a
 * tap does: hide the login strip, fetch again, open system settings or show the delete dialog.
 */
package personalpages;

import android.view.View;

import app.image.CommonUtils;
import com.xb.topnews.views.personal.CollectionsActivity;

public final class CollectionsClickListener implements View.OnClickListener {

    public final int                 action;
    public final CollectionsActivity activity;

    public CollectionsClickListener(CollectionsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any code other than 0, 1 or 2 opens the delete dialog.
        switch (action) {
            case 0: //hide login strip
                activity.showLogin = false;
                activity.refreshLoginView();
                break;
            case 1: //try again
                activity.fetchArticles(false);
                break;
            case 2: //go to turn on setting
                CommonUtils.openSystemSettings(activity.getApplicationContext());
                break;
            default: //delete
                activity.showDeleteDialog();
                break;
        }
    }
}
