/*
 * Bridges an AnalyticsHub to a provider. When accept receives a provider value, it tries to
 * resolve a registration, and if one is found it replaces the hub's in-memory breadcrumb sink and
 * its starting event queue with live objects. logEvent forwards each bundle to whichever queue the
 * hub holds at that moment. setBreadcrumbHandler sends handlers to the current registrar, and
 * while the memory sink is still in place it also keeps them so accept can pass them on. Every
 * swap and registration locks on the hub.
 */
package app.analytics;

import android.os.Bundle;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import connector.ForceCoverClickListener;
import connector.Registration;
import connector.TypeResolver;

import crash.BreadcrumbHandler;

import app.provider.Listener;
import app.provider.ValueProvider;

import unnamed.LoginSendCodeCallback;

public final class AnalyticsBridge implements queue.EventQueue, breadcrumb.BreadcrumbRegistrar, Listener {

    public final AnalyticsHub hub;

    public AnalyticsBridge(AnalyticsHub hub) {
        this.hub = hub;
    }

    @Override
    public void accept(ValueProvider valueProvider) {
        AnalyticsHub analyticsHub = this.hub;
        // The provider's value must also be a TypeResolver, because it is cast to one below. Any
        // other type throws ClassCastException.
        ForceCoverClickListener forceCoverClickListener = (ForceCoverClickListener) valueProvider.get();
        version.info.CommentFetchCallback commentFetchCallback = new version.info.CommentFetchCallback(forceCoverClickListener, 15);
        app.dispatch.TypedCallback typedCallback = new app.dispatch.TypedCallback(17, false);
        TypeResolver typeResolver = (TypeResolver) forceCoverClickListener;
        // Register under "clx" first and fall back to "crash".
        Registration registrationResolve = typeResolver.resolve("clx", typedCallback);
        if (registrationResolve == null) {
            registrationResolve = typeResolver.resolve("crash", typedCallback);
        }
        // If neither name resolves, the hub keeps its memory sink and starting queue, so handlers
        // go on being buffered.
        if (registrationResolve != null) {
            app.dispatch2.Dispatcher dispatcher = new app.dispatch2.Dispatcher(15, false);
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            LoginSendCodeCallback loginSendCodeCallback = new LoginSendCodeCallback(commentFetchCallback);
            // This takes the same lock as setBreadcrumbHandler. A handler registered concurrently
            // is therefore either in pendingListeners before the swap or sent to the new
            // dispatcher after it.
            synchronized (analyticsHub) {
                Iterator it = analyticsHub.pendingListeners.iterator();
                while (it.hasNext()) {
                    // Each pending handler is written to the same target field in turn, so after
                    // the loop target holds the last one added.
                    dispatcher.target = (BreadcrumbHandler) it.next();
                }
                typedCallback.secondary = dispatcher;
                typedCallback.primary = loginSendCodeCallback;
                analyticsHub.listener = dispatcher;
                analyticsHub.dispatcher = loginSendCodeCallback;
            }
        }
    }

    @Override
    public void logEvent(Bundle bundle) {
        // There is no lock here. The volatile field means events go to the hub's starting queue
        // until accept swaps it.
        this.hub.dispatcher.logEvent(bundle);
    }

    @Override
    public void setBreadcrumbHandler(BreadcrumbHandler listenerEntry) {
        AnalyticsHub analyticsHub = this.hub;
        synchronized (analyticsHub) {
            if (analyticsHub.listener instanceof sinks.MemoryEventSink) {
                analyticsHub.pendingListeners.add(listenerEntry);
            }
            analyticsHub.listener.setBreadcrumbHandler(listenerEntry);
        }
    }
}
