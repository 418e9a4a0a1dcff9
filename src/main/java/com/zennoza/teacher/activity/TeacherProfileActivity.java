/*
 * Lets the signed-in user edit profile text fields and attach an introduction video, then saves
 * them. onCreate fills the fields from the current user, registers a receiver for the video.upload
 * broadcast and binds UploadService. Picking a video stores its local path; Save on Wi-Fi queues
 * an UploadTask in TransferDataSet and starts the service, then sends the edited fields in an
 * update request whose class depends on the user type. The receiver copies the uploaded video id
 * into userInfo when status 400 arrives, and request results are passed to the handler. onDestroy
 * undoes the registration and the binding.
 */
package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.upload.VideoInfo;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.UpdateTeacherInfoRequest;
import com.zennoza.teacher.network.request.UpdateUserInfoRequest;
import com.zennoza.teacher.player.MediaPlayActivity;
import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.player.UploadTask;
import com.zennoza.teacher.player.upload.UploadService;

import java.io.File;

/**
 * 视频介绍
 */
public class TeacherProfileActivity extends BaseActivity {

	/**
	 * Success and failure of the update request are passed on as messages; a failure first stores
	 * its text in responseText.
	 */
	private Handler handler = new TeacherProfileHandler(this);

	private TextView backButton;
	private TextView titleView;
	private EditText featureEdit;
	private EditText ageEdit;
	private EditText degreeEdit;
	private EditText schoolEdit;
	UserInfo userInfo;
	private View videoDescTitle;
	private View videoDescRight;
	private EditText workInEdit;
	private EditText contactEdit;
	
	/**
	 * Local path of a video picked from the gallery; while it is empty or names no file, preview
	 * falls back to the server video id.
	 */
	private String selectedVideoPath; 
	String responseText;
	
	
	/*---------------------视频上传----------------------------*/
	
	private String uploadId; 
    
    private UploadStatusReceiver uploadReceiver;
	   
 	UploadService.UploadBinder uploadService;
 	  
 	private ServiceConnection serviceConnection;
 	
 	private Intent serviceIntent;
 	
