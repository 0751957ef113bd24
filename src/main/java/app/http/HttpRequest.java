/*
 * Performs one HTTP request through HttpURLConnection and keeps its response code, headers and
 * UTF-8 body in public fields. Cookies are shared with the WebView CookieManager in both
 * directions: cookies stored for the host are sent, and Set-Cookie and Set-Cookie2 values from the
 * response are saved back. Call fetch before reading the result fields or calling storeCookies,
 * because headers stays null until then. finished becomes true only after the whole sequence
 * completes without an exception.
 */
package app.http;

import android.net.Uri;
import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.log.Logger;

public final class HttpRequest {

	public final URL url;
	public boolean finished = false;
	public int responseCode;
	public Map headers;
	public String body;

	public HttpRequest(String urlString) throws MalformedURLException {
		Uri uri = Uri.parse(urlString);
		// A string without a scheme is given http, so the URL constructor does not reject it for
		// lacking a protocol.
		if(uri.isRelative()) {
			uri = uri.buildUpon().scheme("http").build();
		}
		url = new URL(uri.toString());
	}

	public final void fetch() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		String cookies = CookieManager.getInstance().getCookie(url.getHost());
		if(cookies != null && !cookies.isEmpty()) {
			connection.addRequestProperty("Cookie", cookies);
		}

		// Reading the response code is retried once after an IOException
		try {
			responseCode = connection.getResponseCode();
		} catch (IOException ex) {
			Logger.error("AbstractHttpConnection", ex.getMessage());
			responseCode = connection.getResponseCode();
		}

		headers = Collections.unmodifiableMap(connection.getHeaderFields());
		InputStream inputStream;
		// Error responses make getInputStream throw, so the error stream is read instead, and if
		// that is null the body becomes an empty string.
		try { inputStream = connection.getInputStream(); } catch (IOException e) { inputStream = connection.getErrorStream(); }
		ByteArrayOutputStream byteOs = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// Reads in 1024-byte chunks until read returns 0 or -1.
		for(int len; inputStream != null && (len = inputStream.read(buffer)) > 0; ) {
			byteOs.write(buffer, 0, len);
		}
		byteOs.close();
		this.body = new String(byteOs.toByteArray(), "UTF-8");
		synchronized (this) {
			// Both cookie headers are stored while holding this instance's lock.
			storeCookies("Set-Cookie");
			storeCookies("Set-Cookie2");
		}
		connection.disconnect();
		finished = true;
	}

	public final void storeCookies(final String cookiesHeader) {
		List responseCookies = (List) headers.get(cookiesHeader);
		if(responseCookies != null) {
			CookieManager cookieManager = CookieManager.getInstance();
			Iterator i = responseCookies.iterator();
			while (i.hasNext()) {
				// Each cookie is saved against the full request URL, while the outgoing lookup in
				// fetch uses only the host.
				cookieManager.setCookie(url.toString(), (String) i.next());
			}
			cookieManager.flush();
		}
	}
}
