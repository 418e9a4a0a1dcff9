/*
 * Collects a user name, real name and password for a new admin and sends them as an
 * AddEduAdminRequest under the current user's id, showing a loading dialog while it waits.
 * onRequestFinished receives the outcome, stores the returned admin or the error text in
 * package-private fields, and then posts the matching event code to resultHandler. The handler can
 * read those fields and use dismissLoadingDialog and showAddSuccessDialog, so the fields must be
 * written before the message is posted.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.AdminInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.AddEduAdminRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.CustomAlertDialog;

/**
 * Form for creating an admin account under the current user. Result codes from the request are
 * handed to resultHandler, which does all dialog and toast work.
 */
public class AddAdminActivity extends BaseActivity{
	private TextView backButton;
	private TextView titleText;
	private LinearLayout adminContainer;
	/**
	 * Current user as returned by getCurrentUser; its userId is the owner sent with the new admin.
	 */
	private UserInfo userInfo;
	private EditText userNameInput;
	private EditText realNameInput;
	private TextView commonButton;
	private EditText passwordInput;
	/**
	 * Non-null only while a request is pending; dismissLoadingDialog dismisses it and sets it back
	 * to null.
	 */
	private Dialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_admin);
		backButton=(TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleText=(TextView) findViewById(R.id.txt_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("管理员");
		commonButton=(TextView) findViewById(R.id.btn_common);
		commonButton.setOnClickListener(this);
		commonButton.setText("生成");
		commonButton.setVisibility(View.VISIBLE);
		adminContainer=(LinearLayout) findViewById(R.id.ll_add_admin_container);
		// The form's container takes clicks so that a tap outside the fields can hide the
		// keyboard, as handled in onClick.
		adminContainer.setOnClickListener(this);
		userNameInput=(EditText) findViewById(R.id.et_admin_user_name);
		realNameInput=(EditText) findViewById(R.id.et_admin_real_name);
		passwordInput=(EditText) findViewById(R.id.et_password);
		userInfo=getCurrentUser();
	}
	/**
	 * 网络请求返回
	 */
	@Override
	public final void onRequestFinished(int responseCode, ProtocolRequest request) {
		switch (responseCode) {
		// The returned admin is stored before the message is posted,
		// because resultHandler reads it when showing the success dialog.
		case Event.EVENT_ADD_ADMIN_SUCCESS:
			if (request instanceof AddEduAdminRequest) {
				AddEduAdminRequest addEduAdminRequest = (AddEduAdminRequest) request;
				adminInfo = addEduAdminRequest.getAdminInfo();
			}
			resultHandler.sendEmptyMessage(Event.EVENT_ADD_ADMIN_SUCCESS);
			break;
		case Event.EVENT_ADD_ADMIN_FAILD:
			if (request instanceof AddEduAdminRequest) {
				AddEduAdminRequest addEduAdminRequest = (AddEduAdminRequest) request;
				// For 207 the request's error message is kept in errorMessage, and resultHandler
				// shows it as a toast.
				errorMessage = addEduAdminRequest.getErrorMessage();
			}
			resultHandler.sendEmptyMessage(Event.EVENT_ADD_ADMIN_FAILD);
			break;
		// Any other response code is ignored, and no message reaches the handler.
		default:
			break;
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// The keyboard is hidden for each of the three inputs in turn before finishing, so it
			// does not stay open over the previous screen.
			InputMethodManager  inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(userNameInput.getWindowToken(), 0);  
			inputManager.hideSoftInputFromWindow(realNameInput.getWindowToken(), 0);  
			inputManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);  
			finish();
			break;
		case R.id.btn_common:
			// With no current user there is no id to create the admin under, so the tap does
			// nothing.
			if(userInfo!=null){
				AdminInfo adminInfo = new AdminInfo();
				// Fields are checked in the order user name, real name, password; the first empty
				// one shows its toast and returns before any request is sent. Trimming means input
				// of only spaces, such as "  ", becomes "" and counts as empty.
				String adminUserName = userNameInput.getText().toString().trim();
				if(TextUtils.isEmpty(adminUserName)){
					showToast("请填写用户名");
					return;
				}else{
					adminInfo.adminUserName=adminUserName;
				}
				String realName = realNameInput.getText().toString().trim();
				if(TextUtils.isEmpty(realName)){
					showToast("请填写姓名");
					return;
				}else{
					adminInfo.realName=realName;
				}
				String password = passwordInput.getText().toString().trim();
				if(TextUtils.isEmpty(password)){
					showToast("请输入密码");
					return;
				}else{
					adminInfo.password=password;
				}
				// A new loading dialog is created for each request, replacing whatever
				// progressDialog held before.
				sendRequest(new AddEduAdminRequest(userInfo.userId,adminInfo));
				// The loading dialog stays up until resultHandler gets a result code and dismisses it.
				progressDialog = DialogUtils.createLoadingDialog(this);
				progressDialog.show();
			}
			break;
		case R.id.ll_add_admin_container:
			// The keyboard is hidden with the tapped container's token only when the window's soft
			// input mode is SOFT_INPUT_STATE_UNSPECIFIED; with any other mode the tap does
			// nothing.
			if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {  
			      // 隐藏软键盘  
			     InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			     imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			 } 
			break;
		default:
			break;
		}
	
	}
	public final void dismissLoadingDialog() {
		// The null and isShowing checks make this do nothing when no dialog is up, so it can be
		// called more than once.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// 显示新管理员的账号信息
	void showAddSuccessDialog() {
		// Needs adminInfo to be set by onRequestFinished first; the three values shown come from
		// the AdminInfo held by the finished request.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_show_add_admin_success, null);
		((TextView) view.findViewById(R.id.tv_dialog_user_name)).setText(adminInfo.adminUserName);
		((TextView) view.findViewById(R.id.tv_dialog_real_name)).setText(adminInfo.realName);
		((TextView) view.findViewById(R.id.tv_admin_password)).setText(adminInfo.password);
		// The confirm button hands the new admin back to the list and closes the whole activity.
		view.findViewById(R.id.tv_confirm).setOnClickListener(new AddAdminResultListener(this));
		new CustomAlertDialog.Builder(this).setCustomView(view).create().show();
	}
	

	/**
	 * Written on success in onRequestFinished and read by showAddSuccessDialog; it is
	 * package-private, so the handler and listener classes in this package can read it.
	 */
	AdminInfo adminInfo;
	private Handler resultHandler=new AddAdminHandler(this);
	/**
	 * Left unchanged when a failure arrives for a request that is not an AddEduAdminRequest.
	 */
	String errorMessage;
}
