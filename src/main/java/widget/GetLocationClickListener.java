package widget;

import android.content.Intent;
import android.view.View;

import com.thtopnews.app.R;
import com.xb.topnews.service.LocationTrackerService;
import com.xb.topnews.ui.GetLocationView;

import app.media.Dispatcher;

/**
 * Clicks of a GetLocationView. mode 0: the row asks for the location (and remembers that the user
 * wants it); mode 1: the close icon drops the location, stops tracking and turns the wish off.
 */
public final class GetLocationClickListener implements View.OnClickListener {
    private static final String KEY_ENABLE = "key.enable_comment_location";

    public final GetLocationView view;
    public final int mode;

    public GetLocationClickListener(GetLocationView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            // A tap is ignored while a location is held or a request is running (progress
            // visible), so no second request starts.
            if (view.location != null || view.progressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            // The wish is saved before the request, so it is kept even if locating fails.
            Dispatcher.putBooleanPreference(KEY_ENABLE, true);
            view.requestLocation();
            return;
        }
        Dispatcher.putBooleanPreference(KEY_ENABLE, false);
        // startService can throw, for example when the app may not start services; the view is
        // reset anyway.
        try {
            Intent intent = new Intent(view.getContext(), LocationTrackerService.class);
            intent.setAction("action.location_stop_track");
            view.getContext().startService(intent);
        } catch (Exception e) {
        }
        view.location = null;
        view.currentLocationKey = null;
        view.progressBar.setVisibility(View.GONE);
        view.locationText.setText(R.string.comment_get_location);
        // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
        view.closeButton.setVisibility(View.INVISIBLE);
    }
}
