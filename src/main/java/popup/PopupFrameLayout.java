/*
 * Root view for a popup's content. Releasing the back key dismisses the owning LifecycleWatcher,
 * and every key event still goes on through the normal FrameLayout dispatch.
 */
package popup;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public final class PopupFrameLayout extends FrameLayout {

    public final LifecycleWatcher popup;

    public PopupFrameLayout(LifecycleWatcher popup, Context context) {
        super(context);
        this.popup = popup;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Key code 4 is the back key. Testing ACTION_UP makes one press dismiss once, not on both
        // down and up.
        if(event.getKeyCode() == 4 && event.getAction() == KeyEvent.ACTION_UP) {
            popup.dismiss();
        }
        return super.dispatchKeyEvent(event);
    }
}
