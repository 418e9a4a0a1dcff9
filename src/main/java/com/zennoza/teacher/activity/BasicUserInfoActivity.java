/*
 * Shows the signed-in user's profile screen and lets the user edit it. onCreate loads the user
 * record from the local database, fills a list of title/content rows, and onClick sends each row
 * tap to an edit, crop, picker or info screen. Results come back through onActivityResult keyed by
 * request code: text edits re-read the record from the database, a finished crop starts an avatar
 * upload from the temp image file, and a picked video is queued for upload through UploadService.
 * UploadReceiver handles upload broadcasts and sends a teacher-info update once the video is
 * uploaded; server replies reach onRequestFinished, which forwards them to the handler. The screen
 * also shows and clears the external cache size and logs the user out.
 */
package com.zennoza.teacher.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.CropImageSize;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.UpdateTeacherInfoRequest;
import com.zennoza.teacher.network.request.UpdateUserInfoRequest;
import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.player.UploadTask;
import com.zennoza.teacher.player.upload.UploadService;
import com.zennoza.teacher.utils.CacheFileUtils;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.version.VersionCheckTask;
import com.zennoza.teacher.view.CircleImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallavo.datacache.UserCacheLogger;
import com.vallavo.datacache.UserInfoCache;

import java.io.File;
import java.util.Timer;

/**
 * 个人信息页
 */
public class BasicUserInfoActivity extends BaseActivity {
	private TextView backButton;
	private TextView titleText;

	/**
	 * In-memory copy of the user record from the database; it is replaced whenever an edit screen
	 * returns, so it mirrors what those screens stored.
	 */
	UserInfo userInfo;
	private RelativeLayout basicInfoLayout;
	private CircleImageView headerImage;
	private TextView userNameText;
	private TextView fullNameText;
	private TextView genderText;
	private TextView phoneText;
	private FileUtils imageCacheManager;
	private DisplayImageOptions headerOptions;
	private DatabaseController userInfoDb;
	private TextView identityText;
	private TextView schoolText;
	private View schoolLayout;
	private TextView interestSubjectsText;

	private RelativeLayout bottomMenuLayout;
	private LinearLayout bottomMenuContainer;
	private TextView cameraText;
	private TextView albumText;
	private TextView cancelText;


	// 选择（微课预览）
	private RelativeLayout bottomSelectMenuLayout;
	private LinearLayout bottomSelectMenuContainer;

	/** 头像ID */
	int selectedHeaderId = -1;
	/**
	 * Created once in onCreate and shown while the cropped avatar is being uploaded.
	 */
	Dialog loadingDialog;

	private Timer timer = new Timer();

	private UploadReceiver uploadReceiver;
	/** 服务是否绑定 */
	private boolean serviceBound;
	/**
	 * Created the first time an upload broadcast arrives, together with setting serviceBound, so
	 * the service is bound only once.
	 */
	private ServiceConnection serviceConnection;
	private Intent serviceIntent;
	UploadService.UploadBinder uploadBinder;

	/** 上传ID */
	private String uploadId;
	/**
	 * Holds the message text of the last failed update request; it is set before the failure
	 * message is posted to the handler, so it is in place when that message is handled.
	 */
	String fileId;

	/**
	 * Update results are passed to this handler as messages instead of changing views inside the
	 * request callback.
	 */
	Handler handler = new BasicUserInfoHandler(this);

	/**
	 * Set only when showClearCacheDialog is called with true; ClearCacheTask dismisses it when
	 * non-null.
	 */
	private ProgressDialog progressDialog;
	private TextView cacheSizeText;

