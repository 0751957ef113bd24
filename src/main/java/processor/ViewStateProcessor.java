package processor;

import android.graphics.Rect;
import android.view.View;

import org.json.JSONObject;

import jsonutil.JsonStates;

/** Describes a view's place on screen for a visibility pass: x, y, width and height. */
public final class ViewStateProcessor {
    public JSONObject getViewState(View view) {
        Rect r = new Rect();
        // A null view leaves the rect at 0, 0, 0, 0: the origin with no size.
        if (view != null) {
            view.getGlobalVisibleRect(r);
        }
        return JsonStates.create(r.left, r.top, r.width(), r.height());
    }
}
