/*
 * Shows one team's details and lets the user change them. onCreate wires the views and four choice
 * menus, then calls refreshTeamInfo, which loads the team record and fetches the member list
 * asynchronously. showMembers turns that list into grid cells and works out whether the signed-in
 * account is owner or manager; that role decides whether the removal and settings rows show and
 * whether the bottom button dismisses the team or quits it. Menu choices go to the server through
 * update, while member adds, removals and nickname edits use UpdateCallback. Results from child
 * screens come back through onActivityResult, and the property-setting result triggers a fresh
 * refreshTeamInfo.
 */
package com.vallavo.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.activity.IMStudentDetailActivity;
import com.zennoza.teacher.activity.IMTeacherDetailActivity;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.vallavo.common.adapter.BaseViewHolder;
import com.vallavo.common.adapter.ViewHolderFactory;
import com.vallavo.common.ui.dialog.DialogMaker;
import com.vallavo.contact_selector.activity.ContactSelectActivity;
import com.vallavo.datacache.DataCacheConfig;
import com.vallavo.datacache.DataCacheManager;
import com.vallavo.datacache.ResultCallback;
import com.vallavo.datacache.UserInfoCache;
import com.vallavo.team.adapter.TeamMemberAdapter;
import com.vallavo.team.helper.TeamHelper;
import com.vallavo.team.ui.TeamInfoGridView;
import com.vallavo.team.viewholder.TeamMemberHolder;
import com.vallavo.ui.dialog.MenuDialog;
import com.vallavo.uinfo.UserInfoHelper;
import com.vallavo.uinfo.UserInfoObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 讨论组资料：组名和人数、成员（可添加，管理者可移除）、我在本组的昵称、公告，以及退出或解散。组主和管理员
 * 还可改组名，设定谁能邀请、谁能改资料、入组验证和被邀请人是否需同意。
 */
