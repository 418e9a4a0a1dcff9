/*
 * Runs a two-step teacher or principal registration screen: the identity step records the chosen
 * role in userType, and the info step validates the form, fills userInfo and sends a
 * RegisterRequest. Outcome events come back through onRequestFinished, which chains a grade-list
 * request after a successful registration and otherwise turns each event into a numeric message
 * for handler. The verification-code button sends a VerifyCodeRequest and posts countdownTask to
 * the same handler. Both steps live in one layout, and their two containers are shown or hidden in
 * turn by onClick and onBackPressed.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.GradeListRequest;
import com.zennoza.teacher.network.request.LoginRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.RegisterRequest;
import com.zennoza.teacher.network.request.VerifyCodeRequest;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.utils.VibratorUtil;
import com.zennoza.teacher.view.CustomAlertDialog;

/**
 * 类描述：注册页面
 */
public class RegisterNewActivity extends BaseActivity {
	private TextView selectIdentityBack;//选择身份界面返回
	private ImageView headMasterIcon;//校长
	private ImageView teacherIcon;//老师
	private TextView firstNextButton;//选择身份界面下一步按钮
	
	private TextView backFirstStepButton;//完善用户信息Layout 返回上一步按钮
	private TextView registerButton;//完善用户信息Layout 注册按钮
	private EditText userNameInput;//姓名
	private EditText phoneInput;//电话
	private EditText passwordInput;//密码
	private EditText verificationCodeInput;//验证码
	Button verificationCodeButton;//获取验证码按钮
	private LinearLayout provisionContainer;//服务条款容器
	
	/**
	 * Set to principalType or teacherType by the icon taps; the next button refuses to move on
	 * while it is still 0, and the value is passed into RegisterRequest.
	 */
	private int userType = 0;//用户类型，0 表示未选择
	private int defaultType = -1;
	private static final int principalType=1;// 校长是1
	private static final int teacherType=2;// 老师是2
	
	/**
	 * One instance is reused: each register tap overwrites its name, password and phone before the
	 * request is built.
	 */
	private UserInfo userInfo = new UserInfo();
	/**
	 * These are the message codes onRequestFinished posts to handler, one per outcome event; the
	 * mapping is decided in that method.
	 */
	private static final int SUCCESS_LOGIN=104;		//成功登陆
	private static final int SUCCESS_LOGIN_FAULT=111;	//成功登陆，拉去数据失败
	private static final int SUCCESS_WITHOUT_SNAP=107;			//成功无快照
	private static final int SUCCESS_WITHOUT_EXCERCISE=108;		//成功无练习卷
	/**
	 * Filled from the failed RegisterRequest just before code 104 is posted, so the handler can
	 * read it when it shows the failure.
	 */
	String errorMessage;
	private static final int SUCCESS_GET_SPINNERLIST=103;//成功获取到年级列表
	
	/**
	 * A new dialog is created and shown on every register tap that passes validation;
	 * afterDialogDismissed drops the reference.
	 */
	Dialog loadingDialog;
	// Held while the screen waits: the request's follow-ups keep its result listener only weakly.
	private RegisterRequest registerRequest;
	
	//倒计数
	int countdown = 0;
	// 输入框抖动
	private Animation shakeAnimation;

