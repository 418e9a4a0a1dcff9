/*
 * Stand-in for the downex download library's DownloadEngine (no registry serves it): downloads a
 * URL over HTTP into savePath/KEY.apk, KEY being FileUtil2.md5(url), one download at a time, and
 * reports to every registered Handler (see DownloadMessage).
 */
package com.unicorn.downex.core;

import android.os.Handler;

import com.unicorn.downex.util.FileUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class DownloadEngine {
	private static final int PROGRESS = 2;
	private static final int FINISHED = 4;
	private static final int NETWORK_FAILURE = 401;
	private static final DownloadEngine instance = new DownloadEngine();

	private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();
	private ExecutorService executor;
	private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

	private DownloadEngine() {
	}

	public static DownloadEngine getInstance() {
		return instance;
	}

	/** The unit of ProgressMessage.retryAfter. */
	public void setTimeUnit(TimeUnit timeUnit) {
		this.timeUnit = timeUnit;
	}

	public void registerHandler(Handler handler) {
		handlers.add(handler);
	}

	public void unregisterHandler(Handler handler) {
		handlers.remove(handler);
	}

	public synchronized void download(final String url, final String savePath) {
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				fetch(url, savePath);
			}
		});
	}

	/** Lets the download in progress finish and then stops the thread. */
	public synchronized void shutdown() {
		if (executor != null) {
			executor.shutdown();
		}
	}

	private void fetch(String url, String savePath) {
		DownloadMessage.ProgressMessage m = new DownloadMessage.ProgressMessage();
		m.key = FileUtil2.md5(url);
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(30000);
			if (c.getResponseCode() != 200) {
				throw new HttpFailure(c.getResponseCode());
			}
			m.totalBytes = c.getContentLength();
			File dir = new File(savePath);
			dir.mkdirs();
			int percent = -1;
			try (InputStream in = c.getInputStream();
					OutputStream out = new FileOutputStream(new File(dir, m.key + ".apk"))) {
				byte[] buf = new byte[16384];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
					m.currentBytes += n;
					if (m.totalBytes > 0 && m.currentBytes * 100 / m.totalBytes != percent) {
						percent = (int) (m.currentBytes * 100 / m.totalBytes);
						m.status = PROGRESS;
						post(copy(m));
					}
				}
			}
			m.status = FINISHED;
		} catch (HttpFailure e) {
			m.status = e.code;
		} catch (IOException e) {
			m.status = NETWORK_FAILURE;
			m.retryAfter = timeUnit.convert(3, TimeUnit.SECONDS);
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}
		post(m);
	}

	private static DownloadMessage.ProgressMessage copy(DownloadMessage.ProgressMessage m) {
		DownloadMessage.ProgressMessage c = new DownloadMessage.ProgressMessage();
		c.key = m.key;
		c.status = m.status;
		c.totalBytes = m.totalBytes;
		c.currentBytes = m.currentBytes;
		return c;
	}

	private void post(DownloadMessage.ProgressMessage m) {
		for (Handler h : handlers) {
			DownloadMessage.ProgressMessageList list = new DownloadMessage.ProgressMessageList();
			list.add(m);
			h.obtainMessage(m.status, list).sendToTarget();
		}
	}

	private static final class HttpFailure extends IOException {
		final int code;

		HttpFailure(int code) {
			super("HTTP " + code);
			this.code = code;
		}
	}
}
