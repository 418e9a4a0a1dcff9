/*
 * Posts a fixed dataType plus a userId, and reports the outcome to listeners as event 30900 when
 * the reply's flag is 0 and 31000 otherwise. The server's "msg" text is kept for getMessage only
 * when the reply parses and its flag is not 0.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 验证是否拥有答题器权限
 *
 */
@Deprecated
public final class ReqGetAnswerPermission extends ProtocolRequest {

	private int userId;

	private String message;

	/**
	 * Looks up the URL by the class's toString text, which is "class " followed by the fully
	 * qualified name.
	 */
	public ReqGetAnswerPermission(int userId) {
		super(ProtocolAddressManager.instance().getProtocolAddress(
				ReqGetAnswerPermission.class.toString()));
		this.userId = userId;
	}

	public final String getMessage() {
		return message;
	}

	@Override
	public final void run() {
		super.run();

		try {
			HashMap<String, String> paramMap = new HashMap<String, String>();

			//添加请求参数
			paramMap.put("dataType", "check_is_answer_support");
			// The userId is sent as decimal text, the same way as in the other requests.
			paramMap.put("userId", String.valueOf(userId));

			AppLogger.debug("--ReqGetAnswerPermission---map=" + paramMap);

			String resultStr = NetworkUtils.httpPost(this, paramMap);

			AppLogger.debug("--ReqGetAnswerPermission----result = " + resultStr);

			if (!TextUtils.isEmpty(resultStr)) {

				JSONObject jsonObject = new JSONObject(resultStr);

				// A missing or null flag counts as -1, which means failure.
				int flag = jsonObject.isNull("flag") ? -1 : jsonObject.getInt("flag");

				if (flag == 0) {
					notifyListeners(30900, this);
				} else {
					// Set only on this path, so message stays null after an empty body or an
					// exception.
					message = jsonObject.optString("msg");
					notifyListeners(31000, this);
				}

			} else {
				notifyListeners(31000, this);
			}

		} catch (Exception e) {
			e.printStackTrace();

			AppLogger.debug("--ReqGetAnswerPermission----e = " + e);

			notifyListeners(31000, this);

		}
	}

}
