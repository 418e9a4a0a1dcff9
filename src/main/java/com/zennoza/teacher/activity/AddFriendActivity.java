/*
 * Runs the add-friend screen for a teacher: it hosts a CommonContactsFragment fed by a provider,
 * shows a fixed set of function rows (search, QR code, create team, scan, invite classmate, invite
 * teacher), and turns recommended users into contact data. onCreate sends a recommendation request
 * for the current user. onRequestFinished removes duplicate userIds from the result and passes
 * each handled result code on to resultHandler. Tapping an add button matches the trailing number
 * of the account against userList and sends a friend request. The invite rows open a share dialog
 * whose local image is a bundled drawable that saveShareImages copies into the share directory.
 */
package com.zennoza.teacher.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.common.UserInfo2ImInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.FriendOperateRequest;
import com.zennoza.teacher.network.request.FriendRecommendListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.FileUtils2;
import com.zennoza.teacher.view.ShareDialog;
import com.zennoza.teacher.zxing.camera.CaptureActivity;
import com.vallavo.contact.CommonContactsFragment;
import com.vallavo.contact.ContactCallback;
import com.vallavo.contact.ContactFuncProvider;
import com.vallavo.contact.core.adapter.ContactAdapter;
import com.vallavo.contact.core.adapter.ContactDataList;
import com.vallavo.contact.core.adapter.TitleProvider;
import com.vallavo.contact.core.helper.ContactHelper;
import com.vallavo.contact.core.holder.BaseHolder;
import com.vallavo.contact.core.item.ContactItem;
import com.vallavo.contact.core.item.ContactItem2;
import com.vallavo.contact.core.item.QrCodeItem;
import com.vallavo.contact.core.item.SearchItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AddFriendActivity extends BaseActivity implements ContactCallback {
	private TextView titleView, backButton;
	CommonContactsFragment contactsFragment;
	
    private UserInfo currentUser;
	
    /**
     * Set only when a recommendation result arrives and null before that; onAddFriendClick
     * iterates it, so a tap before the result throws inside its try block and shows the
     * unknown-error toast.
     */
    List<UserInfo> userList;
    
	// 保存已经添加到通过列表的userId
	private Set<Integer> addedUserIds = new HashSet<Integer>();
	
	private static String INVITE_SHARE_IMAGE_NAME = "ic_launcher_invite_share.png";
	/**
	 * Built once at class load from the share directory plus the file name; used both as the save
	 * target and as the dialog's imageUrl.
	 */
	private static String inviteSharePath = Event.SHARE_FILE_PATH + INVITE_SHARE_IMAGE_NAME;		

    private static String INVITE_SHARE_CTB_IMAGE_NAME = "ic_launcher_invite_share_ctb.png";    
    private static String inviteShareCtbPath = Event.SHARE_FILE_PATH + INVITE_SHARE_CTB_IMAGE_NAME;		

    // 将推荐好友列表转换为联系人列表数据
    static ContactDataList buildRecommendData(AddFriendActivity activity, List list) {
        ContactDataList dataList = new ContactDataList(new RecommendGroup());
        if (list != null) {
            for (int index = 0; index < list.size(); index++) {
                UserInfo userInfo = (UserInfo) list.get(index);
                UserInfo2ImInfo imInfo = new UserInfo2ImInfo(userInfo);
                ContactItem2 item = new IndexHeaderItem(activity, ContactHelper.makeContact(imInfo));
                item.userInfo = userInfo;
                item.showAddButton = true;
                dataList.add(item);
            }
        }
        return dataList;
    }

    /**
     * Creates the share directory if it is missing and does nothing when that fails. Each image is
     * decoded and written only if its file is absent, so repeated calls cost only the existence
     * checks. A failure on one image is printed and the other image is still tried.
     */
    private void saveShareImages() {
        File parent = new File(Event.SHARE_FILE_PATH);

        if (parent.exists() || parent.mkdirs()) {
            File inviteFile = new File(inviteSharePath);

            if (!inviteFile.exists()) {
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher_invite_share);
                    FileUtils2.saveBitmap(inviteSharePath, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    
            
            File inviteCtbFile = new File(inviteShareCtbPath);

            
            if (!inviteCtbFile.exists()) {
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher_invite_share_ctb);
                    FileUtils2.saveBitmap(inviteShareCtbPath, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            
        }
    }
    
	/**
	 * Fixed singleton rows that handleClick and FuncHolder.bind tell apart by reference identity,
	 * so new instances would match no branch. All report a null group and item type 0.
	 * placeholderItem and emptyItem are not added by buildItems.
	 */
	public static final class FuncItem extends ContactItem {
		static final QrCodeItem qrCodeItem = new QrCodeItem();
		static final SearchItem searchItem = new SearchItem();
		static final FuncItem createTeamItem = new FuncItem();
		static final FuncItem scanItem = new FuncItem();
		static final FuncItem classmateItem = new FuncItem();
		static final FuncItem teacherItem = new FuncItem();

		static final FuncItem placeholderItem = new FuncItem();
		static final FuncItem emptyItem = new FuncItem();

		@Override
		public final String getGroup() {
			return null;
		}

		@Override
		public final int getItemType() {
			return 0;
		}

		/**
		 * Rows come out in this order: search, QR code, create team, scan, classmate, teacher. The
		 * hint is set on the shared searchItem on every call.
		 */
		static List<ContactItem> buildItems() {
			List<ContactItem> mItems = new ArrayList<ContactItem>();
			mItems.add(searchItem);
			searchItem.setHint("搜索用户名/手机号"); // 设置搜索栏的提示语
			mItems.add(qrCodeItem);
			mItems.add(createTeamItem);
			mItems.add(scanItem);
			mItems.add(classmateItem);
			mItems.add(teacherItem);

			return mItems;
		}

		static void handleClick(AddFriendActivity activity, ContactItem item) {
			if (item == qrCodeItem) {
				Intent intent = new Intent(activity, TeacherQRCodeActivity.class);
				activity.startActivity(intent);
			} else if (item == createTeamItem) {
			    Intent intent = new Intent(activity, CreateTeamActivity.class);
			    activity.startActivity(intent);
			} else if (item == scanItem) {
			    Intent intent = new Intent(activity, CaptureActivity.class);
			    activity.startActivity(intent);
            } else if (item == classmateItem) {
            	// Both invite branches act only when a current user is loaded. The summary reads
            	// app name + "：" + realName, and falls back to userName when realName is empty.
            	if (activity.currentUser != null) {
	            	String inviteUrl = "";
	            	String inviterUserId = String.valueOf(activity.currentUser.userId);
	            	String inviterUserType = "teacher";
	            	
					inviteUrl = ProtocolAddressManager.GET_INVITE_CLASSMATE;
					
					if (!TextUtils.isEmpty(inviterUserId)) {
						String displayName="";
						if(!TextUtils.isEmpty(activity.currentUser.realName))
							displayName = activity.currentUser.realName;
						else
							displayName = activity.currentUser.userName;
						ShareDialog mShareDialog = new ShareChannelDialog(activity);
						ShareDialog.ShareInfo shareInfo = new ShareDialog.ShareInfo();
						shareInfo.summary = activity.getString(R.string.app_name)+ "："+displayName;
						shareInfo.title = activity.getString(R.string.invite_classmate_summary);
						shareInfo.thumbnail = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_invite_share);
						// Fills userId, the literal "teacher" and schoolId into the classmate
						// invite template using the default locale. The teacher branch passes only
						// the first two.
						shareInfo.targetUrl = String.format(Locale.getDefault(), inviteUrl, inviterUserId, inviterUserType, activity.currentUser.schoolId);
						// Recreates the image if it has been deleted, because the dialog gets a
						// local file path (isLocalImage) rather than the bitmap alone.
						if (!new File(inviteSharePath).exists()) {
							activity.saveShareImages();
						}
						shareInfo.imageUrl = inviteSharePath;
						shareInfo.isLocalImage = true;
						mShareDialog.setShareInfo(shareInfo);
						mShareDialog.show();
					}
				}
			} else if (item == teacherItem) {
				if (activity.currentUser != null) {
					String inviteUrl = "";
					String inviterUserId = String.valueOf(activity.currentUser.userId);
					String inviterUserType = "teacher";

					inviteUrl = ProtocolAddressManager.GET_INVITE_TEACHER;

					if (!TextUtils.isEmpty(inviterUserId)) {
						String displayName = "";
						if (!TextUtils.isEmpty(activity.currentUser.realName))
							displayName = activity.currentUser.realName;
						else {
							displayName = activity.currentUser.userName;
						}
						// The teacher invite uses ShareTargetDialog and the ctb image, while the
						// classmate invite uses ShareChannelDialog.
						ShareDialog mShareDialog = new ShareTargetDialog(activity);
						ShareDialog.ShareInfo shareInfo = new ShareDialog.ShareInfo();
						shareInfo.summary = activity.getString(R.string.app_name)+ "："+displayName;
						shareInfo.title = activity.getString(R.string.invite_teacher_summary);
						shareInfo.thumbnail = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_invite_share_ctb);
						shareInfo.targetUrl = String.format(inviteUrl, inviterUserId, inviterUserType);
						AppLogger.debug("AddFriendActivity--saveShareImg--tea-targetUrl=" + shareInfo.targetUrl);
						if (!new File(inviteShareCtbPath).exists()) {
							activity.saveShareImages();
						}
						shareInfo.imageUrl = inviteShareCtbPath;
						shareInfo.isLocalImage = true;
						mShareDialog.setShareInfo(shareInfo);
						mShareDialog.show();
					}
				}
            } else if (item == emptyItem) {
            } else if (item == placeholderItem) {
            } else if (item == searchItem) {
                // Search opens SearchContactActivity with scope ALL.
                final SearchContactActivity.SearchOption option = new SearchContactActivity.SearchOption();
                option.searchScope = SearchContactActivity.SearchScope.ALL;
				SearchContactActivity.start(activity, option);
            }
		}

		/**
		 * createView must run before bind, because bind writes to the views it finds. bind makes
		 * bottomLine visible every time and only the teacher row hides it, so a reused view never
		 * keeps a hidden line.
		 */
		public static final class FuncHolder extends BaseHolder {
			private ImageView icon;
			private TextView nameView,newMsgLabel;
			private View bottomLine;
			@Override
			public final void bind(ContactAdapter contactAdapter, int position, ContactItem item) {
				FuncItem funcItem = (FuncItem) item;
	            bottomLine.setVisibility(View.VISIBLE);
				if (funcItem == FuncItem.createTeamItem) {
					nameView.setText("创建讨论组");
						icon.setImageResource(R.drawable.message_group);
				} else if (funcItem == FuncItem.scanItem) { 
					nameView.setText("扫码加好友");
					icon.setImageResource(R.drawable.message_scan);
					icon.setScaleType(ImageView.ScaleType.FIT_XY);
				} else if (funcItem == FuncItem.classmateItem) {
				    nameView.setText("邀请同学");
                    icon.setImageResource(R.drawable.message_classmate);
				} else if (funcItem == FuncItem.teacherItem) {
                    nameView.setText("邀请老师");
                    icon.setImageResource(R.drawable.message_teacher);
                    bottomLine.setVisibility(View.GONE);
				} 
				// Every row except scan gets FIT_XY and a hidden new-message label. The scan row
				// sets FIT_XY in its own branch and leaves the label's visibility untouched.
				if(funcItem != FuncItem.scanItem) {
					icon.setScaleType(ImageView.ScaleType.FIT_XY);
					newMsgLabel.setVisibility(View.GONE);
				}
				
			}

			@Override
			public final View createView(LayoutInflater layoutInflater) {
				View v = layoutInflater.inflate(R.layout.func_contacts_item, null);
				icon = (ImageView) v.findViewById(R.id.img_head);
				nameView = (TextView) v.findViewById(R.id.tv_func_name);
				newMsgLabel = (TextView) v.findViewById(R.id.tab_new_msg_label);
                bottomLine = v.findViewById(R.id.bottomLine);
				return v;
			}
		}
	};

	/**
	 * Supplies the section titles for the list built by buildRecommendData. Only the "#" section
	 * carries a visible title text.
	 */
	static final class RecommendGroup extends TitleProvider {
		public RecommendGroup() {
			addSection("?", -1, "");
			addSection("#", 2, "好友推荐");
		}
	}
	/**
	 * Created with the activity during construction and handed to the fragment in onCreate before
	 * init.
	 */
	private ContactFuncProvider contactListener = new AddFriendContactProvider(
			this);
	@Override
	public final void onContactClick(Context context, String account) {
		if (account.contains("student")) {// go to student profile
			Intent intent = new Intent(context, IMStudentDetailActivity.class);
			intent.putExtra("account", account);
			context.startActivity(intent);
		} else {// go to teacher profile
			Intent intent = new Intent(context, IMTeacherDetailActivity.class);
			intent.putExtra("account", account);
			intent.putExtra("userType", "teacher");
			context.startActivity(intent);
		}

	}
	
	// 添加好友处理
	@Override
	public final void onAddFriendClick(String groupId) {
		// An empty groupId or no loaded user shows "未找到用户信息" and sends nothing.
		if (!TextUtils.isEmpty(groupId) && currentUser != null) {
			AppLogger.debug("AddFriend--onAddFriendClick-000--account=" + groupId);
			try {
				for (UserInfo userInfo : userList) {
					{
						// The userId is the number after the last "_", e.g. "teacher_1024" gives
						// 1024. A non-numeric tail throws NumberFormatException and ends in the
						// "未知错误" toast.
						String[] split = groupId.split("_");
						int num = Integer.valueOf(split[split.length - 1]);
						AppLogger.debug("AddFriend--onAddFriendClick-222-account="
								+ groupId + ",userId=" + num);
						// Only the first user with a matching userId gets a request. "请求已发出" is
						// shown after the loop whether or not a match was found.
						if (userInfo.userId == num) {
							// 添加好友请求
							FriendOperateRequest mRequest = new FriendOperateRequest(currentUser.userId, currentUser.userType, 
									userInfo.userId, userInfo.userType, "add friend");
							sendRequest(mRequest);
							break;
						}
					}
				}
				showToast("请求已发出");
			} catch (Exception e) {
				showToast("未知错误");
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "未找到用户信息", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public final void onContactSelected(String groupId) {

	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes the activity.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);

		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("添加好友");

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		// The provider is set before init and the callback after it. If the fragment is missing or
		// of another type, contactsFragment stays null.
		Fragment fragment = getFragmentManager().findFragmentById(
				R.id.common_contract_fragment);
		if (fragment instanceof CommonContactsFragment) {
			contactsFragment = (CommonContactsFragment) fragment;
			contactsFragment.setDataProvider(contactListener);
			contactsFragment.init();
			contactsFragment.setContactCallback(this);
		}

		// The recommendation request and the image saving both depend on a logged-in user; without
		// one the list is never requested.
		currentUser = getCurrentUser();

		if (null != currentUser) {
			showLoading(true);
			sendRequest(new FriendRecommendListRequest(currentUser.userId, "teacher"));
			
			saveShareImages();
		}
		
	}

	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest response) {
		switch (requestCode) {
		case Event.EVENT_GET_FRIEND_RECOMMEND_LIST_SUCCESS:// 推荐好友列表
		{
			// Duplicates keep the first occurrence in server order, e.g. userIds [5, 7, 5] become
			// [5, 7] with addedUserIds {5, 7}. A null or empty result skips this step, but the
			// success message is still sent.
			userList = ((FriendRecommendListRequest) response).getRecommendations();
			if (userList != null && userList.size() > 0) {
				addedUserIds.clear();
				List<UserInfo> uniqueUsers = new ArrayList<>();
				for (int i = 0; i < userList.size(); i++) {
					UserInfo item = userList.get(i);

					boolean contains = addedUserIds.contains(item.userId);
					// 去重
					if (contains)
						continue;
					// 不重则添加
					else {
						addedUserIds.add(item.userId);
						uniqueUsers.add(item);
					}
				}
				// Replaces userList so that onAddFriendClick searches only the deduplicated users.
				userList = uniqueUsers;
			}
			// Each outcome is passed to resultHandler under the same code it arrived with, and resultHandler
			// reacts to it.
			resultHandler.sendEmptyMessage(Event.EVENT_GET_FRIEND_RECOMMEND_LIST_SUCCESS);
		}
			break;
		// A failure leaves userList as it was.
		case Event.EVENT_GET_FRIEND_RECOMMEND_EAM_LIST_FAIL:// 推荐好友列表失败
		{
			resultHandler.sendEmptyMessage(Event.EVENT_GET_FRIEND_RECOMMEND_EAM_LIST_FAIL);
		}
			break;
		case Event.EVENT_IM_ADD_FRIEND_SUCCESS:// 添加好友
			
			resultHandler.sendEmptyMessage(Event.EVENT_IM_ADD_FRIEND_SUCCESS);
			break;
		case Event.EVENT_IM_ADD_FRIEND_FAIL:// 添加好友失败

			resultHandler.sendEmptyMessage(Event.EVENT_IM_ADD_FRIEND_FAIL);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Built with this activity at construction and receives only empty messages whose what is one
	 * of the four event codes.
	 */
	private Handler resultHandler = new AddFriendHandler(this);

}