	@Override
	public void onClick(final View view) {
		Intent intent;
		// Request codes used below and matched in onActivityResult: 1 real name, 2 gender, 3 album
		// crop, 4 camera crop, 7 subjects, 10 password, 11 phone, 2002 video pick.
		switch (view.getId()) {
		case R.id.bottom_select_menu_cancel_tv:
		case R.id.bottom_select_menu_rl:
			hideBottomSelectMenu();
			break;
		case R.id.bottom_select_menu_micro_cource_tv:
			intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					"video/*");
			startActivityForResult(intent, 2002);
			break;
		case R.id.btn_back:
			// The header id goes back to the caller as "headerId" with RESULT_OK only if one was
			// recorded (not -1); otherwise the screen closes with no result set.
			if (selectedHeaderId != -1) {
				intent = new Intent();
				intent.putExtra("headerId", selectedHeaderId);
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.user_basic_info_layout:
			// Opens the avatar source menu with a fade-in, only when it is hidden, so repeated
			// taps do not restart the animation.
			if (bottomMenuLayout.getVisibility() == View.GONE) {
				bottomMenuLayout.setVisibility(View.VISIBLE);
				bottomMenuContainer.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.anim_fade_in);
				bottomMenuContainer.setAnimation(animation);
			}
			break;
		case R.id.tv_check_version:
			new VersionCheckTask(this, false).execute();
			break;
		case R.id.tv_exit_current_account:
			// Local user data, tokens, caches and the IM session are all cleared before the
			// login/register screen opens. The device token key uses the in-memory userInfo, which
			// still holds the id after the database record was cleared one line above.
			DatabaseController.clearUserInfo(this);
			BasePreference.getInstance().setUerDeviceToken(String.valueOf(userInfo.userId), null);
			BasePreference.getInstance().setSmallClassNeedComplete(false);
			ClientApplication.getInstance().logout(this);
			ClientApplication.getInstance().resetState();
			NIMClient.getService(AuthService.class).logout();
			UserCacheLogger.clearAll();
			UserInfoCache.getInstance().clear();
			BasePreference.getInstance().setImToken(null);
			startActivity(new Intent(this, SelectLoginOrRegisterActivity.class));
			finish();
			break;
		case R.id.rl_right_bottom_menu:
		case R.id.tv_cancel_right_bottom_menu:
			hideBottomMenu();
			break;
		case R.id.tv_right_view03:
			// The crop name must match the file that updateHeaderPicture reads from
			// Event.IMG_TEMP_PATH. The album crop asks for 200x200 scaled units and the camera
			// crop for 300x300.
			intent = new Intent(this, PictureCropActivity.class);
			intent.putExtra("cropedName", "editHeaderIcon.jpg");
			intent.putExtra("is_height_fix", new CropImageSize(
					CommonUtils.scaleValue(200),
					CommonUtils.scaleValue(200)));
			intent.putExtra("isCapture", false);
			startActivityForResult(intent, 3);
			break;
		case R.id.tv_right_view02:
			intent = new Intent(this, PictureCropActivity.class);
			intent.putExtra("isCapture", true);
			intent.putExtra("is_height_fix", new CropImageSize(
					CommonUtils.scaleValue(300),
					CommonUtils.scaleValue(300)));
			intent.putExtra("cropedName", "editHeaderIcon.jpg");
			startActivityForResult(intent, 4);

			break;
		case R.id.user_header_pic:
			// 显示大图
			if (userInfo.headerUrlId > 0) {
				// The numeric header id is passed as the image key, for example id 57 becomes
				// "57"; the preview opens only when the id is positive.
				String imageUrl = String.valueOf(userInfo.headerUrlId);
				if (!TextUtils.isEmpty(imageUrl)) {
					Intent i = new Intent(this, LargeImagePreviewActivity.class);
					i.putExtra("image_url", imageUrl);
					i.putExtra("fromZennoZa", true);
					startActivity(i);
				}
			}
			break;
		case R.id.full_name_layout:
			intent = new Intent(this, EditUserInfoActivity.class);
			intent.putExtra("editType", "modifyRealName");
			intent.putExtra("title", getResources().getString(R.string.text_full_name));
			intent.putExtra("tips", getResources().getString(R.string.realname_tips));
			startActivityForResult(intent, 1);
			break;
		case R.id.user_gender_layout:
			intent = new Intent(this, EditUserInfoActivity.class);
			intent.putExtra("editType", "modifyGender");
			intent.putExtra("title", getResources().getString(R.string.text_user_gender));
			startActivityForResult(intent, 2);
			break;
		case R.id.interest_subject_layout:
			// 修改任教科目
			if (userInfo == null || "teacher".equals(userInfo.userType)) {
				intent = new Intent(this, SelectSubjectActivity.class);
				intent.putExtra("multipleChoice", true);
				startActivityForResult(intent, 7);
			}
			break;
		case R.id.rl_bind_phone_number:
			if (userInfo != null) {
				intent = new Intent(this, EditUserInfoActivity.class);
				intent.putExtra("editType", "bindNewPhoneNumber");
				intent.putExtra("title", getResources().getString(R.string.text_bind_phone_number));
				startActivityForResult(intent, 11);
			}
			break;
		case R.id.rl_my_qr_code:
			intent = new Intent(this, TeacherQRCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_clear_cache:
			showClearCacheDialog(false);
			break;
		case R.id.rl_modify_password:
			intent = new Intent(this, EditUserInfoActivity.class);
			intent.putExtra("editType", "modifyPassword");
			intent.putExtra("title", getResources().getString(R.string.text_modify_password));
			startActivityForResult(intent, 10);
			break;
		case R.id.tv_contact_us:
			intent = new Intent(this, ContactUsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {
		switch (requestCode) {
		// On success, only the event code goes to the handler. On failure, the reply text is taken
		// first: a teacher's failure reads the result message of UpdateTeacherInfoRequest, any
		// other user type reads the error message of UpdateUserInfoRequest.
		case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
			handler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_SUCCESS);
			break;
		case Event.EVENT_UPDATE_USER_INFO_FAILD:
			if ("teacher".equals(userInfo.userType)) {
				if (request instanceof UpdateTeacherInfoRequest) {
					fileId = ((UpdateTeacherInfoRequest) request)
							.getResultMessage();
				}
			} else {// 其他用户类型
				if (request instanceof UpdateUserInfoRequest) {
					fileId = ((UpdateUserInfoRequest) request)
							.getErrorMessage();
				}
			}

			handler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_FAILD);
			break;
		}
	}

	/**
	 * Receives upload broadcasts. Status 400 means the video is already uploaded, and its video id
	 * is then sent to the server; separate error codes in the same intent choose a toast.
	 */
	private final class UploadReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Binds the upload service the first time any broadcast arrives and marks it bound, so
			// later broadcasts do not bind again.
			if (!serviceBound) {
				serviceConnection = new UploadServiceConnection2(BasicUserInfoActivity.this);
				bindService(serviceIntent, serviceConnection,
						Context.BIND_AUTO_CREATE);
				serviceBound = true;
			}
			String uploadId = intent.getStringExtra("uploadId");
			int uploadStatus = intent.getIntExtra("status", -1);
			AppLogger.debug("--BasicUserInfoActivity--onReceive----uploadId="
					+ uploadId);
			// 已经上传
			if (400 == uploadStatus) {
				// The task is looked up in TransferDataSet by the broadcast's upload id; if
				// nothing is registered under that id, the broadcast is ignored, including its
				// error code.
				UploadTask task = TransferDataSet.getUploadInfo(uploadId);
				if (task == null) {
					return;
				}
				AppLogger
						.debug("--BasicUserInfoActivity--onReceive----getVideoId="
								+ task.getVideoInfo().getVideoId());
				// The uploaded video's id is stored in videoDescription, then the whole user
				// record is sent as a teacher-info update of type 2001; the reply arrives in
				// onRequestFinished.
				userInfo.videoDescription = task.getVideoInfo().getVideoId();
				AppLogger.debug("--BasicUserInfoActivity--onReceive----mUserInfo=" + userInfo);
				UpdateTeacherInfoRequest request = new UpdateTeacherInfoRequest(BasicUserInfoActivity.this,userInfo);
				request.setUpdateType(2001);
				sendRequest(request);
			}
			// A missing error code reads as -1; each of the three known SDK error codes shows its
			// own toast.
			int errorCode = intent.getIntExtra("errorCode", -1);
			if (errorCode == ErrorCode.NETWORK_ERROR.Value()) {
				Toast.makeText(context, "网络异常，请检查", Toast.LENGTH_SHORT).show();
			} else if (errorCode == ErrorCode.PROCESS_FAIL.Value()) {
				Toast.makeText(context, "上传失败，请重试", Toast.LENGTH_SHORT).show();
			} else if (errorCode == ErrorCode.INVALID_REQUEST.Value()) {
				Toast.makeText(context, "上传失败，请检查账户信息", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. Both crop codes hide the avatar menu and upload the same
		// temp file.
		if (resultCode == RESULT_OK) {
			if (requestCode == 4) {
				hideBottomMenu();
				updateHeaderPicture();
			} else if (requestCode == 3) {
				hideBottomMenu();
				updateHeaderPicture();
			} else {
				// Every other code re-reads the record, because the edit screens are expected to
				// have saved their change to the database; only the changed row's text is updated.
				userInfo = com.zennoza.teacher.database.DatabaseController
						.getUserInfo(this);
				if (requestCode == 1) {
					fullNameText.setText(userInfo.realName);
				}

				if (requestCode == 2) {
					genderText.setText(userInfo.gender);
				}
				if (requestCode == 7) {// 修改任教科目
					interestSubjectsText
							.setText(userInfo.interestSubjects);
					// Subjects and password return early, so they never reach the video branch
					// below.
					return;
				}
				if (requestCode == 10) {// 修改登录密码
					return;
				}
				if (requestCode == 11) {// 重新绑定手机号码
					userInfo = com.zennoza.teacher.database.DatabaseController
							.getUserInfo(this);
					phoneText.setText(userInfo.phoneNumber);
				}

				if (requestCode == 2002) {
					String[] proj = { MediaStore.Images.Media.DATA };
					Uri uri = data.getData();
					data.getSerializableExtra("data");
					String img_path = "";
					if (uri.getScheme().toString().compareTo("content") == 0) {
						Cursor cursor = managedQuery(uri, proj, null, null,
								null);
						if (!cursor.isClosed()) {
							int actual_image_column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							img_path = cursor
									.getString(actual_image_column_index);
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
								cursor.close();
							}
						}
					} else if (uri.getScheme().compareTo("file") == 0) {
						Uri newUri = uri;
						newUri.toString();
						img_path = newUri.toString().replace("file://", "");
					}
					File imageFile = new File(img_path);
					if (imageFile.exists() && userInfo != null) {
						// The user id and current time are added as numbers before concatenation,
						// so id 42 at 1000 ms gives "U_1042". The same id keys the task in
						// TransferDataSet and is sent to the service, which lets UploadReceiver
						// find the task again.
						uploadId = "U_" + (userInfo.userId + System.currentTimeMillis());
						com.bokecc.sdk.mobile.upload.VideoInfo taskInfo = new com.bokecc.sdk.mobile.upload.VideoInfo();
						taskInfo.setTitle(imageFile.getName());
						taskInfo.setTag(getString(R.string.app_name));
						taskInfo.setDescription("视频描述");
						taskInfo.setFilePath(img_path);
						UploadTask task = new UploadTask(uploadId, taskInfo,
								100, 0, null, 0);
						// The task is registered and announced with a "video.upload" broadcast
						// before the service starts, so listeners can already find it by its id.
						TransferDataSet.addUploadInfo(task);
						sendBroadcast(new Intent("video.upload"));

						Intent uploadIntent = new Intent(
								getApplicationContext(), UploadService.class);
						uploadIntent.putExtra("title", taskInfo.getTitle());
						uploadIntent.putExtra("tag", taskInfo.getTag());
						uploadIntent.putExtra("desc", taskInfo.getDescription());
						uploadIntent.putExtra("filePath", taskInfo.getFilePath());
						uploadIntent.putExtra("uploadId", uploadId);
						uploadIntent.putExtra("isUserInfo", true);
						startService(uploadIntent);
						showToast("正在上传...");
					}
				}
			}
		}
	}

	// 裁剪后更新头像
	private void updateHeaderPicture() {
		// Reads the crop output named in onClick from the temp directory that onCreate creates; if
		// no file exists, nothing happens.
		File imageFile = new File(Event.IMG_TEMP_PATH, "editHeaderIcon.jpg");
		if (imageFile.exists()) {
			userInfo.headerPicture = imageFile.getPath();
			loadingDialog.show();
			String imageRequestPath = userInfo.headerPicture;
			AvatarUploadThread avatarUploadThread = new AvatarUploadThread(
					this, imageRequestPath);
			avatarUploadThread.start();
			String r = "file://" + imageFile.getAbsolutePath();
			AppLogger.debug("path = " + r);
			ImageLoader.getInstance().displayImage(r, headerImage);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the video-select menu first, then the avatar menu, and finishes the screen
		// only when neither is open.
		if (bottomSelectMenuLayout.getVisibility() == View.VISIBLE) {
			hideBottomSelectMenu();
		} else {
			if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
				hideBottomMenu();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides both menus so neither is still open when another screen, such as the crop screen,
		// takes over.
		hideBottomMenu();
		hideBottomSelectMenu();
	}

	/**
	 * 隐藏底部弹出窗
	 */
	private void hideBottomMenu() {
		// Does nothing unless the menu is visible. The fade-out is attached to the container
		// before both views are set to GONE.
		if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.anim_fade_out);
			bottomMenuContainer.setAnimation(animation);
			bottomMenuContainer.setVisibility(View.GONE);
			bottomMenuLayout.setVisibility(View.GONE);
		}
	}

	private void hideBottomSelectMenu() {
		// Same pattern as hideBottomMenu, applied to the video-select menu.
		if (bottomSelectMenuLayout.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.anim_fade_out);
			bottomSelectMenuContainer.setAnimation(animation);
			bottomSelectMenuLayout.setVisibility(View.GONE);
			bottomSelectMenuContainer.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_user_info_activity);

		headerOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.default_header)
				.showImageOnLoading(R.drawable.topic_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

		// Creates the temp image directory up front, since the crop flow and updateHeaderPicture
		// expect it to exist.
		File imageFile = new File(Event.IMG_TEMP_PATH);
		if (!imageFile.exists()) {
			imageFile.mkdirs();
		}

		loadingDialog = DialogUtils.createLoadingDialog(this);

		/** 初始化titlebar */
		titleText = (TextView) findViewById(R.id.txt_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.text_basic_user_info_title);

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		imageCacheManager = new FileUtils(this);
		imageCacheManager.setCacheDir(Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH);

		// 用户信息列表
		headerImage = (CircleImageView) findViewById(R.id.user_header_pic);
		headerImage.setOnClickListener(this);
		basicInfoLayout = (RelativeLayout) findViewById(R.id.user_basic_info_layout);
		basicInfoLayout.setOnClickListener(this);
		/** 用户名信息布局 */
		View userNameLayout = findViewById(R.id.user_name_layout);
		TextView userNameTitle = (TextView) userNameLayout
				.findViewById(R.id.item_title);
		userNameTitle.setText(R.string.text_user_name);
		userNameText = (TextView) userNameLayout
				.findViewById(R.id.item_content);
		/** 真实姓名信息布局 */
		View fullNameLayout = findViewById(R.id.full_name_layout);
		TextView fullNameTitle = (TextView) fullNameLayout
				.findViewById(R.id.item_title);
		fullNameTitle.setText(R.string.text_full_name);
		fullNameText = (TextView) fullNameLayout
				.findViewById(R.id.item_content);
		fullNameLayout.setOnClickListener(this);

		/** 性别信息布局 */
		View genderLayout = findViewById(R.id.user_gender_layout);
		TextView genderTitle = (TextView) genderLayout
				.findViewById(R.id.item_title);
		genderTitle.setText(R.string.text_user_gender);
		genderText = (TextView) genderLayout.findViewById(R.id.item_content);
		genderLayout.setOnClickListener(this);

		/** 任教科目信息布局 */
		View userIdentityLayout = findViewById(R.id.interest_subject_layout);
		TextView userIdentityTitle = (TextView) userIdentityLayout
				.findViewById(R.id.item_title);
		userIdentityTitle.setText(R.string.text_interest_subject);
		interestSubjectsText = (TextView) userIdentityLayout
				.findViewById(R.id.item_content);
		userIdentityLayout.setOnClickListener(this);

		/** 用户身份信息布局 */
		userIdentityLayout = findViewById(R.id.user_identity_layout);
		userIdentityTitle = (TextView) userIdentityLayout
				.findViewById(R.id.item_title);
		userIdentityTitle.setText(R.string.text_user_identify);
		identityText = (TextView) userIdentityLayout
				.findViewById(R.id.item_content);

		/** 学校信息布局 */
		schoolLayout = findViewById(R.id.user_school_layout);
		TextView schoolTitle = (TextView) schoolLayout
				.findViewById(R.id.item_title);
		schoolTitle.setText(R.string.text_school);
		schoolText = (TextView) schoolLayout.findViewById(R.id.item_content);

		View myQRCodeLayout = findViewById(R.id.rl_my_qr_code);
		TextView tv = (TextView) myQRCodeLayout.findViewById(R.id.item_title);
		tv.setText(R.string.my_qr_code);
		myQRCodeLayout.setOnClickListener(this);

		/** 手机号码信息布局 */
		View phoneNumLayout = findViewById(R.id.rl_bind_phone_number);
		TextView phoneNumTitle = (TextView) phoneNumLayout
				.findViewById(R.id.item_title);
		phoneNumTitle.setText(R.string.text_bind_phone_number);
		phoneText = (TextView) phoneNumLayout.findViewById(R.id.item_content);
		phoneNumLayout.setOnClickListener(this);

		View clearCacheLayout = findViewById(R.id.rl_clear_cache);
		tv = (TextView) clearCacheLayout.findViewById(R.id.item_title);
		tv.setText(R.string.text_clear_cache);
		cacheSizeText = (TextView) clearCacheLayout
				.findViewById(R.id.item_content);
		clearCacheLayout.setOnClickListener(this);

		/** 修改密码布局 */
		View modifyPassLayout = findViewById(R.id.rl_modify_password);
		TextView modifyPassTitle = (TextView) modifyPassLayout
				.findViewById(R.id.item_title);
		modifyPassTitle.setText(R.string.text_modify_password);
		modifyPassLayout.setOnClickListener(this);

		/** 联系我们布局 */
		View contactUsLayout = findViewById(R.id.tv_contact_us);
		TextView contactUsTitle = (TextView) contactUsLayout
				.findViewById(R.id.item_title);
		contactUsTitle.setText(R.string.text_contact_us);
		contactUsLayout.setOnClickListener(this);

		/** 检测更新布局 */
		View checkVersionLayout = findViewById(R.id.tv_check_version);
		TextView versionLabels = (TextView) checkVersionLayout
				.findViewById(R.id.item_title);
		versionLabels.setText(R.string.str_apk_update_title);
		checkVersionLayout.setOnClickListener(this);

		findViewById(R.id.tv_exit_current_account).setOnClickListener(this);


		bottomMenuLayout = (RelativeLayout) findViewById(R.id.rl_right_bottom_menu);
		bottomMenuLayout.setOnClickListener(this);
		bottomMenuContainer = (LinearLayout) findViewById(R.id.ll_right_bottom_menu);
		cameraText = (TextView) findViewById(R.id.tv_right_view02);
		cameraText.setText(R.string.get_image_from_camera);
		cameraText.setOnClickListener(this);
		albumText = (TextView) findViewById(R.id.tv_right_view03);
		albumText.setText(R.string.get_image_from_album);
		albumText.setOnClickListener(this);
		cancelText = (TextView) findViewById(R.id.tv_cancel_right_bottom_menu);
		cancelText.setOnClickListener(this);

		// bottom select
		bottomSelectMenuLayout = (RelativeLayout) findViewById(R.id.bottom_select_menu_rl);
		bottomSelectMenuLayout.setOnClickListener(this);
		bottomSelectMenuContainer = (LinearLayout) findViewById(R.id.bottom_select_menu_ll);
		// 文字
		TextView microCource = (TextView) findViewById(R.id.bottom_select_menu_micro_cource_tv);
		microCource.setOnClickListener(this);

		TextView cancel = (TextView) findViewById(R.id.bottom_select_menu_cancel_tv);
		cancel.setOnClickListener(this);


		uploadReceiver = new UploadReceiver();

		userInfoDb = DatabaseController.getInstance();
		userInfo = com.zennoza.teacher.database.DatabaseController
				.getUserInfo(this);

		// Fills every row from the stored record; if no record exists, the rows keep their layout
		// defaults.
		if (userInfo != null) {
			userNameText.setText(userInfo.userName);
			fullNameText.setText(userInfo.realName);
			genderText.setText(userInfo.gender);
			phoneText.setText(userInfo.phoneNumber);
			interestSubjectsText.setText(userInfo.interestSubjects);

			// The school row is made visible only when a school name is present.
			if (!TextUtils.isEmpty(userInfo.schoolName)) {
				schoolLayout.setVisibility(View.VISIBLE);
				schoolText.setText(userInfo.schoolName);
			}

			// Only the three known user types get an identity label; any other type leaves the row
			// text unchanged.
			if ("teacher".equals(userInfo.userType)) {
				identityText.setText(R.string.text_teacher);
			} else if ("head_master"
					.equals(userInfo.userType)) {
				identityText.setText(R.string.text_head_master);
			} else if ("edu_admin".equals(userInfo.userType)) {
				identityText.setText(R.string.text_edu_admin);
			}
		}

		if (userInfo != null) {
			// A positive header id loads the avatar from the file download address, for example id
			// 57 gives FILE_DOWNLOAD + "?file_id=57". Otherwise a built-in image is chosen by
			// gender: a non-empty value other than "男" gets default_header, while an empty value
			// or "男" gets default_icon_admin.
			if (userInfo.headerUrlId > 0) {
				String path = ProtocolAddressManager.FILE_DOWNLOAD
						+ "?file_id="
						+ userInfo.headerUrlId;
				ImageLoader.getInstance().displayImage(path, headerImage,
						headerOptions);
			} else {
				if (!TextUtils.isEmpty(userInfo.gender)
						&& !"男".equals(userInfo.gender)) {
					headerImage.setImageResource(R.drawable.default_header);
				} else {
					headerImage.setImageResource(R.drawable.default_icon_admin);
				}
			}
		}

		// Runs last so the cache row shows the current size when the screen opens.
		updateCacheSize();
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer before the activity is torn down so its thread does not outlive the
		// screen.
		timer.cancel();
		super.onDestroy();
	}

