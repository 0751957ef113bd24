/*
 * Empty marker interface, implemented by CustomTabsHelper.
 */
package app.customtabs;

public interface Launchable {
}
