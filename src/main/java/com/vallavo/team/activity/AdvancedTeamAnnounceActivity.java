/*
 * Lists a team's announcements and lets its owner and managers publish new ones. The announcement
 * field is held as a JSON array in publish order; contents reverses it for display, and parse
 * accepts an empty field or plain text. onCreate loads from the locally held team data and then
 * fetches the member list to decide whether the input area is shown. Publishing parses the field
 * again, appends an entry, writes the whole array back with updateTeam, and reloads on success.
 */
package com.vallavo.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.vallavo.datacache.DataCacheConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论组公告：最新的在前。组主和管理员可以发布新公告。公告以 JSON 数组（creator, content, time）存在讨论组的
 * announcement 字段里。
 */
public class AdvancedTeamAnnounceActivity extends BaseActivity {

    private String teamId;
    private Team team;
    private ListView listView;
    private EditText editText;
    /**
     * Backing list of the adapter, cleared and refilled by load.
     */
    private final List<String> shown = new ArrayList<>();

    public static void start(Activity activity, String teamId) {
        Intent intent = new Intent(activity, AdvancedTeamAnnounceActivity.class);
        intent.putExtra("EXTRA_ID", teamId);
        activity.startActivity(intent);
    }

    /** The announcements' texts, newest first. */
    static List<String> contents(String announcement) {
        List<String> out = new ArrayList<>();
        JSONArray list = parse(announcement);
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(list.getJSONObject(i).getString("content"));
        }
        return out;
    }

    private static JSONArray parse(String announcement) {
        // A null or empty field gives an empty array, so the list shows its empty view.
        if (TextUtils.isEmpty(announcement)) {
            return new JSONArray();
        }
        try {
            // Text that is not a JSON array makes parseArray throw, and it is then kept as a
            // single announcement; for example "Meeting at 3" becomes one entry with that content.
            return JSON.parseArray(announcement);
        } catch (RuntimeException e) {
            // an announcement set as plain text elsewhere: one announcement
            JSONArray one = new JSONArray();
            one.add(new JSONObject().fluentPut("content", announcement));
            return one;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_advanced_team_announce);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.team_announcement);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.announce_publish).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.announce_edit);
        listView = (ListView) findViewById(R.id.announce_list);
        listView.setEmptyView(findViewById(R.id.announce_empty));
        listView.setOnItemClickListener(new AnnounceItemClickListener(this));
        teamId = getIntent().getStringExtra("EXTRA_ID");
        load();
        // The member list arrives asynchronously, so the input area's visibility is set only then;
        // on failure or exception it stays as the layout has it.
        NIMClient.getService(TeamService.class).queryMemberList(teamId).setCallback(new RequestCallback<List<TeamMember>>() {
            @Override
            public void onSuccess(List<TeamMember> members) {
                boolean manages = false;
                for (TeamMember m : members) {
                    // OR-ing keeps the result true once any entry is the current account with a
                    // type other than Normal.
                    manages |= m.getAccount().equals(DataCacheConfig.getAccount()) && m.getType() != TeamMemberType.Normal;
                }
                findViewById(R.id.announce_input).setVisibility(manages ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    private void load() {
        // A team not held locally gives null, and the list is then left empty.
        team = NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
        shown.clear();
        if (team != null) {
            shown.addAll(contents(team.getAnnouncement()));
        }
        // A new adapter is built on every load over the refilled list.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, shown));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.announce_publish:
                // Trimmed first, so text made only of whitespace counts as empty.
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, R.string.team_announcement_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new entry is added to the announcement as read at the last load.
                JSONArray list = parse(team == null ? null : team.getAnnouncement());
                // An ordered JSONObject keeps creator, content and time in that order; time is in
                // epoch milliseconds.
                list.add(new JSONObject(true).fluentPut("creator", DataCacheConfig.getAccount()).fluentPut("content", content)
                        .fluentPut("time", System.currentTimeMillis()));
                // The whole array replaces the team's announcement field, so all earlier entries
                // are sent again.
                NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.Announcement, list.toJSONString())
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                editText.setText("");
                                Toast.makeText(AdvancedTeamAnnounceActivity.this, R.string.update_success, Toast.LENGTH_SHORT).show();
                                // After a successful write the input is cleared and the list is
                                // rebuilt from the team data.
                                load();
                            }

                            @Override
                            public void onFailed(int code) {
                                // The failure code is formatted into the message; an exception
                                // shows -1 in its place.
                                Toast.makeText(AdvancedTeamAnnounceActivity.this, getString(R.string.update_failed, code), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException(Throwable exception) {
                                Toast.makeText(AdvancedTeamAnnounceActivity.this, getString(R.string.update_failed, -1), Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }
    }

    /**
     * Empty, because this screen sends no protocol requests.
     */
    @Override
    public final void onRequestFinished(int requestType, ProtocolRequest request) {
    }
}
