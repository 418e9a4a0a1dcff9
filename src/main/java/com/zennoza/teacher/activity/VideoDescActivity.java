/*
 * Lets a user edit profile fields and attach an intro video, then submit both. Picking a video
 * goes through the bottom menu to a system picker. The picker's result in onActivityResult sets
 * localVideoPath and a thumbnail. On confirm, a picked file is queued in TransferDataSet and
 * handed to UploadService under a generated uploadId, and the form is copied into the shared
 * userInfo and sent as an update request. Request results reach onRequestFinished and are posted
 * to resultHandler, while UploadStatusReceiver listens for upload broadcasts; the receiver and
 * service binding are set up only when onCreate finds a current user.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.upload.Uploader;
import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.UpdateTeacherInfoRequest;
import com.zennoza.teacher.network.request.UpdateUserInfoRequest;
import com.zennoza.teacher.network.request.VideoImageRequest;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.player.MediaPlayActivity;
import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.player.UploadTask;
import com.zennoza.teacher.player.upload.UploadService;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;

/**
 * 补充信息页面
 */
@Deprecated
public class VideoDescActivity extends BaseActivity {

    private TextView backButton;
    private ImageView smallImage;
    ImageView bigImage;
    TextView becomeSuperstarTv;
    TextView uploadTipsTv;
    private CircleImageView headerPic;
    private EditText teachFeatureEt;
    private EditText schoolAgeEt;
    private EditText degreeEt;
    private EditText schoolEt;
    private EditText workEt;
    private EditText contactWayEt;
    private TextView realNameTv;
    private TextView userNameTv;
    /**
     * Binder to the upload service. onBackPressed reads its progress and current upload id, and
     * skips the cancel prompt while it is null.
     */
    UploadService.UploadBinder uploadTask;
    private RelativeLayout bottomSelectMenuRl;
    private LinearLayout bottomSelectMenuLl;
    private DisplayImageOptions displayOptions;
    /**
     * Created on the first confirm and reused for later submissions.
     */
    Dialog progressDialog;
    /**
     * Path of the picked video, set in onActivityResult. When it is empty, confirm falls back to
     * an existing userInfo.videoDescription and playback uses the uploaded video instead.
     */
    private String localVideoPath;
    /**
     * Frame shown in bigImage; onDestroy recycles it.
     */
    private Bitmap thumbnail;
    private TextView playIntroTv;
    /**
     * True from the moment a bind is requested, not when the connection arrives; it is reset only
     * in onDestroy.
     */
    private boolean isBound;
    private UploadStatusReceiver uploadStatusReceiver;
    private Intent uploadIntent;
    private ServiceConnection serviceConnection;
    /**
     * Id of the upload this screen started, set on confirm with a "U_" prefix. It is null until
     * then, so the equals check in onBackPressed fails and no prompt appears.
     */
    String uploadId;
    UserInfo userInfo;
    /**
     * Holds the server message from a failed profile update, stored before the failure is posted
     * to resultHandler.
     */
    String videoUrl;
    /**
     * Holds the image url returned by VideoImageRequest for the profile's existing video.
     */
    String videoIntroId;

