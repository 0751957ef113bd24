/*
 * Contract for objects that supply a map of request parameters to be merged into a URL.
 */
package app.http;

import java.util.Map;

public interface MapProvider {

	Map asMap();

}
