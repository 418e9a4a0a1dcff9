/*
 * Lists friend requests for the signed-in user and lets them open a requester's profile or delete
 * a record. onCreate sends a FriendRequestListRequest, resets the IM add-friend unread count and
 * the reminder badge, and registers a FriendCache listener. onRequestFinished sorts and
 * de-duplicates the returned list into requests. For every outcome it then passes only an event
 * code to FriendRequestListHandler. Student requesters are opened for a result, so a pass or
 * reject chosen there is written back into the matching row; other requesters are opened without
 * one.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.FriendRequestAdapter;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.FriendRequstInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.FriendRequestListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.vallavo.datacache.FriendCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 添加好友
 */
public class FriendRequstListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private TextView titleView;

	private TextView backButton;

	/**
	 * Used as the request code when opening a student profile. onActivityResult reacts only to
	 * this code.
	 */
	private static final int REQUST_CODE_TEACHER = 1;

	ListView listView;
	FriendRequestAdapter adapter;
	UserInfo currentUser;
	List<FriendRequstInfo> requests;
	int selectedIndex;
	View emptyView;
	FriendRequstInfo selectedRequest;
	// 临时保存添加过的好友id
	private Set<Integer> userIdSet = new HashSet<Integer>();

	/**
	 * Registered in onCreate and unregistered in onDestroy. Both calls need this same instance.
	 */
	FriendCache.FriendChangeListener dataCacheListener = new FriendRequestDataListener(this);

	private Handler handler = new FriendRequestListHandler(this);

	@Override
	public final void onRequestFinished(final int action, final ProtocolRequest request) {
		switch (action) {
		case Event.EVENT_GET_FRIEND_VERIFY_LIST_SUCCESS:
			FriendRequestListRequest newRequest = (FriendRequestListRequest) request;
			// requests is replaced by the filtered copy built below. When the server list is null
			// or empty, requests is set to null, meaning nothing to show.
			requests = newRequest.getRequests();
			if (requests == null || requests.isEmpty()) {
				requests = null;
			} else {
				ArrayList<FriendRequstInfo> list = new ArrayList<FriendRequstInfo>();
				// The list is sorted in place before filtering. Among entries with the same
				// userId, the one that comes first under FriendRequestTimeComparator is kept.
				Collections.sort(requests, new FriendRequestTimeComparator(this));
				for (FriendRequstInfo info : requests) {
					// userIdSet lives as long as the activity, so an id kept from one response is
					// dropped from any later one. Example: sorted ids 7, 3, 7 become 7, 3, and a
					// later response with 7 and 9 would keep only 9.
					boolean exist = userIdSet.contains(info.userId);
					if (exist == false) {
						userIdSet.add(info.userId);
						list.add(info);
					}
				}
				requests = list;
			}
			// Posted only after requests holds its final value, so the handler sees the filtered
			// list.
			handler.sendEmptyMessage(Event.EVENT_GET_FRIEND_VERIFY_LIST_SUCCESS);
			break;
		case Event.EVENT_GET_FRIEND_VERIFY_LIST_FAIL:
			handler.sendEmptyMessage(Event.EVENT_GET_FRIEND_VERIFY_LIST_FAIL);
			break;
		case Event.EVENT_DEL_FRIEND_VERIFY_LIST_SUCCESS:
			handler.sendEmptyMessage(Event.EVENT_DEL_FRIEND_VERIFY_LIST_SUCCESS);
			break;
		case Event.EVENT_DEL_FRIEND_VERIFY_LIST_FAIL:
			handler.sendEmptyMessage(Event.EVENT_DEL_FRIEND_VERIFY_LIST_FAIL);
			break;
		case Event.EVENT_IM_AGREE_ADD_FRIEND_SUCCESS:
			handler.sendEmptyMessage(Event.EVENT_IM_AGREE_ADD_FRIEND_SUCCESS);
			break;
		case Event.EVENT_IM_AGREE_ADD_FRIEND_FAIL:
			handler.sendEmptyMessage(Event.EVENT_IM_AGREE_ADD_FRIEND_FAIL);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child screens change nothing. The extras are read only after
		// RESULT_OK.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case REQUST_CODE_TEACHER:
			// The child returns the account it showed and a status. Only PASS or REJECT change a
			// row; any other status just refreshes the adapter.
			String status = data.getStringExtra("status");
			String accid = data.getStringExtra("account");
			AppLogger.debug("--------account = " + accid + "----------status = " + status);
			if ("PASS".equals(status)) {
				// 同意添加好友
				for (int i = 0; i < requests.size(); i++) {
					FriendRequstInfo info = requests.get(i);
					// Rows are matched by IM account. Only the first match is updated because of
					// the break.
					if (info.imUserInfo.account.equals(accid)) {
						info.status = "PASS";
						break;
					}
				}
			} else if ("REJECT".equals(status)) {
				// 拒绝添加好友
				for (int i = 0; i < requests.size(); i++) {
					FriendRequstInfo info = requests.get(i);
					// Same lookup as the PASS branch. An account with no match leaves every row
					// unchanged.
					if (info.imUserInfo.account.equals(accid)) {
						info.status = "REJECT";
						break;
					}
				}
			} 
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_verfify_list);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("好友请求");

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.friend_verrify_list_view);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		adapter = new FriendRequestAdapter(this);
		adapter.setClickListener(new FriendAddClickListener(this));
		listView.setAdapter(adapter);
		emptyView = findViewById(R.id.empty_view_layout);

		// With no signed-in user, no request is sent and the loading indicator is not shown.
		currentUser = getCurrentUser();
		if (currentUser != null) {
			showLoading(true);
			FriendRequestListRequest request = new FriendRequestListRequest(currentUser.userId,
					currentUser.userType);
			sendRequest(request);
		}

		// 清除未读红点
		List<SystemMessageType> types = new ArrayList<SystemMessageType>();
		types.add(SystemMessageType.AddFriend);
		// Only AddFriend system messages are reset. The app-wide reminder count is then forced to
		// 0 as well.
		NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCountByType(types);
		com.vallavo.reminder.ReminderManager.getInstance().updateSysMsgUnreadNum(0);

		// 监听处理通知
		FriendCache.getInstance().registerListener(dataCacheListener, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销处理通知
		FriendCache.getInstance().registerListener(dataCacheListener, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's tag acts as a guard. A row without a FriendRequstInfo tag shows a toast and
		// opens nothing.
		FriendRequstInfo userInfo = (FriendRequstInfo) view.getTag(R.id.tag_first);
		if (userInfo == null) {
			Toast.makeText(this, "userInfo == null", Toast.LENGTH_SHORT).show();
			return;
		}
		// The data used is read from requests by position, not from the tag checked above.
		FriendRequstInfo info = requests.get(position);
		String account = info.imUserInfo.account;
		String fromAccount = account;
		String imAccount;

		// The requester's kind comes from substrings of the IM account. Any account containing
		// "student" opens the student profile for a result.
		if (fromAccount.contains("student")) {
			imAccount = fromAccount;
			Intent intent = new Intent(this, IMStudentDetailActivity.class);
			intent.putExtra("account", imAccount);
			intent.putExtra("showType", 2);
			startActivityForResult(intent, REQUST_CODE_TEACHER);
		} else {// 老师
			// The type defaults to "teacher", so an account matching none of the substrings still
			// opens as a teacher. The checks run in order, so an account containing both "teacher"
			// and "head_master" gets "teacher".
			String type = "teacher";

			if (fromAccount.contains("teacher")) {
				type = "teacher";
			} else if (fromAccount.contains("head_master")) {
				type = "head_master";
			} else if (fromAccount.contains("edu_admin")) {
				type = "edu_admin";
			}
			imAccount = fromAccount;

			Intent intent = new Intent(this, IMTeacherDetailActivity.class);
			intent.putExtra("account", imAccount);
			intent.putExtra("userType", type);
			// Started without a result, so onActivityResult never updates rows for non-student
			// requesters.
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		FriendRequstInfo info = (FriendRequstInfo) view.getTag(R.id.tag_first);
		if (info != null) {
			// Only records with a positive messageId offer deletion. Returning false for the
			// others leaves the long press unconsumed.
			if (info.messageId > 0) {
				// Confirming passes the long-pressed record to FriendRequestDeleteListener.
				// Cancelling goes to FriendRequestCancelListener.
				new CustomAlertDialog.Builder(this).setTitle("提示")
						.setMessage(" 确定要删除该记录吗?")
						.setPositiveButton(R.string.buttonOK, new FriendRequestDeleteListener(this, info))
						.setNegativeButton(R.string.buttonCancle, new FriendRequestCancelListener(this))
						.create().show();
				return true;
			}
		}
		return false;
	}
}