    /**
     * Closes the keyboard for each form field, whichever one holds focus, before leaving the
     * screen or opening the bottom menu.
     */
    private void hideSoftInputs() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(teachFeatureEt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(schoolAgeEt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(degreeEt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(schoolEt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(workEt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(contactWayEt.getWindowToken(), 0);
    }

    /**
     * The GONE check keeps repeated taps from restarting the fade-in on a menu that is already
     * open.
     */
    private void showBottomMenu() {
        if (bottomSelectMenuRl.getVisibility() == View.GONE) {
            bottomSelectMenuRl.setVisibility(View.VISIBLE);
            bottomSelectMenuLl.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.anim_fade_in);
            bottomSelectMenuLl.setAnimation(animation);
        }
    }
    
    /**
     * The fade-out is attached before the views are hidden. The VISIBLE check makes repeat calls a
     * no-op, so onPause and onBackPressed can call this freely.
     */
    private void hideBottomMenu() {
        if (bottomSelectMenuRl.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.anim_fade_out);
            bottomSelectMenuLl.setAnimation(animation);
            bottomSelectMenuRl.setVisibility(View.GONE);
            bottomSelectMenuLl.setVisibility(View.GONE);
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. isBound is set at once, so the receiver does
     * not request a second bind while this one is pending.
     */
    private void bindUploadService() {
        serviceConnection = new VideoDescServiceConnection(this);
        bindService(uploadIntent, serviceConnection,
                Context.BIND_AUTO_CREATE);
        isBound = true;
    }

    /**
     * Receives the event ids posted from onRequestFinished.
     */
    private Handler resultHandler = new VideoDescHandler(this);

    /**
     * Routes request results by event id. Any payload a case needs is stored in a field first, and
     * then only the id is posted to resultHandler. Other ids are ignored.
     */
    @Override
    public final void onRequestFinished(int actionId, ProtocolRequest request) {
        switch (actionId) {
        case Event.EVENT_GET_VIDEO_IMAGE_URL_SUCCESS:
            VideoImageRequest imageRquest = (VideoImageRequest) request;
            // The url is stored before posting, so it is already set when the message is handled.
            videoIntroId = imageRquest.getImageUrl();
            resultHandler.sendEmptyMessage(Event.EVENT_GET_VIDEO_IMAGE_URL_SUCCESS);
            break;

        case Event.EVENT_GET_VIDEO_IMAGE_URL_FAILD:
            resultHandler.sendEmptyMessage(Event.EVENT_GET_VIDEO_IMAGE_URL_FAILD);
            break;

        case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
            resultHandler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_SUCCESS);
            break;

        case Event.EVENT_UPDATE_USER_INFO_FAILD:
            // The error text is read by user type, matching the request class that confirm sent:
            // teachers send UpdateTeacherInfoRequest and everyone else sends
            // UpdateUserInfoRequest. If the instanceof check fails, videoUrl keeps its old value.
            if ("teacher".equals(userInfo.userType)) {
                if (request instanceof UpdateTeacherInfoRequest) {
                    UpdateTeacherInfoRequest updateRequest = (UpdateTeacherInfoRequest) request;
                    videoUrl = updateRequest.getResultMessage();
                }
            } else {
                if (request instanceof UpdateUserInfoRequest) {
                    UpdateUserInfoRequest updateRequest = (UpdateUserInfoRequest) request;
                    videoUrl = updateRequest.getErrorMessage();
                }
            }
            resultHandler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_FAILD);
            break;

        default:
            break;
        }
        
    }
    
    /**
     * Handles only the picker result for request 2002, which the "select video" menu item starts.
     * A cancelled pick returns early and keeps the previous path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2002:
                Uri uri = null;
                Serializable path = null;
                String filepath = "";
                uri = data.getData();
                path = data.getSerializableExtra("data");
                // A content uri is resolved to a file path through the MediaStore DATA column of
                // the first row.
                if (uri.getScheme().toString().compareTo("content") == 0) {
                    Cursor cursor = managedQuery(uri, new String[]{MediaStore.Video.VideoColumns.DATA}, null, null, null);
                    int column_index=0;
                    if(!cursor.isClosed()) {
                        column_index=cursor.getColumnIndexOrThrow (MediaStore.Video.VideoColumns.DATA);
                        cursor.moveToFirst();
                        filepath = cursor.getString(column_index);
                        
                        // Below ICS the cursor is closed here. From ICS on it is left open for the
                        // activity, which manages cursors obtained from managedQuery.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { //ICS版本以下
                            cursor.close();
                        } 
                    }
                }
                else if(uri.getScheme().compareTo("file")==0){
                    String path2 = uri.toString();
                    filepath=uri.toString().replace("file://", "");
                    
                }
                // Any other scheme leaves filepath empty, which clears a previously picked path
                // and skips the thumbnail.
                localVideoPath = filepath;
                // 显示截图
                if (!TextUtils.isEmpty(localVideoPath)) {
                    File file = new File(localVideoPath);
                    if (file.exists()) {
                        // A thumbnail is made only for a file that exists; a null result leaves
                        // bigImage unchanged.
                        thumbnail = ThumbnailUtils.createVideoThumbnail(localVideoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                        if (thumbnail != null) {
                            bigImage.setImageBitmap(thumbnail);
                            bigImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Three cases are checked in order. An open bottom menu is closed; an upload from this screen
     * whose binder reports progress 200 brings up a prompt; otherwise the screen closes normally.
     */
    @Override
    public void onBackPressed() {
        if (bottomSelectMenuRl.getVisibility() == View.VISIBLE) {
            hideBottomMenu();
        } else if (uploadTask != null && uploadTask.getProgress() == 200
                && uploadTask.getUploadId().equals(uploadId)) {
            // Copied into a final local for the listener; it equals the field, since the condition
            // just compared the two.
            final String uploadId = uploadTask.getUploadId();
            // 提示是否取消上传
            new CustomAlertDialog.Builder(VideoDescActivity.this)
                    .setTitle("提示")
                    .setMessage("正在上传视频介绍，是否取消")
                    .setPositiveButton("取消",
                            new StopPlaybackClickListener(
                                    VideoDescActivity.this, uploadId))
                    .setNegativeButton("等一会儿", new NoOpDialogClickListener(VideoDescActivity.this))
                    .create().show();
        } else {
            super.onBackPressed();
        }
    }
    
    /**
     * Dispatches by view id every click registered in onCreate; ids not listed here do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:
                hideSoftInputs();
                finish();
                break;
            case R.id.video_desc_comfirm_tv: 
                // Confirm needs a network first, and then a video: either a newly picked file or
                // one already on the profile.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToast(getString(R.string.no_network));
                    return;
                }
                if (TextUtils.isEmpty(localVideoPath) && TextUtils.isEmpty(userInfo.videoDescription)) {
                    showToast("请选择视频");
                    return;
                } else if (!TextUtils.isEmpty(localVideoPath) && new File(localVideoPath).exists()) {
                    if (NetworkUtils.isWifiConnected(VideoDescActivity.this)) {
                        File file = new File(localVideoPath);
                        uploadId = "U_" + (userInfo.userId + System.currentTimeMillis());
                        com.bokecc.sdk.mobile.upload.VideoInfo taskInfo = new com.bokecc.sdk.mobile.upload.VideoInfo();
                        taskInfo.setTitle(file.getName());
                        taskInfo.setTag("示例应用");
                        taskInfo.setDescription("视频描述");
                        taskInfo.setFilePath(localVideoPath);
                        // The receiver looks tasks up in TransferDataSet by the id carried in each
                        // broadcast, so the task is registered here under uploadId.
                        TransferDataSet.addUploadInfo(new UploadTask(uploadId,
                                taskInfo,
                                100,
                                0,
                                null,
                                0));
                        // This broadcast carries no status or errorCode, so this screen's own
                        // receiver reads -1 for both. It then only binds if unbound and shows no
                        // toast.
                        Intent uploadBroadcast = new Intent("video.upload");
                        sendBroadcast(uploadBroadcast);

                        // The service gets the task details as extras along with the same
                        // uploadId; categoryId is a fixed value passed as it stands.
                        intent = new Intent(getApplicationContext(),
                                UploadService.class);
                        intent.putExtra("title", taskInfo.getTitle());
                        intent.putExtra("tag", taskInfo.getTag());
                        intent.putExtra("desc", taskInfo.getDescription());
                        intent.putExtra("filePath", taskInfo.getFilePath());// 用户此处设置文件路径
                        intent.putExtra("uploadId", uploadId);
                        intent.putExtra("isUserInfo", true);
                        intent.putExtra("categoryId", "6F3354C0EBC0C28A");
                        startService(intent);
                        showToast("开始上传视频...");
                    } else {
                        showToast("非WiFi状态不能上传视频");
                    }
                }
                // Required fields are checked in screen order and only the first empty one is
                // reported. The contact field is optional.
                if (TextUtils.isEmpty(teachFeatureEt.getText())) {
                    showToast("请填写教学特色");
                    return;
                } else if (TextUtils.isEmpty(schoolAgeEt.getText())) {
                    showToast("请填写教龄");
                    return;
                } else if (TextUtils.isEmpty(degreeEt.getText())) {
                    showToast("请填写学历");
                    return;
                } else if (TextUtils.isEmpty(schoolEt.getText())) {
                    showToast("请填写毕业院校");
                    return;
                } else if (TextUtils.isEmpty(workEt.getText())) {
                    showToast("请填写就职于");
                    return;
                }
                // Form values are written into the shared userInfo first, so the request built
                // below carries them.
                userInfo.teachingFeature = teachFeatureEt.getText().toString();
                userInfo.schoolAge = schoolAgeEt.getText().toString();
                userInfo.degree = degreeEt.getText().toString();
                userInfo.graduatedSchool = schoolEt.getText().toString();
                userInfo.workIn = workEt.getText().toString();
                userInfo.contactForCourse = contactWayEt.getText().toString();
                if (progressDialog == null) {
                    progressDialog = DialogUtils.createLoadingDialog(this);
                }
                progressDialog.show();
                // Update type 2001 is used for both user types; only the request class differs by
                // userType.
                if ("teacher".equals(userInfo.userType)) {
                    UpdateTeacherInfoRequest request = new UpdateTeacherInfoRequest(
                            this, userInfo);
                    request.setUpdateType(2001);
                    sendRequest(request);
                } else {
                    UpdateUserInfoRequest request = new UpdateUserInfoRequest(
                            this, userInfo);
                    request.setUpdateType(2001);
                    sendRequest(request);
                }
                break;
            case R.id.video_desc_header_pic:
                // A non-positive headerUrlId means there is no avatar. Otherwise the id itself,
                // not a full url, is passed as image_url: id 42 is sent as "42".
                if (userInfo.headerUrlId <= 0) {
                    showToast("你还没有上传图像");
                    return;
                }
                String imageUrlOfHead = String.valueOf(userInfo.headerUrlId);
                // 打开大图预览页面
                if (!TextUtils.isEmpty(imageUrlOfHead)) {
                    intent = new Intent(this,
                            LargeImagePreviewActivity.class);
                    intent.putExtra("image_url",
                            imageUrlOfHead);
                    intent.putExtra("fromZennoZa",
                            true);
                    startActivity(intent);
                }
                break;
            // Tapping the dimmed backdrop or Cancel both close the menu.
            case R.id.bottom_select_menu_rl:
            case R.id.bottom_select_menu_cancel_tv:
                hideBottomMenu();
                break;
            case R.id.bottom_select_menu_from_lib_tv:
                String path = "";
                // Playback prefers the locally picked file and otherwise plays the profile's
                // uploaded video by id. With neither, the tap does nothing.
                if (!TextUtils.isEmpty(localVideoPath) && new File(localVideoPath).exists()) {
                    path = localVideoPath;
                    intent = new Intent(this,
                            MediaPlayActivity.class);
                    if (!TextUtils.isEmpty(path)) {
                        intent.putExtra("videoPath",
                                path);
                        intent.putExtra("isLocalPlay",
                                true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "未推荐视频资源",
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (!TextUtils.isEmpty(userInfo.videoDescription)) {
                    String videoId = userInfo.videoDescription;
                    intent = new Intent(this,
                            MediaPlayActivity.class);
                    if (!TextUtils.isEmpty(videoId)) {
                        intent.putExtra("videoId",
                                videoId);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "未推荐视频资源",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                
                break;
            case R.id.bottom_select_menu_micro_cource_tv:
                try
                {
                    intent = new Intent(Intent.ACTION_PICK,MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    startActivityForResult(intent, 2002);
                }
                catch(ActivityNotFoundException e)
                {   
                    intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 2002);
                
                }
                catch(Exception e)
                {
                    intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 2002);
                }
                break;
            // Either preview image opens the bottom menu after closing the keyboard.
            case R.id.video_desc_small_img:
                hideSoftInputs();
                showBottomMenu();
                break;
            case R.id.video_desc_big_img:
                hideSoftInputs();
                showBottomMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Listens for "video.upload". Status Uploader.FINISH copies the finished task's value into
     * userInfo.videoDescription. Error codes only show toasts.
     */
    private final class UploadStatusReceiver extends BroadcastReceiver {
        /**
         * Runs for every "video.upload" broadcast, including the one sent on confirm. A finished
         * upload whose task is missing from TransferDataSet returns early and skips the error
         * check. Otherwise errorCode is checked, and -1 or any code other than the three below
         * shows nothing.
         */
        @Override
        public final void onReceive(Context context,
                Intent intent) {
            if (!isBound) {
                bindUploadService();
            }
            String uploadId = intent.getStringExtra("uploadId");
            if (Uploader.FINISH == intent.getIntExtra("status", -1)) {
                UploadTask uploadData = TransferDataSet.getUploadInfo(uploadId);
                if (uploadData == null) return;
                userInfo.videoDescription = uploadData.getVideoInfo().getVideoId();
                if ("teacher".equals(userInfo.userType)) {
                }
            }
            int errCode = intent.getIntExtra("errorCode", -1);
            if (errCode == ErrorCode.NETWORK_ERROR.Value()) {
                Toast.makeText(context, "网络异常，请检查", Toast.LENGTH_SHORT).show();
            } else if (errCode == ErrorCode.PROCESS_FAIL.Value()) {
                Toast.makeText(context, "上传失败，请重试", Toast.LENGTH_SHORT).show();
            } else if (errCode == ErrorCode.INVALID_REQUEST.Value()) {
                Toast.makeText(context, "上传失败，请检查账户信息", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Binds views and click listeners and fills the form from the current user. Only when a user
     * exists does it request the intro image, register the upload receiver and bind the upload
     * service. With no user those stay unset, and the null checks in onDestroy cover that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_desc);
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        
        smallImage = (ImageView) findViewById(R.id.video_desc_small_img);
        smallImage.setOnClickListener(this);
        bigImage = (ImageView) findViewById(R.id.video_desc_big_img);
        bigImage.setOnClickListener(this);
        becomeSuperstarTv = (TextView) findViewById(R.id.video_desc_become_superstar);
        uploadTipsTv = (TextView) findViewById(R.id.video_desc_upload_tips);
        headerPic = (CircleImageView) findViewById(R.id.video_desc_header_pic);
        headerPic.setOnClickListener(this);
        findViewById(R.id.video_desc_comfirm_tv).setOnClickListener(this);
        realNameTv = (TextView) findViewById(R.id.video_desc_real_name);
        userNameTv = (TextView) findViewById(R.id.video_desc_user_name);
        teachFeatureEt = (EditText) findViewById(R.id.video_desc_teach_feature_et);
        schoolAgeEt = (EditText) findViewById(R.id.video_desc_school_age_et);
        degreeEt = (EditText) findViewById(R.id.video_desc_degree_et);
        schoolEt = (EditText) findViewById(R.id.video_desc_school_et);
        workEt = (EditText) findViewById(R.id.video_desc_work_et);
        contactWayEt = (EditText) findViewById(R.id.video_desc_contact_way_et);
        bottomSelectMenuRl = (RelativeLayout) findViewById(R.id.bottom_select_menu_rl);
        bottomSelectMenuRl.setOnClickListener(this);
        bottomSelectMenuLl = (LinearLayout) findViewById(R.id.bottom_select_menu_ll);
        TextView microLesson = (TextView) findViewById(R.id.bottom_select_menu_micro_cource_tv);
        microLesson.setText("选择视频");
        microLesson.setOnClickListener(this);
        playIntroTv = (TextView) findViewById(R.id.bottom_select_menu_from_lib_tv);
        playIntroTv.setText("播放视频简介");
        playIntroTv.setOnClickListener(this);
        
        userInfo = getCurrentUser();
        if (userInfo != null) {
            // 设置真名与用户名
            realNameTv.setText(userInfo.realName);
            userNameTv.setText(userInfo.userName);
            // The play option shows only when the profile already has a video; the superstar
            // prompt is hidden only when both a video and a teaching feature exist.
            if (!TextUtils.isEmpty(userInfo.videoDescription)) {
                playIntroTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(userInfo.teachingFeature)) {
                    becomeSuperstarTv.setVisibility(View.GONE);
                }
            }
            UserInfo userInfo = this.userInfo;
            // Only non-empty saved values are copied, so empty ones leave the layout's own text in
            // place.
            if (!TextUtils.isEmpty(userInfo.teachingFeature)) {
                teachFeatureEt.setText(userInfo.teachingFeature);
            }
            if (!TextUtils.isEmpty(userInfo.schoolAge)) {
                schoolAgeEt.setText(userInfo.schoolAge);
            }
            if (!TextUtils.isEmpty(userInfo.degree)) {
                degreeEt.setText(userInfo.degree);
            }
            if (!TextUtils.isEmpty(userInfo.graduatedSchool)) {
                schoolEt.setText(userInfo.graduatedSchool);
            }
            if (!TextUtils.isEmpty(userInfo.workIn)) {
                workEt.setText(userInfo.workIn);
            }
            if (!TextUtils.isEmpty(userInfo.contactForCourse)) {
                contactWayEt.setText(userInfo.contactForCourse);
            }
            // 设置头像
            // 请求网络获取图片，加载至控件显示
            if (userInfo.headerUrlId > 0) {
                // The avatar is cached in memory and on disk and follows EXIF orientation. The url
                // is FILE_DOWNLOAD plus a file_id query, so id 42 gives FILE_DOWNLOAD?file_id=42.
                displayOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true)
                        .considerExifParams(true).build();
                String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" 
                        + userInfo.headerUrlId;
                ImageLoader.getInstance().displayImage(url, headerPic, displayOptions);
            }
            if (!TextUtils.isEmpty(userInfo.videoDescription)) {
                // The result comes back through onRequestFinished, which stores the image url in
                // videoIntroId.
                sendRequest(new VideoImageRequest(userInfo.videoDescription));
            }
            // The receiver registration and the service bind are both undone in onDestroy.
            uploadStatusReceiver = new UploadStatusReceiver();
            registerReceiver(uploadStatusReceiver, new IntentFilter("video.upload"));
            uploadIntent = new Intent(this, UploadService.class);
            bindUploadService();
        }
    }

    /**
     * Each cleanup is guarded because onCreate sets these only when a user exists. The thumbnail
     * is recycled unless it is already recycled.
     */
    @Override
    protected void onDestroy() {
        if (uploadStatusReceiver != null) {
            unregisterReceiver(uploadStatusReceiver);
        }
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        if (thumbnail != null && !thumbnail.isRecycled()) {
            thumbnail.recycle();
        }
        isBound = false;
        super.onDestroy();
    }
    
    /**
     * Closes the bottom menu whenever the screen loses the foreground, for example when the picker
     * or the player opens.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideBottomMenu();
    }
}
