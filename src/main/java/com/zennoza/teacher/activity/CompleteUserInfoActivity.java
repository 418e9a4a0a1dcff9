/*
 * Collects a head picture and a real name to complete a newly registered account, then routes by
 * account type. PictureCropActivity returns the picture as a fixed temp file. loadHeaderPicture
 * decodes that file into the avatar and records its path in userInfo.headerPicture, and the
 * next-step click requires both the picture and the name. Teacher accounts pass userInfo on to
 * RegisterInfoPickActivity. Head_master accounts request an IM token and start a header upload
 * thread; the token result arrives in onRequestFinished and leads to an IM login, and
 * onImLoginFailed asks for a renewed token. The bottom menu is an overlay whose inner container
 * fades in and out around the picture choice.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ImTokenRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.File;

/**
 * 完善个人信息界面，进入界面为选择头像和输入真实姓名
 */
public class CompleteUserInfoActivity extends BaseActivity
{
	/**
	 * 整个完善个人信息界面布局
	 */
	private RelativeLayout completeUserInfoLayout;

	/**
	 * 返回注册界面按钮.
	 */
	private TextView backRegisterButton;

	/**
	 * 选择头像布局
	 */
	private LinearLayout selectHeaderRealnameLayout;

	/**
	 * 输入真实姓名
	 */
	private EditText realNameInput;

	/**
	 * 头像图标
	 */
	private CircleImageView headerImage;

	/**
	 * 下一步按钮
	 */
	TextView nextStepButton;

	/**
	 * 界面底部菜单, 包括拍照，从本地选择、取消
	 */
	RelativeLayout bottomMenuLayout;
	/**
	 * Inner panel that carries the fade animations; bottomMenuLayout is the full overlay around
	 * it, and a tap on the overlay outside the panel closes the menu.
	 */
	LinearLayout bottomMenuContainer;
	private TextView takePictureButton;
	private TextView pickPictureButton;
	private TextView cancelMenuButton;

	/**
	 * Current account, read in onCreate; loadHeaderPicture fills headerPicture and the next-step
	 * click fills realName. When it is null the activity finishes at once.
	 */
	UserInfo userInfo;

	Handler handler = new UserInfoHandler(this);

