/*
 * Recommends a class. onClick opens IMClassListActivity for a result. On RESULT_OK for
 * GET_SELECT_CLASS_INFO, onActivityResult reads the ClassInfo stored under classInfo and sends it
 * as a RecommendClassAttachment custom message with fixed text.
 */
package com.vallavo.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.IMClassListActivity;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.log.AppLogger;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.vallavo.session.extension.RecommendClassAttachment;

/**
 * 推荐班级Action
 */

public class RecommendClassAction extends BaseAction {

    private static final int GET_SELECT_CLASS_INFO = 0x12;

    public RecommendClassAction() {
        super(R.drawable.message_more_classmate, R.string.text_recommend_class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both an OK result and the matching request code are required. The null checks below drop
        // a result that has no data or no classInfo extra, so nothing is sent.
        if (resultCode == Activity.RESULT_OK && requestCode == GET_SELECT_CLASS_INFO) {
            AppLogger.debug("----------ClassAction--onActivityResult");
            if (data != null) {
                ClassInfo classInfo = (ClassInfo) data.getSerializableExtra("classInfo");
                if (classInfo != null) {
                    RecommendClassAttachment classAttachment = new RecommendClassAttachment();
                    classAttachment.setClassInfo(classInfo);
                    sendMessage(MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "推荐班级", classAttachment));
                }

            }
        }
    }

    @Override
    public void onClick() {
        // The request code is made from GET_SELECT_CLASS_INFO, the same constant onActivityResult
        // compares against.
        int requestCode = makeRequestCode(GET_SELECT_CLASS_INFO);
        Intent intent = new Intent(getActivity(), IMClassListActivity.class);
        getActivity().startActivityForResult(intent, requestCode);
    }

}
