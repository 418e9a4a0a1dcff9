/*
 * Sends a HEAD request to the player's playUrl through a connection from SecureHttp and stores the
 * reported content length in player.videoSize.
 */
package com.bokecc.sdk.mobile.player;

import com.bokecc.sdk.mobile.util.SecureHttp;

import java.net.HttpURLConnection;
import java.net.URL;

final class ProxyStartTask implements Runnable {

	final TrackedMediaPlayer player;

	ProxyStartTask(TrackedMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		// Any exception is swallowed, and videoSize keeps its earlier value.
		try {
			URL url = new URL(player.playUrl);
			HttpURLConnection conn = SecureHttp.openConnection(player.playUrl, url);
			conn.setRequestMethod("HEAD");
			// Redirects are not followed, so a 3xx reply supplies its own length instead of the
			// target's.
			conn.setInstanceFollowRedirects(false);
			conn.connect();
			// getContentLength gives -1 when the length header is missing or unknown.
			player.videoSize = conn.getContentLength();
			conn.disconnect();
		} catch (Exception e) {
		}
	}
}
