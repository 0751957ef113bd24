/*
 * Checked IOException type with no members of its own, used to signal a failed request.
 */
package com.xb.topnews.net.core;

import java.io.IOException;

public class ObservableAdapter$RequestException extends IOException {
}
