/*
 * Shows a discussion group's member grid with a back button and an option to disband the group.
 * onCreate reads the team id from the intent and fills the name from DataCacheManager. It then
 * creates the shared lists and the adapter and starts an asynchronous member fetch. The static
 * rebuildMembers turns a fetched list into sorted members, their accounts, the manager accounts
 * and one grid item per account tagged owner, admin or none, then notifies the adapter. A
 * user-info observer lives from onCreate to onDestroy, and request codes 243 to 246 are relayed to
 * a Handler.
 */
package com.vallavo.team.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.activity.IMStudentDetailActivity;
import com.zennoza.teacher.activity.IMTeacherDetailActivity;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.vallavo.common.adapter.BaseViewHolder;
import com.vallavo.common.adapter.ViewHolderFactory;
import com.vallavo.datacache.DataCacheConfig;
import com.vallavo.datacache.DataCacheManager;
import com.vallavo.team.adapter.TeamMemberAdapter;
import com.vallavo.team.helper.TeamHelper;
import com.vallavo.team.ui.TeamInfoGridView;
import com.vallavo.team.viewholder.TeamMemberHolder;
import com.vallavo.uinfo.UserInfoHelper;
import com.vallavo.uinfo.UserInfoObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdvancedTeamMemberActivity extends BaseActivity implements ViewHolderFactory, TeamMemberAdapter.RemoveMemberCallback,
	TeamMemberAdapter.AddMemberCallback, TeamMemberHolder.TeamMemberHolderEventListener {

	TeamMemberAdapter adapter;
	List<TeamMemberAdapter.TeamMemberItem> itemList; // 成员头像列表
	/**
	 * Accounts in the same order as members after sorting; rebuilt on each rebuildMembers call and
	 * used to build itemList.
	 */
	List<String> accountList;
	/**
	 * Current team members; a non-empty fetched list replaces them wholesale.
	 */
	List<TeamMember> members;
	/**
	 * Accounts whose member type is Manager; these get the admin tag on grid items unless they
	 * match ownerAccount.
	 */
	List<String> managerAccounts;

	String teamId;
	/**
	 * Starts as the team creator from the cache, and rebuildMembers sets it to the current account
	 * when that user is the Owner; the grid item matching it gets the owner tag.
	 */
	String ownerAccount;
	private TextView titleView;
	private TextView backView;
	private TextView teamNameView;
	TextView quitTeamView;
	boolean isOwner = false; // 是否群主
	boolean isManager = false; // 是否管理员

	private UserInfoObservable.UserInfoObserver userInfoObserver;
	private UserInfo currentUser;
	private boolean initialized = false;
	
	/**
	 * Receives the request codes that onRequestFinished forwards; it is built with this activity
	 * when the activity is constructed.
	 */
	private Handler memberRefreshHandler = new FeeClassListRefreshTask(this);

	// 用取到的成员列表重建成员、管理员和网格数据
	static void rebuildMembers(AdvancedTeamMemberActivity activity, List<TeamMember> list) {
		// A null or empty list leaves every list, flag and the grid as they were.
		if (list != null && !list.isEmpty()) {
			// Both lists are cleared first, so the fetched list fully replaces the previous
			// members.
			activity.members.clear();
			activity.accountList.clear();
			if (activity.members.isEmpty()) {
				activity.members.addAll(list);
			} else {
				for (TeamMember member : list) {
					if (!activity.accountList.contains(member.getAccount())) {
						activity.members.add(member);
					}
				}
			}
			// Sorting comes before accounts and items are rebuilt, so the grid follows the
			// comparator's order.
			Collections.sort(activity.members, TeamHelper.MEMBER_COMPARATOR);
			// accountList is rebuilt from the sorted members below so its positions line up with
			// members.
			activity.accountList.clear();
			activity.managerAccounts.clear();
			for (TeamMember member : activity.members) {
				if (member.getType() == TeamMemberType.Manager) {
					activity.managerAccounts.add(member.getAccount());
				}
				// Only the current user's own entry can set isManager or isOwner, and an entry of
				// any other type sets neither.
				if (member.getAccount().equals(DataCacheConfig.getAccount())) {
					if (member.getType() == TeamMemberType.Manager) {
						activity.isManager = true;
					} else if (member.getType() == TeamMemberType.Owner) {
						activity.isOwner = true;
						activity.ownerAccount = DataCacheConfig.getAccount();
					}
				}
				activity.accountList.add(member.getAccount());
			}
			if (activity.members.size() > 0) {
				activity.itemList.clear();
				for (String account : activity.accountList) {
					// Owner takes precedence over admin: with ownerAccount "a" and managerAccounts
					// ["b"], accounts a, b, c get tags "owner", "admin" and null.
					activity.itemList.add(new TeamMemberAdapter.TeamMemberItem(TeamMemberAdapter.TeamMemberItemTag.NORMAL, activity.teamId,
							account, account.equals(activity.ownerAccount) ? "owner" : activity.managerAccounts.contains(account) ? "admin" : null));
				}
				// Redraws the grid from the rebuilt itemList.
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
	
	private void registerObserver(boolean register) {
        if (register) {
            // The observer is created once and reused, so unregistering removes the same instance
            // that was registered.
            if (userInfoObserver == null) {
                userInfoObserver = new MemberUserInfoObserver(this);
            }

            UserInfoHelper.registerObserver(userInfoObserver);
        } else {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.tv_quit_team:
			// Asks for confirmation before disbanding, with a message asking whether to disband
			// this discussion group; both buttons hand off to listeners that receive this
			// activity.
			new CustomAlertDialog.Builder(this)
				.setTitle(R.string.text_warning)
				.setMessage("是否解散该讨论组？")
				.setPositiveButton(R.string.str_ok, new DisbandConfirmListener(this))
				.setNegativeButton(R.string.str_cancel, new DisbandCancelListener(this))
				.create()
				.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nim_team_member_grid_layout);

		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("讨论组信息");
		
		backView = (TextView) findViewById(R.id.btn_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		
		teamNameView = (TextView) findViewById(R.id.team_name);
		
		quitTeamView = (TextView) findViewById(R.id.tv_quit_team);
		quitTeamView.setOnClickListener(this);

		// The team id comes from the EXTRA_ID extra; when it is empty, the displayed name and
		// ownerAccount are left unset here.
		teamId = getIntent().getStringExtra("EXTRA_ID");
		AppLogger.debug("AdvancedTeamMemberActivity--loadTeamInfo--teamId=" + teamId);
		if (!TextUtils.isEmpty(teamId)) {
			// 读取UIKIT中teamId对应的Team对象
			Team team = DataCacheManager.getInstance().getTeamById(teamId);
			if (team != null) {
				// This creator value may later be replaced by rebuildMembers when the current user
				// turns out to be the Owner.
				ownerAccount = team.getCreator();
				teamNameView.setText(team.getName());
			}
			// Overwrites the name set just above, so the cached team name is the one displayed.
			teamNameView.setText(DataCacheManager.getInstance().getTeamName(teamId));
		}

		// These lists and the adapter are created before the member fetch starts, because
		// rebuildMembers dereferences all of them.
		accountList = new ArrayList<String>();
		members = new ArrayList<TeamMember>();
		itemList = new ArrayList<TeamMemberAdapter.TeamMemberItem>();

		managerAccounts = new ArrayList<String>();
		// 创建群成员网格的Adapter
		adapter = new TeamMemberAdapter(this, itemList, this, this, this);
		// Registers the activity as the event listener for the member holders.
		adapter.setEventListener(this);

		// 群成员网格
		TeamInfoGridView memberGridView = (TeamInfoGridView) findViewById(R.id.team_member_grid);
		memberGridView.setSelector(R.color.transparent);
		memberGridView.setOnScrollListener(new FeeClassOrderListHandler(this));
		memberGridView.setOnTouchListener(new FeeClassOrderLoadTask(this));
		memberGridView.setAdapter(adapter);

		// Paired with the unregister call in onDestroy.
		registerObserver(true);
		DataCacheManager.getInstance().fetchTeamMemberList(teamId, new TeamMemberFetchCallback(this));

		currentUser = getCurrentUser();
	}

	@Override
	protected void onDestroy() {
		// Removes the observer registered in onCreate before the activity is torn down.
		registerObserver(false);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void onAddMember() {
	}

	@Override
	public final void onHeadImageViewClick(String account) {
		AppLogger.debug("onHeadImageViewClick account=" + account);
		// Routing is by account prefix: for example, "teacher01" opens the teacher detail screen
		// with userType "teacher", and "student01" opens the student detail screen.
		if (!TextUtils.isEmpty(account)) {
			if (account.startsWith("teacher")) {
				Intent intent = new Intent(this, IMTeacherDetailActivity.class);
				intent.putExtra("account", account);
				intent.putExtra("userType", "teacher");
				this.startActivity(intent);
			} else if (account.startsWith("student")) {
				Intent intent = new Intent(this, IMStudentDetailActivity.class);
				intent.putExtra("account", account);
				this.startActivity(intent);
			}
		}
	}

	@Override
	public final int getViewTypeCount() {
		// A single view type, so every position maps to TeamMemberHolder.
		return 1;
	}

	@Override
	public final Class<? extends BaseViewHolder> getItemViewClass(int position) {
		return TeamMemberHolder.class;
	}

	@Override
	public final boolean enabled() {
		return false;
	}

	@Override
	public final void onRequestFinished(int act, ProtocolRequest request) {
		// 把请求结果转交给主线程的Handler处理
		switch (act) {
		// Each handled code becomes the message's what value unchanged; the request object is not
		// passed on, and any other code is dropped.
		case 243:
			memberRefreshHandler.sendEmptyMessage(243);
			break;
		case 244:
			memberRefreshHandler.sendEmptyMessage(244);
			break;
		case 245:
			memberRefreshHandler.sendEmptyMessage(245);
			break;
		case 246:
			memberRefreshHandler.sendEmptyMessage(246);
			break;
		default:
			break;
		}
		
	}
}
