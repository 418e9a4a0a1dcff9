/*
 * Holds one quality level read from JSON: its "desp" text and a map from each copy's priority to
 * its play URL. When encrypt is true, each URL is decrypted with HttpUtil.
 */
package com.bokecc.sdk.mobile.player;

import com.bokecc.sdk.mobile.util.HttpUtil;

import java.util.Collections;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清晰度的辅助类
 * 
 */
final class Quality {

	private String description;
	private TreeMap<Integer, String> playUrls;

	/**
	 * Leaves description and playUrls null.
	 */
	public Quality() {
	}

	public Quality(JSONObject quality, boolean encrypt)
			throws JSONException {
		description = quality.getString("desp");
		// Reverse order puts the highest priority first: priorities 1 and 3 iterate as 3, then 1.
		// A repeated priority keeps the later copy's URL.
		TreeMap<Integer, String> playUrls = new TreeMap<Integer, String>(
				Collections.reverseOrder());
		JSONArray copies = quality.getJSONArray("copies");
		for (int i = 0; i < copies.length(); i++) {
			JSONObject playCopy = copies.getJSONObject(i);
			String url = encrypt ? HttpUtil.decryptUrl(playCopy.getString("playurl"))
					: playCopy.getString("playurl");
			playUrls.put(playCopy.getInt("priority"), url);
		}
		this.playUrls = playUrls;
	}

	public final String getDescription() {
		return description;
	}

	public final TreeMap<Integer, String> getPlayUrls() {
		return playUrls;
	}
}
