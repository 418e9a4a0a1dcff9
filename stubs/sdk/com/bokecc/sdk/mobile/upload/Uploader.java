/*
 * Stand-in for the bokecc video SDK's uploader (no registry serves the SDK):
 * sends one file to the video cloud in chunks, resumable, on its own
 * thread, and reports status and progress to its listener. The cloud is the stub server's video
 * cloud part at the `teacher.server` setting.
 */
package com.bokecc.sdk.mobile.upload;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.util.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Uploader {
	public static final int WAIT = 100;
	public static final int UPLOAD = 200;
	public static final int PAUSE = 300;
	public static final int FINISH = 400;

	private static final int CHUNK = 256 * 1024;

	private final VideoInfo videoInfo;
	private final String apiKey;
	private UploadListener listener;
	private volatile int status = WAIT;
	private volatile boolean pauseRequested;

	public Uploader(VideoInfo videoInfo, String apiKey) {
		this.videoInfo = videoInfo;
		this.apiKey = apiKey;
	}

	public void setUploadListener(UploadListener listener) {
		this.listener = listener;
	}

	public int getStatus() {
		return status;
	}

	/** Starts a waiting upload. */
	public synchronized void start() {
		if (status == WAIT) {
			run();
		}
	}

	/** A running upload stops after the chunk in flight and reports PAUSE. */
	public synchronized void pause() {
		if (status == UPLOAD) {
			pauseRequested = true;
		}
	}

	/** Goes on from where the cloud's copy ends. */
	public synchronized void resume() {
		if (status == PAUSE) {
			run();
		}
	}

	private void run() {
		pauseRequested = false;
		setStatus(UPLOAD);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					upload();
					setStatus(pauseRequested ? PAUSE : FINISH);
				} catch (DreamwinException e) {
					fail(e);
				} catch (IOException | JSONException e) {
					fail(new DreamwinException(ErrorCode.NETWORK_ERROR, String.valueOf(e)));
				}
			}
		}, "uploader").start();
	}

	private void upload() throws DreamwinException, IOException, JSONException {
		File file = new File(String.valueOf(videoInfo.getFilePath()));
		if (!file.isFile()) {
			throw new DreamwinException(ErrorCode.INVALID_REQUEST, "no such file: " + file);
		}
		long size = file.length();
		String cloud = System.getProperty("teacher.server", "http://spark.bokecc.com");
		videoInfo.setFileName(file.getName());
		videoInfo.setFileByteSize(String.valueOf(size));
		videoInfo.setUploadServer(cloud);
		if (videoInfo.getCreateTime() == null) {
			videoInfo.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		}
		if (videoInfo.getMd5() == null) {
			videoInfo.setMd5(md5(file));
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid", videoInfo.getUserId());
		params.put("videoid", videoInfo.getVideoId());
		params.put("title", videoInfo.getTitle());
		params.put("tag", videoInfo.getTag());
		params.put("description", videoInfo.getDescription());
		params.put("categoryid", videoInfo.getCategoryId());
		params.put("filename", videoInfo.getFileName());
		params.put("filesize", videoInfo.getFileByteSize());
		params.put("md5", videoInfo.getMd5());
		params.put("notify_url", videoInfo.getNotifyUrl());
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getValue() == null) {
				e.setValue("");
			}
		}
		String created = HttpUtil.post(cloud + "/api/video/upload/create", params, apiKey, HttpUtil.serverTime(true));
		if (created == null) {
			throw new DreamwinException(ErrorCode.NETWORK_ERROR, "the video cloud does not answer");
		}
		JSONObject video = new JSONObject(created).getJSONObject("video");
		videoInfo.setVideoId(video.getString("id"));
		long uploaded = video.getLong("uploaded");
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			byte[] buf = new byte[CHUNK];
			while (uploaded < size && !pauseRequested) {
				in.seek(uploaded);
				int n = in.read(buf, 0, (int) Math.min(CHUNK, size - uploaded));
				video = sendChunk(cloud + "/api/video/upload/chunk?videoid=" + HttpUtil.encode(videoInfo.getVideoId())
						+ "&start=" + uploaded, buf, n);
				uploaded = video.getLong("uploaded");
				if (listener != null) {
					listener.onProgress(uploaded, size);
				}
			}
		}
		if (!pauseRequested && !"OK".equals(video.optString("status"))) {
			throw new DreamwinException(ErrorCode.PROCESS_FAIL, "the cloud refused the file: " + video);
		}
	}

	private static JSONObject sendChunk(String url, byte[] data, int length) throws IOException, JSONException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(10000);
			c.setReadTimeout(30000);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/octet-stream");
			c.setFixedLengthStreamingMode(length);
			try (OutputStream out = c.getOutputStream()) {
				out.write(data, 0, length);
			}
			if (c.getResponseCode() != 200) {
				throw new IOException("chunk refused: HTTP " + c.getResponseCode());
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					body.write(buf, 0, n);
				}
			}
			return new JSONObject(body.toString("UTF-8")).getJSONObject("video");
		} finally {
			c.disconnect();
		}
	}

	private static String md5(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				md.update(buf, 0, n);
			}
			return String.format("%032x", new BigInteger(1, md.digest()));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private void setStatus(int status) {
		this.status = status;
		if (listener != null) {
			listener.onStatusChange(videoInfo, status);
		}
	}

	/** A failed upload can be resumed. */
	private void fail(DreamwinException e) {
		status = PAUSE;
		if (listener != null) {
			listener.onError(e, PAUSE);
		}
	}
}
