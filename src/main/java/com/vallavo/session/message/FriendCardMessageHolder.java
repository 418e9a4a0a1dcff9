/*
 * A contact card message, shown in the homework item layout: the first line holds the card's name
 * and the second a fixed label. A tap opens the person's profile, choosing the student or the
 * teacher page from the account text. Both binding and click read the ImUserInfo held by the
 * FriendCardAttachment.
 */
package com.vallavo.session.message;

import android.text.TextUtils;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.IMStudentDetailActivity;
import com.zennoza.teacher.activity.IMTeacherDetailActivity;
import com.zennoza.teacher.common.ImUserInfo;
import com.vallavo.session.extension.FriendCardAttachment;

/**
 * 名片消息：被推荐的人的名字；点开为其资料页（学生或老师）。
 */
public class FriendCardMessageHolder extends BaseMessageHolder {

    private TextView nameView;
    private TextView tipView;

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_homework;
    }

    @Override
    protected final void findViews() {
        nameView = findView(R.id.tv_homework_title);
        tipView = findView(R.id.tv_tip_content);
    }

    @Override
    protected final void bindContent() {
        ImUserInfo user = ((FriendCardAttachment) message.getAttachment()).getImUserInfo();
        // The real name is shown, or the user name when the real name is empty.
        nameView.setText(TextUtils.isEmpty(user.realName) ? user.userName : user.realName);
        tipView.setText(R.string.text_friend_card);
    }

    @Override
    protected final void onContentClick() {
        ImUserInfo user = ((FriendCardAttachment) message.getAttachment()).getImUserInfo();
        // A card without an account opens nothing.
        if (TextUtils.isEmpty(user.account)) {
            return;
        }
        // Any account containing "student" opens the student page; every other account opens the
        // teacher page, with its user type.
        if (user.account.contains("student")) {
            IMStudentDetailActivity.start(context, user.account);
        } else {
            IMTeacherDetailActivity.start(context, user.account, user.userType);
        }
    }

    @Override
    protected final boolean isBubbleVisible() {
        return true;
    }
}
