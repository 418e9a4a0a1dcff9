/*
 * Looks up a video's cover image address with a signed GET to an external video API, stores it for
 * getImageUrl and reports the result to listeners. No address is given at construction. Instead,
 * run sets it from the teacher.server system property, falling back to a built-in host, and then
 * appends /api/video.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.FileUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 根据视频ID获取视频封面图片地址
 * 
 */
public final class VideoImageRequest extends ProtocolRequest {

	private String videoId;
	private String imageUrl;

	public VideoImageRequest(String videoId) {
		this.videoId = videoId;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	@Override
	public final void run() {
		super.run();

		HashMap<String, String> hashMap = new HashMap<String, String>();

		try {
			setUrl(System.getProperty("teacher.server", "http://spark.bokecc.com") + "/api/video");
			
			// The time parameter is sent in whole seconds.
			String timeStamp = String.valueOf( System.currentTimeMillis() / 1000);

			hashMap.put("format", "json");
			hashMap.put("userid", "YOUR_CC_USER_ID");
			hashMap.put("videoid", videoId);
			hashMap.put("time", timeStamp);
			
			// The hashed text repeats the four parameters in this fixed order, plus a salt that is
			// not itself sent. The return value of FileUtils.getFileName is what goes out as hash.
			String str = FileUtils.getFileName("format=json&userid=YOUR_CC_USER_ID&videoid="+videoId+"&time="+timeStamp+"&salt=YOUR_CC_API_KEY");
			hashMap.put("hash", str);

			String result = NetworkUtils.httpGet(this, hashMap);
			AppLogger.debug("--ReqGetVideoImgByVideoId----result = " + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject objResponse = new JSONObject(result);
				// getJSONObject throws when video is absent, so that case reaches the catch and
				// fails. A null image becomes the empty string.
				JSONObject objchild = objResponse.getJSONObject("video");
				if (objchild != null) {
					imageUrl = objchild.isNull("image") ? "" : objchild.optString("image");
					AppLogger.debug("--ReqGetVideoImgByVideoId-------imageUrl = " + imageUrl);
					notifyListeners(Event.EVENT_GET_VIDEO_IMAGE_URL_SUCCESS, this);
				} else {
					notifyListeners(Event.EVENT_GET_VIDEO_IMAGE_URL_FAILD, this);
				}
			} else {
				notifyListeners(Event.EVENT_GET_VIDEO_IMAGE_URL_FAILD, this);
			}
		} catch (Exception e) {
			notifyListeners(Event.EVENT_GET_VIDEO_IMAGE_URL_FAILD, this);
			e.printStackTrace();
		}
	}
}
