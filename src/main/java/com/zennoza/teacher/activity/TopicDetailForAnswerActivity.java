/*
 * A topic detail screen for a teacher answering a topic, configured by the extral_show_type extra.
 * initViews hides parts of the parent layout. For show type 204 it adds an answer bar to the view
 * animator and replaces the back button's listener; the other types hide the animator.
 * onRequestFinished passes give-up-answer results on to answerHandler as empty messages, and in
 * the failure case it first stores the server error in answerContent. The screen finishes on an OK
 * result for request 206 and listens for the micro-course success broadcast between onCreate and
 * onDestroy.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.GiveUpAnswerRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;

import java.io.Serializable;

/**
 * Description:老师回答题目的题目详情
 */
@Deprecated
public class TopicDetailForAnswerActivity extends TopicDetailActivity {

	CreateTopicInfo topicInfo;// 存储题目信息
	private ViewAnimator answerAnimator;

	String answerContent;
	public int showType = 204;

	// 询问是否放弃回答此题
	static void showGiveUpAnswerDialog(TopicDetailForAnswerActivity activity) {
		new CustomAlertDialog.Builder(activity).setTitle("提醒")
				.setMessage(" 是否放弃回答此题?")
				.setPositiveButton(R.string.buttonOK, new GiveUpDialogListener(activity))
				.setNegativeButton(R.string.buttonCancle, new NoOpDialogListener(activity)).create().show();
	}

	@Override
	public final void initViews() {
		super.initViews();
		libraryCheckBox.setVisibility(View.GONE);

		findViewById(R.id.topic_detail_header_layout).setVisibility(View.GONE);

		answerAnimator = (ViewAnimator) findViewById(R.id.view_animator);
		// 获取Intent传进来的题目详情
		Serializable serializable = getIntent()
				.getSerializableExtra("topicinfo");
		// A missing or differently typed extra leaves topicInfo null.
		if (serializable instanceof CreateTopicInfo) {
			topicInfo = (CreateTopicInfo) serializable;

		}
		// Defaults to 205 when the extra is absent, so type 204 must be requested explicitly.
		showType = getIntent().getIntExtra("extral_show_type",
				205);
		switch (showType) {
		case 204:
			// This guard stops the answer bar from being inserted a second time if initViews runs
			// again.
			if (answerAnimator.getChildCount() <= 1) {
				View answerView = getLayoutInflater().inflate(
						R.layout.include_answer_topic_detail_bottom_, null);
				answerView.setOnClickListener(new OpenMicroCourseListener(this));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				answerAnimator.addView(answerView, 0, lp);
				answerAnimator.showNext();
			}
			backButton.setOnClickListener(new TopicAnswerClickListener(this));
			break;
		// Case 205 falls through into default, so it hides both mic layouts and the animator; any
		// other value hides only the animator.
		case 205:
			relatedMicLayout.setVisibility(View.GONE);
			sendMicLayout.setVisibility(View.GONE);
		default:
			answerAnimator.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	final void requestTopicDetail(int topicId) {
		dismissLoadingDialog();
	}

	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest request) {
		// super runs first so the parent still handles its own request ids.
		super.onRequestFinished(requestId, request);
		switch (requestId) {
		case Event.EVENT_GIVE_UP_GET_PRE_ANSWER_FAIL:

			// The error text is stored before the message is posted, so the handler can read it
			// when the message arrives.
			answerContent = ((GiveUpAnswerRequest) request).getErrorMsg();
			answerHandler.sendEmptyMessage(Event.EVENT_GIVE_UP_GET_PRE_ANSWER_FAIL);

			break;
		case Event.EVENT_GIVE_UP_ANSWER_SUCCESS:
			answerHandler.sendEmptyMessage(Event.EVENT_GIVE_UP_ANSWER_SUCCESS);
			break;
		}

	}

	/**
	 * Messages are handled on the thread that constructed this activity, whatever thread
	 * onRequestFinished is called on.
	 */
	private Handler answerHandler = new TopicAnswerHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLogger.debug("TopicDetailForAnswerActivity---onActivityResult--requestCode="+requestCode+",resultCode="+resultCode);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// An OK result for request 206 closes this screen as well.
			case 206:
				this.finish();
				break;
			default:
				break;
			}
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This registration is paired with the unregisterReceiver call in onDestroy; unregistering
		// a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(finishReceiver,new IntentFilter("com.zennoza.teacher.answer.microcourse.success"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}

	BroadcastReceiver finishReceiver = new PushSuccessReceiver(this);


}
