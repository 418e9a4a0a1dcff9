/*
 * Displays one student's IM profile and offers friend actions, keyed by the IM account passed in
 * the "account" extra. onCreate shows profile data straight from the IM user-info extension map
 * when it is cached. Otherwise it either asks the server for the friend status, using an id parsed
 * from the account, or fetches user info through the IM SDK with a callback. The add, agree and
 * reject buttons send FriendOperateRequest with operation types 1, 3 and 4. onRequestFinished
 * turns each outcome into a message for handler. Recommending the student lets the user pick a
 * contact, sends that contact a friend-card custom message, and opens the chat.
 * friendCacheListener is registered in onCreate and removed in onDestroy.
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
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ImUserInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.FriendOperateRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.utils.FileUtils;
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
import com.vallavo.contact_selector.activity.ContactSelectActivity;
import com.vallavo.datacache.FriendCache;
import com.vallavo.datacache.UserInfoCache;
import com.vallavo.session.activity.EditImUserInfoActivity;
import com.vallavo.session.activity.P2PMessageActivity;
import com.vallavo.session.extension.FriendCardAttachment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人详细资料页面
 * 
 * @see BaseActivity
 */
public class IMStudentDetailActivity extends BaseActivity {

	private CircleImageView headerView;
	private TextView gradeView;
	private TextView nameView;
	private TextView realNameView;
	private TextView signatureView;
	private ImageView genderView;
	private DampView dampView;
	private RelativeLayout infoContainer;
	Button addFriendButton;
	LinearLayout sendContainer;
	TextView recommendButton;

	TextView editAliasView;
	Button deleteFriendButton;
	LinearLayout agreeRejectContainer;
	/**
	 * Target id for every FriendOperateRequest. It comes from the extension map's "pupilId" or the
	 * numeric tail of account, and stays 0 until one of those sets it.
	 */
	int pupilId;

	UserInfo userInfo;

	/**
	 * Read from the "account" extra in onCreate; stays null if the intent lacks it.
	 */
	String account;
	private Dialog loadingDialog;
	/**
	 * Error message from the most recent failed add, delete or status request; each such failure
	 * overwrites it.
	 */
	String requestResult;

	/**
	 * Puts the account under the "account" extra key, which onCreate reads back.
	 */
	public static void start(Context context, String account) {
		Intent intent = new Intent(context, IMStudentDetailActivity.class);
		intent.putExtra("account", account);
		context.startActivity(intent);
	}

	/**
	 * A missing or null value becomes "". A present value must be a String, or the cast throws
	 * ClassCastException.
	 */
	private static String getMapString(Map<String, Object> map, String key) {
		return map.get(key) == null ? "" : (String) map.get(key);
	}

