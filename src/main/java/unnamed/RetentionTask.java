package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Reports a retention check of the offer SDK's user to the offer server, off the main thread.
 */
public final class RetentionTask extends AsyncTask<Void, Void, Boolean> {
    public final RetentionChecker checker;
    public final Context context;

    public RetentionTask(RetentionChecker checker, Context context) {
        this.checker = checker;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Success means only that a 2xx answer came back; the answer's text is not looked at.
        return NetworkHelper.request(context, "Offers/sdk_retention", null) != null;
    }
}
