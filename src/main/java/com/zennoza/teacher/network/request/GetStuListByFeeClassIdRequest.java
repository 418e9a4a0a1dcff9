/*
 * Fetches the pupils of one fee class, including each pupil's optional im data, and exposes them
 * through getStudents. run sends feeClassId through NetworkUtils.httpPost and reads the pupils
 * array nested under a data object. It notifies listeners with code 274 after a zero-flag reply
 * and with 275 in every other case.
 */
package com.zennoza.teacher.network.request;

import android.text.TextUtils;

import com.zennoza.teacher.common.ImUserInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GetStuListByFeeClassIdRequest extends ProtocolRequest {
	private int feeClassId;
	/**
	 * Stays null unless data is a JSON object; once data is present it is a list, empty when
	 * pupils is missing or empty.
	 */
	private List<StudentInfo> students;

	public GetStuListByFeeClassIdRequest(int feeClassId) {
		super(ProtocolAddressManager.GET_FEE_CLASS_STU_LIST);
		this.feeClassId = feeClassId;
	}

	public List<StudentInfo> getStudents() {
		return students;
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("feeClassId", String.valueOf(feeClassId));
			AppLogger.debug("--ReqGetStuListByFeeClassId-----map=" + map);
			String result = NetworkUtils.httpPost(this, map);
			AppLogger.debug("--ReqGetStuListByFeeClassId-----result=" + result);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				int flag = jsonObject.isNull("flag") ? -1 : jsonObject
						.optInt("flag");
				if (flag == 0) {
					// optJSONObject returns null instead of throwing, so a reply without a data
					// object still sends 274 but leaves students null.
					JSONObject objData = jsonObject.optJSONObject("data");
					if (objData != null) {
						JSONArray arrayPupils = objData.optJSONArray("pupils");

						students = new ArrayList<StudentInfo>();
						if (arrayPupils != null && arrayPupils.length() > 0) {
							int length = arrayPupils.length();
							for (int i = 0; i < length; i++) {
								// For an entry that is not an object, optJSONObject gives null;
								// the isNull call below then throws, and 275 is sent.
								JSONObject object = arrayPupils.optJSONObject(i);
								StudentInfo info = new StudentInfo();
								info.pupilId = object.isNull("pupilId") ? -1
										: object.optInt("pupilId");
								info.pupilUserName = object
										.isNull("pupilUsername") ? ""
										: object.optString("pupilUsername");
								info.grade = object.isNull("grade") ? ""
										: object.optString("grade");
								info.gender = object.isNull("gender") ? ""
										: object.optString("gender");
								info.pupilHeaderPic = object
										.isNull("pupilHeaderPic") ? "" : object
										.optString("pupilHeaderPic");
								info.realName = object.isNull("pupilName") ? ""
										: object.optString("pupilName");
								info.pupilPhoneNumber = object.isNull("pupilPhonenumber") ? "" : object.optString("pupilPhonenumber");
								
								// The im block is optional and info.imUserInfo is assigned only
								// when it is present; accid is stored as account, and a missing
								// userType or userId falls back to an empty string or 0.
								JSONObject objIm = object.optJSONObject("im");
								if (objIm != null) {
									ImUserInfo imUserInfo = new ImUserInfo();
									imUserInfo.userType = objIm.optString("userType");
									imUserInfo.account = objIm.optString("accid");
									imUserInfo.userId = objIm.optInt("userId");
									
									info.imUserInfo = imUserInfo;
								}
								students.add(info);
							}
						}
					}
					notifyListeners(
							274,
							this);
				} else {
					notifyListeners(
							275,
							this);
				}
			} else {
				notifyListeners(
						275,
						this);
			}
		} catch (Exception e) {
			// When the exception comes after some pupils were added, those entries stay in
			// students while 275 is sent.
			e.printStackTrace();
			notifyListeners(
					275, this);
		}
	}
}