	/**
	 * Dispatches every click on this screen by view id; the identity icons only record the choice,
	 * and the next button acts on it.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.tv_select_identity_back:
                finish();
				break;
			case R.id.iv_register_head_master:
				headMasterIcon.setImageResource(R.drawable.select_head_master);
				teacherIcon.setImageResource(R.drawable.unselect_teachcer);
				userType = principalType;
				break;
			case R.id.iv_register_teacher:
				headMasterIcon.setImageResource(R.drawable.unselect_head_master);
				teacherIcon.setImageResource(R.drawable.select_teacher);
				userType = teacherType;
				break;
			case R.id.tv_first_next:
				if(userType==0){
					showToast("请选择用户类型");
				}else if(principalType==userType){
					// A principal must confirm the role in a dialog first; the confirm and dismiss
					// listeners receive this activity to act on it.
					new CustomAlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("您选择的身份是校长，身份确定后不能修改。是否确认身份？")
					.setPositiveButton(R.string.buttonOK, new RegisterNewConfirmListener(this))
					.setNegativeButton(R.string.buttonCancle, new RegisterNewDismissListener(this))
					.create().show();
				}else{
					// A teacher needs no confirmation and goes straight to the info step.
					selectIdentityLayout.setVisibility(View.GONE);
					improveUserInfoLayout.setVisibility(View.VISIBLE);
				}
				
				break;
			case R.id.tv_back_first_step://返回上一步
				selectIdentityLayout.setVisibility(View.VISIBLE);
				improveUserInfoLayout.setVisibility(View.GONE);
				break;
			case R.id.tv_register://注册
				// The network is checked before any field, so an offline tap never shakes a field.
				if (!NetworkUtils.isNetworkAvailable(RegisterNewActivity.this)) {
					showToast(getResources().getString(R.string.no_network));
					return;
				}
				// Fields are checked in order (name, phone, phone format, code, password), and the
				// first failure shakes that field, vibrates and returns, so each tap flags only
				// one problem.
				String userName = userNameInput.getText().toString().trim();
				if (TextUtils.isEmpty(userName)) {
					userNameInput.startAnimation(shakeAnimation);
					VibratorUtil.vibrate(getApplicationContext());
					return;
				}
				String phoneNumber = phoneInput.getText().toString().trim();
				if (TextUtils.isEmpty(phoneNumber)) {
					phoneInput.startAnimation(shakeAnimation);
					VibratorUtil.vibrate(getApplicationContext());
					return;
				}
				
				if (!CommonUtils.isPhoneNumber(phoneNumber)) {
					phoneInput.startAnimation(shakeAnimation);
					VibratorUtil.vibrate(getApplicationContext());
					Toast.makeText(RegisterNewActivity.this,
							getResources().getString(R.string.phonenumber_error_toast),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Unlike the other fields this value is not trimmed, so input made only of spaces
				// counts as non-empty.
				String verificationCode = verificationCodeInput.getText().toString();
				if(TextUtils.isEmpty(verificationCode)){
					verificationCodeInput.startAnimation(shakeAnimation);
					VibratorUtil.vibrate(getApplicationContext());
					return;
				}
				
				String password = passwordInput.getText().toString().trim();
				if (TextUtils.isEmpty(password)) {
					passwordInput.startAnimation(shakeAnimation);
					VibratorUtil.vibrate(getApplicationContext());
					// The length is tested before the pattern so the user gets a specific message:
					// 17 characters gives 密码太长, 5 gives 密码太简单.
					return;
				} else if (password.length() > 16) {
					Toast.makeText(RegisterNewActivity.this, "密码太长！",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (password.length() < 6) {
					Toast.makeText(RegisterNewActivity.this, "密码太简单！",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					// The class allows letters, digits, spaces and the listed symbols, and the
					// trailing hyphen is literal; "abc123" passes, while any other character such
					// as a Chinese one fails.
					String reg = "^[a-zA-Z0-9! @ # $ % ?_+^_=-]{6,16}$";
					if (!password.matches(reg)) {
						Toast.makeText(RegisterNewActivity.this, "密码包含非法字符！",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// userInfo is written only after every check has passed.
				userInfo.userName=userName;
				userInfo.password=password;
                userInfo.phoneNumber=phoneNumber;

				loadingDialog = DialogUtils.createLoadingDialog(this);
				loadingDialog.show();
				// Both roles build the same request; only the userType value inside it differs,
				// and assigning the registerRequest field keeps it referenced while the reply is
				// awaited.
				if(userType==principalType){
					RegisterRequest request=registerRequest=new RegisterRequest(this, userInfo,userType);
					request.setVerifyCode(verificationCode);
					this.sendRequest(request);
				}else if(userType==teacherType){
					RegisterRequest request=registerRequest=new RegisterRequest(this, userInfo,userType);
					request.setVerifyCode(verificationCode);
					this.sendRequest(request);
				}
				
				break;
			case R.id.get_verification_code :
				 // Here the phone text is not trimmed, unlike in the register path, so surrounding
				 // spaces reach the format check.
				 if (NetworkUtils.isNetworkAvailable(RegisterNewActivity.this)) {
					String username=phoneInput.getText().toString();
					if(TextUtils.isEmpty(username)){
						Toast.makeText(RegisterNewActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					if (!CommonUtils.isPhoneNumber(username)) {
						Toast.makeText(RegisterNewActivity.this,
								getResources().getString(R.string.phonenumber_error_toast),
								Toast.LENGTH_SHORT).show();
						return;
					}
					// The countdown is set to 60 as the request goes out, so further taps do
					// nothing while countdown stays above zero.
					if(countdown <= 0){
						VerifyCodeRequest request=new VerifyCodeRequest(RegisterNewActivity.this,username);
						// A fixed string is passed through setVerifyCode here instead of user
						// input.
						request.setVerifyCode("ctb_register");
						sendRequest(request);
						countdown = 60;
						handler.post(countdownTask);
					}
				 }else{
					 showToast(getResources().getString(R.string.no_network));
				 }
				
				break;
			// Taps on blank areas of either container land here and close the keyboard.
			case R.id.ll_improve_user_info:
			case R.id.ll_select_header_icon_and_realname:
				hideKeyboard(v);
				break;
			case R.id.ll_provision_container:	 
				intent=new Intent(RegisterNewActivity.this,ProvisionActivity.class);
				startActivity(intent);
				break;
				default:
					break;
		}
		
	}

	/**
	 * Created at field initialisation with a reference to this activity and posted to handler when
	 * a code is requested.
	 */
	private Runnable countdownTask = new RegisterNewCountdownRunnable(this);

