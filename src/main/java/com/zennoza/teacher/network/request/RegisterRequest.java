/*
 * Registers a new account by posting the phone number, user name, DES-encrypted password and
 * verification code. On success it turns the reply into a UserInfo, stores it and starts follow-up
 * requests. registerType 1 switches the URL to the edu-admin address and sends register with
 * phone_number; type 2 sends teacher_register with phoneNumber on the looked-up address. Failures
 * are reported at once with EVENT_REGISTER_FAIL, and getFailMessage exposes the message. Success
 * is not reported from run(): RegisterResultListener raises it on this request when the subjects
 * request started here finishes, whatever that request's outcome.
 */
package com.zennoza.teacher.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.teacher.activity.ClientApplication;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.DesUrlEncoder;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterRequest extends ProtocolRequest {
	private Context context;
	private UserInfo userInfo;
	private DatabaseController dbManager;
	private String verifyCode;
	private int registerType = 1;
	/**
	 * Default message, kept when the reply is empty, the request throws or the server sends no
	 * msg.
	 */
	private String failMessage = "注册失败";

	/**
	 * One listener per request, holding this request so it can raise the success event on it.
	 */
	private RequestCallback2 callback = new RegisterResultListener(this);

	public RegisterRequest(Context context, UserInfo userInfo, int registerType) {
		super(ProtocolAddressManager.instance().getProtocolAddress(RegisterRequest.class.toString()));
		this.context = context;
		dbManager = DatabaseController.getInstance();
		this.registerType = registerType;
		this.userInfo = userInfo;
	}

	public final String getFailMessage() {
		return failMessage;
	}

	/**
	 * The listener is attached before the request reaches the executor, so no finish event can be
	 * missed.
	 */
	private static void submit(ProtocolRequest request, RequestCallback2 callback) {
		request.addListener(callback);
		RequestExecutor.getInstance().execute(request);
	}

	/**
	 * Read when run() builds the form, so it must be set before the request executes.
	 */
	public final void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	@Override
	public void run() {
		try {
			HashMap<String, String> registerInfo = new HashMap<String, String>();
			if (registerType == 1) {
				setUrl(ProtocolAddressManager.eduAdminAddress);
				registerInfo.put("dataType", "register");
				registerInfo.put("phone_number", userInfo.phoneNumber);
			} else if (registerType == 2) {
				registerInfo.put("dataType", "teacher_register");
				registerInfo.put("phoneNumber", userInfo.phoneNumber);
			}
			registerInfo.put("userName", userInfo.userName);
			// Tells the server that the password value is encrypted by DesUrlEncoder.
			registerInfo.put("isEncoded", "1");
			registerInfo.put("password", DesUrlEncoder.encryptParam(userInfo.password));
			registerInfo.put("verifyCode", verifyCode);
			// 日志中不输出密码和验证码
			HashMap<String, String> logInfo = new HashMap<String, String>(registerInfo);
			// Removed only from the copy, so registerInfo still posts both values.
			logInfo.remove("password");
			logInfo.remove("verifyCode");
			AppLogger.debug("--001----registerInfo--" + logInfo.toString());

			String s = NetworkUtils.httpPost(this, registerInfo);
			AppLogger.debug("--002-----register----result = " + s);
			if (!TextUtils.isEmpty(s)) {
				JSONObject jsonObject = new JSONObject(s);
				// A missing or null flag stays -1 and is reported as a failure below.
				int resultFlag = -1;
				if (!jsonObject.isNull("flag")) {
					resultFlag = jsonObject.getInt("flag");
				}
				if (resultFlag == 0) {
					// getJSONObject throws when data is missing or not an object; the catch then
					// reports EVENT_REGISTER_FAIL.
					JSONObject dataJObject = jsonObject.getJSONObject("data");
					UserInfo info = new UserInfo();
					if (null != dataJObject) {
						// Every field falls back to a default when missing or JSON null: "" for
						// text and -1 for ids and numbers, with teaNumber the one numeric field
						// that defaults to 0.
						info.userType = dataJObject.isNull("user_type") ? "" : dataJObject.optString("user_type");
						info.userName = dataJObject.isNull("username") ? "" : dataJObject.optString("username");
						info.userId = dataJObject.isNull("id") ? -1 : dataJObject.optInt("id");
						info.auth = dataJObject.isNull("auth") ? "" : dataJObject.optString("auth");
						info.headerUrlId = dataJObject.isNull("headerPicture") ? -1 : dataJObject.optInt("headerPicture");
						info.gender = dataJObject.isNull("gender") ? "" : dataJObject.optString("gender");
						info.phoneNumber = dataJObject.isNull("phoneNumber") ? "" : dataJObject.optString("phoneNumber");
						info.realName = dataJObject.isNull("realname") ? "" : dataJObject.optString("realname");
						info.schoolId = dataJObject.isNull("schoolId") ? -1 : dataJObject.optInt("schoolId");
						info.signature = dataJObject.isNull("signature") ? "" : dataJObject.optString("signature");
						info.address = dataJObject.isNull("address") ? "" : dataJObject.optString("address");
						info.email = dataJObject.isNull("email") ? "" : dataJObject.optString("email");
						info.videoDescription = dataJObject.isNull("videoDescription") ? "" : dataJObject.optString("videoDescription");
						info.teachingFeature = dataJObject.isNull("teachingFeature") ? "" : dataJObject.optString("teachingFeature");
						info.schoolAge = dataJObject.isNull("schoolAge") ? "" : dataJObject.optString("schoolAge");
						info.degree = dataJObject.isNull("degree") ? "" : dataJObject.optString("degree");
						info.graduatedSchool = dataJObject.isNull("graduatedSchool") ? "" : dataJObject.optString("graduatedSchool");
						info.workIn = dataJObject.isNull("workIn") ? "" : dataJObject.optString("workIn");
						info.contactForCourse = dataJObject.isNull("contactForCourse") ? "" : dataJObject.optString("contactForCourse");
						info.teaNumber = dataJObject.isNull("teaNumber") ? 0 : dataJObject.optInt("teaNumber");

						// Only head masters, teachers and edu admins get these role-specific
						// fields; any other user type keeps just the common ones.
						if ("head_master".equals(info.userType)) { // 校长
							info.registerTime = dataJObject.isNull("createTime") ? "" : dataJObject.optString("createTime");
							// paid_flag falls back to the text "false", not to an empty string.
							info.paid_flag = dataJObject.isNull("paid_flag") ? "false" : dataJObject.optString("paid_flag");
							info.schoolName = dataJObject.isNull("schoolName") ? "" : dataJObject.optString("schoolName");
							info.schoolAddress = dataJObject.isNull("schoolAddress") ? "" : dataJObject.optString("schoolAddress");
							info.schoolCode = dataJObject.isNull("schoolCode") ? -1 : dataJObject.optInt("schoolCode");
							info.platformAddr = dataJObject.isNull("platformAddr") ? "" : dataJObject.optString("platformAddr");
							info.location = dataJObject.isNull("location") ? "" : dataJObject.optString("location");
							info.rank = dataJObject.isNull("rank") ? -1 : dataJObject.optInt("rank");
						} else if ("teacher".equals(info.userType) || "edu_admin".equals(info.userType)) { // 老师 or 教研员
							info.stage = dataJObject.isNull("stage") ? "" : dataJObject.optString("stage");
							info.interestSubjects = dataJObject.isNull("interestSubjects") ? "" : dataJObject.optString("interestSubjects");
							info.registerTime = dataJObject.isNull("createTime") ? "" : dataJObject.optString("createTime");
							info.pointValue = dataJObject.isNull("pointValue") ? -1 : dataJObject.optInt("pointValue");
							info.schoolName = dataJObject.isNull("schoolName") ? "" : dataJObject.optString("schoolName");
							info.schoolCode = dataJObject.isNull("schoolCode") ? -1 : dataJObject.optInt("schoolCode");
							info.schoolAddress = dataJObject.isNull("schoolAddress") ? "" : dataJObject.optString("schoolAddress");
							info.rank = dataJObject.isNull("rank") ? -1 : dataJObject.optInt("rank");
							info.platformAddr = dataJObject.isNull("platformAddr") ? "" : dataJObject.optString("platformAddr");
							info.location = dataJObject.isNull("location") ? "" : dataJObject.optString("location");
						}
						// Replaced and saved before the submits so the subjects request gets the
						// server-assigned userId, the token upload gets the new info, and the
						// screen that the subjects result opens finds the stored user.
						this.userInfo = info;
						DatabaseController.replaceUserInfo(context, info);
						// userInfo now refers to the parsed info, so the subjects request carries
						// the server-assigned id.
						submit(new SubjectsRequest(context, userInfo.userId), callback);
						// The device token is uploaded only when the application holds a non-empty
						// tag.
						String tag = ClientApplication.tagName;
						if (!TextUtils.isEmpty(tag)) {
							UploadDeviceTokenRequest tokenRequest = new UploadDeviceTokenRequest(tag);
							tokenRequest.setUserInfo(userInfo);
							submit(tokenRequest, callback);
						}
					}
				} else {
					// The server's msg replaces the default only when present and not JSON null.
					failMessage = jsonObject.isNull("msg") ? failMessage : jsonObject.optString("msg");
					notifyListeners(Event.EVENT_REGISTER_FAIL, this);
				}
			} else {
				notifyListeners(Event.EVENT_REGISTER_FAIL, this);
			}
		} catch (Exception e) {
			notifyListeners(Event.EVENT_REGISTER_FAIL, this);
			e.printStackTrace();
		}
	}
}
