/*
 * String-to-string HashMap, used here for the endpoint URL table.
 */
package app.http;

import java.util.HashMap;

public final class ParamMap extends HashMap<String, String> {
}
