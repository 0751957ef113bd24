/*
 * Click handler that opens the login screen from the collections page, tagged with the COLLECTIONS
 * source.
 */
package personalpages;

import android.view.View;

import com.calvedor.views.LoginActivity;
import com.xb.topnews.views.personal.CollectionsActivity;

/**
 * Opens login for collections. The result comes back with request code 100.
 */
public final class CollectionsLoginClickListener implements View.OnClickListener {

    public final CollectionsActivity activity;

    public CollectionsLoginClickListener(CollectionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No message is passed to the login intent; the application context is used to build it.
        activity.startActivityForResult(LoginActivity.createIntent(activity.getApplicationContext(), null, LoginActivity.LoginSource.COLLECTIONS.paramValue), 100);
    }
}
