/*
 * Fetches a cover image by file id over HTTP, decodes it into a bitmap on the activity and reports
 * the outcome to the activity's main handler. A decoded bitmap posts message 6 and is then cached
 * under the file id. A failed decode or a caught exception posts 8. The handler reads coverBitmap,
 * which is written here before 6 is posted.
 */
package com.zennoza.teacher.activity;

import android.graphics.BitmapFactory;

import com.zennoza.teacher.common.ProtocolAddressManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 封面图片下载
 * 
 */
final class CoverImageDownloadTask implements Runnable {

	final MicroCourseDetailActivity activity;

	private final String fileId;

	CoverImageDownloadTask(MicroCourseDetailActivity activity, String fileId) {
		this.activity = activity;
		this.fileId = fileId;
	}

	@Override
	public final void run() {
		// A null file id skips the download entirely and posts neither 6 nor 8.
		if (fileId != null) {
			String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + fileId;
			try {
				// Decoding turns percent-escapes in the id back into raw characters before the
				// request is built; the fallback rebuilds the same undecoded string.
				url = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + fileId;
				e.printStackTrace();
			}

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);

			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);

				// Only status 200 is read; any other status, like a null byte array, ends the run
				// without posting a message.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					byte[] b = EntityUtils.toByteArray(httpResponse
							.getEntity());
					if (b != null) {
						activity.coverBitmap = BitmapFactory
								.decodeByteArray(b, 0, b.length);
						if (activity.coverBitmap != null) {
							// Posting 6 first lets the handler show the bitmap, and the cache put
							// then follows on this worker thread.
							activity.mainHandler.sendEmptyMessage(6);
							activity.imageCacheHelper.put(fileId,
									activity.coverBitmap);
						} else {
							activity.mainHandler.sendEmptyMessage(8);
						}
					}
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				activity.mainHandler.sendEmptyMessage(8);
			} catch (IOException e) {
				e.printStackTrace();
				activity.mainHandler.sendEmptyMessage(8);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				activity.mainHandler.sendEmptyMessage(8);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				activity.mainHandler.sendEmptyMessage(8);
			} finally {
				// Runs on every path, including after the catches, and releases the connections of
				// the client created for this run.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

}
