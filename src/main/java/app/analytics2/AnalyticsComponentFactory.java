/*
 * A shared, stateless provider whose getComponents passes the lookup container to
 * AnalyticsConnectorRegistrar's getComponents lambda and returns what it builds.
 */
package app.analytics2;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import app.components.ComponentLookup;
import app.components.ComponentProvider;

public final class AnalyticsComponentFactory implements ComponentProvider {

    public static final AnalyticsComponentFactory INSTANCE = new AnalyticsComponentFactory();

    @Override
    public final Object getComponents(ComponentLookup container) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }
}
