/*
 * Stand-in for the bokecc video SDK's SecureHttp (no registry serves the SDK): opens a connection
 * to a play URL of the video cloud, which here is plain HTTP.
 */
package com.bokecc.sdk.mobile.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SecureHttp {
	private SecureHttp() {
	}

	public static HttpURLConnection openConnection(String playUrl, URL url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(30000);
		return c;
	}
}
