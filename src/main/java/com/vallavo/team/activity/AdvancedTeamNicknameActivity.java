/*
 * Edits a nickname and returns it to the launching activity. start opens this screen for a result
 * with request code 20 and the current name in EXTRA_NAME, and onCreate pre-fills the edit field
 * with that name. A text watcher caps the input at 32 as measured by StringUtil.length.
 * saveNickname either shows a toast for empty input or returns the text under the same extra with
 * RESULT_OK and finishes.
 */
package com.vallavo.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.vallavo.util.string.StringUtil;

public class AdvancedTeamNicknameActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	private String nickname;
	EditText nicknameEdit;

	public static void start(Context context, String name) {
		// The context must be an Activity, because it is cast in order to call
		// startActivityForResult; the caller then sees request code 20 in its onActivityResult.
		Intent intent = new Intent();
		intent.setClass(context, AdvancedTeamNicknameActivity.class);
		intent.putExtra("EXTRA_NAME", name);
		((Activity) context).startActivityForResult(intent, 20);
	}

	// 昵称为空时提示，否则把昵称带回并关闭
	static void saveNickname(AdvancedTeamNicknameActivity activity) {
		// Checks the current field text, not the nickname that was passed in.
		if (TextUtils.isEmpty(activity.nicknameEdit.getText().toString())) {
			Toast.makeText(activity, R.string.team_name_toast, Toast.LENGTH_SHORT).show();
		} else {
			// Reuses the launching intent, so the result keeps its extras with EXTRA_NAME replaced
			// by the edited text.
			Intent intent = activity.getIntent();
			intent.putExtra("EXTRA_NAME", activity.nicknameEdit.getText().toString());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	static void hideKeyboard(AdvancedTeamNicknameActivity activity) {
		activity.toggleKeyboard(false);
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.nim_advanced_team_nickname_activity);
		nickname = getIntent().getStringExtra("EXTRA_NAME");

		// A missing extra becomes an empty string, so the field starts blank rather than receiving
		// null.
		if (nickname == null) {
			nickname = "";
		}
		nicknameEdit = ((EditText)findViewById(R.id.regular_team_nickname));
		nicknameEdit.setText(nickname);
		nicknameEdit.addTextChangedListener(this);
		nicknameEdit.setOnKeyListener(new NicknameKeyListener(this));
		nicknameEdit.setOnEditorActionListener(new NicknameEditorActionListener(this));
		focusView(nicknameEdit);

		((LinearLayout)findViewById(R.id.background)).setOnClickListener(new BackgroundClickListener(this));
	}

	public void onClick(View view) {
		view.getId();
	}

	@Override
	public void onBackPressed() {
		toggleKeyboard(false);
		super.onBackPressed();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		int selectionEnd = nicknameEdit.getSelectionEnd();
        // 群昵称最长为32，超出时从光标处向前删除
		nicknameEdit.removeTextChangedListener(this);
        // The loop also stops at cursor 0, so text after the cursor is never removed; for example,
        // a length of 34 with the cursor at 34 deletes the two characters before it and leaves the
        // cursor at 32, if each deletion lowers the length by one.
        for(; StringUtil.length(editable.toString()) > 32 && selectionEnd > 0; selectionEnd--)
        {
            editable.delete(selectionEnd - 1, selectionEnd);
        }

        // Places the cursor where the last deletion ended.
        nicknameEdit.setSelection(selectionEnd);
        // The watcher is re-added only after the trim, so the deletions above did not re-enter
        // this method.
        nicknameEdit.addTextChangedListener(this);
	}

	@Override
	public final void onRequestFinished(int resultCode, ProtocolRequest request) {
	}
}