	private void updateCacheSize() {
		// getExternalCacheDir returns null when shared storage is unavailable; the row then shows
		// "0M" instead of a computed size.
		File cacheDir = getExternalCacheDir();
		if (cacheDir == null) {
			cacheSizeText.setText("0M");
		} else {
			// Adds up the folder's bytes and formats them as a short size string for the current
			// locale.
			long total = CacheFileUtils.getFolderSize(cacheDir);
			String size = Formatter.formatFileSize(this, total);
			cacheSizeText.setText(size);
		}
	}

	/**
	 * With true, it shows a progress dialog kept in progressDialog for ClearCacheTask to dismiss.
	 * With false, it shows a confirm dialog whose buttons are handled by the two listener classes.
	 */
	void showClearCacheDialog(boolean clearing) {
		if (clearing) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.waiting));
			progressDialog.show();
		} else {
			new AlertDialog.Builder(this)
					.setTitle(R.string.clear_cache_confirm)
					.setPositiveButton(R.string.confirm,
							new CacheClearClickListener(this))
					.setNegativeButton(R.string.text_canncel,
							new BasicUserInfoNoOpListener(this)).create()
					.show();
		}
	}

	/**
	 * Deletes each directory passed to execute, in order, on a background thread.
	 */
	final class ClearCacheTask extends AsyncTask<File, Void, Boolean> {
		@Override
		protected final Boolean doInBackground(File... args) {
			for (File dir : args) {
				// Stops before the next directory if the task was cancelled. The result is still
				// true, but AsyncTask calls onCancelled instead of onPostExecute for a cancelled
				// task.
				if (isCancelled()) {
					break;
				}
				FileUtils.deleteDirectory(dir.getPath());
			}
			return true;
		}

		@Override
		protected final void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			// The null check covers a task started without the progress dialog. After the dialog
			// is dismissed, the size is measured again so the row shows what is left.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			updateCacheSize();
			if (success) {
				showToast(getString(R.string.clear_cache_success));
			} else {
				showToast(getString(R.string.clear_cache_fail));
			}
		}
	}
}
