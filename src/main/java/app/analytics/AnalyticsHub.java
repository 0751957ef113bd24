/*
 * Holds the swappable registrar, queue and pending-handler list that AnalyticsBridge reads and
 * replaces, starting with a memory sink and attaching a bridge at construction.
 */
package app.analytics;

import java.util.ArrayList;

import app.image3.AppBridgeHandler;

import components.AdImpListener;

public final class AnalyticsHub {

    public volatile breadcrumb.BreadcrumbRegistrar listener;

    public final ArrayList pendingListeners;

    public volatile queue.EventQueue dispatcher;

    public AnalyticsHub(AdImpListener adImpListener) {
        this.listener = new sinks.MemoryEventSink();
        this.pendingListeners = new ArrayList();
        this.dispatcher = new AppBridgeHandler(11, (byte) 0);
        adImpListener.attach(new AnalyticsBridge(this));
    }
}
