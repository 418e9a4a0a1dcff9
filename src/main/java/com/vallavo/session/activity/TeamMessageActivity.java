/*
 * Hosts a team chat for the team id from the "account" extra, with a TeamMessageFragment for a
 * Team session as content. requestTeamInfo hands the cached team, and whether one was found, to
 * TeamInfoRequestCallback. updateTeamInfo keeps the team, passes it to the fragment and sets the
 * title, while onTeamLoadFailed closes the screen. Team, member and friend listeners are
 * registered once the team is requested and removed in onDestroy.
 */
package com.vallavo.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.vallavo.datacache.DataCacheManager;
import com.vallavo.datacache.FriendCache;
import com.vallavo.session.fragment.TeamMessageFragment;
import com.vallavo.team.activity.AdvancedTeamInfoActivity;

/**
 * 讨论组聊天界面：标题为讨论组名和人数，内容为聊天消息列表和输入面板（TeamMessageFragment）。
 */
public class TeamMessageActivity extends BaseActivity {

    /**
     * Set by updateTeamInfo; null until a team has been delivered.
     */
    Team team;
    TeamMessageFragment messageFragment;

    private String teamId;
    private TextView titleView;

    private final DataCacheManager.DataChangeListener teamListener = new TeamInfoChangeListener(this);
    private final DataCacheManager.MemberChangeListener memberListener = new TeamMemberChangeListener(this);
    private final FriendCache.FriendChangeListener friendListener = new TeamUserInfoListener(this);

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, TeamMessageActivity.class);
        // The team id travels under the same "account" key that onCreate reads.
        intent.putExtra("account", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // In the shared chat layout, the profile view becomes a team-info button.
        TextView info = (TextView) findViewById(R.id.iv_user_profile);
        info.setText(R.string.text_team_info);
        info.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.txt_title);

        teamId = getIntent().getStringExtra("account");
        Bundle arguments = new Bundle();
        arguments.putString("account", teamId);
        arguments.putSerializable("type", SessionTypeEnum.Team);
        messageFragment = new TeamMessageFragment();
        messageFragment.setArguments(arguments);
        messageFragment.setContainerId(R.id.message_fragment_container);
        replaceFragment(messageFragment);

        // The team is known before the listeners, which compare what changed with it.
        requestTeamInfo();
        DataCacheManager.getInstance().registerListener(teamListener);
        DataCacheManager.getInstance().registerListener(memberListener);
        FriendCache.getInstance().registerListener(friendListener, true);
    }

    @Override
    protected void onDestroy() {
        DataCacheManager.getInstance().unregisterListener(teamListener);
        DataCacheManager.getInstance().unregisterListener(memberListener);
        // false removes the listener that was registered with true in onCreate.
        FriendCache.getInstance().registerListener(friendListener, false);
        super.onDestroy();
    }

    private void requestTeamInfo() {
        Team cached = DataCacheManager.getInstance().getTeamById(teamId);
        // A cache hit reports (true, team) and a miss reports (false, null); what follows is up to
        // the callback.
        new TeamInfoRequestCallback(this).onResult(cached != null, cached);
    }

    /** The team could not be had: the chat closes. */
    void onTeamLoadFailed() {
        Toast.makeText(this, R.string.team_load_failed, Toast.LENGTH_SHORT).show();
        finish();
    }

    void updateTeamInfo(Team team) {
        this.team = team;
        // The fragment gets every new team object, not only the first.
        messageFragment.setTeam(team);
        // e.g. a team named Math with 12 members shows Math(12人).
        titleView.setText(team.getName() + "(" + team.getMemberCount() + "人)");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment only sees the results passed on here.
        messageFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // There is no null check as in the P2P screen, because the fragment is created in onCreate
        // before any back press.
        if (!messageFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_user_profile:
                AdvancedTeamInfoActivity.start(this, teamId);
                break;
        }
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
    }
}
