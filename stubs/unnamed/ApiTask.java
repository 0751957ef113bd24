// Stand-in for the ayeT-Studios publisher SDK's redirect report task (the SDK's own classes sit in
// package unnamed): it carries an offer redirect's result (JSON), status and tracking type to ayeT's
// server, whose endpoint and form nothing in the checkout shows; the stand-in sends nothing.
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

public final class ApiTask extends AsyncTask<String, Void, Void> {
    public Activity activity;
    public String json;
    public int trackingType;
    public String status;

    @Override
    protected Void doInBackground(String... params) { return null; }
}
