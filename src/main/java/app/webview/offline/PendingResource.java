/*
 * Holds one URL's background load: the context and URL to load, the resulting stream, a flag for
 * completion, and a monitor used to signal it.
 */
package app.webview.offline;

import android.content.Context;

import java.io.InputStream;

public final class PendingResource {
	
	public static final int DEFAULT_FLAGS = 0;
	
	public final Context context;
	public final String  url;
	public InputStream stream;
	public Boolean loaded = false;
	public final Object lock = new Object();
	
	public PendingResource(Context context, String url) {
		this.context = context;
		this.url = url;
	}
}
