package builder;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import jsonutil.JsonStates;
import processor.ViewStateProcessor;

/**
 * Builds the root state of a visibility pass (the whole screen) and holds the processor that
 * describes each view under it.
 */
public final class StateBuilder {
    public final ViewStateProcessor processor;

    public StateBuilder(ViewStateProcessor processor) {
        this.processor = processor;
    }

    /** The screen's rectangle as the root state; the argument is not used. */
    public JSONObject buildState(Object view) {
        // System resources give the display size without needing any view or context.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // With its origin at 0,0, the root covers the whole screen.
        return JsonStates.create(0, 0, dm.widthPixels, dm.heightPixels);
    }
}
