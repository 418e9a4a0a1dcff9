/*
 * Edits a friend's alias. The current alias fills the field with its text selected, and save sends
 * the trimmed text as the ALIAS field through the friend service, with UpdateFriendCallback
 * receiving the outcome.
 */
package com.vallavo.session.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改好友备注名：extras "account" 为好友帐号，"alias" 为当前备注。保存成功后 RESULT_OK 返回。
 */
public class EditImUserInfoActivity extends BaseActivity {

    EditText editText;
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_im_user_info);
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.text_edit_alias);
        TextView saveView = (TextView) findViewById(R.id.btn_save);
        saveView.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.et_alias);

        account = getIntent().getStringExtra("account");
        String alias = getIntent().getStringExtra("alias");
        // A missing alias extra shows an empty field.
        editText.setText(alias == null ? "" : alias);
        editText.requestFocus();
        // Posted so the selection runs after onCreate has returned and the text is in place.
        new Handler().post(new SelectAllTextRunnable(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                Map<FriendFieldEnum, Object> fields = new HashMap<>();
                // Surrounding spaces are dropped, e.g. "  x  " becomes "x"; an all-space entry is
                // sent as an empty alias.
                fields.put(FriendFieldEnum.ALIAS, editText.getText().toString().trim());
                // Nothing here closes the screen; any reaction to the reply is left to the
                // callback.
                NIMClient.getService(FriendService.class).updateFriendFields(account, fields).setCallback(new UpdateFriendCallback(this));
                break;
        }
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
    }
}
