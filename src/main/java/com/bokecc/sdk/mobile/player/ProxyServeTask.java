package com.bokecc.sdk.mobile.player;

import com.bokecc.sdk.mobile.util.HttpUtil;

final class ProxyServeTask implements Runnable {
	final TrackedMediaPlayer player;

	ProxyServeTask(TrackedMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		String response = HttpUtil.retrieve("http://127.0.0.1:" + player.proxyPort,
				HttpUtil.HttpMethod.GET);
		// A null response means the request failed; the user error listener then gets what -15 and
		// extra -1, and nothing is reported if no listener is set.
		if (response == null) {
			// 本地代理无响应时通知错误
			if (player.userErrorListener != null) {
				player.userErrorListener.onError(player, -15, -1);
			}
		}
	}
}
