/*
 * Sends micro courses picked in MicroCourseLibraryActivity. onClick opens the library with a
 * selectMicroCourse extra, and onActivityResult turns each MicroCourseInfo in the returned micList
 * into its own custom message. GET_MICRO_COURSE_FROM_LIBRARY is the request code that ties the two
 * together.
 */
package com.vallavo.session.actions;

import android.content.Intent;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.MicroCourseLibraryActivity;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.log.AppLogger;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.vallavo.session.extension.MicroCourseAttachment;

import java.util.ArrayList;

/**
 * 微课 From 微课库
 */

public class MicLibraryAction extends BaseAction {

    private static final int GET_MICRO_COURSE_FROM_LIBRARY = 0x10;

    public MicLibraryAction() {
        super(R.drawable.message_select_mic_from_miclibrary, R.string.text_micro_course_library);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug("----------micLibrary--onActivityResult");
        // resultCode is not checked here; a result is used whenever the request code matches and
        // data is present.
        if (requestCode == GET_MICRO_COURSE_FROM_LIBRARY && data != null) {
            ArrayList<MicroCourseInfo> micrcoCourseInfoList = (ArrayList<MicroCourseInfo>) data.getSerializableExtra("micList");
            if (micrcoCourseInfoList != null) {
                // Sends one message per selected course; an empty list sends nothing.
                for (MicroCourseInfo info : micrcoCourseInfoList) {
                    MicroCourseAttachment attachment = new MicroCourseAttachment(info);
                    // Every message carries the same fixed text, and the course data travels only
                    // in the attachment.
                    sendMessage(MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "收到一条微课推送", attachment));
                }
            }
        }
    }

    @Override
    public void onClick() {
        Intent intent = null;
        int requestCode = makeRequestCode(GET_MICRO_COURSE_FROM_LIBRARY);
        intent = new Intent(getContainer().context, MicroCourseLibraryActivity.class);
        intent.putExtra("selectMicroCourse", "selectMicroCourse");

        getContainer().context.startActivityForResult(intent, requestCode);
    }

}
