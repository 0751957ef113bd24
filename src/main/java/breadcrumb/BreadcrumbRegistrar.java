package breadcrumb;

import crash.BreadcrumbHandler;

/**
 * Takes the handler that breadcrumbs are to go to (null: none).
 */
public interface BreadcrumbRegistrar {
    void setBreadcrumbHandler(BreadcrumbHandler handler);
}
