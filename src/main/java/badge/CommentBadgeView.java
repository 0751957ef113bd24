package badge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge over a target view: the target is wrapped in a FrameLayout that also holds
 * the badge. The badge stays hidden until {@link #refresh()} shows its text.
 */
public class CommentBadgeView extends TextView {
    /** Whether the badge is showing. */
    public boolean badgeShown;

    public CommentBadgeView(Context context, View target) {
        super(context);
        setVisibility(View.GONE);
        // Without a ViewGroup parent nothing is wrapped and the badge is attached nowhere.
        if (target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // The container takes the target's place, with the same index and layout params.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            // A view with a parent cannot be added to another, so the target leaves first.
            parent.removeView(target);
            FrameLayout container = new FrameLayout(context);
            parent.addView(container, index, lp);
            container.addView(target);
            // Added after the target, so the badge draws over it.
            container.addView(this);
            parent.invalidate();
        }
    }

    /** Shows the badge with its current text. */
    public void refresh() {
        setVisibility(View.VISIBLE);
        badgeShown = true;
    }
}
