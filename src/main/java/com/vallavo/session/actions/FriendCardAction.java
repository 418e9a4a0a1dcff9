/*
 * Lets the user recommend one contact as a card. onClick opens ContactSelectActivity limited to a
 * single pick, and onActivityResult reads the returned accounts and looks up the first one in
 * UserInfoCache. It maps that user's extension map into an ImUserInfo and sends it as a
 * FriendCardAttachment custom message with push enabled. The value 8 passed to makeRequestCode in
 * onClick is the same value onActivityResult compares requestCode against, so both must change
 * together.
 */
package com.vallavo.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ImUserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.vallavo.contact_selector.activity.ContactSelectActivity;
import com.vallavo.datacache.UserInfoCache;
import com.vallavo.session.extension.FriendCardAttachment;

import java.util.ArrayList;
import java.util.Map;

public class FriendCardAction extends BaseAction {

    public FriendCardAction() {
        super(R.drawable.message_recommend_friend, R.string.text_recommend_friend);
    }


    /**
     * Builds the card data from the user's extension map: a pupilId key marks a student profile,
     * and any other non-empty map is read with the teacher keys. An empty map leaves only the
     * account set.
     */
    private ImUserInfo getImUserInfo(NimUserInfo nimUserInfo) {
        ImUserInfo userInfo = new ImUserInfo();
        userInfo.account = nimUserInfo.getAccount();
        Map<String, Object> map = nimUserInfo.getExtensionMap();
        AppLogger.debug("-----------map.toString() = " + map.toString());
        if (!map.isEmpty()) {
            if (map.containsKey("pupilId")) {
                initStuInfo(userInfo, map);
            } else {
                initTeaInfo(userInfo, map);
            }
        }
        return userInfo;
    }

    /**
     * A missing key gives an empty string; a present value is cast to String, so a non-string
     * value throws ClassCastException.
     */
    private String getValue(Map<String, Object> map, String key) {
        Object v = map.get(key);
        return v == null ? "" : (String) v;
    }

    private void initStuInfo(ImUserInfo userInfo, Map<String, Object> map) {
        // Students get a fixed userType, while initTeaInfo reads userType from the map.
        userInfo.userType = "student";
        userInfo.realName = getValue(map, "pupilName");
        userInfo.userName = getValue(map, "pupilUsername");
        userInfo.headerUrl = getValue(map, "pupilHeaderPic");
    }

    private void initTeaInfo(ImUserInfo userInfo, Map<String, Object> map) {
        userInfo.userType = getValue(map, "userType");
        userInfo.realName = getValue(map, "realname");
        userInfo.userName = getValue(map, "username");
        userInfo.headerUrl = getValue(map, "headerPicture");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 8) {
                // The selection comes back under RESULT_DATA, while onClick sends its options
                // under EXTRA_DATA.
                ArrayList<String> accounts = (ArrayList<String>) data.getSerializableExtra("RESULT_DATA");
                // Only the first account is used, which matches maxSelectNum 1 set in onClick.
                if (!accounts.isEmpty()) {
                    ImUserInfo userInfo = getImUserInfo(UserInfoCache.getInstance().getUserInfo(accounts.get(0)));
                    FriendCardAttachment friendCardAttachment = new FriendCardAttachment(userInfo);

                    final IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), friendCardAttachment);
                    message.setPushContent("好友推荐的名片");
                    CustomMessageConfig config = new CustomMessageConfig();
                    // Enabling push lets the push content set above go out with this message.
                    config.enablePush = true;
                    message.setConfig(config);
                    sendMessage(message);
                }
            }
        }
    }

    @Override
    public void onClick() {
        final int requestCode = makeRequestCode(8);
        Intent intent = new Intent(getActivity(), ContactSelectActivity.class);
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.multi = false;
        option.title = "选择好友";
        option.maxSelectNum = 1;
        option.showContactSelectArea = false;
        option.isShowDialog = true;
        intent.putExtra("EXTRA_DATA", option);
        getActivity().startActivityForResult(intent, requestCode);
    }


}
