package com.bokecc.sdk.mobile.player;

import org.json.JSONObject;

/**
 * The play info the video cloud answers for a video ({"response":{"result","status","upid",
 * "video":{...},"qualities":[...]}}), with the quality asked for, chosen and playing.
 */
final class PlayInfo {
	private int result;
	private int status;
	private String upid = "";
	private int requestedQuality;
	private int currentQuality;
	private int actualQuality;

	PlayInfo() {
	}

	PlayInfo(JSONObject object) {
		JSONObject response = object.optJSONObject("response");
		if (response != null) {
			result = response.optInt("result");
			status = response.optInt("status");
			upid = response.optString("upid");
		}
	}

	int getResult() {
		return result;
	}

	String getUpid() {
		return upid;
	}

	/** Status 0 is a video ready to play. */
	boolean isPlayable() {
		return result == 1 && status == 0;
	}

	int getRequestedQuality() {
		return requestedQuality;
	}

	void setRequestedQuality(int quality) {
		requestedQuality = quality;
	}

	void setCurrentQuality(int quality) {
		currentQuality = quality;
	}

	void setActualQuality(int quality) {
		actualQuality = quality;
	}
}
