/*
 * Declares an empty listener interface with no callback methods.
 */
package app.widget;

public interface FeedItemListener  {


}