	/**
	 * Alias and recommend are re-shown only when hidden, as showFriendStatus leaves them. Add
	 * versus delete then follows the IM SDK's current friend check.
	 */
	static void showFriendActions(IMStudentDetailActivity activity) {
		if (activity.editAliasView.getVisibility() == View.GONE) {
			activity.editAliasView.setVisibility(View.VISIBLE);
			activity.recommendButton.setVisibility(View.VISIBLE);
		}
		if (NIMClient.getService(FriendService.class).isMyFriend(activity.account)) {
			activity.deleteFriendButton.setVisibility(View.VISIBLE);
			activity.addFriendButton.setVisibility(View.GONE);
		} else {
			activity.deleteFriendButton.setVisibility(View.GONE);
			activity.addFriendButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A "PENDING" request whose userId is the current user is waiting for this user to answer, so
	 * agree/reject is shown. Any other PENDING request gets a disabled add button saying the
	 * request was sent. Any other status offers the add button. Alias and recommend are hidden in
	 * every case.
	 */
	static void showFriendStatus(IMStudentDetailActivity activity, int userId, String status) {
		if ("PENDING".equals(status)) {
			// 待处理的请求：发给自己的显示同意/拒绝，否则显示请求已发送
			if (activity.userInfo.userId == userId) {
				activity.agreeRejectContainer.setVisibility(View.VISIBLE);
			} else {
				activity.sendContainer.setVisibility(View.VISIBLE);
				activity.addFriendButton.setVisibility(View.VISIBLE);
				activity.addFriendButton.setEnabled(false);
				activity.addFriendButton.setText("请求已发送");
				activity.addFriendButton.setBackgroundResource(R.drawable.bg_shape_color_acacac);
			}
		} else {
			activity.sendContainer.setVisibility(View.VISIBLE);
			activity.addFriendButton.setVisibility(View.VISIBLE);
		}
		activity.editAliasView.setVisibility(View.GONE);
		activity.recommendButton.setVisibility(View.GONE);
	}

	/**
	 * Static entry point so code outside the activity can reach the private showStudentInfo.
	 */
	static void onUserInfoFetched(IMStudentDetailActivity activity, Friend friend, Map map) {
		activity.showStudentInfo(friend, map);
	}

	/**
	 * Does nothing for a null or empty map. Otherwise "pupilId" must hold an Integer; a missing
	 * value fails when it is unboxed. For a friend it shows the friend actions at once; for anyone
	 * else it sends a status query built with the byte constructor, and the answer arrives in
	 * onRequestFinished.
	 */
	private void showStudentInfo(Friend friend, Map<String, Object> map) {
		if ((map != null) && (!map.isEmpty())) {
			pupilId = (Integer) (map.get("pupilId"));
			boolean isMyFriend = NIMClient.getService(FriendService.class).isMyFriend(account); // 是不是好友
			if (isMyFriend) {
				editAliasView.setVisibility(View.VISIBLE);
				recommendButton.setVisibility(View.VISIBLE);
				sendContainer.setVisibility(View.VISIBLE);
				deleteFriendButton.setVisibility(View.VISIBLE);
			} else {
				FriendOperateRequest query = new FriendOperateRequest(userInfo.userId, userInfo.userType, pupilId, "student", (byte) 0);
				sendRequest(query);
			}
			// The URL is the download prefix plus only the file name taken from "pupilHeaderPic".
			String headerPic = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(getMapString(map, "pupilHeaderPic"));
			ImageLoader.getInstance().displayImage(headerPic, headerView);
			String pupilName = getMapString(map, "pupilName");
			String pupilUsername = getMapString(map, "pupilUsername");
			// For a friend the name shown is the alias, else pupilName, else a fixed placeholder.
			// For a non-friend it is pupilName, else pupilUsername. Example: a friend with an
			// empty alias and an empty pupilName gets the placeholder.
			if (friend != null) {
				if (!TextUtils.isEmpty(friend.getAlias())) {
					realNameView.setText(friend.getAlias());
				} else if (!TextUtils.isEmpty(pupilName)) {
					realNameView.setText(pupilName);
				} else {
					realNameView.setText("学生");
				}
			} else if (!TextUtils.isEmpty(pupilName)) {
				realNameView.setText(pupilName);
			} else {
				realNameView.setText(pupilUsername);
			}
			nameView.setText(pupilUsername);
			String gender = getMapString(map, "gender");
			// An empty gender leaves the icon unchanged; any non-empty value other than the female
			// literal shows the male icon.
			if (!TextUtils.isEmpty(gender)) {
				if ("女".equals(gender)) {
					genderView.setImageResource(R.drawable.woman);
				} else {
					genderView.setImageResource(R.drawable.man);
				}
			}
			String grade = getMapString(map, "grade");
			gradeView.setText(grade);
			String signature = getMapString(map, "signature");
			signatureView.setText(signature);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; cancelled screens change nothing.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			// Returning from the alias editor started with code 1; the new display name is read
			// back from UserInfoCache.
			case 1:
				String displayName = UserInfoCache.getInstance().getUserDisplayName(account);
				realNameView.setText(displayName);
				break;
			// Returning from the contact picker started with code 3. The card describes the
			// student shown here (account), not the picked contact; the picked contact is only the
			// receiver. data must be non-null here.
			case 3:
				ArrayList<String> selectedAccounts = (ArrayList<String>) data.getSerializableExtra("RESULT_DATA");
				if (!selectedAccounts.isEmpty()) {
					// The picker was opened with maxSelectNum 1, so the first entry is the one
					// chosen contact.
					String targetUserAccount = selectedAccounts.get(0);
					NimUserInfo userInfo = UserInfoCache.getInstance().getUserInfo(account);
					ImUserInfo imUserInfo = new ImUserInfo();
					// Falls back to the raw account when the cache has no user info for it.
					imUserInfo.account = userInfo == null ? account : userInfo.getAccount();
					Map<String, Object> map = userInfo == null ? null : userInfo.getExtensionMap();
					AppLogger.debug("-----------map.toString() = " + map);
					// With a missing or empty extension map the card carries only the account.
					if ((map != null) && !map.isEmpty()) {
						imUserInfo.userType = "student";
						imUserInfo.realName = getMapString(map, "pupilName");
						imUserInfo.userName = getMapString(map, "pupilUsername");
						imUserInfo.headerUrl = getMapString(map, "pupilHeaderPic");
					}
					FriendCardAttachment attachment = new FriendCardAttachment(imUserInfo);
					// 构造自定义消息
					IMMessage msg = MessageBuilder.createCustomMessage(targetUserAccount, SessionTypeEnum.P2P, attachment);
					// 设置推送内容
					msg.setPushContent("好友推荐的名片");
					// 发送消息。
					CustomMessageConfig config = new CustomMessageConfig();
					// Enables push so the push content set above reaches the receiver.
					config.enablePush = true;
					msg.setConfig(config);
					NIMClient.getService(MsgService.class).sendMessage(msg, false);
					// 启动聊天界面
					P2PMessageActivity.start(this, targetUserAccount);
					// Closes this screen after opening the chat so back does not return here.
					finish();
				}
				break;
			case 1001:
				ArrayList<String> selecteAccounts = data.getStringArrayListExtra("RESULT_DATA");

				if (selecteAccounts != null) {
					// Shows how many accounts came back under "RESULT_DATA", or a not-selected
					// toast when there is none.
					Toast.makeText(this, "已选择" + selecteAccounts.size() + "人", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "未选择", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		Friend friend;
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Checks the network, then blocks adding oneself by comparing the current user id with
		// pupilId, then shows the loading dialog and sends operation type 1.
		case R.id.btn_add_friend:
			if (!NetworkUtils.isNetworkAvailable(this)) {
				showToast(getString(R.string.dlConnectError));
				break;
			}
			if (userInfo.userId == pupilId) {
				showToast("不能添加自己为好友");
				break;
			}
			showLoading();
			FriendOperateRequest operateRequest = new FriendOperateRequest(userInfo.userId, userInfo.userType, pupilId, "student", "add friend");
			operateRequest.setOperationType(1);
			sendRequest(operateRequest);
			break;
		case R.id.btn_send_message:
			P2PMessageActivity.start(this, account);
			finish();
			break;
		case R.id.tv_edit_alias:
			friend = NIMClient.getService(FriendService.class).getFriendByAccount(account);
			intent = new Intent(this, EditImUserInfoActivity.class);
			intent.putExtra("account", account);
			// Passes the current alias, or "" when the account is not a friend. The result comes
			// back as request code 1.
			intent.putExtra("alias", friend == null ? "" : friend.getAlias());
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_del_friend:
			// Deletion only goes ahead through the positive-button listener after the user
			// confirms.
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
			builder.setTitle("提醒").setMessage(" 是否删除该好友?")
					.setPositiveButton(R.string.buttonOK, new IMStudentDetailAddFriendListener(this))
					.setNegativeButton(R.string.buttonCancle, new IMStudentDetailDismissListener(this)).create().show();
			break;
		case R.id.tv_recommend_to_friend:
			// Opens a single-choice picker with request code 3, handled in onActivityResult.
			ContactSelectActivity.Option option = new ContactSelectActivity.Option();
			option.multi = false;
			option.title = "选择好友";
			option.maxSelectNum = 1;
			option.showContactSelectArea = false;
			option.isShowDialog = true;
			ContactSelectActivity.start(this, option, 3);
			break;
		// Agree and reject send the same request as add, with operation types 3 and 4.
		case R.id.btn_agree_add_friend:
			showLoading();
			FriendOperateRequest request = new FriendOperateRequest(userInfo.userId, userInfo.userType, pupilId, "student", "add friend");
			request.setOperationType(3);
			sendRequest(request);
			break;
		case R.id.btn_reject_add_friend:
			showLoading();
			FriendOperateRequest rejectRequest = new FriendOperateRequest(userInfo.userId, userInfo.userType, pupilId, "student", "add friend");
			rejectRequest.setOperationType(4);
			sendRequest(rejectRequest);
			break;
		default:
			break;
		}
	}

	/**
	 * Created along with the activity instance, so it exists before onCreate registers it.
	 */
	FriendCache.FriendChangeListener friendCacheListener = new IMStudentDetailFriendCacheListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_student_detail);
		this.findViewById(R.id.iv_back).setOnClickListener(this);
		headerView = (CircleImageView) this.findViewById(R.id.im_user_header);
		headerView.reset();
		genderView = (ImageView) this.findViewById(R.id.im_user_gender);
		gradeView = (TextView) this.findViewById(R.id.im_grade_subject);
		nameView = (TextView) this.findViewById(R.id.im_user_name);
		realNameView = (TextView) this.findViewById(R.id.im_real_name);
		signatureView = (TextView) this.findViewById(R.id.im_user_signature);
		addFriendButton = (Button) this.findViewById(R.id.btn_add_friend);
		addFriendButton.setOnClickListener(this);

		recommendButton = (TextView) this.findViewById(R.id.tv_recommend_to_friend);
		recommendButton.setOnClickListener(this);

		editAliasView = (TextView) this.findViewById(R.id.tv_edit_alias);
		editAliasView.setOnClickListener(this);

		deleteFriendButton = (Button) this.findViewById(R.id.btn_del_friend);
		deleteFriendButton.setOnClickListener(this);
		this.findViewById(R.id.btn_send_message).setOnClickListener(this);
		sendContainer = (LinearLayout) this.findViewById(R.id.ll_del_send_container);
		this.findViewById(R.id.btn_agree_add_friend).setOnClickListener(this);
		this.findViewById(R.id.btn_reject_add_friend).setOnClickListener(this);
		agreeRejectContainer = (LinearLayout) this.findViewById(R.id.ll_agree_reject_container);
		dampView = (DampView) this.findViewById(R.id.damp_view);
		infoContainer = (RelativeLayout) this.findViewById(R.id.rl_user_info_container);
		dampView.setContent(infoContainer);
		// Must be set before any request below, since each one carries the current user's id and
		// type.
		userInfo = this.getCurrentUser();
		Intent intent = getIntent();

		if (intent != null) {
			account = intent.getStringExtra("account");
			AppLogger.debug("IMPersonDetailActivity--initData--mAccount =" + account);
		}

		Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(account);
		NimUserInfo nUserInfo = NIMClient.getService(UserService.class).getUserInfo(account);
		AppLogger.debug("IMPersonDetailActivity--initData--user =" + nUserInfo);
		AppLogger.debug("IMPersonDetailActivity--initData--friend =" + friend);

		// A cached user with an extension map is displayed straight away, with no network call.
		if ((nUserInfo != null) && (nUserInfo.getExtensionMap() != null)) { // 如果已在table中查到此用户，直接显示，否则从网络获取
			Map<String, Object> map = nUserInfo.getExtensionMap();
			AppLogger.debug("----!= null----map " + nUserInfo.getExtensionMap().toString());
			showStudentInfo(friend, map);
		} else {
			List<String> accounts = new ArrayList<String>();
			accounts.add(account);

			// Accounts are "type_id". Example: "student_42" gives pupilId 42 and type "student";
			// "a_b_7" gives 7 and "a_b". An account with no underscore sends nothing, and a
			// non-numeric tail throws NumberFormatException.
			if (friend == null) {

				// 账号格式为 用户类型_用户id
				String[] array = account.split("_");
				if (array.length > 1) {
					pupilId = Integer.parseInt(array[array.length - 1]);
					AppLogger.debug("IMPersonDetailActivity--initData--pupilId =" + pupilId);
					String userType = account.substring(0, account.lastIndexOf('_'));
					AppLogger.debug("IMPersonDetailActivity--initData--userType =" + userType);
					FriendOperateRequest query = new FriendOperateRequest(userInfo.userId, userInfo.userType, pupilId, userType, (byte) 0);
					sendRequest(query);
				}
			} else {
				// A known friend without cached info is fetched through the IM SDK; the callback
				// receives friend so it can display the alias.
				showLoading(true);
				NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new IMStudentDetailUserInfoCallback(this, friend));
			}
		}

		// Registered last, once the views the listener may touch are set up.
		registerCacheListener(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		registerCacheListener(false);
	}

	private void registerCacheListener(boolean register) {
		FriendCache.getInstance().registerListener(friendCacheListener, register);
	}

	@Override
	public final void onRequestFinished(int requestType, ProtocolRequest request) {
		// Maps each server outcome to a handler message of the same code. Add, delete and status
		// failures store the error text first. A status success packs "friendId,status" into obj,
		// for example "42,PENDING".
		switch (requestType) {
		case Event.EVENT_IM_ADD_FRIEND_SUCCESS:
			handler.sendEmptyMessage(Event.EVENT_IM_ADD_FRIEND_SUCCESS);
			break;
		case Event.EVENT_IM_ADD_FRIEND_FAIL:
			if (request instanceof FriendOperateRequest) {
				requestResult = ((FriendOperateRequest) request)
						.getErrorMsg();
			}
			handler.sendEmptyMessage(Event.EVENT_IM_ADD_FRIEND_FAIL);
			break;
		case Event.EVENT_IM_DELETE_FRIEND_SUCCESS:
			handler.sendEmptyMessage(Event.EVENT_IM_DELETE_FRIEND_SUCCESS);
			break;
		case Event.EVENT_IM_DELETE_FRIEND_FAIL:
			if (request instanceof FriendOperateRequest) {
				requestResult = ((FriendOperateRequest) request)
						.getErrorMsg();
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
				String status = ((FriendOperateRequest) request).getStatus();
				Message msg = Message.obtain();
				msg.obj = friendId + "," + status;
				msg.what = Event.EVENT_IM_GET_FRIEND_STATUS_SUCCESS;
				handler.sendMessage(msg);
			}

			break;
		case Event.EVENT_IM_GET_FRIEND_STATUS_FAIL:
			if (request instanceof FriendOperateRequest) {
				requestResult = ((FriendOperateRequest) request)
						.getErrorMsg();
			}
			handler.sendEmptyMessage(Event.EVENT_IM_GET_FRIEND_STATUS_FAIL);
			break;
		default:
			break;
		}
	}

	/**
	 * Receives every message posted by onRequestFinished for this activity.
	 */
	private Handler handler = new IMStudentDetailHandler(this);

	/**
	 * Does nothing if a dialog is already held, so repeated taps do not stack dialogs.
	 */
	public final void showLoading() {
		if (null == loadingDialog) {
			loadingDialog = DialogUtils.createLoadingDialog(this);
			loadingDialog.show();
		}
	}

	public final void dismissLoading() {
		// The reference is cleared only for a dialog that is showing. A hidden one stays held and
		// blocks showLoading from making a new one.
		if ((null != loadingDialog) && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
