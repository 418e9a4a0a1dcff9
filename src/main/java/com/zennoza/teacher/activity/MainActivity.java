package com.zennoza.teacher.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiRepository;
import com.zennoza.teacher.common.BottomSelectItem;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.IBottomSelectItem;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.fragment.AnalysisReportFragment;
import com.zennoza.teacher.fragment.ClassShopFragment;
import com.zennoza.teacher.fragment.HomePageClassListFragment;
import com.zennoza.teacher.fragment.HomepageAnswerFragment;
import com.zennoza.teacher.fragment.MicroCourseFragment;
import com.zennoza.teacher.fragment.NewPersonalFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.BottomSelectDialog;
import com.zennoza.teacher.view.popup.SubjectPopupWindow;
import com.vallavo.reminder.ReminderManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 主界面：底部标签（首页、答疑、微课、学情、微店、我的），标题栏的添加菜单，学校信息，
 * 系统消息未读数和版本检查。每个标签的 fragment 加入后放进 tabFragments 的对应位置。
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	/** Whether the screen reacts to taps on its title; off while a popup covers it. */
	static boolean logEnabled = true;

	private static final int[] TAB_IDS = {R.id.rb_tab_home, R.id.rb_tab_answer, R.id.rb_tab_micro_course,
			R.id.rb_tab_report, R.id.rb_tab_store, R.id.rb_tab_mine};
	/** The fragment of each tab, in the order of TAB_IDS; a tab without one shows its title only. */
	final Fragment[] tabFragments = new Fragment[TAB_IDS.length];
	private int currentTab = -1;

	UserInfo userInfo;
	int systemUnreadCount;

	private View titleLayout;
	private TextView titleText;
	private View syncButton;
	private TextView schoolNameText;
	private View joinSchoolTip;
	private TextView unreadBadge;
	private BottomSelectDialog addMenu;
	private SubjectPopupWindow subjectPopup;
	private Disposable schoolInfoDisposable;
	private MainReminderListener reminderListener;

	public static void logEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		titleLayout = findViewById(R.id.rl_main_title);
		titleText = (TextView) findViewById(R.id.tv_main_title);
		syncButton = findViewById(R.id.tv_main_sync);
		schoolNameText = (TextView) findViewById(R.id.tv_school_name);
		joinSchoolTip = findViewById(R.id.tv_join_school_tip);
		unreadBadge = (TextView) findViewById(R.id.tv_unread_badge);
		findViewById(R.id.iv_main_add).setOnClickListener(this);
		userInfo = getCurrentUser();

		// 首页: the classes the user teaches, with their pupils' new topics.
		tabFragments[0] = HomePageClassListFragment.newInstance();
		// 微课: the user's own courses, with the local ones not yet synchronised (the fragment
		// shows the title's sync button for them).
		MicroCourseFragment microCourses = new MicroCourseFragment();
		Bundle microCourseArgs = new Bundle();
		microCourseArgs.putInt("type", userInfo != null && "teacher".equals(userInfo.userType) ? 1001 : 1003);
		microCourseArgs.putBoolean("showNoSynchronized", true);
		microCourses.setArguments(microCourseArgs);
		tabFragments[2] = microCourses;
		tabFragments[1] = new HomepageAnswerFragment();
		tabFragments[3] = AnalysisReportFragment.newInstance();
		// 微店: the school's class shop page.
		tabFragments[4] = ClassShopFragment.newInstance();
		tabFragments[5] = new NewPersonalFragment();

		RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_main_tab);
		tabs.setOnCheckedChangeListener(this);
		tabs.check(TAB_IDS[0]);

		if (userInfo != null) {
			showLoading(true);
			schoolInfoDisposable = ApiRepository.getInstance().getSchoolHomePage(userInfo.userId)
					.subscribe(new SchoolInfoConsumer(this), new JoinSchoolErrorConsumer(this));
		}
		reminderListener = new MainReminderListener(this);
		ReminderManager.getInstance().registerReminderListener(reminderListener);
		NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver, true);
		updateFriendRequestCount();
		handler.postDelayed(new VersionCheckRunnable(this), 3000);
	}

	@Override
	protected void onDestroy() {
		if (schoolInfoDisposable != null && !schoolInfoDisposable.isDisposed()) {
			schoolInfoDisposable.dispose();
		}
		NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver, false);
		ReminderManager.getInstance().unregisterReminderListener(reminderListener);
		super.onDestroy();
	}

	/** Each friend request received counts the unread ones again, as ContactActivity's observer does. */
	Observer<SystemMessage> systemMessageObserver = new Observer<SystemMessage>() {
		@Override
		public void onEvent(SystemMessage message) {
			if (message.getType() == SystemMessageType.AddFriend) {
				updateFriendRequestCount();
			}
		}
	};

	/** The unread friend requests go to reminder 1, which the badge shows (MainReminderListener). */
	private void updateFriendRequestCount() {
		List<SystemMessageType> types = new ArrayList<>();
		types.add(SystemMessageType.AddFriend);
		ReminderManager.getInstance().updateSysMsgUnreadNum(
				NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountByType(types));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == checkedId) {
				switchTab(i);
			}
		}
	}

	private void switchTab(int index) {
		if (index == currentTab) {
			return;
		}
		titleText.setText(((TextView) findViewById(TAB_IDS[index])).getText());
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (currentTab >= 0 && tabFragments[currentTab] != null) {
			transaction.hide(tabFragments[currentTab]);
		}
		Fragment fragment = tabFragments[index];
		if (fragment != null) {
			if (fragment.isAdded()) {
				transaction.show(fragment);
			} else {
				transaction.add(R.id.fl_main_content, fragment);
			}
		}
		transaction.commitAllowingStateLoss();
		currentTab = index;
		setSyncButtonVisible(false);
		setTitleAlpha(255, true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_main_add && logEnabled) {
			showCreateMenu();
		}
	}

	@Override
	public void onRequestFinished(int what, ProtocolRequest request) {
	}

	/**
	 * A mistake for the pupil the home tab's card holds (DataHolder): the user's subjects, then a
	 * choice or other question (CreateTopicRunnable opens the topic screen).
	 */
	public final void showAddMenu() {
		if (subjectPopup == null) {
			subjectPopup = new SubjectPopupWindow(this);
			subjectPopup.setSubjects(DatabaseController.getSubjectInfos(this));
			subjectPopup.setOnDismissListener(new MainPopupDismissListener(this));
		}
		subjectPopup.show(titleLayout);
	}

	/** Takes a picture with the camera app into the app's picture folder. */
	public final void openCamera() {
		File picture = new File(Event.IMG_TEMP_PATH, System.currentTimeMillis() + ".jpg");
		picture.getParentFile().mkdirs();
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
		startActivity(capture);
	}

	/** Picks a picture of the gallery. */
	public final void pickImageFromGallery() {
		startActivity(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
	}

	/** The bottom sheet that creates a class or a public class. */
	public final void showCreateMenu() {
		if (addMenu == null) {
			List<IBottomSelectItem> items = new ArrayList<IBottomSelectItem>();
			items.add(new BottomSelectItem(getString(R.string.create_class), R.id.BOTTOM_ITEM_ID_NORMAL_CLASS));
			items.add(new BottomSelectItem(getString(R.string.create_public_class), R.id.BOTTOM_ITEM_ID_PUBLIC_CLASS));
			addMenu = new BottomSelectDialog(this, items);
			addMenu.setItemClickListener(new BottomItemClickListener(this));
		}
		addMenu.show();
	}

	public final int getStatusBarHeight() {
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}

	/** Fades the title bar's background; withText fades its text too. */
	public final void setTitleAlpha(int alpha, boolean withText) {
		if (titleLayout.getBackground() != null) {
			titleLayout.getBackground().mutate().setAlpha(alpha);
		}
		titleText.setAlpha(withText ? alpha / 255f : 1f);
	}

	public final void setSyncButtonVisible(boolean visible) {
		syncButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** The system messages' unread count on the "me" tab. */
	final void updateUnreadBadge() {
		if (systemUnreadCount > 0) {
			unreadBadge.setText(systemUnreadCount > 99 ? "99+" : String.valueOf(systemUnreadCount));
			unreadBadge.setVisibility(View.VISIBLE);
		} else {
			unreadBadge.setVisibility(View.GONE);
		}
	}

	static void showSchoolInfo(MainActivity activity) {
		activity.schoolNameText.setText(activity.userInfo.schoolName);
		activity.schoolNameText.setVisibility(View.VISIBLE);
		activity.joinSchoolTip.setVisibility(View.GONE);
	}

	static void hideSchoolInfo(MainActivity activity) {
		activity.schoolNameText.setVisibility(View.GONE);
		activity.showJoinSchoolTip();
	}

	/** Without a school the user is told how to join one. */
	final void showJoinSchoolTip() {
		schoolNameText.setVisibility(View.GONE);
		joinSchoolTip.setVisibility(View.VISIBLE);
	}
}
