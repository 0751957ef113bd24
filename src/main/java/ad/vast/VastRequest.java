/*
 * Per-channel state for a VAST load: queued callbacks, ad size, channel key, the loaded model, and
 * the subscription of the running load.
 */
package ad.vast;

import java.util.Iterator;
import java.util.LinkedList;

import rx.internal.ChannelSubscriber;
import vastmodel.VastDocument;
import vastmodel.VastModel;

public final class VastRequest {

    public ChannelSubscriber disposable;
    public LinkedList<VastCallback> callbacks;
    public int width;
    public int height;
    public String key;
    public VastModel source;


    /**
     * Each queued callback receives source once and is then removed, so a repeated call reaches
     * only callbacks added since. callbacks must be non-null.
     */
    public void notifyCallbacks() {

        VastModel result = this.source;
        // The parser stores the chosen media file as mediaUrl; readers take url and videoUrl.
        if (result instanceof VastDocument && result.url == null) {
            result.url = ((VastDocument) result).mediaUrl;
            result.videoUrl = result.url;
        }
        Iterator<VastCallback> iterator = this.callbacks.iterator();
        while (iterator.hasNext()) {
            iterator.next().onResult(result);
            iterator.remove();
        }
    }
}