	/**
	 * On the info step, back returns to the identity step instead of closing, and it hides the
	 * keyboard first.
	 */
	@Override
	public void onBackPressed() {
		if(improveUserInfoLayout.getVisibility()==View.VISIBLE){
			hideKeyboard(improveUserInfoLayout);
			improveUserInfoLayout.setVisibility(View.GONE);
			selectIdentityLayout.setVisibility(View.VISIBLE);
		}else{
			finish();
		}
		
	}

	/**
	 * The keyboard is hidden only when the window's soft input mode is unspecified; any other mode
	 * leaves it alone.
	 */
	private void hideKeyboard(View v) {
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			InputMethodManager inputManagaer = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManagaer.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	RelativeLayout selectIdentityLayout;//选择身份界面
	LinearLayout improveUserInfoLayout;// 完善用户信息Layout
	/**
	 * Wires click listeners on the buttons, the icons and both containers; the text inputs get
	 * none, so taps on them never reach onClick.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_register);
		
		selectIdentityBack=(TextView) findViewById(R.id.tv_select_identity_back);
		selectIdentityBack.setOnClickListener(this);
		
		selectIdentityLayout=(RelativeLayout) findViewById(R.id.rl_select_identity);// 选择身份
		headMasterIcon=(ImageView) findViewById(R.id.iv_register_head_master);
		headMasterIcon.setOnClickListener(this);
		teacherIcon=(ImageView) findViewById(R.id.iv_register_teacher);
		teacherIcon.setOnClickListener(this);
		firstNextButton=(TextView) findViewById(R.id.tv_first_next);
		firstNextButton.setOnClickListener(this);
		
		improveUserInfoLayout=(LinearLayout) findViewById(R.id.ll_improve_user_info);
		improveUserInfoLayout.setOnClickListener(this);
		backFirstStepButton=(TextView) findViewById(R.id.tv_back_first_step);
		backFirstStepButton.setOnClickListener(this);
		registerButton=(TextView) findViewById(R.id.tv_register);
		registerButton.setOnClickListener(this);
		userNameInput=(EditText) findViewById(R.id.user_name);
		phoneInput=(EditText) findViewById(R.id.phone_number);
		passwordInput=(EditText) findViewById(R.id.password);
		verificationCodeInput=(EditText) findViewById(R.id.verification_code);
		verificationCodeButton=(Button) findViewById(R.id.get_verification_code);
		verificationCodeButton.setOnClickListener(this);
		
		provisionContainer=(LinearLayout) findViewById(R.id.ll_provision_container);
		provisionContainer.setOnClickListener(this);
		
		// 加载Shake动画
		shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
	}
	
	@Override
	public final void onRequestFinished(int what, ProtocolRequest request) {
		switch (what) {
		// 登陆相关
			case Event.EVENT_REGISTER_SUCCESS:
				sendRequest(new GradeListRequest(this));// 开始获取年级列表
				break;
			case Event.EVENT_REGISTER_FAIL:
				// The cast is guarded, so any other request type reporting this event still posts
				// 104, leaving errorMessage unchanged.
				if(request instanceof RegisterRequest){
					RegisterRequest registerRequest=(RegisterRequest) request;
					errorMessage=registerRequest.getFailMessage();
				}
				handler.sendEmptyMessage(SUCCESS_LOGIN);// 登陆成功
				break;
			case Event.EVENT_REQUEST_TIME_OUT:
				handler.sendEmptyMessage(SUCCESS_LOGIN_FAULT);// 成功登陆，拉取数据失败
				break;
			case Event.EVENT_RIGISTER_VERIFY_CODE_INVALIDATE:
				handler.sendEmptyMessage(SUCCESS_WITHOUT_SNAP);// 无快照
				break;
			case Event.EVENT_RIGISTER_VERIFY_CODE_ERROR:
				handler.sendEmptyMessage(SUCCESS_WITHOUT_EXCERCISE);// 无练习卷
				break;
			// Grade success and grade failure fall through to the same code 103, so the next step
			// runs whether or not the grades arrived.
			case Event.EVENT_GET_GRADE_SUCCESS:// 获取年级成功，解析失败
			case Event.EVENT_GET_GRADE_FAIL:// 获取年级失败
				AppLogger.debug("---003-------EVENT_GET_GRADE_SUCCESS_FAILD");
				handler.sendEmptyMessage(SUCCESS_GET_SPINNERLIST);
				break;
		default:
			break;
		}
	}
	/**
	 * Registration results: 103 (register and grade list done) opens profile completion, 104
	 * shows the server's errorMessage.
	 */
	Handler handler = new RegisterNewHandler(this);

	/**
	 * Static and given the activity, so callers holding only an activity reference can clear
	 * loadingDialog after the dialog is dismissed.
	 */
	static void afterDialogDismissed(RegisterNewActivity activity) {
		activity.loadingDialog = null;
	}

}
