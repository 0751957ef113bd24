/*
 * Shares one instance whose store is a Dispatcher built with 0, plus constant version and store
 * class name strings.
 */
package app.dispatch2;

public final class CacheInfo {
	public final static CacheInfo instance = new CacheInfo();
	public final Dispatcher store;

	public CacheInfo() {
		store = new Dispatcher(0);
	}
	
	public final static String version = "1.6.99", storeClassName = Dispatcher.class.getName();
}
