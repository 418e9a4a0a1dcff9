/*
 * Lets a teacher name a class, pick its grade and subject, and choose cooperating teachers. It
 * works either on a new class or on one passed in for editing, as chosen by the ACTION extra
 * ("addClass" or "editClass"). Every choice collects in the shared classInfo object: the subject
 * picker returns a tree node, and the teacher picker returns a list that becomes comma-separated
 * id strings. The confirm button copies the name and picks into classInfo, and submitClass then
 * sends it through ApiClient to a parser and an observer that both receive this activity.
 * showClassQRCode and finishWithEditedClass are package-private steps that either open the QR page
 * or hand the edited class back to the caller.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.GradeInfo;
import com.zennoza.teacher.common.TeacherInfo;
import com.zennoza.teacher.common.TreeNode;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;

public class AddClassActivity extends BaseActivity {
	private TextView backBtn, titleText, commonBtn;
	private EditText etInputClassName;
	private TextView tvClassInfo; // classInfo
	private TreeNode checkNode; // 已经选择了的班级
	public static final String ACTION = "addOrEdit"; // 添加班级或者编辑班级

	/**
	 * Copied from the ACTION extra in initData; with any value other than "addClass" or
	 * "editClass", the confirm button fills classInfo but submits nothing.
	 */
	String addOrEdit;
	/**
	 * Starts empty for adding; in edit mode initData replaces it with the class from the intent.
	 */
	ClassInfo classInfo = new ClassInfo();
	private UserInfo userInfo;
	private DatabaseController databaseController;

	/**
	 * Last list returned by the teacher picker, null until one returns; it is passed back into the
	 * picker on its next open.
	 */
	ArrayList<TeacherInfo> selectPublicClassTeacher;

	private View cooperateLayout;
	private TextView subtitleTeacher;


	/**
	 * Always sets is_hide_video_desc to true, so the public-class teacher row is shown; the caller
	 * gets the result under request code 1.
	 */
	public static void launch(Activity activity,String type){
		Intent addClass = new Intent(activity, AddClassActivity.class);
		addClass.putExtra(ACTION,type);
		addClass.putExtra("is_hide_video_desc", true);
		activity.startActivityForResult(addClass,1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_class);
		databaseController = DatabaseController.getInstance();
		// 获取老师信息
		userInfo = getCurrentUser();
		backBtn = (TextView) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(this);
		backBtn.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.txt_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("添加班级");
		commonBtn = (TextView) findViewById(R.id.btn_common);
		commonBtn.setOnClickListener(this);
		commonBtn.setText("确认");
		commonBtn.setVisibility(View.VISIBLE);
		etInputClassName = (EditText) findViewById(R.id.et_input_class_name);
		tvClassInfo = (TextView) findViewById(R.id.tv_class_info);
		findViewById(R.id.rl_select_class).setOnClickListener(this);
		cooperateLayout = findViewById(R.id.add_cooperate_teacher_layout);
		subtitleTeacher = (TextView) findViewById(R.id.teacher_subtitle);
		cooperateLayout.setOnClickListener(this);
		// The extra defaults to false, so an intent built without it keeps this row hidden.
		if (getIntent().getBooleanExtra("is_hide_video_desc", false)){
			View publicView = findViewById(R.id.add_public_class_teacher_info);
			publicView.setVisibility(View.VISIBLE);
			publicView.setOnClickListener(this);
		}
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		addOrEdit = intent.getStringExtra(ACTION); // 操作类别
		if ("editClass".equals(addOrEdit)) { //编辑状态
			// Replaces the empty default; if the extra is absent, classInfo becomes null and the
			// fields below stay blank.
			classInfo = (ClassInfo) intent.getSerializableExtra("classInfo");
			AppLogger.debug("AddClassActivity--initData--classInfo= " + classInfo);
			if (classInfo != null) { 
				etInputClassName.setText(classInfo.className);
				// The grade name is looked up in the local database by gradeId; if no row is found
				// the label stays empty, and the confirm button will then ask for a subject.
				GradeInfo gradeInfo = DatabaseController.getGradeInfo(this, classInfo.gradeId);
				if (gradeInfo != null) {
					tvClassInfo.setText(gradeInfo.name+ " " + classInfo.subjectName);
				}

				AppLogger.debug("AddClassActivity--initData--classInfo.coopTeacherIds= " + classInfo.coopTeacherIds);

				// The count is the number of comma-separated ids; for example "3,7,9" splits into
				// three and shows 共3位.
				if (!TextUtils.isEmpty(classInfo.coopTeacherIds)){
					String[] teacherIds = classInfo.coopTeacherIds.split(",");
					subtitleTeacher.setText("共" + teacherIds.length + "位");
				}else{
					subtitleTeacher.setText("未选");
				}

			}
		}
	}

	// 添加班级OR 保存信息
	private void submitClass(boolean submit) {
		AppLogger.debug("addClassInfo--------classInfo=" + classInfo);
		if (classInfo != null) {
			// Mode 1 creates and mode 2 updates; the response is mapped by AddClassResponseParser
			// and then delivered to AddClassObserver. Nothing is sent when classInfo is null.
			ApiClient.getInstance().createOrUpdateClass(classInfo, submit ? 1 : 2)
					.map(new AddClassResponseParser(AddClassActivity.this))
					.subscribe(new AddClassObserver(AddClassActivity.this));
		}
	}

	// 打开班级二维码页面
	void showClassQRCode() {
		Intent intent = new Intent(this, ClassQRCodeActivity.class);
		intent.putExtra("classInfo", classInfo);
		// Request code 12 links the QR page's OK result to the branch in onActivityResult that
		// returns classInfo to this activity's caller.
		intent.putExtra("result", 100);
		startActivityForResult(intent, 12);
	}

	// 修改成功后返回班级信息
	void finishWithEditedClass() {
		showToast("修改成功");
		Intent intent = new Intent();
		intent.putExtra("classInfo", classInfo);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as the user backing out, changes nothing.
		if (resultCode == RESULT_OK){
			switch (requestCode){
				case 1: {
					if (data != null){
						checkNode = (TreeNode) data.getSerializableExtra("checkNode");
						if (checkNode != null) {
							// The picked node is a subject whose parent is its grade, so the label
							// reads grade then subject; checkNode is kept so onClick can copy the
							// grade id and subject name.
							String grade = checkNode.getParent().getText();
							String subject = checkNode.getText();
							tvClassInfo.setText(grade + " " + subject);
						}
					}
					break;
				}
				case 12: {
					Intent intent = new Intent();
					intent.putExtra("classInfo",classInfo);
					setResult(RESULT_OK,intent);
					finish();
					break;
				}
				case 2:{
					// Request code 2 brings back the chosen cooperating teachers as a list under
					// Intent.EXTRA_SUBJECT.
					selectPublicClassTeacher = (ArrayList<TeacherInfo>) data.getSerializableExtra(Intent.EXTRA_SUBJECT);
					if(selectPublicClassTeacher != null && !selectPublicClassTeacher.isEmpty()){
						subtitleTeacher.setText("共" + selectPublicClassTeacher.size() + "位");

						// When adding, the whole id list is rebuilt from the selection; for
						// example, teachers 5 and 8 give "5,8".
						if ("addClass".equals(addOrEdit)){
							classInfo.coopTeacherIds = null;
							for (TeacherInfo teacherInfo : selectPublicClassTeacher){
								if (TextUtils.isEmpty(classInfo.coopTeacherIds)){
									classInfo.coopTeacherIds = String.valueOf(teacherInfo.teacherId);
								}else{
									classInfo.coopTeacherIds += "," + String.valueOf(teacherInfo.teacherId);
								}
							}
						}else{
							// When editing, coopTeacherIds keeps the saved ids and only the
							// differences are worked out. With saved "3,5" and a selection of 5
							// and 8, tempCoopAddedTeachers becomes "8" and tempCoopRemovedTeachers
							// becomes "3". Both are cleared first, so a repeated pick starts from
							// nothing.
							classInfo.tempCoopAddedTeachers = null;
							classInfo.tempCoopRemovedTeachers = null;
							AppLogger.debug("AddClassActivity---classInfo.coopTeacherIds= " + classInfo.coopTeacherIds);
							if (!TextUtils.isEmpty(classInfo.coopTeacherIds)){
								String ids = classInfo.coopTeacherIds;
								String[] tempArrays = ids.split(",");

								for (TeacherInfo teacherInfo : selectPublicClassTeacher){
									boolean isExist = false;
									for (String teacherId : tempArrays){
										// Ids are compared as strings, so each teacherId is turned
										// into text with String.valueOf before matching.
										isExist = TextUtils.equals(teacherId,String.valueOf(teacherInfo.teacherId));
										if (isExist){
											break;
										}
									}
									if (!isExist){
										if (TextUtils.isEmpty(classInfo.tempCoopAddedTeachers)){
											classInfo.tempCoopAddedTeachers = String.valueOf(teacherInfo.teacherId);
										}else{
											classInfo.tempCoopAddedTeachers += "," + String.valueOf(teacherInfo.teacherId);
										}
									}
								}

								for (String temp : tempArrays){
									boolean isExist = false;
									for (TeacherInfo teacherInfo : selectPublicClassTeacher){
										isExist = TextUtils.equals(temp,String.valueOf(teacherInfo.teacherId));
										if (isExist){
											break;
										}
									}
									if (!isExist){
										if (TextUtils.isEmpty(classInfo.tempCoopRemovedTeachers)){
											classInfo.tempCoopRemovedTeachers = String.valueOf(temp);
										}else{
											classInfo.tempCoopRemovedTeachers += "," + temp;
										}
									}
								}
							}else{
								// With no saved ids, every selected teacher counts as added and
								// none as removed.
								for (TeacherInfo teacherInfo : selectPublicClassTeacher){
									if (TextUtils.isEmpty(classInfo.tempCoopAddedTeachers)){
										classInfo.tempCoopAddedTeachers = String.valueOf(teacherInfo.teacherId);
									}else{
										classInfo.tempCoopAddedTeachers += "," + String.valueOf(teacherInfo.teacherId);
									}
								}
							}
							AppLogger.debug("AddClassActivity---classInfo.tempCoopAddedTeachers= " + classInfo.tempCoopAddedTeachers);
							AppLogger.debug("AddClassActivity---classInfo.tempCoopRemovedTeachers= " + classInfo.tempCoopRemovedTeachers);
						}
					}else{
						// An empty or missing selection clears the id list in add mode and both
						// difference lists in edit mode.
						subtitleTeacher.setText("未选");
						if ("addClass".equals(addOrEdit)){
							classInfo.coopTeacherIds = null;
						}else{
							classInfo.tempCoopAddedTeachers = null;
							classInfo.tempCoopRemovedTeachers = null;
						}
					}
					break;
				}

			}
		}
	}

	/**
	 * 点击响应事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;

			case R.id.btn_common:
				// The name is not trimmed, so a name made only of spaces passes this check.
				String className = etInputClassName.getText().toString();
				if (TextUtils.isEmpty(className)) {
					Toast.makeText(AddClassActivity.this, "请输入班级名称",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					classInfo.className = className;
				}

				// The check reads the label, so in edit mode the label filled by initData passes
				// even when no new subject was picked; classInfo then keeps its old grade and
				// subject.
				if (TextUtils.isEmpty(tvClassInfo.getText().toString())) {
					showToast("请选择学科");
					return;
				}
				if (checkNode != null) {
					if ("editClass".equals(addOrEdit)) {
						// The previous subject is saved as oldSubjectName before the new one
						// overwrites it.
						classInfo.oldSubjectName = classInfo.subjectName;
					}
					classInfo.gradeId = checkNode.getParent().getId();
					classInfo.subjectName = checkNode.getText();
				}

				if ("addClass".equals(addOrEdit)) {// 添加班级
					// 添加班级需要班级名称 学科 年级 老师ID
					if (userInfo != null) {
						// createUserId is set whenever a user exists, even when the account-type
						// check below then skips the submit.
						classInfo.createUserId = userInfo.userId;
					}

					// The loading indicator is shown after the account type is checked. Only
					// "teacher" accounts submit here.
					if (userInfo != null && "teacher".equals(userInfo.userType)){
						// 老师账号
						showLoading(true);
						submitClass(true);
					}
				} else if ("editClass".equals(addOrEdit)) { // 修改班级信息
					// Edit mode submits whatever the account type.
					showLoading(true);
					submitClass(false);
				}
				break;

			case R.id.rl_select_class: // 选择班级
				Intent intent = new Intent(this, SelectNeedAddClassActivity.class);
				startActivityForResult(intent, 1);
				break;

			case R.id.add_cooperate_teacher_layout:
				// The mode argument is 1 when adding and 2 when editing, and the current selection
				// is passed along.
				CooperateTeacherListActivity.start(AddClassActivity.this,classInfo,selectPublicClassTeacher,"addClass".equals(addOrEdit) ? 1 : 2,2);
				break;
			case R.id.add_public_class_teacher_info:{
				startActivity(new Intent(AddClassActivity.this, TeacherProfileActivity.class));
			}
				break;
		}
	}

	/**
	 * This activity's request goes through the observable in submitClass, and this callback does
	 * nothing.
	 */
	@Override
	public final void onRequestFinished(int responseCode, ProtocolRequest request) {
	}
}