 	/**
 	 * Set as soon as bindService is called, before any connection callback; the receiver rebinds
 	 * when it is false.
 	 */
 	private boolean bound;
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_profile);
		
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.text_video_profiles);
		View teachAge = findViewById(R.id.teacher_profile_teach_age_layout);
		View graduatedSchool = findViewById(R.id.teacher_profile_graduate_layout);
		View workIn = findViewById(R.id.teacher_profile_work_in_layout);
		View degree = findViewById(R.id.teacher_profile_degree_layout);
		View phoneNumber = findViewById(R.id.teacher_profile_phonenumber_layout);
		
		((TextView) teachAge.findViewById(R.id.item_title)).setText(R.string.text_teacher_profile_title_age);
		((TextView) degree.findViewById(R.id.item_title)).setText(R.string.text_teacher_profile_title_education);
		((TextView) graduatedSchool.findViewById(R.id.item_title)).setText(R.string.text_teacher_profile_title_graduate_school);
		((TextView) workIn.findViewById(R.id.item_title)).setText(R.string.text_teacher_profile_title_work_in);
		((TextView) phoneNumber.findViewById(R.id.item_title)).setText(R.string.text_teacher_profile_title_phonenumber);
		
		ageEdit = (EditText) teachAge.findViewById(R.id.item_detail);
		ageEdit.setHint("");
		degreeEdit = (EditText) degree.findViewById(R.id.item_detail);
		schoolEdit = (EditText) graduatedSchool.findViewById(R.id.item_detail);
		workInEdit = (EditText) workIn.findViewById(R.id.item_detail);
		contactEdit = (EditText) phoneNumber.findViewById(R.id.item_detail);
		
		featureEdit = (EditText) findViewById(R.id.teacher_profile_teach_feature);
		videoDescTitle = findViewById(R.id.teacher_profile_video_desc_title);
		videoDescTitle.setOnClickListener(this);
		videoDescRight = findViewById(R.id.teacher_profile_video_desc_layout_right);
		
		View preView = findViewById(R.id.teacher_profile_video_desc_preview);
		preView.setOnClickListener(this);
		View delete = findViewById(R.id.teacher_profile_video_desc_delete);
		delete.setOnClickListener(this);
		View saveButton = findViewById(R.id.teacher_profile_save);
		saveButton.setOnClickListener(this);
		
		userInfo = getCurrentUser();
		if (userInfo != null) {
			// A non-empty server video id shows the preview and delete controls and locks the
			// picker title.
			if (!TextUtils.isEmpty(userInfo.videoDescription)) {
				showUploadProgress();
			} else {
				hideUploadProgress();
			}
			
			UserInfo userInfo = this.userInfo;
			if (!TextUtils.isEmpty(userInfo.teachingFeature)) {
				featureEdit.setText(userInfo.teachingFeature);
			}
			if (!TextUtils.isEmpty(userInfo.schoolAge)) {
				ageEdit.setText(userInfo.schoolAge);
			}
			if (!TextUtils.isEmpty(userInfo.degree)) {
				degreeEdit.setText(userInfo.degree);
			}
			if (!TextUtils.isEmpty(userInfo.graduatedSchool)) {
				schoolEdit.setText(userInfo.graduatedSchool);
			}
			if (!TextUtils.isEmpty(userInfo.workIn)) {
				workInEdit.setText(userInfo.workIn);
			}
			if (!TextUtils.isEmpty(userInfo.contactForCourse)) {
				contactEdit.setText(userInfo.contactForCourse);
			}
			handler.postDelayed(new FocusSelectionRunnable(this), 500);
			// 注册上传状态广播
			this.uploadReceiver = new UploadStatusReceiver();
			// The receiver and the binding exist only when a user exists; onDestroy checks these
			// fields for null to match.
			this.registerReceiver(this.uploadReceiver, new IntentFilter(
					"video.upload"));
			
			this.serviceIntent = new Intent(this, UploadService.class);
			// 绑定uploadService服务
			bindUploadService();
		}
	}
	
	/**
	 * 绑定上传服务
	 */
	private void bindUploadService() {
		// A new connection object is made on each call, and onDestroy unbinds only the latest one.
		this.serviceConnection = new UploadServiceConnection(this);
		// 绑定后台服务
		bindService(this.serviceIntent, this.serviceConnection,
				Context.BIND_AUTO_CREATE);
		bound = true;
	}
	
	/**
	 * While a video is set the title is not clickable, so picking another video goes through
	 * delete first.
	 */
	private void showUploadProgress() {
		videoDescRight.setVisibility(View.VISIBLE);
		videoDescTitle.setClickable(false);
	}
	
	private void hideUploadProgress() {
		videoDescRight.setVisibility(View.GONE);
		videoDescTitle.setClickable(true);
	}

	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {
		switch (requestCode) {
		case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
			handler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_SUCCESS);
			break;
		case Event.EVENT_UPDATE_USER_INFO_FAILD:
			// The failure text is read from the request class that was sent, chosen by the same
			// userType test as in the save branch.
			if ("teacher".equals(userInfo.userType)) {
				if (request instanceof UpdateTeacherInfoRequest) {
					responseText = ((UpdateTeacherInfoRequest) request).getResultMessage();
				}
			} else {
				if (request instanceof UpdateUserInfoRequest) {
					responseText = ((UpdateUserInfoRequest) request).getErrorMessage();
				}
			}
			handler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_FAILD);
			break;
		}
	}
	
	
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2002:
				// Resolves the picked item to a file path: a content URI is looked up in the
				// MediaStore DATA column, a file URI has its scheme stripped, and any other scheme
				// leaves the path empty.
				Uri uri = data.getData();
				data.getSerializableExtra("data");
				String path = "";
	            if (uri.getScheme().compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
	                // managedQuery ties the cursor to the activity's lifecycle; it is closed by
	                // hand only below API 14 here.
	                Cursor cursor = managedQuery(uri, 
	                            new String[]{MediaStore.Images.Media.DATA}, null, null, null);
	                if(!cursor.isClosed()){
	                	int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	                    cursor.moveToFirst();
	                    path = cursor.getString(column_index); 
	                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	                    	cursor.close();
	                    }
	                }
	           } else if (uri.getScheme().compareTo(ContentResolver.SCHEME_FILE) == 0) {
	        	   path = uri.toString().replace("file://", "");
	           }
		       selectedVideoPath = path;
		       AppLogger.debug("TeacherProfileActivity--onActivityResult--selectedVideoPath="+selectedVideoPath);
		       // The controls appear only if the path names an existing file, so a failed lookup
		       // changes nothing on screen.
		       if (!TextUtils.isEmpty(selectedVideoPath) && new File(selectedVideoPath).exists()) {
		    	   showUploadProgress();
		       }
               break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			toggleKeyboard(false);
			finish();
			break;
		case R.id.teacher_profile_video_desc_title:
			try {
				// Picking goes through a gallery activity limited to video; a failure to start it
				// is only printed.
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
				intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
								"video/*");
				startActivityForResult(intent, 2002);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.teacher_profile_video_desc_preview:
			// Preview prefers the newly picked local file, played by path; otherwise it plays the
			// saved server video by id, and with neither nothing happens.
			if (!TextUtils.isEmpty(selectedVideoPath) && new File(selectedVideoPath).exists()) {
				String videoId = selectedVideoPath;
				Intent intent = new Intent(TeacherProfileActivity.this,
						MediaPlayActivity.class);
				if (!TextUtils.isEmpty(videoId)) {
					intent.putExtra("videoPath", videoId);
					intent.putExtra("isLocalPlay", true);
					startActivity(intent);
				} else {
					Toast.makeText(TeacherProfileActivity.this, "未推荐视频资源", Toast.LENGTH_SHORT).show();
				}
			} else if (!TextUtils.isEmpty(userInfo.videoDescription)) {
				String videoId = userInfo.videoDescription;
				Intent intent = new Intent(TeacherProfileActivity.this,
						MediaPlayActivity.class);
				if (!TextUtils.isEmpty(videoId)) {
					intent.putExtra("videoId", videoId);
					startActivity(intent);
				} else {
					Toast.makeText(TeacherProfileActivity.this, "未推荐视频资源", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.teacher_profile_video_desc_delete:
			// Clears both the local pick and the server id in memory; the server only learns of it
			// when Save sends userInfo.
			selectedVideoPath = "";
			if (userInfo != null) {
				userInfo.videoDescription = "";
			}
			hideUploadProgress();
			break;
		case R.id.teacher_profile_save:
			// Without a network nothing is saved and no loading indicator is shown.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				showToast(getString(R.string.no_network));
				break;
			}
			showLoading(true);
			
			// A picked video is uploaded only on Wi-Fi; on other networks a message is shown, but
			// the text fields below are still saved.
			if (!TextUtils.isEmpty(selectedVideoPath) && new File(selectedVideoPath).exists()) {
				if (NetworkUtils.isWifiConnected(this)) {
					File file = new File(selectedVideoPath);
					uploadId = "U_" + ""
							+ (userInfo.userId + System.currentTimeMillis());
					VideoInfo task = new VideoInfo();
					task.setTitle(file.getName());
					task.setTag("错题宝");
					task.setDescription("视频描述");
					task.setFilePath(selectedVideoPath);

					// The task is stored before the broadcast and the service start, so the
					// receiver can look it up by uploadId.
					TransferDataSet.addUploadInfo(new UploadTask(uploadId, task,
							100, 0, null, 0));

					TeacherProfileActivity.this
							.sendBroadcast(new Intent("video.upload"));

					// The service gets the same uploadId and video details as extras; isUserInfo
					// and the category id are passed as given.
					Intent intent = new Intent(getApplicationContext(),
							UploadService.class);
					intent.putExtra("title", task.getTitle());
					intent.putExtra("tag", task.getTag());
					intent.putExtra("desc", task.getDescription());
					intent.putExtra("filePath", task.getFilePath());
					intent.putExtra("uploadId", uploadId);
					intent.putExtra("isUserInfo", true);
					intent.putExtra("categoryId", "6F3354C0EBC0C28A");
					startService(intent);
					showToast("开始上传视频...");
				} else {
					showToast("非WiFi状态不能上传视频");
				}
			}
			
			// Form fields are copied into userInfo before sending, so it holds the edits even if
			// the request fails.
			userInfo.teachingFeature = featureEdit.getText().toString();
			userInfo.schoolAge = ageEdit.getText().toString();
			userInfo.degree = degreeEdit.getText().toString();
			userInfo.graduatedSchool = schoolEdit.getText().toString();
			userInfo.workIn = workInEdit.getText().toString();
			userInfo.contactForCourse = contactEdit.getText().toString();
			// Teachers and other users are saved through different request classes, both with
			// update type 2001.
			if ("teacher".equals(userInfo.userType)) {
				UpdateTeacherInfoRequest request = new UpdateTeacherInfoRequest(
						this, userInfo);
				request.setUpdateType(2001);
				sendRequest(request);
			} else {
				UpdateUserInfoRequest userRequest = new UpdateUserInfoRequest(this,
						userInfo);
				userRequest.setUpdateType(2001);
				sendRequest(userRequest);
			}
			break;
		}
	}

	/*-----------------------------------视频上传----------------------------------------*/
    /**
	 * 注册广播 用于上传状态信息的更新
	 * 
	 */
	private final class UploadStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rebinds the upload service when the binding flag has been cleared.
			if (!bound) {
				bindUploadService();
			}
			// status is -1 when absent; for 400 the matching task's video id becomes the profile
			// video, and an unknown uploadId ends handling before the error checks.
			int status = intent.getIntExtra("status", -1);
			String uploadId = intent.getStringExtra("uploadId");
			if (400 == status) {
				UploadTask uploadInfo = TransferDataSet
						.getUploadInfo(uploadId);
				if (uploadInfo == null) {
					return;
				} else {
					userInfo.videoDescription = uploadInfo.getVideoInfo().getVideoId();
				}
			}
			// Only the three listed error codes produce a message; any other code is ignored.
			int errorCode = intent.getIntExtra("errorCode", -1);
			if (errorCode == ErrorCode.NETWORK_ERROR.Value()) {
				Toast.makeText(context, "网络异常，请检查", Toast.LENGTH_SHORT).show();
			} else if (errorCode == ErrorCode.PROCESS_FAIL.Value()) {
				Toast.makeText(context, "上传失败，请重试", Toast.LENGTH_SHORT).show();
			} else if (errorCode == ErrorCode.INVALID_REQUEST.Value()) {
				Toast.makeText(context, "上传失败，请检查账户信息", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Both fields stay null when onCreate had no user, so nothing is released in that case.
		if (this.uploadReceiver != null) {
			this.unregisterReceiver(this.uploadReceiver);
		}
		if (this.serviceConnection != null) {
			this.unbindService(this.serviceConnection);
		}
		this.bound = false;
		super.onDestroy();
	}
	
}
