/*
 * Sends connections to one fixed host and the given port with no proxy, and passes every other
 * selection and each failure report to the wrapped selector.
 */
package app.proxy;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

/**
 * 指定したホストとポートへの接続だけ直接繋ぎ、それ以外は委譲する。
 */
public final class HostPortProxySelector extends ProxySelector {
/**
 * こいつをはさんで
 */
public final ProxySelector delegate;
/**
 * こいつ相手のは直接繋いでいい
 */
public final String proxyHost;
/**
 * 直接繋ぐ相手のポート
 */
public final int proxyPort;
public HostPortProxySelector(ProxySelector inner, int port) {
	super();
	// Rejecting null here keeps later select and connectFailed calls from failing on the delegate.
	if (null == inner) throw new NullPointerException();
	this.delegate = inner;
	this.proxyHost = "127.0.0.33";
	this.proxyPort = port;
}
@Override
public final void connectFailed(URI logn, SocketAddress host, IOException cause) {
	delegate.connectFailed(logn, host, cause);
}
@Override
public final java.util.List select(URI logn) {
	String host = logn.getHost();
	// A null host fails equals and goes to the delegate; a URI without a port reports -1.
	return (proxyHost.equals(host)
			&& proxyPort == logn.getPort())
			// そいつは繋げていい
			? directProxies
			// それ以外は委譲
			: delegate.select(logn);
}
public static final java.util.List directProxies
		= Arrays.asList(new Proxy[]{Proxy.NO_PROXY});
}
