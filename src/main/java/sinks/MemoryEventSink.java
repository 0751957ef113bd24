package sinks;

import breadcrumb.BreadcrumbRegistrar;
import crash.BreadcrumbHandler;

/**
 * The analytics hub's sink until the analytics connector is there: it passes no breadcrumbs on
 * (the hub keeps the handlers given meanwhile and hands them to the real sink).
 */
public final class MemoryEventSink implements BreadcrumbRegistrar {
    /**
     * Does nothing: the handler given here is neither stored nor called.
     */
    @Override
    public void setBreadcrumbHandler(BreadcrumbHandler handler) {
    }
}
