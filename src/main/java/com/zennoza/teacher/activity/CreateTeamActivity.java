/*
 * Lets the user name a discussion group and then choose its members. The confirm button rejects an
 * empty name or one containing a space, then opens the contact selector with request code 2001.
 * When the selector returns RESULT_OK, the trimmed name and the selected accounts go to
 * TeamHelper.createAdvancedTeam and the screen closes. A TextWatcher is attached to the name
 * field, and focus is requested again shortly after the screen is created.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.vallavo.contact_selector.activity.ContactSelectActivity;
import com.vallavo.team.helper.TeamHelper;

import java.util.ArrayList;

/**
 * 创建讨论组
 */
public class CreateTeamActivity extends BaseActivity {

    String teamName;
    int pendingCount;
    boolean isSaving;

    private TextView titleView;
    private TextView backButton;

    EditText nameEdit;
    private TextView confirmButton;

    /**
     * Attached to nameEdit in onCreate, so it sees every edit to the group name.
     */
    private TextWatcher textWatcher = new TopicTextEmojiWatcher(this);

    /**
     * 文本中含有不在允许范围内的字符时返回 true
     */
    public static boolean containsInvalidChar(String text) {
        // Scans each UTF-16 unit and returns true at the first one outside the listed ranges; an
        // empty string returns false. Because c is a char, it never exceeds 0xFFFF. An emoji
        // therefore arrives as two surrogates in 0xD800–0xDFFF, which fall in no range and count
        // as invalid.
        int textLength = text.length();
        for (int i = 0; i < textLength; i++) {
            char c = text.charAt(i);
            boolean valid = c == 0x0 ||
                    c == 0x9 ||
                    c == 0xA ||
                    c == 0xD ||
                    (c >= 0x20 && c <= 0xD7FF) ||
                    (c >= 0xE000 && c <= 0xFFFD) ||
                    (c >= 0x10000 && c <= 0x10FFFF);
            if (!valid) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onRequestFinished(int requestType, ProtocolRequest request) {
    }

    /**
     * 获得焦点需要晚一点
     *
     * @param view 获得焦点的view
     */
    @Override
    protected final void focusView(final View view) {
        if (view != null) {
            view.requestFocus();
        }
        // The 200 ms delayed check runs even when view is null.
        handler.postDelayed(new FocusCheckRunnable(this, view), 200);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the screen closes, both here and on the back button.
        toggleKeyboard(false);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Matches the request code passed to ContactSelectActivity.start in onClick.
                case 2001:
                    String author = nameEdit.getText().toString().trim();
                    // A name that is blank after trimming stops here without creating the group or
                    // closing the screen.
                    if (TextUtils.isEmpty(author)) {
                        return;
                    }
                    // The selector returns the chosen accounts under the "RESULT_DATA" key.
                    ArrayList<String> accounts = data.getStringArrayListExtra("RESULT_DATA");
                    TeamHelper.createAdvancedTeam(this, author, accounts);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                toggleKeyboard(false);
                finish();
                break;
            case R.id.create_team_confirm:
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    Toast.makeText(this, R.string.not_allow_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                char[] tempNum = nameEdit.getText().toString().toCharArray();
                int i;
                // The loop stops at the first space, so i reaches the length only when no space
                // was found. For "a b" it stops at i = 1, shows the toast and never opens the
                // selector. Only the plain space character is checked.
                for (i = 0; i < tempNum.length; i++)
                    if (String.valueOf(tempNum[i]).equals(" ")) {
                        Toast.makeText(this, R.string.now_allow_space, Toast.LENGTH_SHORT).show();
                        break;
                    }
                if (i == tempNum.length) {
                    ContactSelectActivity.Option option = TeamHelper.createTeamOption();
                    // The selector is opened with show type NONE.
                    option.showType = ContactSelectActivity.ShowType.NONE;
                    ContactSelectActivity.start(this, option, 2001);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team);

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.team_name_edit_title);

        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        confirmButton = (TextView) findViewById(R.id.create_team_confirm);
        confirmButton.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.create_team_et_name);
        nameEdit.addTextChangedListener(textWatcher);

        // Focus is requested at once and checked again after the delay.
        focusView(nameEdit);
    }
}
