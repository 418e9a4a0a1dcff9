/*
 * Stand-in for the bokecc video SDK's HttpUtil (no registry serves the SDK): plain HTTP to the
 * video cloud, which here is the stub server's video cloud part (stubs/server VideoCloud). Signed
 * requests carry time (seconds) and hash = md5 of "query&time=T&salt=API_KEY"; the cloud answers
 * with plain URLs, so nothing is decrypted.
 */
package com.bokecc.sdk.mobile.util;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpUtil {
	public enum HttpLogLevel {
		GENERAL, DETAIL
	}

	public enum HttpMethod {
		GET
	}

	public static String version = "stub-1.0";
	public static HttpLogLevel logLevel = HttpLogLevel.GENERAL;

	private HttpUtil() {
	}

	/** GETs the url with the params signed by apiKey; the answer must be a JSON object. */
	public static String getJson(String url, Map<String, String> params, String apiKey, boolean secure)
			throws JSONException {
		String text = get(url + "?" + signedQuery(params, apiKey, serverTime(secure)));
		if (text == null) {
			throw new JSONException("no answer from " + url);
		}
		new JSONObject(text);
		return text;
	}

	public static String get(String url) {
		return retrieve(url, HttpMethod.GET);
	}

	/** POSTs the params signed by apiKey at serverTime as a form; null when it fails. */
	public static String post(String url, Map<String, String> params, String apiKey, long serverTime) {
		return send(url, "POST", signedQuery(params, apiKey, serverTime));
	}

	public static String retrieve(String url, HttpMethod method) {
		return send(url, method.name(), null);
	}

	public static String buildQuery(Map<String, String> params) {
		return buildQuery(params, false);
	}

	/** name=value pairs in the map's order; with skipEmpty, null and empty values are left out. */
	public static String buildQuery(Map<String, String> params, boolean skipEmpty) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			String v = e.getValue();
			if (skipEmpty && (v == null || v.isEmpty())) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(e.getKey())).append('=').append(encode(v == null ? "" : v));
		}
		return sb.toString();
	}

	/** The cloud here takes plain URLs: the url is used as it is. */
	public static String signUrl(String url, boolean secure) {
		return url;
	}

	/** The cloud runs on this machine's clock (milliseconds). */
	public static long serverTime(boolean secure) {
		return System.currentTimeMillis();
	}

	public static Map<String, String> playParams(String videoId, String userId, Context context) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("videoid", videoId);
		params.put("userid", userId);
		params.put("version", version);
		return params;
	}

	/** Play URLs come plain from this cloud. */
	public static String decryptUrl(String url) {
		return url;
	}

	public static String deviceId() {
		return Build.FINGERPRINT;
	}

	public static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String signedQuery(Map<String, String> params, String apiKey, long serverTime) {
		String query = buildQuery(params) + "&time=" + serverTime / 1000;
		return query + "&hash=" + md5(query + "&salt=" + apiKey);
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The body of a 2xx answer, or null when the request fails. */
	private static String send(String url, String method, String form) {
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(30000);
			c.setRequestMethod(method);
			if (form != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = c.getOutputStream()) {
					out.write(form.getBytes("UTF-8"));
				}
			}
			if (c.getResponseCode() / 100 != 2) {
				return null;
			}
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					body.write(buf, 0, n);
				}
				return body.toString("UTF-8");
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}
	}
}
