/*
 * Hosts a one-to-one chat with the account from the "account" extra. The title shows that
 * account's display name, and a MessageFragment for a P2P session fills the content. A
 * friend-cache listener and a user-info observer are registered in onCreate and removed in
 * onDestroy with the same field instances. Activity results and back presses go through the
 * fragment. The profile button fetches the peer's user info before any detail screen is chosen.
 */
package com.vallavo.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.vallavo.datacache.FriendCache;
import com.vallavo.session.fragment.MessageFragment;
import com.vallavo.uinfo.UserInfoHelper;
import com.vallavo.uinfo.UserInfoObservable;

import java.util.ArrayList;
import java.util.List;

/**
 * 点对点聊天界面：标题为对方的显示名，内容为聊天消息列表和输入面板（MessageFragment）。
 */
public class P2PMessageActivity extends BaseActivity {

    String account; // 对方帐号
    TextView titleView;

    private MessageFragment messageFragment;

    /**
     * Kept in fields so the same instances go to register and unregister.
     */
    private final FriendCache.FriendChangeListener friendChangeListener = new P2PNameUpdateListener(this);
    private final UserInfoObservable.UserInfoObserver userInfoObserver = new P2PUserChangeListener(this);

    public static void start(Context context, String account) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_user_profile).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.txt_title);

        account = getIntent().getStringExtra("account");
        refreshUserInfo();

        Bundle arguments = new Bundle();
        // The fragment learns its session only through these arguments: the peer account and
        // SessionTypeEnum.P2P.
        arguments.putString("account", account);
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        messageFragment = new MessageFragment();
        messageFragment.setArguments(arguments);
        messageFragment.setContainerId(R.id.message_fragment_container);
        replaceFragment(messageFragment);

        // The boolean picks the direction: true registers here, and false in onDestroy removes the
        // same listener.
        FriendCache.getInstance().registerListener(friendChangeListener, true);
        UserInfoHelper.registerObserver(userInfoObserver);
    }

    @Override
    protected void onDestroy() {
        FriendCache.getInstance().registerListener(friendChangeListener, false);
        UserInfoHelper.unregisterObserver(userInfoObserver);
        super.onDestroy();
    }

    /**
     * Reads the name again on each call, so it can be repeated whenever names change.
     */
    void refreshUserInfo() {
        titleView.setText(UserInfoHelper.getDisplayName(account, SessionTypeEnum.P2P));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment only sees the results that this activity passes on.
        messageFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first; the activity closes only when the fragment declines or
        // is not yet created.
        if (messageFragment == null || !messageFragment.handleBackPressed()) {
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
                // 对方资料：学生或老师的详情页由获取到的用户信息决定
                Intent intent = new Intent();
                intent.putExtra("account", account);
                List<String> accounts = new ArrayList<>();
                accounts.add(account);
                // A one-element list is fetched, and the reply arrives asynchronously in the
                // callback.
                NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new UserInfoCallback(this, intent));
                break;
        }
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
    }
}
