/*
 * Hosts a ContactsFragment and puts fixed function rows above the contacts: search, friend
 * requests, groups, teachers and students. The teacher and student rows switch mode and set a
 * filter on the fragment, and back or the back button returns to the full list before the screen
 * can close. The friend-request badge is driven by the NIM SDK. On its first bind the row's holder
 * queries the unread AddFriend count and registers a reminder listener, which the activity
 * collects. Meanwhile the activity observes incoming system messages from onCreate to onDestroy
 * and pushes new friend-request counts to ReminderManager.
 */
package com.zennoza.teacher.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.vallavo.contact.ContactFuncProvider;
import com.vallavo.contact.ContactsFragment;
import com.vallavo.contact.core.adapter.ContactAdapter;
import com.vallavo.contact.core.holder.BaseHolder;
import com.vallavo.contact.core.item.ContactItem;
import com.vallavo.contact.core.item.ContactItem2;
import com.vallavo.contact.core.item.ContactItemFilter;
import com.vallavo.contact.core.item.SearchItem;
import com.vallavo.reminder.ReminderManager;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity {

	private TextView backButton;
	private TextView titleView;
	private TextView addButton;
	private ContactsFragment contactsFragment;
	private UserInfo userInfo;

	/**
	 * Customizes the fragment's list; it is set on the fragment in onCreate.
	 */
	private ContactFuncProvider contactsListener = new ContactProviderAdapter(this);

	/** The badge listeners of the friend-request rows, removed from the reminders in onDestroy. */
	final List<ReminderManager.ReminderListener> reminderListeners = new ArrayList<>();

	/**
	 * Which subset the fragment shows; any value other than ALL makes back return to the full list
	 * instead of leaving.
	 */
	ShowMode mode = ShowMode.ALL;

	enum ShowMode {
		ALL,
		TEACHER_ONLY,
		STUDENT_ONLY;
	}

	/**
	 * Asks for confirmation before unbinding a friend; OK hands the account to
	 * DeleteFriendDialogListener, and Cancel goes to NoOpContactDialogListener.
	 */
	static void showUnbindDialog(ContactActivity activity, String account) {
		new CustomAlertDialog.Builder(activity).setTitle("提示")
				.setMessage(" 确定要解除与此好友的绑定吗?")
				.setPositiveButton(R.string.buttonOK, new DeleteFriendDialogListener(activity, account))
				.setNegativeButton(R.string.buttonCancle, new NoOpContactDialogListener(activity)).create().show();
	}

	/**
	 * true subscribes systemMessageObserver to incoming system messages and false unsubscribes it;
	 * onCreate and onDestroy pair these calls.
	 */
	private void observeSystemMessages(boolean regist) {
		NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver, regist);
	}

	Observer<SystemMessage> systemMessageObserver = new Observer<SystemMessage>() {
		@Override
		public void onEvent(SystemMessage message) {
			// Only friend-request messages count: the unread AddFriend total is queried again and
			// handed to ReminderManager, not incremented locally.
			if (message.getType() == SystemMessageType.AddFriend) {
				ReminderManager reminderManager = ReminderManager.getInstance();
				List<SystemMessageType> types = new ArrayList<>();
				types.add(SystemMessageType.AddFriend);
				int newFriendMsgCount = NIMClient.getService(SystemMessageService.class)
						.querySystemMessageUnreadCountByType(types);
				ReminderManager.getInstance().updateSysMsgUnreadNum(newFriendMsgCount);
				reminderManager.updateSysMsgUnreadNum(newFriendMsgCount);
			}
		}
	};

	/**
	 * Nothing on this screen handles request results.
	 */
	@Override
	public final void onRequestFinished(int requestType, ProtocolRequest request) {
	}

	@Override
	public void onBackPressed() {

		// Leaving a filtered view clears the filter and reloads the full list under the default
		// title.
		if (mode != ShowMode.ALL) {
			mode = ShowMode.ALL;
			titleView.setText(R.string.title_contact);
			contactsFragment.setFilter(null);
			contactsFragment.reload(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Same as onBackPressed: the back button first leaves a filtered view, and only then
			// closes the screen.
			if (mode != ShowMode.ALL) {
				mode = ShowMode.ALL;
				titleView.setText(R.string.title_contact);
				contactsFragment.setFilter(null);
				contactsFragment.reload(true);
			} else {
				finish();
			}
			break;
		case R.id.txt_add:
			startActivity(new Intent(this, AddFriendActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contact);

		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.title_contact);

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		addButton = (TextView) findViewById(R.id.txt_add);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(this);

		// The customization and click listener are set only when the layout's fragment is a
		// ContactsFragment; otherwise contactsFragment stays null.
		Fragment fragment = getFragmentManager().findFragmentById(R.id.contract_fragment);
		if (fragment instanceof ContactsFragment) {
			contactsFragment = (ContactsFragment) fragment;
			contactsFragment.setContactsCustomization(contactsListener);
			contactsFragment.setContactClickListener(new ContactClickListener(this));
		}

		userInfo = getCurrentUser();

		observeSystemMessages(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registrations made in onCreate and in ContactFuncItemHolder.bind.
		observeSystemMessages(false);
		for (ReminderManager.ReminderListener listener : reminderListeners)
			ReminderManager.getInstance().unregisterReminderListener(listener);
	}

	/**
	 * Fixed function rows shown above the contacts. They are shared static instances, told apart
	 * by identity (==) in onItemClick and bind, so only these exact instances match.
	 */
	public static final class FuncItem extends ContactItem {
		static final SearchItem searchItem = new SearchItem();
		static final FuncItem friendRequestItem = new FuncItem();
		static final FuncItem groupItem = new FuncItem();
		static final FuncItem teacherItem = new FuncItem();
		static final FuncItem studentItem = new FuncItem();

		@Override
		public final int getItemType() {
			return 0;
		}

		@Override
		public final String getGroup() {
			return null;
		}

		/**
		 * ALL gives five rows (search, friend requests, groups, teachers, students); the filtered
		 * modes keep only the search row.
		 */
		static List<ContactItem> buildItems(ShowMode mode) {
			List<ContactItem> items = new ArrayList<ContactItem>();
			items.add(searchItem);
			if (mode == ShowMode.ALL) {
				items.add(friendRequestItem);
				items.add(groupItem);
				items.add(teacherItem);
				items.add(studentItem);
			}
			return items;
		}

		/**
		 * Identity checks pick the action; an item that is none of the shared rows does nothing.
		 */
		static void onItemClick(ContactActivity activity, ContactItem item) {
			if (item == friendRequestItem)
				activity.startActivity(new Intent(activity, FriendRequstListActivity.class));
			else if (item == groupItem)
				TeamListActivity.start(activity);
			else if (item == teacherItem) {
				activity.mode = ShowMode.TEACHER_ONLY;
				activity.titleView.setText(R.string.title_my_teacher);
				// Returns true only for ContactItem2 entries whose contact id contains "student";
				// every other item, the function rows included, returns false.
				activity.contactsFragment.setFilter(new ContactItemFilter() {

					@Override
					public boolean filter(ContactItem item) {

						if (item instanceof ContactItem2) {
							return ((ContactItem2) item).getContact().getContactId().contains("student");
						} else {
							return false;
						}
					}
				});
				activity.contactsFragment.reload(true);
			} else if (item == studentItem) {
				activity.mode = ShowMode.STUDENT_ONLY;
				activity.titleView.setText(R.string.title_my_student);
				// Returns true only for ContactItem2 entries whose contact id lacks "student", and
				// false for every other item.
				activity.contactsFragment.setFilter(new ContactItemFilter() {

					@Override
					public boolean filter(ContactItem item) {
						if (item instanceof ContactItem2) {
							return !((ContactItem2) item).getContact().getContactId().contains("student");
						} else {
							return false;
						}
					}
				});
				activity.contactsFragment.reload(true);
			} else if (item == searchItem) {
				SearchContactActivity.start(activity, new SearchContactActivity.SearchOption());
				AppLogger.debug("ContactActivity== SEARCH_ITEM=" + searchItem);
			}
		}

		/**
		 * Holder for one function row; a recycled holder may be rebound to a different row, so
		 * bind resets the shared views each time.
		 */
		public static final class ContactFuncItemHolder extends BaseHolder {
			private ImageView iconView;
			private TextView nameView;
			private TextView badgeView;
			private View bottomLine;
			/**
			 * Also acts as a flag: the unread count is queried and the badge listener registered
			 * only on the first bind of the friend-request row in this holder.
			 */
			private List<SystemMessageType> requestTypes;

			void updateBadge(int number) {
				// Shows the badge only when the count is positive and the row currently displays
				// the friend-request label; any other case hides it.
				if (number > 0 && nameView.getText().toString().equals("好友请求")) {
					badgeView.setVisibility(View.VISIBLE);
					badgeView.setText(String.valueOf(number));
				} else {
					badgeView.setVisibility(View.GONE);
				}
			}

			@Override
			public final View createView(LayoutInflater inflater) {
				View view = inflater.inflate(R.layout.func_contacts_item, null);
				iconView = (ImageView) view.findViewById(R.id.img_head);
				nameView = (TextView) view.findViewById(R.id.tv_func_name);
				badgeView = (TextView) view.findViewById(R.id.tab_new_msg_label);
				bottomLine = view.findViewById(R.id.bottomLine);
				return view;
			}

			@Override
			public final void bind(ContactAdapter adapter, int position, ContactItem item) {
				FuncItem funcItem = (FuncItem) item;
				// Reset because the student row hides the line and this holder may be reused for
				// another row.
				bottomLine.setVisibility(View.VISIBLE);
				if (item == friendRequestItem) {
					nameView.setText("好友请求");
					iconView.setImageResource(R.drawable.message_friend_request);
					iconView.setScaleType(ImageView.ScaleType.FIT_XY);
					if (requestTypes == null) {
						requestTypes = new ArrayList<>();
						requestTypes.add(SystemMessageType.AddFriend);
						int newFriendMsgCount = NIMClient.getService(SystemMessageService.class)
								.querySystemMessageUnreadCountByType(requestTypes);
						// A zero count leaves the badge as it is; later changes reach the holder
						// through ContactReminderListener, which is created with it.
						if (newFriendMsgCount > 0)
							updateBadge(newFriendMsgCount);
						// The listener is kept in the activity's list so that onDestroy can
						// unregister it; the cast requires the holder's context to be a
						// ContactActivity.
						ContactReminderListener reminderListener = new ContactReminderListener(this);
						ReminderManager.getInstance().registerReminderListener(reminderListener);
						((ContactActivity) context).reminderListeners.add(reminderListener);
					}
				} else if (item == groupItem) {
					nameView.setText("讨论组");
					iconView.setImageResource(R.drawable.message_group);
				} else if (item == teacherItem) {
					nameView.setText("老师");
					iconView.setImageResource(R.drawable.message_teacher);
				} else if (item == studentItem) {
					nameView.setText("学生");
					iconView.setImageResource(R.drawable.message_classmate);
					bottomLine.setVisibility(View.GONE);
				}

				// Rows other than friend requests always hide the badge, since a recycled holder
				// may still show one from an earlier friend-request bind.
				if (funcItem != friendRequestItem) {
					iconView.setScaleType(ImageView.ScaleType.FIT_XY);
					badgeView.setVisibility(View.GONE);
				}
			}
		}
	}
}