	/**
	 * Created only on the head_master path of the next-step click; resetLoadingDialog sets it back
	 * to null.
	 */
	Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_complete_user_info);

		// 设置整个界面布局
		completeUserInfoLayout = (RelativeLayout) findViewById(R.id.rl_complete_user_info);
		completeUserInfoLayout.setOnClickListener(this);

		// 初始化返回注册按钮
		backRegisterButton = (TextView) findViewById(R.id.tv_back_register_info);
		backRegisterButton.setOnClickListener(this);

		// 初始化选择头像布局
		selectHeaderRealnameLayout = (LinearLayout) findViewById(R.id.ll_select_header_icon_and_realname);
		selectHeaderRealnameLayout.setOnClickListener(this);

		// 初始化输入真实姓名
		realNameInput = (EditText) findViewById(R.id.et_input_real_name);

		// 初始化头像图标
		headerImage = (CircleImageView) findViewById(R.id.iv_select_header_icon);
		headerImage.setOnClickListener(this);

		// 初始化下一步按钮
		nextStepButton = (TextView) findViewById(R.id.tv_next_step);
		nextStepButton.setOnClickListener(this);

		// 初始化底部菜单，包括拍照，从本地选择、取消
		bottomMenuLayout = (RelativeLayout) findViewById(R.id.rl_bottom_menu);
		bottomMenuLayout.setOnClickListener(this);
		bottomMenuContainer = (LinearLayout) findViewById(R.id.ll_bottom_menu);

		takePictureButton = (TextView) findViewById(R.id.tv_take_picture);
		takePictureButton.setOnClickListener(this);
		pickPictureButton = (TextView) findViewById(R.id.tv_pick_picture);
		pickPictureButton.setOnClickListener(this);
		cancelMenuButton = (TextView) findViewById(R.id.tv_cancel_bottom_menu);
		cancelMenuButton.setOnClickListener(this);

		// 编辑图片操作的临时文件路径
		File dir = new File(Event.IMG_TEMP_PATH);
		// The crop screen is told to write editHeaderIcon.jpg, and loadHeaderPicture reads it from
		// this directory, so the directory is created before either picture option can be used.
		if (!dir.exists())
		{
			dir.mkdirs();
		}

		// 获取本地的userInfo
		userInfo = this.getCurrentUser();
		// finish() does not end onCreate, so the else branch is what keeps the type check from
		// reading a null account.
		if (userInfo == null)
		{
			DatabaseController.getInstance().clearUserInfo(this);
			startActivity(new Intent(this, LoginActivity.class));
			this.finish();
		}
		else
		{
			// Only these two user types change the button text; any other type keeps the layout's
			// text.
			if ("teacher".equals(userInfo.userType))
			{
				nextStepButton.setText(this.getResources().getString(
						R.string.next_step));
			}
			// 园长账号显示确认
			else if ("head_master".equals(userInfo.userType))
			{
				nextStepButton.setText("确认");
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rl_complete_user_info:
			// 隐藏输入软键盘
			InputMethodManager inputMgr = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.tv_back_register_info:
			// 返回注册界面
			startActivity(new Intent(CompleteUserInfoActivity.this,
					SelectLoginOrRegisterActivity.class));
			CompleteUserInfoActivity.this.finish();
			break;
		case R.id.ll_select_header_icon_and_realname:
			this.hideSoftInput(v);
			break;
		case R.id.iv_select_header_icon:
			// 选择头像
			this.hideSoftInput(v);
			// Shown only from GONE, so repeated taps while the menu is open do not restart the
			// fade-in.
			if (bottomMenuLayout.getVisibility() == View.GONE)
			{
				bottomMenuContainer.setVisibility(View.VISIBLE);
				bottomMenuLayout.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.anim_fade_in);
				bottomMenuContainer.startAnimation(animation);
			}

			break;
		case R.id.tv_next_step:
			// 点击下一步, 信息完善界面逻辑
			this.hideSoftInput(v);
			// headerPicture is set only by loadHeaderPicture, so this check passes only after a
			// cropped picture was loaded.
			if (userInfo != null && TextUtils.isEmpty(userInfo.headerPicture))
			{
				this.showToast("请选择头像");
				break;
			}
			String realname = realNameInput.getText().toString().trim();
			if (TextUtils.isEmpty(realname))
			{
				this.showToast("请输入真实姓名");
				break;
			}

			if (userInfo != null)
			{
				userInfo.realName = realname;
				if ("head_master".equals(userInfo.userType))
				{
					// 请求 IM token
					loadingDialog =  DialogUtils.createLoadingDialog(CompleteUserInfoActivity.this);
					loadingDialog.show();
					// Type 1 marks a first token request, which onRequestFinished answers with
					// imLogin(false); disabling the button blocks a second request while this one
					// is pending.
					sendRequest(new ImTokenRequest(userInfo.userId, userInfo.userType, 1));
					nextStepButton.setEnabled(false);
					new HeaderUploadThread(CompleteUserInfoActivity.this).start();
				}
				else if ("teacher".equals(userInfo.userType))
				{
					// 老师账号跟随老师选择年级和班级的流程
					Intent intent = new Intent(this,
							RegisterInfoPickActivity.class);
					intent.putExtra("userInfo", userInfo);
					startActivity(intent);
					// The activity finishes after handing off, so userInfo travels on only through
					// the extra.
					finish();
				}
			}

			break;
		case R.id.tv_take_picture:
			// 拍照
			Intent takePhotoIntent = new Intent(
					CompleteUserInfoActivity.this, PictureCropActivity.class);
			takePhotoIntent.putExtra("isCapture", true);
			// The crop name must equal the file name loadHeaderPicture reads back; request code 1
			// marks the camera path in onActivityResult.
			takePhotoIntent.putExtra("cropedName", "editHeaderIcon.jpg");
			startActivityForResult(takePhotoIntent, 1);
			
			break;
		case R.id.tv_pick_picture:
			// 从本地选取图片
			Intent selectPhotoIntent = new Intent(
					CompleteUserInfoActivity.this, PictureCropActivity.class);
			selectPhotoIntent.putExtra("cropedName", "editHeaderIcon.jpg");
			selectPhotoIntent.putExtra("isCapture", false);
			// Request code 0 marks the gallery path; both codes lead to the same reload of the
			// avatar.
			startActivityForResult(selectPhotoIntent, 0);
			break;
		case R.id.tv_cancel_bottom_menu:
		case R.id.rl_bottom_menu:
			// 点击了底部菜单的取消或者点击了底部菜单以外的部分
			hideBottomMenu();
			break;
		}
	}

	@Override
	public final void onRequestFinished(int id, ProtocolRequest request)
	{
		switch (id)
		{
			// Update results are only forwarded as empty messages to handler; UserInfoHandler
			// decides what follows.
			case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
				handler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_SUCCESS);
				break;
			case Event.EVENT_UPDATE_USER_INFO_FAILD:
				handler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_FAILD);
				break;
			case Event.EVENT_GET_IM_TOKEN_INFO_SUCCESS:
				if (request instanceof ImTokenRequest)
				{
					ImTokenRequest tokenRequest = (ImTokenRequest)request;
					// The request type picks the login flag: 1 (first token) logs in with false, 2
					// (renewed token from onImLoginFailed) with true; other types and other event
					// ids are ignored.
					switch (tokenRequest.getType())
					{
						case 1:
							AppLogger.debug("------------getToken");
							imLogin(false);
							break;
						case 2:
							AppLogger.debug("------------updateToken");
							imLogin(true);
							break;
					}
				}
				break;
		}
	}
	
	/**
	 * The first IM login failed and its token was cleared: a renewed token (type 2) logs in once
	 * more.
	 */
	static void onImLoginFailed(CompleteUserInfoActivity activity)
	{
		// Reads userId and userType from the activity, so userInfo must be non-null when this
		// runs.
		activity.sendRequest(new ImTokenRequest(activity.userInfo.userId, activity.userInfo.userType, 2));
	}

	static void resetLoadingDialog(CompleteUserInfoActivity activity)
	{
		activity.loadingDialog = null;
	}

	private void imLogin(boolean isInvalidToken)
	{
		// Credentials come from preference rather than from the request object, and the callback
		// receives the flag that separates a first login from a retry.
		LoginInfo info = new LoginInfo(preference.getImAccount(), preference.getImToken());
		NIMClient.getService(AuthService.class).login(info).setCallback(new ImLoginCallback(this, isInvalidToken));
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param view 获取窗口令牌的控件
	 */
	private void hideSoftInput(View view)
	{
		// 隐藏输入软键盘
		int softInputMode = this.getWindow().getAttributes().softInputMode;
		// SOFT_INPUT_STATE_UNSPECIFIED is 0 and softInputMode also holds the adjust flags, so the
		// keyboard is hidden only when no state or adjust flag is set on the window.
		if (softInputMode == LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
		{
			InputMethodManager inputMgr = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 隐藏底部菜单
	 */
	private void hideBottomMenu()
	{
		// 如果底部菜单显示，则隐藏
		if (bottomMenuLayout.getVisibility() == View.VISIBLE)
		{
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.anim_fade_out);
			bottomMenuContainer.startAnimation(animation);
			// The 300 ms delay gives the fade-out time to play before HideViewsRunnable runs.
			handler.postDelayed(new HideViewsRunnable(CompleteUserInfoActivity.this), 300);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave the menu open and the avatar unchanged.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 0)
			{
				hideBottomMenu();
				loadHeaderPicture();
			}
			else if (requestCode == 1)
			{
				// 获取摄像头拍照的照片
				hideBottomMenu();
				loadHeaderPicture();
			}

		}
	}

	/**
	 * 读取编辑后的图片
	 */
	private void loadHeaderPicture()
	{
		File file = new File(Event.IMG_TEMP_PATH,
				"editHeaderIcon.jpg");
		if (file.exists())
		{
			// Recorded before decoding, so the next-step check passes even if the decode yields no
			// bitmap.
			userInfo.headerPicture = file.getPath();
			String imagePath = file.getAbsolutePath();
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			// 获取这个图片的宽和高
			BitmapFactory.decodeFile(imagePath, option); // 此时返回bm为空
			int outWidth = option.outWidth;
			int outHeight = option.outHeight;
			int minRadius = 100;
			int inSampleSize = 1;
			// Sampling applies only when both sides exceed 100; the factor is then the width over
			// 100, rounded: 800x600 gives 8, 250x400 gives round(2.5) = 3, and 100x900 keeps 1.
			if (outWidth > minRadius && outHeight > minRadius)
			{
				inSampleSize = Math.max(Math.round(outWidth / (float) minRadius),
						Math.round(outWidth / (float) minRadius));
			}
			option.inSampleSize = inSampleSize;
			option.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath, option);
			headerImage.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed finishes this activity, so back always lands on the
		// login-or-register screen.
		startActivity(new Intent(this, SelectLoginOrRegisterActivity.class));
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		// Only head_master accounts clear the temp picture directory; a teacher account keeps it
		// after handing off to RegisterInfoPickActivity.
		if(userInfo != null && "head_master".equals(userInfo.userType)){
			FileUtils.deleteDirectory(Event.IMG_TEMP_PATH);
		}
		super.onDestroy();
	}
	
}
