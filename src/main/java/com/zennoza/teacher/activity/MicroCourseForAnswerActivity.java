/*
 * Lets a teacher answer a pupil's topic with a micro course, reusing MicroCourseActivity. start
 * passes the topic and launches with request code 206; initData reads it and shows its subject,
 * and initViews stops the subject and stage from being changed and wires the submit button.
 * setVideoTimeAndId copies the topic's question, topic and pupil ids into the course and sums the
 * video lengths. Back navigation asks whether to give up; giveUpAnswer then sends
 * GiveUpAnswerRequest when online or just finishes, and request results go to answerHandler.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.GiveUpAnswerRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.CustomAlertDialog;

import java.io.File;
import java.io.Serializable;

public class MicroCourseForAnswerActivity extends MicroCourseActivity {

    /**
     * The context must be an Activity or the cast throws. The topic is stored under two keys:
     * "extra_topic", which initData reads, and "createTopic".
     */
    public static void start(Context context, CreateTopicInfo topicInfo) {
        Intent intent = new Intent(context, MicroCourseForAnswerActivity.class);
        intent.putExtra("extra_topic", topicInfo);
        intent.putExtra("createTopic", topicInfo);
        ((Activity) context).startActivityForResult(intent, 206);
    }

    CreateTopicInfo createTopic;
    /**
     * Receives the error message of a failed give-up request before the matching message goes to
     * answerHandler.
     */
    String resultId;
    private Handler answerHandler = new MicroCourseForAnswerHandler(this);

    /**
     * Does nothing unless both the course and the topic are set, and then videoPaths must be
     * non-null. Empty paths are skipped; two videos of 30 and 45 seconds give videoTime 75.
     * receiverIds becomes the pupil id as a string.
     */
    void setVideoTimeAndId(MicroCourseInfo info) {
        int videoTime = 0;
        if (info != null && createTopic != null) {
            info.questionId = createTopic.questionId;
            info.topicId = createTopic.getId();
            info.receiverIds = String.valueOf(createTopic.getPupilId());
            AppLogger.debug("MicroCourseForAnswerActivity----receiverIds=" + info.receiverIds
                    + ",getPupilId=" + createTopic.getPupilId());
            for (String path : videoPaths) {
                if (!TextUtils.isEmpty(path)) {
                    AppLogger.debug("setVideoTimeAndId--path=" + path + " ,exists=" + new File(path).exists());
                    videoTime += CommonUtils.getVideoDurationSeconds(path);
                }
            }
            info.videoTime = videoTime;
        }
    }

    /**
     * Needs createTopic and a current user. Offline, the screen closes without contacting the
     * server.
     */
    void giveUpAnswer() {
        if (NetworkUtils.isNetworkAvailable(MicroCourseForAnswerActivity.this)) {
            sendRequest(new GiveUpAnswerRequest(getCurrentUser().userId, createTopic.questionId));
        } else {
            finish();
        }
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Subject clicks go to a listener of their own, and every stage radio is made unclickable,
        // so both stay as the topic set them.
        findViewById(R.id.subject_layout).setOnClickListener(new MicroCourseForAnswerCannotChangeSubjectListener(this));
        int childCount = stageGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View radio = stageGroup.getChildAt(i);
            radio.setClickable(false);
        }
        findViewById(R.id.micro_course_public_tv).setOnClickListener(new MicroCourseForAnswerSubmitListener(this));
    }

    @Override
    public final void initData() {
        super.initData();
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra("extra_topic");
        // The instanceof check also rejects a missing extra, leaving createTopic null.
        if (serializable instanceof CreateTopicInfo) {
            createTopic = (CreateTopicInfo) serializable;
        }
        if (createTopic != null) {
            String subjectStr = CommonUtils.codeToSubject(createTopic.getSubjectType());
            if (subjectStr != null) {
                subjectNameView.setText(subjectStr);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug("---------REQUEST_CODE_PREVIEW resultCode= " + resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // An OK result from request 225 is passed on to the caller of start and closes
                // this screen.
                case 225: {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
                // Junior stage checks the junior radio, and primary stage checks the primary
                // radio; any other value, including senior or null, falls through to senior high.
                case 8198: {
                    String stage = getCurrentUser().stage;
                    if (getString(R.string.str_junior_high_school).equals(stage)) {
                        stageGroup.check(R.id.rb_junior_high_school);
                        break;
                    }
                    if (!getString(R.string.str_senior_high_school).equals(stage)
                            && getString(R.string.str_primary_school).equals(stage)) {
                        stageGroup.check(R.id.rb_primary_school);
                        break;
                    }
                    stageGroup.check(R.id.rb_senior_high_school);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * The positive button goes to MicroCourseForAnswerConfirmListener and the negative one to
     * MicroCourseForAnswerDismissListener.
     */
    private void mosaicTopicImages() {
        new CustomAlertDialog.Builder(MicroCourseForAnswerActivity.this)
                .setTitle("提示")
                .setMessage(getString(R.string.text_give_up_answer))
                .setPositiveButton("是", new MicroCourseForAnswerConfirmListener(this))
                .setNegativeButton("否", new MicroCourseForAnswerDismissListener(this))
                .create().show();
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
        // The parent handles its own request codes first; only the two give-up codes are forwarded
        // here.
        super.onRequestFinished(requestCode, request);
        switch (requestCode) {
            case Event.EVENT_GIVE_UP_ANSWER_SUCCESS: {
                answerHandler.sendEmptyMessage(Event.EVENT_GIVE_UP_ANSWER_SUCCESS);
            }
            break;
            case Event.EVENT_GIVE_UP_GET_PRE_ANSWER_FAIL: {
                // Only GiveUpAnswerRequest reports this code, so the cast relies on that pairing.
                resultId = ((GiveUpAnswerRequest)request).getErrorMsg();
                answerHandler.sendEmptyMessage(Event.EVENT_GIVE_UP_GET_PRE_ANSWER_FAIL);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open bottom menu, then an open right menu, and only then asks
        // whether to give up.
        if (bottomMenuLayout.getVisibility() == View.VISIBLE) {
            hideBottomMenu();
        } else if (rightMenuLayout.getVisibility() == View.VISIBLE) {
            hideRightMenu();
        } else {
            mosaicTopicImages();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                AppLogger.debug("---------11---------");
                mosaicTopicImages();
                break;
            default:
                AppLogger.debug("---------22---------");
                super.onClick(v);
                break;
        }
    }
}
