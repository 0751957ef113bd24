/*
 * An empty interface that CustomTabsController implements as a type marker.
 */
package app.browser;

public interface CustomTabsTarget {
}
