/*
 * Runnable built around a popup's PopupPageWebViewClient. Modes 0 and 1 both dismiss the
 * LifecycleWatcher held in the client's Ԩ field. Any other mode only clears the shown event's
 * Dispatcher bookkeeping, and only while that watcher still has a manager.
 */
package popup;

import com.facebook.internal.PopupPageWebViewClient;
import com.xb.topnews.afevent.AdLoadStage;
import com.xb.topnews.afevent.StageRecord;
import com.xb.topnews.localevent.PopupWebViewEvent;

import app.dispatch2.Dispatcher;

import java.util.HashMap;

public final class PopupTask implements Runnable {

    public final int mode;
    public final PopupPageWebViewClient owner;

    public PopupTask(PopupPageWebViewClient owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case PopupManager.MODE_DEFAULT:
                ((LifecycleWatcher) owner.Ԩ).dismiss();
                break;
            case 1:
                ((LifecycleWatcher) owner.Ԩ).dismiss();
                break;
            default:
                LifecycleWatcher popup = (LifecycleWatcher) owner.Ԩ;
                // manager is set when PopupManager.showEvent builds the watcher. A watcher without
                // one has no bookkeeping to clear.
                if (popup.manager != null) {
                    PopupWebViewEvent event = popup.event;
                    Dispatcher dispatcher = Dispatcher.getInstance();
                    // Expired events are cleared before the stage lookup, the same order
                    // PopupManager uses.
                    dispatcher.clearExpiredEvents();
                    if (!Dispatcher.isNewsDetailResumed(event)) {
                        dispatcher.removeEvent(event.getEventId());
                    } else {
                        StageRecord record = (StageRecord) ((HashMap) dispatcher.target).get(event.getEventId());
                        if (record != null && AdLoadStage.BEGINSHOW == record.type) {
                            dispatcher.removeEvent(event.getEventId());
                        } else {
                            dispatcher.removeEvent(event.getEventId());
                        }
                    }
                }
        }
    }
}
