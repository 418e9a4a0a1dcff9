/*
 * Handles incoming push messages. Each message is parsed from the intent's body JSON, and its
 * extras supply a push type, a message type and a nested JSON payload. For notification pushes,
 * the message type decides whether the stored user's school binding is filled in or cleared, and
 * which notification is posted. The notification id comes from the tail of the message id, so a
 * later message with the same tail replaces the earlier notification. The user record is read from
 * DatabaseController at the start of each message and written back only in the two school-binding
 * cases. Every message that gets through parsing is then reported as clicked to UTrack; an
 * exception outside the urgent-topic block ends handling after a stack trace.
 */
package com.zennoza.teacher.service;

import android.content.Context;
import android.content.Intent;

import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.NotificationHelper;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {
	/**
	 * Fixed text shown for every urgent topic report, whatever the payload says.
	 */
	private final String newStudentHelpText="您有一个新的学生求助";

	private DatabaseController userInfoDao=DatabaseController.getInstance();
	/**
	 * Reloaded from storage on every message before it is changed and written back, so edits made
	 * elsewhere are kept.
	 */
	private UserInfo userInfo=null;

	@Override
	public void onMessage(Context context, Intent intent) {
		AppLogger.debug("------------onMessage");

		JSONObject jsonObj=null;
		UMessage msg = null;

		int noticationId=0;
		int jumpType=-1;

		String pushType=null;
		String msgType=null;

		ClassInfo classInfo=null;
		StudentInfo stuInfo=null;
		int topicId=0;

		try {
			// 获取用户信息
			userInfo=DatabaseController.getUserInfo(this);
			String message = intent.getStringExtra("body");
			msg = new UMessage(new JSONObject(message));
			Map<String, String> map = msg.extra;
			AppLogger.debug("--001---------map.toString = " + map.toString());
			AppLogger.debug("--001---------map msg.custom = " + msg.custom);
			String msgId = msg.msg_id;
			// Uses the last six characters of msg_id as the notification id, e.g. an id ending in
			// 001234 gives 1234; fewer than six characters or non-digits make this throw, and the
			// outer catch drops the message.
			noticationId = Integer.valueOf(msg.msg_id.substring(
					msgId.length() - 6, msgId.length()));

			// The payload is parsed for every message type, so a missing or malformed jsonObj
			// extra ends handling here even for types that never read it.
			jsonObj=new JSONObject(map.get("jsonObj"));
			pushType=map.get("pushType");
			msgType=map.get("msgType");

			if("notification".equals(pushType))
			{
				switch(msgType)
				{
					//老师绑定学校
					case "TeacherForJoinInSchool":
						// isNull is true for both an absent key and JSON null, so either gives the
						// -1 or empty-string marker instead of optInt's default of 0.
						userInfo.schoolId=jsonObj.isNull("id") ? -1:jsonObj.optInt("id");
                        userInfo.schoolName=jsonObj.isNull("schoolName") ? "":jsonObj.optString("schoolName");
                        userInfo.schoolAddress=jsonObj.isNull("schoolAddress") ? "":jsonObj.optString("schoolAddress");
                        userInfo.schoolCode=jsonObj.isNull("schoolCode") ? -1:jsonObj.optInt("schoolCode");
                        userInfo.registerTime=jsonObj.isNull("schoolCreateTime") ? "":jsonObj.optString("schoolCreateTime");
						userInfo.paid_flag=jsonObj.isNull("paidFlag") ? "":jsonObj.optString("paidFlag");
						userInfo.rank=jsonObj.isNull("rank") ? -1:jsonObj.optInt("rank");
						userInfo.platformAddr=jsonObj.isNull("platformAddr") ? "":jsonObj.optString("platformAddr");
                        DatabaseController.updateUserInfo(this, userInfo);
						NotificationHelper.showNotification(getApplicationContext(),noticationId,msg.title);
						break;
					//解绑学校
					case "teacher_unbind_school":
                        // Unbinding clears the same fields the bind case sets, but schoolId goes
                        // to 0 rather than -1 and paid_flag to the string false.
                        userInfo.schoolId=0;
                        userInfo.schoolName="";
                        userInfo.schoolAddress="";
                        userInfo.schoolCode=-1;
                        userInfo.registerTime="";
                        userInfo.rank=-1;
                        userInfo.platformAddr="";
                        userInfo.paid_flag="false";

                        DatabaseController.updateUserInfo(this, userInfo);

						// Prefers the payload's msg text and falls back to a fixed unbind title.
						msg.title=(jsonObj.isNull("msg") ? "解除绑定学校":jsonObj.optString("msg"));
						NotificationHelper.showNotification(getApplicationContext(), noticationId,msg.title);
						break;
					//管理员回绝绑定学校
					case "TeacherForRefuseBindSchool":
						// Shows the push title as sent and leaves stored data unchanged.
						NotificationHelper.showNotification(getApplicationContext(),noticationId,msg.title);
						break;
					case "FeeClass_AUDIT":
						// Keeps the push title unless the payload carries a msg.
						msg.title=(jsonObj.isNull("msg") ? msg.title:jsonObj.optString("msg"));
						NotificationHelper.showNotification(getApplicationContext(), noticationId,msg.title);
						break;
					case "open_course_audit":
						// Both course audit types show only the payload's msg text.
						showMessageNotification(noticationId,jsonObj);
						break;
					case "open_course_audit_new":
						showMessageNotification(noticationId,jsonObj);
						break;
					// 问答广场
					case "AQ_NEW_QUESTION":
						// Jump type 2 opens the answer square, so no class, student or topic is
						// passed.
						msg.title = "您收到一个新的求讲";
						NotificationHelper.showNotificationWithIntent(
								getApplicationContext(), noticationId,
								msg.title, 2,null,null,0);
						break;
					// 加急求助
					case "urgent_topic_report":
					{
						try {
							// getJSONArray throws when classes is absent or not an array; the
							// inner catch then leaves classInfo null, so the student branch below
							// runs instead. Only the first class is read.
							JSONArray classesArr = jsonObj.getJSONArray("classes");
							if(classesArr != null && classesArr.length()>0){
								JSONObject classObj=classesArr.getJSONObject(0);
								classInfo=new ClassInfo();
								classInfo.classId=classObj.isNull("classId") ? 0:classObj.optInt("classId");
								classInfo.subjectName=classObj.isNull("subjectName") ? "":classObj.optString("subjectName");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A class with an id above 0 opens that class's urgent topic list (jump
						// type 0); otherwise the payload's student and topic id open the topic
						// detail (jump type 1). Example: classes [{classId: 12}] gives jump type
						// 0, while an empty array gives 1.
						if(classInfo==null||classInfo.classId<=0){
							stuInfo=new StudentInfo();
							stuInfo.pupilId=jsonObj.isNull("pupilId") ? 0:jsonObj.optInt("pupilId");
							stuInfo.pupilHeaderPic=jsonObj.isNull("pupilHeaderPic") ? "":jsonObj.optString("pupilHeaderPic");
							stuInfo.realName=jsonObj.isNull("pupilName") ? "":jsonObj.optString("pupilName");
							stuInfo.pupilUserName=jsonObj.isNull("pupilUsername") ? "":jsonObj.optString("pupilUsername");
							topicId=jsonObj.isNull("topicId") ? 0:jsonObj.optInt("topicId");
							jumpType=1;
						}else{
							jumpType=0;
						}

						NotificationHelper.showNotificationWithIntent(getApplicationContext(), noticationId, newStudentHelpText,jumpType,classInfo,stuInfo,topicId);
					}
					break;
					default:
						break;
				}
			}

			// 完全自定义消息的点击统计
			UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppLogger.debug("--001---------MyPushIntentService");
	}
    /**
     * 显示展示消息的通知
     *
     * @param msgId
     * @param jobj
     */
    private void showMessageNotification(int msgId,JSONObject jobj) {
		// An absent or null msg shows an empty body text.
		String message = jobj.isNull("msg") ? "" : jobj.optString("msg");
        NotificationHelper.showNotification(getApplicationContext(), msgId,message);
    }
}