public class AdvancedTeamInfoActivity extends BaseActivity implements ViewHolderFactory, TeamMemberAdapter.AddMemberCallback,
        TeamMemberAdapter.RemoveMemberCallback, TeamMemberHolder.TeamMemberHolderEventListener {

    /**
     * Request code for the contact picker started in onAddMember; onActivityResult matches it to
     * add the chosen accounts, so it must differ from TeamPropertySettingActivity.REQUEST_CODE
     * (21) and from the 20 also handled there.
     */
    private static final int REQUEST_ADD_MEMBERS = 101;

    /**
     * Replaced on every refreshTeamInfo; a null result closes the screen.
     */
    Team team;
    /**
     * Read from the "EXTRA_ID" extra in onCreate; every service call on this screen targets this
     * id.
     */
    String teamId;
    TeamMemberAdapter adapter;
    TextView teamNicknameView;
    /**
     * The four menus are built in onCreate before refreshTeamInfo runs, because the showXxx
     * methods call setSelected on them.
     */
    MenuDialog inviteModeDialog;
    MenuDialog beInviteModeDialog;
    MenuDialog updateModeDialog;
    MenuDialog verifyTypeDialog;

    /**
     * Cells backing the grid; the same list object is handed to the adapter in onCreate, so
     * showMembers clears and refills it rather than replacing it.
     */
    private final List<TeamMemberAdapter.TeamMemberItem> items = new ArrayList<>();
    private TextView nameView;
    private TextView announcementView;
    private TextView quitView;
    private View removeMembersView;
    private View settingsView;
    /**
     * Role of the signed-in account, recomputed on every member load.
     */
    private boolean isOwner;
    private boolean isManager;
    private final UserInfoObservable.UserInfoObserver userInfoObserver = new TeamMemberChangeObserver(this);

    /**
     * Callers must put the team id under "EXTRA_ID", the key onCreate reads back.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, AdvancedTeamInfoActivity.class);
        intent.putExtra("EXTRA_ID", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_advanced_team_info_activity);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.text_team_info);
        findViewById(R.id.btn_back).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.team_name);
        teamNicknameView = (TextView) findViewById(R.id.team_nickname);
        announcementView = (TextView) findViewById(R.id.team_announcement);
        quitView = (TextView) findViewById(R.id.btn_quit_team);
        removeMembersView = findViewById(R.id.team_remove_members);
        settingsView = findViewById(R.id.team_settings);
        nameView.setOnClickListener(new TeamNameClickListener(this));
        inviteModeDialog = modeDialog(R.string.team_invite_mode, R.array.team_invite_modes, new MenuDialog.OnMenuSelectListener() {
            @Override
            public void onSelected(int index) {
                // The menu index maps straight to enum order, so team_invite_modes must list its
                // entries in TeamInviteModeEnum declaration order, and showInviteMode relies on
                // the same match through ordinal(). For example, picking the second entry gives
                // index 1, which sends values()[1].
                TeamInviteModeEnum mode = TeamInviteModeEnum.values()[index];
                update(TeamFieldEnum.InviteMode, mode).setCallback(new InviteModeUpdateCallback(AdvancedTeamInfoActivity.this, mode));
            }
        });
        beInviteModeDialog = modeDialog(R.string.team_be_invite_mode, R.array.team_be_invite_modes, new MenuDialog.OnMenuSelectListener() {
            @Override
            public void onSelected(int index) {
                TeamBeInviteModeEnum mode = TeamBeInviteModeEnum.values()[index];
                update(TeamFieldEnum.BeInviteMode, mode).setCallback(new BeInviteModeCallback(AdvancedTeamInfoActivity.this, mode));
            }
        });
        updateModeDialog = modeDialog(R.string.team_update_mode, R.array.team_update_modes, new MenuDialog.OnMenuSelectListener() {
            @Override
            public void onSelected(int index) {
                TeamUpdateModeEnum mode = TeamUpdateModeEnum.values()[index];
                update(TeamFieldEnum.TeamUpdateMode, mode).setCallback(new UpdateModeCallback(AdvancedTeamInfoActivity.this, mode));
            }
        });
        verifyTypeDialog = modeDialog(R.string.team_verify_type, R.array.team_verify_types, new MenuDialog.OnMenuSelectListener() {
            @Override
            public void onSelected(int index) {
                VerifyTypeEnum type = VerifyTypeEnum.values()[index];
                update(TeamFieldEnum.VerifyType, type).setCallback(new VerifyTypeUpdateCallback(AdvancedTeamInfoActivity.this, type));
            }
        });
        // The four mode rows share onClick, which opens the matching menu by view id.
        for (int id : new int[]{R.id.team_invite_mode_layout, R.id.team_be_invite_mode_layout, R.id.team_update_mode_layout,
                R.id.team_verify_type_layout}) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.team_nickname_layout).setOnClickListener(new NicknameClickListener(this));
        findViewById(R.id.team_announcement_layout).setOnClickListener(this);
        findViewById(R.id.team_members_layout).setOnClickListener(this);
        removeMembersView.setOnClickListener(this);
        quitView.setOnClickListener(this);

        teamId = getIntent().getStringExtra("EXTRA_ID");
        // The activity acts as the view-holder factory and as the remove and add callbacks, and
        // the next line also registers it as the holder event listener.
        adapter = new TeamMemberAdapter(this, items, this, this, this);
        adapter.setEventListener(this);
        TeamInfoGridView grid = (TeamInfoGridView) findViewById(R.id.team_member_grid);
        grid.setSelector(R.color.transparent);
        grid.setAdapter(adapter);
        // Registered here and unregistered in onDestroy, so the pair stays balanced over the
        // screen's life.
        UserInfoHelper.registerObserver(userInfoObserver);
        // Runs last so that every view, menu and the adapter it touches already exist.
        refreshTeamInfo();
    }

    @Override
    protected void onDestroy() {
        UserInfoHelper.unregisterObserver(userInfoObserver);
        super.onDestroy();
    }

    /** The team and its members as the server has them now. */
    void refreshTeamInfo() {
        // A blocking query on the calling thread; a null team reports the load failure and closes
        // the screen before any view is filled.
        team = NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
        if (team == null) {
            Toast.makeText(this, R.string.team_load_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        nameView.setText(getString(R.string.team_name_and_count, team.getName(), team.getMemberCount()));
        showInviteMode(team.getTeamInviteMode());
        showBeInviteMode(team.getTeamBeInviteMode());
        showUpdateMode(team.getTeamUpdateMode());
        showVerifyType(team.getVerifyType());
        // When contents yields an empty list the "none" string is shown; otherwise only the first
        // entry is shown.
        List<String> announcements = AdvancedTeamAnnounceActivity.contents(team.getAnnouncement());
        announcementView.setText(announcements.isEmpty() ? getString(R.string.team_announcement_none) : announcements.get(0));
        // Members arrive later than the fields above; on failure the grid, the role flags and the
        // role-dependent rows keep their previous state.
        DataCacheManager.getInstance().fetchTeamMemberList(teamId, new ResultCallback<List<TeamMember>>() {
            @Override
            public void onResult(boolean success, List<TeamMember> members) {
                if (success) {
                    showMembers(members);
                }
            }
        });
    }

    private void showMembers(List<TeamMember> members) {
        // Sorts a copy, leaving the caller's list in its own order.
        List<TeamMember> sorted = new ArrayList<>(members);
        Collections.sort(sorted, TeamHelper.MEMBER_COMPARATOR);
        String me = DataCacheConfig.getAccount();
        // Reset first so that a load in which this account is absent grants no leftover rights.
        isOwner = false;
        isManager = false;
        items.clear();
        for (TeamMember member : sorted) {
            boolean owner = member.getType() == TeamMemberType.Owner;
            boolean manager = member.getType() == TeamMemberType.Manager;
            // Only the signed-in member sets the role flags and the nickname field; a null or
            // empty team nickname shows as an empty string.
            if (member.getAccount().equals(me)) {
                isOwner = owner;
                isManager = manager;
                String nick = member.getTeamNick();
                teamNicknameView.setText(TextUtils.isEmpty(nick) ? "" : nick);
            }
            // Each member cell is tagged "owner", "admin" or null according to its member type.
            items.add(new TeamMemberAdapter.TeamMemberItem(TeamMemberAdapter.TeamMemberItemTag.NORMAL, teamId, member.getAccount(),
                    owner ? "owner" : manager ? "admin" : null));
        }
        // The add cell is always appended last, whatever the role, so the grid holds the members
        // plus one; an empty member list leaves only the add cell.
        items.add(new TeamMemberAdapter.TeamMemberItem(TeamMemberAdapter.TeamMemberItemTag.ADD, teamId, null, null));
        adapter.notifyDataSetChanged();
        // Removal and settings rows show for an owner or a manager, but only the owner's button
        // reads dismiss; a manager still quits.
        removeMembersView.setVisibility(isOwner || isManager ? View.VISIBLE : View.GONE);
        settingsView.setVisibility(isOwner || isManager ? View.VISIBLE : View.GONE);
        quitView.setText(isOwner ? R.string.team_dismiss : R.string.team_quit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.team_announcement_layout:
                AdvancedTeamAnnounceActivity.start(this, teamId);
                break;
            case R.id.team_members_layout:
                Intent intent = new Intent(this, AdvancedTeamMemberActivity.class);
                intent.putExtra("EXTRA_ID", teamId);
                startActivity(intent);
                break;
            case R.id.team_invite_mode_layout:
                inviteModeDialog.show();
                break;
            case R.id.team_be_invite_mode_layout:
                beInviteModeDialog.show();
                break;
            case R.id.team_update_mode_layout:
                updateModeDialog.show();
                break;
            case R.id.team_verify_type_layout:
                verifyTypeDialog.show();
                break;
            case R.id.team_remove_members:
                // Toggles between DELETE and NORMAL, and setMode redraws the grid.
                adapter.setMode(adapter.getMode() == TeamMemberAdapter.Mode.DELETE ? TeamMemberAdapter.Mode.NORMAL : TeamMemberAdapter.Mode.DELETE);
                break;
            case R.id.btn_quit_team:
                // The owner is asked to confirm dismissing the team and anyone else to confirm
                // leaving it, each dialog with its own listener pair.
                if (isOwner) {
                    new CustomAlertDialog.Builder(this).setTitle(R.string.text_warning).setMessage(getString(R.string.team_dismiss_confirm))
                            .setPositiveButton(R.string.str_ok, new ConfirmDialogListener(this))
                            .setNegativeButton(R.string.str_cancel, new CancelDialogListener(this)).create().show();
                } else {
                    new CustomAlertDialog.Builder(this).setTitle(R.string.text_warning).setMessage(getString(R.string.team_quit_confirm))
                            .setPositiveButton(R.string.str_ok, new ExitDialogListener(this))
                            .setNegativeButton(R.string.str_cancel, new KeepDialogListener(this)).create().show();
                }
                break;
        }
    }

    private MenuDialog modeDialog(int title, int choices, MenuDialog.OnMenuSelectListener listener) {
        // Builds a menu over the given string array; the showXxx methods mark the current choice
        // later.
        return new MenuDialog(this, getString(title), getResources().getStringArray(choices), 0, listener);
    }

    private com.netease.nimlib.sdk.InvocationFuture<Void> update(TeamFieldEnum field, java.io.Serializable value) {
        // The progress dialog shows before the request; the callback each menu attaches receives
        // the outcome.
        DialogMaker.showProgressDialog(this, getString(R.string.team_updating));
        return NIMClient.getService(TeamService.class).updateTeam(teamId, field, value);
    }

    void showInviteMode(TeamInviteModeEnum mode) {
        // The menu mark and the row label both index the same array by ordinal, so the array and
        // the enum must match in order and length.
        inviteModeDialog.setSelected(mode.ordinal());
        ((TextView) findViewById(R.id.team_invite_mode)).setText(getResources().getStringArray(R.array.team_invite_modes)[mode.ordinal()]);
    }

    void showBeInviteMode(TeamBeInviteModeEnum mode) {
        beInviteModeDialog.setSelected(mode.ordinal());
        ((TextView) findViewById(R.id.team_be_invite_mode)).setText(getResources().getStringArray(R.array.team_be_invite_modes)[mode.ordinal()]);
    }

    void showUpdateMode(TeamUpdateModeEnum mode) {
        updateModeDialog.setSelected(mode.ordinal());
        ((TextView) findViewById(R.id.team_update_mode)).setText(getResources().getStringArray(R.array.team_update_modes)[mode.ordinal()]);
    }

    void showVerifyType(VerifyTypeEnum type) {
        verifyTypeDialog.setSelected(type.ordinal());
        ((TextView) findViewById(R.id.team_verify_type)).setText(getResources().getStringArray(R.array.team_verify_types)[type.ordinal()]);
    }

    void dismissTeam() {
        TeamHelper.dismissTeam(this, teamId);
    }

    void quitTeam() {
        TeamHelper.quitTeam(this, teamId);
    }

    /** Asks before a member is removed. */
    @Override
    public void onRemoveMember(String account) {
        // The confirmation names the member by display name from the user-info cache, while the
        // raw account goes to the positive-button listener.
        new CustomAlertDialog.Builder(this).setTitle(R.string.text_warning)
                .setMessage(getString(R.string.team_remove_confirm, UserInfoCache.getInstance().getUserDisplayName(account)))
                .setPositiveButton(R.string.str_ok, new StringConfirmDialogListener(this, account))
                .setNegativeButton(R.string.str_cancel, new DismissDialogListener(this)).create().show();
    }

    void removeMember(String account) {
        // UpdateCallback reports the outcome by toast and, on success, posts a
        // RefreshTeamInfoRunnable.
        NIMClient.getService(TeamService.class).removeMember(teamId, account).setCallback(new UpdateCallback());
    }

    @Override
    public void onAddMember() {
        // Opens the contact picker with the team preset option and a title; the result returns
        // under REQUEST_ADD_MEMBERS.
        ContactSelectActivity.Option option = TeamHelper.createTeamOption();
        option.title = getString(R.string.team_add_member);
        ContactSelectActivity.start(this, option, REQUEST_ADD_MEMBERS);
    }

    @Override
    public void onHeadImageViewClick(String account) {
        // Accounts starting with "student" open the student detail screen and all others open the
        // teacher one; for example, "student7" goes to IMStudentDetailActivity. The "userType"
        // extra is "teacher" in both cases.
        Intent intent = new Intent(this, account.startsWith("student") ? IMStudentDetailActivity.class : IMTeacherDetailActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("userType", "teacher");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For every request code, a result that is not RESULT_OK or has no data is ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ADD_MEMBERS) {
            // All selected accounts are added in a single request.
            ArrayList<String> accounts = data.getStringArrayListExtra(ContactSelectActivity.RESULT_DATA);
            NIMClient.getService(TeamService.class).addMembers(teamId, accounts).setCallback(new UpdateCallback());
        } else if (requestCode == TeamPropertySettingActivity.REQUEST_CODE) {
            // The property screen has already saved the change, so the team is simply loaded
            // again.
            refreshTeamInfo();
        } else if (requestCode == 20) {
            // A result for request code 20 carries a nickname under "EXTRA_NAME", which is sent as
            // the signed-in account's own member nickname.
            final String nick = data.getStringExtra("EXTRA_NAME");
            NIMClient.getService(TeamService.class).updateMemberNick(teamId, DataCacheConfig.getAccount(), nick)
                    .setCallback(new UpdateCallback());
        }
    }

    /** A change made: told, and the screen shows the team anew. */
    private final class UpdateCallback implements RequestCallback<Void> {
        @Override
        public void onSuccess(Void result) {
            Toast.makeText(AdvancedTeamInfoActivity.this, R.string.update_success, Toast.LENGTH_SHORT).show();
            // Posting through nameView runs the runnable on the UI thread after this callback
            // returns.
            nameView.post(new RefreshTeamInfoRunnable(AdvancedTeamInfoActivity.this));
        }

        @Override
        public void onFailed(int code) {
            Toast.makeText(AdvancedTeamInfoActivity.this, getString(R.string.update_failed, code), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onException(Throwable exception) {
            Toast.makeText(AdvancedTeamInfoActivity.this, getString(R.string.update_failed, -1), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getViewTypeCount() {
        // There is one view type: member cells and the add cell both use TeamMemberHolder.
        return 1;
    }

    @Override
    public Class<? extends BaseViewHolder> getItemViewClass(int position) {
        return TeamMemberHolder.class;
    }

    @Override
    public boolean enabled() {
        return false;
    }

    @Override
    public final void onRequestFinished(int requestType, ProtocolRequest request) {
    }
}
