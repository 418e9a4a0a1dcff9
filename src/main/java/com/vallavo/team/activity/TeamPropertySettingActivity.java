/*
 * Edits one text field of a team. start passes the team id, the field and the current value as
 * extras and opens this screen for a result, and onCreate fills the editor from those extras.
 * Saving trims the text, refuses an empty value, and on server success returns RESULT_OK with the
 * saved value; on failure the screen stays open.
 */
package com.vallavo.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

/**
 * 修改讨论组的一项文字资料（组名等）：保存到服务器后以 RESULT_OK 返回，新值在 "EXTRA_DATA"。
 */
public class TeamPropertySettingActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult; AdvancedTeamInfoActivity reloads the team when a result
     * with this code arrives.
     */
    public static final int REQUEST_CODE = 21;

    private String teamId;
    private TeamFieldEnum field;
    private EditText editText;

    public static void start(Activity activity, String teamId, TeamFieldEnum field, String initialValue) {
        Intent intent = new Intent(activity, TeamPropertySettingActivity.class);
        intent.putExtra("EXTRA_TID", teamId);
        // The enum travels as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra("EXTRA_FIELD", field);
        intent.putExtra("EXTRA_DATA", initialValue);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_team_property_setting);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        teamId = getIntent().getStringExtra("EXTRA_TID");
        // Only TeamFieldEnum.Name gets the name title; any other field shows the generic team-info
        // title.
        field = (TeamFieldEnum) getIntent().getSerializableExtra("EXTRA_FIELD");
        ((TextView) findViewById(R.id.txt_title)).setText(field == TeamFieldEnum.Name ? R.string.team_name_setting : R.string.text_team_info);
        editText = (EditText) findViewById(R.id.team_property_edit);
        editText.setText(getIntent().getStringExtra("EXTRA_DATA"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                // Text is trimmed before the check: "  Maths " is saved as "Maths", while "   " is
                // refused with a toast and no request is sent.
                final String value = editText.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    Toast.makeText(this, R.string.not_allow_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                NIMClient.getService(TeamService.class).updateTeam(teamId, field, value).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        Toast.makeText(TeamPropertySettingActivity.this, R.string.update_success, Toast.LENGTH_SHORT).show();
                        // The saved value returns under the same "EXTRA_DATA" key that carried the
                        // initial value.
                        setResult(RESULT_OK, new Intent().putExtra("EXTRA_DATA", value));
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        // The text stays in the editor, so the save can be tried again.
                        Toast.makeText(TeamPropertySettingActivity.this, getString(R.string.update_failed, code), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(TeamPropertySettingActivity.this, getString(R.string.update_failed, -1), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    @Override
    public final void onRequestFinished(int requestType, ProtocolRequest request) {
    }
}
