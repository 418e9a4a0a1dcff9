/*
 * Stand-in for the downex download library's DownloadMessage (no registry serves it): the
 * progress reports DownloadEngine sends to its registered Handlers (Message.obj is a
 * ProgressMessageList).
 */
package com.unicorn.downex.core;

import java.util.ArrayList;

public final class DownloadMessage {
	/**
	 * A download's state: status 2 progress, 4 finished, 401 network failure (to be retried after
	 * retryAfter), else the HTTP code the server refused it with.
	 */
	public static final class ProgressMessage {
		public String key;
		public int status;
		public long totalBytes;
		public long currentBytes;
		public long retryAfter;
	}

	public static final class ProgressMessageList extends ArrayList<ProgressMessage> {
	}

	private DownloadMessage() {
	}
}
