/*
 * Variant of the micro-course detail screen used to send a course as an answer. startForAnswer
 * packs the course, student, optional topic and local file paths into the intent and starts the
 * screen for a result with request code 225. initViews hides the send button and shows the save
 * button relabelled as send. A receiver for the "video.upload" broadcast is registered for the
 * activity's lifetime, and onRequestFinished forwards finish-answer results to answerHandler.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.FinishAnswerRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;

/**
 * 微课，作业部分
 */
public class MicroCourseDetailForAnswer extends MicroCourseDetailActivity {

    /**
     * from must be an Activity, since it is cast to start the screen for a result; the topic extra
     * is added only when topicInfo is non-null.
     */
    public static void startForAnswer(Context from, MicroCourseInfo info, StudentInfo stuInfo,
            CreateTopicInfo topicInfo, String[] topicImagePath, String coverImagePath,
            String[] videoPath) {
        Intent intent = new Intent(from, MicroCourseDetailForAnswer.class);
        intent.putExtra("course_info", info);
        intent.putExtra("stuInfo", stuInfo);
        if (topicInfo != null) {
            intent.putExtra("createTopic", topicInfo);
        }
        intent.putExtra("topic_image_paths", topicImagePath);
        intent.putExtra("course_cover_path", coverImagePath);
        intent.putExtra("course_video_paths", videoPath);
        intent.putExtra("isFromSimilarityActivity", false);
        ((Activity) from).startActivityForResult(intent, 225);
    }

    MicroCourseInfo courseInfo2;

    String answerText;

    int answerCount;

    boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver gets broadcasts only
        // while the activity exists.
        registerReceiver(answerReceiver, new IntentFilter("video.upload"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(answerReceiver);
    }

    @Override
    public final void initViews() {
        super.initViews();
        Intent intent = getIntent();
        // Reads the same "course_info" extra that startForAnswer stored.
        courseInfo2 = (MicroCourseInfo) intent.getSerializableExtra("course_info");
        AppLogger.debug("MicroCourseDetailForAnswer-initView--info=" + courseInfo2);
        findViewById(R.id.micro_course_send).setVisibility(View.GONE);
        TextView saveButton = (TextView) findViewById(R.id.micro_course_save);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(R.string.text_send);
        saveButton.setOnClickListener(new SendAnswerOnClickListener(this));
    }

    /**
     * 监听视频上传的广播
     */
    private BroadcastReceiver answerReceiver = new UploadStatusReceiver(this);

    private Handler answerHandler = new MicroCourseAnswerHandler(this);

    @Override
    public final void onRequestFinished(int protocol, ProtocolRequest request) {
        // The superclass handles its own events first; only the two finish-answer outcomes are
        // added here.
        super.onRequestFinished(protocol, request);
        switch (protocol) {
            case Event.EVENT_GET_FINISH_ANSWER_FAIL:
                // The failure's message and result flag are stored before the handler is notified,
                // so answerHandler can read them from answerText and answerCount.
                FinishAnswerRequest fRequest = (FinishAnswerRequest) request;
                answerText = fRequest.getMessage();
                answerCount = fRequest.getResultFlag();
                answerHandler.sendEmptyMessage(Event.EVENT_GET_FINISH_ANSWER_FAIL);
                break;
            case Event.EVENT_GET_FINISH_ANSWER_SUCCESS:
                answerHandler.sendEmptyMessage(Event.EVENT_GET_FINISH_ANSWER_SUCCESS);
                break;
        }
    }

}
