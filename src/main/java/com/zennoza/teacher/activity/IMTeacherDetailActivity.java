/*
 * Shows an instant-messaging contact's teacher profile and lets the current user add, delete,
 * accept or reject them as a friend, message them, or forward their card to another chat. start
 * passes the contact's account and user type as extras. onCreate binds the views, then initData
 * reads NIM's cached user info and either calls fillProfile at once or fetches the info through a
 * callback that holds the Friend. fillProfile fills the views and sends a TeacherInfoRequest and,
 * for a non-friend other than oneself, a FriendOperateRequest. onRequestFinished turns each server
 * result into a message for handler; the static showFriendStatus and showProfile apply results to
 * a given activity instance.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ImUserInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.FriendOperateRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.TeacherInfoRequest;
import com.zennoza.teacher.player.MediaPlayActivity;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.DampView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallavo.datacache.UserInfoCache;
import com.vallavo.session.activity.P2PMessageActivity;
import com.vallavo.session.extension.FriendCardAttachment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMTeacherDetailActivity extends BaseActivity {

    private CircleImageView ivHeader;
    private TextView tvUserName/*用户昵称*/, tvDisplayName/*用户真实姓名*/, tvGradeSubject;
    private ImageView ivGender;
    // 教学信息
    private TextView tvTeachingAge;
    TextView tvStuNumber;
    TextView tvMicNumber, tvProfileVideo;
    // 学历信息
    private TextView tvInstitution, tvDegree, tvGraduateSchool;

    // 加为好友按钮
    Button btnAddFriend;
    // 删除好友&&发消息
    LinearLayout llDelSendContainer;
    // 同意好友请求 && 拒绝好友请求
    LinearLayout llAgreeRejectContainer;
    // 删除好友
    private Button btnDelFriend;

    /**
     * Must be set before initData runs, because fillProfile compares its userId with teacherId and
     * passes its id and type into every friend request.
     */
    UserInfo currentUser;

    private DampView dampView;
    private RelativeLayout rlUserInfoContainer;

    private Dialog loadingDialog;

    private RelativeLayout rlLayout01, rlLayout02;

    String account;
    String userType;

    /**
     * account is the IM account whose profile is shown. userType selects the fallback display-name
     * label in fillProfile and is sent with every FriendOperateRequest.
     */
    public static void start(Context context, String account, String userType) {
        Intent intent = new Intent(context, IMTeacherDetailActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }

    // 根据服务器返回的好友关系状态显示对应按钮
    static void showFriendStatus(IMTeacherDetailActivity activity, int friendId, String status) {
        // A PENDING status whose friendId equals the current user's id shows the agree/reject row.
        // Any other PENDING status shows the add button disabled, greyed and labelled as already
        // sent. Any non-PENDING status shows the delete/send row and the add button. Only the
        // PENDING branch hides the profile-video link.
        if ("PENDING".equals(status)) {
            if (activity.currentUser.userId == friendId) {
                activity.llAgreeRejectContainer.setVisibility(View.VISIBLE);
            } else {
                activity.llDelSendContainer.setVisibility(View.VISIBLE);
                activity.btnAddFriend.setVisibility(View.VISIBLE);
                activity.btnAddFriend.setEnabled(false);
                activity.btnAddFriend.setText("请求已发送");
                activity.btnAddFriend.setBackgroundResource(R.drawable.bg_shape_color_acacac);
            }
            activity.tvProfileVideo.setVisibility(View.GONE);
        } else {
            activity.llDelSendContainer.setVisibility(View.VISIBLE);
            activity.btnAddFriend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static bridge into the private fillProfile for code that holds only the activity reference;
     * the raw Map goes straight into the typed parameter without a check.
     */
    static void showProfile(IMTeacherDetailActivity activity, Friend friend, Map map) {
        activity.fillProfile(friend, map);
    }

    //请求成功教师信息
    private static final int REQUEST_GET_TEACHER_INFO = 0x122;

    /**
     * The handler is created while the activity is being constructed, which happens on the main
     * thread, so results posted from onRequestFinished are processed on that thread's looper.
     */
    private Handler handler = new IMTeacherDetailHandler(this);

    /**
     * A new dialog is built and shown only when none is held, so repeated calls during one request
     * do not stack dialogs.
     */
    public final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(this);
            loadingDialog.show();
        }
    }

    public final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Dropping the reference after dismissing lets the next showLoading build and show a
            // fresh dialog.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Holds the server's error message from a failed add, delete or status request; it is stored
     * before the failure message is posted.
     */
    String resultAccount;// 加好友返回结果

    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {
        // Each finished request is reposted to handler under the same id, and any payload is
        // copied into fields first so it is already set when the message is handled. Unlisted ids
        // are ignored.
        switch (requestId) {
            case REQUEST_GET_TEACHER_INFO:
                if (request instanceof TeacherInfoRequest) {
                    // getCourseNum and getPupilNum are copied into serverUserId and serverUserType
                    // before the message is posted, so both are set when it is handled.
                    serverUserId = ((TeacherInfoRequest) request).getCourseNum();
                    serverUserType = ((TeacherInfoRequest) request).getPupilNum();
                }
                handler.sendEmptyMessage(REQUEST_GET_TEACHER_INFO);
                break;
            case Event.EVENT_IM_ADD_FRIEND_SUCCESS:
                handler.sendEmptyMessage(Event.EVENT_IM_ADD_FRIEND_SUCCESS);
                break;
            case Event.EVENT_IM_ADD_FRIEND_FAIL:
                if (request instanceof FriendOperateRequest) {
                    resultAccount = ((FriendOperateRequest) request).getErrorMsg();
                }
                handler.sendEmptyMessage(Event.EVENT_IM_ADD_FRIEND_FAIL);
                break;
            case Event.EVENT_IM_DELETE_FRIEND_SUCCESS:
                handler.sendEmptyMessage(Event.EVENT_IM_DELETE_FRIEND_SUCCESS);
                break;
            case Event.EVENT_IM_DELETE_FRIEND_FAIL:
                if (request instanceof FriendOperateRequest) {
                    resultAccount = ((FriendOperateRequest) request).getErrorMsg();
                }
                handler.sendEmptyMessage(Event.EVENT_IM_DELETE_FRIEND_FAIL);
                break;
            case Event.EVENT_IM_AGREE_ADD_FRIEND_SUCCESS:
                handler.sendEmptyMessage(Event.EVENT_IM_AGREE_ADD_FRIEND_SUCCESS);
                break;
            case Event.EVENT_IM_AGREE_ADD_FRIEND_FAIL:
                handler.sendEmptyMessage(Event.EVENT_IM_AGREE_ADD_FRIEND_FAIL);
                break;
            case Event.EVENT_IM_REJECT_ADD_FRIEND_SUCCESS:
                handler.sendEmptyMessage(Event.EVENT_IM_REJECT_ADD_FRIEND_SUCCESS);
                break;
            case Event.EVENT_IM_REJECT_ADD_FRIEND_FAIL:
                handler.sendEmptyMessage(Event.EVENT_IM_REJECT_ADD_FRIEND_FAIL);
                break;
            case Event.EVENT_IM_GET_FRIEND_STATUS_SUCCESS:
                if (request instanceof FriendOperateRequest) {
                    int friendId = ((FriendOperateRequest) request).getResultFriendId();
                    String isFriend = ((FriendOperateRequest) request).getStatus();
                    // Both values travel in one comma-joined obj string; for example friend id 42
                    // with status PENDING gives "42,PENDING".
                    Message msg = Message.obtain();
                    msg.obj = friendId + "," + isFriend;
                    msg.what = Event.EVENT_IM_GET_FRIEND_STATUS_SUCCESS;
                    handler.sendMessage(msg);
                }
                handler.sendEmptyMessage(Event.EVENT_IM_GET_FRIEND_STATUS_SUCCESS);
                break;
            case Event.EVENT_IM_GET_FRIEND_STATUS_FAIL:
                if (request instanceof FriendOperateRequest) {
                    resultAccount = ((FriendOperateRequest) request).getErrorMsg();
                }
                handler.sendEmptyMessage(Event.EVENT_IM_GET_FRIEND_STATUS_FAIL);
                break;
            default:
                break;
        }
    }


    @SuppressWarnings("unchecked")
    private void fillProfile(Friend friend, Map<String, Object> map) {
        // With no extension data the method returns before touching any view, so the layout's
        // defaults stay on screen and no request is sent.
        if (map == null || map.isEmpty())
            return;
        // The video link is shown only for a non-empty id; otherwise it keeps its layout
        // visibility, and the same id is later passed to the player.
        videoId = getMapString(map, "videoDescription");
        if (!TextUtils.isEmpty(videoId)) {
            tvProfileVideo.setVisibility(View.VISIBLE);
        }
        // 学校
        Integer schoolId = (Integer) map.get("schoolId");
        // A missing schoolId, or one of zero or less, hides both school rows.
        if (schoolId == null || schoolId <= 0) {
            rlLayout01.setVisibility(View.GONE);
            rlLayout02.setVisibility(View.GONE);
        }
        // The "id" entry must be present, because the Integer is unboxed into teacherId and null
        // would throw NullPointerException. teacherId then feeds this request and every later
        // friend request.
        teacherId = (Integer) map.get("id");
        sendRequest(new TeacherInfoRequest(teacherId, (byte) 0));
        // 头像地址
        String imageUrlId = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + map.get("headerPicture");
        ImageLoader.getInstance().displayImage(imageUrlId, ivHeader);
        // 真实姓名
        String realName = (String) map.get("realname");
        // 用户名
        String userName = (String) map.get("username");

        // For a friend the name shown is the friend alias if set, then the real name, then a role
        // label: teacher, head_master, or any other type, including null, as 教务.
        if (friend != null) {
            if (!TextUtils.isEmpty(friend.getAlias())) {
                tvDisplayName.setText(friend.getAlias());
            } else if (!TextUtils.isEmpty(realName)) {
                tvDisplayName.setText(realName);
            } else {
                if ("teacher".equals(userType))
                    tvDisplayName.setText("教师");
                else if ("head_master".equals(userType))
                    tvDisplayName.setText("校长");
                else {
                    tvDisplayName.setText("教务");
                }

            }
        } else {
            // For a non-friend the real name is used if present, else the username; the username
            // line always shows the username.
            if (!TextUtils.isEmpty(realName)) {
                tvDisplayName.setText(realName);
            } else {
                tvDisplayName.setText(userName);
            }
        }

        tvUserName.setText(userName);

        // 性别
        String gender = getMapString(map, "gender");
        if (!TextUtils.isEmpty(gender)) {
            // Only the exact value 女 selects the woman icon; any other non-empty value shows the
            // man icon, and an empty value leaves the icon unchanged.
            if ("女".equals(gender)) {
                ivGender.setImageResource(R.drawable.woman);
            } else {
                ivGender.setImageResource(R.drawable.man);
            }
        }
        // 年级科目
        String stage = getMapString(map, "stage");
        String interestSubjects = getMapString(map, "interestSubjects");

        // For example, stage 初中 with subjects 数学,物理 shows "初中 数学 物理".
        tvGradeSubject.setText(joinWithSpaces(stage, interestSubjects));

        // Viewing one's own profile skips the friend check entirely, so no friend buttons are set
        // here.
        if (currentUser.userId != teacherId) {
            FriendService friendService = NIMClient.getService(FriendService.class);
            // 判断对方是否是找的好友。找过直接显示删除好友和发送消息。没找过按照服务器给定结果显示界面
            if (friendService.isMyFriend(account)) {
                llDelSendContainer.setVisibility(View.VISIBLE);
                btnDelFriend.setVisibility(View.VISIBLE);
            } else {
                // For a non-friend no button is set here; that is left to the result of this
                // request.
                sendRequest(new FriendOperateRequest(currentUser.userId, currentUser.userType, teacherId, userType, (byte) 0));
            }
        }

        // 教龄
        String schoolAge = getMapString(map, "schoolAge");
        if (!TextUtils.isEmpty(schoolAge)) {
            // A value already containing 年 is shown as is, otherwise 年 is appended; for example
            // "5" becomes "5年".
            if (schoolAge.contains("年")) {
                tvTeachingAge.setText(schoolAge);
            } else {
                tvTeachingAge.setText(schoolAge + "年");
            }
        }
        // 所在机构
        String workIn = getMapString(map, "workIn");
        if (!TextUtils.isEmpty(workIn)) {
            tvInstitution.setText(workIn);
        }
        // 学历
        String degree = getMapString(map, "degree");
        if (!TextUtils.isEmpty(degree)) {
            tvDegree.setText(degree);
        }
        // 毕业院校
        String graduatedSchool = getMapString(map, "graduatedSchool");
        if (!TextUtils.isEmpty(graduatedSchool)) tvGraduateSchool.setText(graduatedSchool);
    }

    /**
     * Returns stage alone when there are no subjects; otherwise each comma-separated subject is
     * appended after a single space. stage must not be null, which holds for values taken through
     * getMapString.
     */
    private static String joinWithSpaces(String stage, String interestSubjects) {
        if (!TextUtils.isEmpty(interestSubjects)) {
            StringBuilder builder = new StringBuilder(stage);
            if (!interestSubjects.contains(",")) {
                builder.append(" ").append(interestSubjects);
            } else {
                String[] split = interestSubjects.split(",");
                for (int i = 0; i < split.length; i++) {
                    builder.append(" ").append(split[i]);
                }
            }
            return builder.toString();
        }
        return stage;
    }

    /**
     * Missing keys become "", so callers can test with TextUtils.isEmpty; a present value that is
     * not a String makes the cast throw ClassCastException.
     */
    private static String getMapString(Map<String, Object> map, String key) {
        return map.get(key) == null ? "" : (String) map.get(key);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // Code 3 returns a list of session ids under RESULT_DATA; only the first is
                    // used, and an empty list sends nothing and keeps this screen open.
                    ArrayList<String> sessionId = (ArrayList<String>) data.getSerializableExtra("RESULT_DATA");
                    String mSessionId = null;
                    if (!sessionId.isEmpty()) {
                        mSessionId = sessionId.get(0);
                        UserInfoCache userInfoCache = UserInfoCache.getInstance();
                        NimUserInfo user = userInfoCache.getUserInfo(account);

                        ImUserInfo imUserInfo = new ImUserInfo();
                        // The card falls back to the bare account when NIM has no cached info for
                        // it; the other card fields are then left unset.
                        imUserInfo.account = user == null ? account : user.getAccount();
                        Map<String, Object> map = user == null ? null : user.getExtensionMap();
                        AppLogger.debug("-----------map.toString() = " + map);
                        if ((map != null) && !map.isEmpty()) {
                            imUserInfo.userType = getMapString(map, "userType");
                            imUserInfo.realName = getMapString(map, "realname");
                            imUserInfo.userName = getMapString(map, "username");
                            imUserInfo.headerUrl = getMapString(map, "headerPicture");

                        }


                        FriendCardAttachment friendCard = new FriendCardAttachment(imUserInfo);
                        //构造自定义消息
                        IMMessage message = MessageBuilder.createCustomMessage(mSessionId, SessionTypeEnum.P2P, friendCard);
                        message.setPushContent("好友推荐的名片");
                        CustomMessageConfig config = new CustomMessageConfig();
                        // The push text is set above and push is switched on here, so the
                        // recipient's notification reads as a recommended card.
                        config.enablePush = true;
                        message.setConfig(config);

                        NIMClient.getService(MsgService.class).sendMessage(message, false);

                        // After sending, the chat with the chosen session opens and this screen
                        // finishes, so Back does not return to the profile.
                        P2PMessageActivity.start(this, mSessionId);
                        finish();
                    }
                    break;
                case 1:
                    // Code 1 carries a new alias under the alias extra and replaces only the
                    // displayed name.
                    if (data != null) {
                        String alias = data.getStringExtra("alias");
                        tvDisplayName.setText(alias);
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_add_friend:
                // Without a network only a toast is shown and no request is sent.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToast(getString(R.string.dlConnectError));
                } else {
                    // Comparing with teacherId blocks adding oneself; teacherId is set in
                    // fillProfile, so this relies on the profile having loaded.
                    if (currentUser.userId == teacherId) {
                        showToast("不能添加自己为好友");
                    } else {
                        showLoading();
                        FriendOperateRequest request = new FriendOperateRequest(
                                currentUser.userId,
                                currentUser.userType,
                                teacherId,
                                userType,
                                "add friend");
                        // Only the operation type tells apart the otherwise identical requests: 1
                        // here, 3 for agree and 4 for reject.
                        request.setOperationType(1);
                        sendRequest(request);
                    }
                }
                break;
            case R.id.btn_del_friend:
                // Deleting is confirmed first; no request is made here, and the positive button is
                // handled by IMTeacherDetailAddFriendListener.
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
                builder.setTitle("提醒")
                        .setMessage(" 是否删除该好友?")
                        .setPositiveButton(R.string.buttonOK, new IMTeacherDetailAddFriendListener(this))
                        .setNegativeButton(R.string.buttonCancle, new IMTeacherDetailDismissListener(this))
                        .create().show();
                break;
            case R.id.tv_teacher_profile_video:
                Intent intent = new Intent(this, MediaPlayActivity.class);
                // The link is made visible only when fillProfile found a non-empty videoId, which
                // is the id passed to the player.
                intent.putExtra("videoId", videoId);
                startActivity(intent);
                break;
            case R.id.btn_send_message:
                // The chat opens with the profile's own account, and this screen finishes.
                P2PMessageActivity.start(this, account);
                finish();
                break;
            case R.id.btn_agree_add_friend:
                //同意加好友
                showLoading();
                FriendOperateRequest friendAddRequest = new FriendOperateRequest(
                        currentUser.userId,
                        currentUser.userType,
                        teacherId,
                        userType,
                        "add friend");
                friendAddRequest.setOperationType(3);
                sendRequest(friendAddRequest);
                break;
            case R.id.btn_reject_add_friend:
                showLoading();
                FriendOperateRequest rejectRequest = new FriendOperateRequest(
                        currentUser.userId,
                        currentUser.userType,
                        teacherId,
                        userType,
                        "add friend");
                rejectRequest.setOperationType(4);
                sendRequest(rejectRequest);
                break;
        }
    }

    /**
     * serverUserType and serverUserId are filled from the teacher-info result, teacherId from the
     * profile's "id" entry, and videoId from its "videoDescription" entry.
     */
    int serverUserType;
    int serverUserId;
    int teacherId;
    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_teacher_detail);

        findViewById(R.id.iv_back).setOnClickListener(this);
        // 头像地址
        ivHeader = (CircleImageView) findViewById(R.id.im_user_header);

        ivHeader.reset();
        // 性别
        ivGender = (ImageView) findViewById(R.id.im_user_gender);
        // 年级科目
        tvGradeSubject = (TextView) findViewById(R.id.im_grade_subject);
        // 用户名
        tvUserName = (TextView) findViewById(R.id.im_user_name);
        // 真实姓名
        tvDisplayName = (TextView) findViewById(R.id.im_real_name);
        // 课程信息
        tvMicNumber = (TextView) findViewById(R.id.tv_im_mic_number);
        // 教龄
        tvTeachingAge = (TextView) findViewById(R.id.tv_im_teaching_age);
        // 授课学生数
        tvStuNumber = (TextView) findViewById(R.id.tv_im_stu_number);
        // 学历信息
        // 所在机构
        tvInstitution = (TextView) findViewById(R.id.tv_im_tea_institution);
        // 学历
        tvDegree = (TextView) findViewById(R.id.tv_im_tea_degree);
        // 毕业院校
        tvGraduateSchool = (TextView) findViewById(R.id.tv_im_tea_graduate_school);
        //加好友按钮
        btnAddFriend = (Button) findViewById(R.id.btn_add_friend);
        btnAddFriend.setOnClickListener(this);
        //教学视频
        tvProfileVideo = (TextView) findViewById(R.id.tv_teacher_profile_video);
        tvProfileVideo.setOnClickListener(this);
        //删除好友
        btnDelFriend = (Button) findViewById(R.id.btn_del_friend);
        btnDelFriend.setOnClickListener(this);
        //和他说话
        findViewById(R.id.btn_send_message).setOnClickListener(this);

        // 删除好友&&发消息
        llDelSendContainer = (LinearLayout) findViewById(R.id.ll_del_send_container);

        // 同意好友请求 && 拒绝好友请求
        findViewById(R.id.btn_agree_add_friend).setOnClickListener(this);
        findViewById(R.id.btn_reject_add_friend).setOnClickListener(this);

        llAgreeRejectContainer = (LinearLayout) findViewById(R.id.ll_agree_reject_container);

        dampView = (DampView) findViewById(R.id.damp_view);
        rlUserInfoContainer = (RelativeLayout) findViewById(R.id.rl_user_info_container);
        dampView.setContent(rlUserInfoContainer);

        rlLayout01 = (RelativeLayout) findViewById(R.id.rl_layout_01);
        rlLayout02 = (RelativeLayout) findViewById(R.id.rl_layout_02);

        // Every view is bound before this point because initData may call fillProfile
        // synchronously, and fillProfile also reads currentUser.
        currentUser = getCurrentUser();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an intent, account and userType stay null and the lookups below run with a null
        // account.
        if (intent != null) {
            account = intent.getStringExtra("account");
            userType = intent.getStringExtra("userType");

            AppLogger.debug("---IMTeacherDetailActivity----initData--mAccount =" + account + "----mUserType = " + userType);
        }

        // The Friend is looked up before the user info because it both picks the display-name rule
        // and decides whether a fetch is allowed.
        Friend user_account = NIMClient.getService(FriendService.class).getFriendByAccount(account);
        UserService user_info = NIMClient.getService(UserService.class);

        NimUserInfo user = user_info.getUserInfo(account);
        // Cached info lacking an extension map is treated like no info, since fillProfile needs
        // that map.
        if (user == null || user.getExtensionMap() == null) {
            AppLogger.debug("---IMTeacherDetailActivity-----user = null map = null");
            List<String> list = new ArrayList<String>();
            list.add(account);
            // A non-friend without cached info gets only a failure toast; nothing is fetched and
            // the profile stays empty.
            if (user_account == null) {
                showToast(getString(R.string.text_im_msg_failed));
            } else {
                showLoading(true);
                // For a friend the info is fetched from the server; the callback receives the
                // Friend so the profile can be filled once the info arrives.
                user_info.fetchUserInfo(list).setCallback(new IMTeacherDetailUserInfoCallback(this, user_account));
            }
        } else {
            Map<String, Object> map = user.getExtensionMap();
            AppLogger.debug("---IMTeacherDetailActivity----map " + user.getExtensionMap().toString());
            // Cached info with an extension map fills the profile immediately, with no loading
            // dialog.
            fillProfile(user_account, map);
        }
    }

}
