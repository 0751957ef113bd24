/*
 * Makes the text views that a ViewSwitcher on a SpeakerView switches between. Each call returns a
 * new 13.5sp TextView in the primary colour, vertically centred, as wide as its text and as tall
 * as its parent.
 */
package app.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.thtopnews.app.R;
import com.xb.topnews.ui.SpeakerView;

public final class SpeakerTextFactory implements ViewSwitcher.ViewFactory {

    public final SpeakerView speaker;

    public SpeakerTextFactory(final SpeakerView speaker) {
        this.speaker = speaker;
    }

    @Override
    public final View makeView() {
        TextView tv = new TextView(speaker.getContext());
        tv.setTextSize(13.5F);
        tv.setTextColor(speaker.getResources().getColor(R.color.colorPrimary));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // The params are FrameLayout params because ViewSwitcher is a FrameLayout. lp.gravity
        // places the view within it, while setGravity above aligns the text inside it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        tv.setLayoutParams(lp);
        return tv;
    }
}
