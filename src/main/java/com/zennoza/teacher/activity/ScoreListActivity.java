/*
 * Shows one exam's scores and lets the teacher whose id came with the launch switch between a
 * read-only list and score inputs, then save. start puts examName, examId and teacherId into the
 * Intent, and onCreate reads them back, gates the edit button and loads the exam detail through
 * ApiClient. The editing flag decides what each button click does: onClick enters editing, and
 * exitEditing leaves it. Both fragments share the container R.id.fl_score_list and are found again
 * by tag. scoreItems is the list that save sends.
 */
package com.zennoza.teacher.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ScoreListItemInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.ScoreListFragment;
import com.zennoza.teacher.fragment.UpdateScoreFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩单：一次考试每名学生的分数（ScoreListFragment）；录入这次考试的老师可以修改分数（UpdateScoreFragment）并保存。
 */
public class ScoreListActivity extends BaseActivity {

	/**
	 * Fragments are looked up by these tags, so each tag must stay attached to only one fragment
	 * in the container.
	 */
	static final String TAG_LIST = "score_list";
	static final String TAG_INPUTS = "update_score";

	/**
	 * Both ids fall back to -1 when the launching Intent lacks the extra.
	 */
	private int examId;
	private int teacherId;
	/**
	 * The list object is handed out by getScoreItems and is the one updateExamDetail sends, so
	 * changes made through the getter are what gets saved.
	 */
	List<ScoreListItemInfo> scoreItems = new ArrayList<>();
	/** While true the scores show as inputs and the toolbar button saves them. */
	boolean editing;

	private TextView toolbarConfirm;
	/** The save button, shown while editing. */
	View save;

	/**
	 * The extra keys here must match the keys onCreate reads.
	 */
	public static void start(Context context, String examName, int examId, int teacherId) {
		Intent intent = new Intent(context, ScoreListActivity.class);
		intent.putExtra("examName", examName);
		intent.putExtra("examId", examId);
		intent.putExtra("teacherId", teacherId);
		context.startActivity(intent);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public final List<ScoreListItemInfo> getScoreItems() {
		return scoreItems;
	}

	/** Shows the score list afresh from scoreItems. */
	static void refreshView(ScoreListActivity activity) {
		// Any old list fragment is removed before the new one is added, so only one fragment ever
		// carries TAG_LIST. commitAllowingStateLoss lets this run after the activity's state is
		// saved, but the change is then lost if the activity is recreated.
		FragmentManager manager = activity.getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		Fragment old = manager.findFragmentByTag(TAG_LIST);
		if (old != null) {
			transaction.remove(old);
		}
		transaction.add(R.id.fl_score_list, ScoreListFragment.newInstance(), TAG_LIST).commitAllowingStateLoss();
	}

	/** Back from the inputs to the list. */
	static void exitEditing(ScoreListActivity activity) {
		// editing is cleared first, so a save click during the fade is ignored by onClick.
		activity.editing = false;
		FragmentManager manager = activity.getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		Fragment inputs = manager.findFragmentByTag(TAG_INPUTS);
		if (inputs != null) {
			transaction.hide(inputs);
		}
		// The list fragment must already have been added, because it is shown, not created, here.
		transaction.show(manager.findFragmentByTag(TAG_LIST)).commitAllowingStateLoss();
		activity.toolbarConfirm.setVisibility(View.VISIBLE);
		// The save button fades out and is gone at the end.
		ObjectAnimator fade = ObjectAnimator.ofFloat(activity.save, "alpha", 1f, 0f);
		fade.addListener(new ScoreSaveAnimatorListener(activity));
		fade.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_list);
		Intent intent = getIntent();
		// -1 when the extra is missing.
		examId = intent.getIntExtra("examId", -1);
		teacherId = intent.getIntExtra("teacherId", -1);
		((TextView) findViewById(R.id.toolbar_title)).setText(intent.getStringExtra("examName"));
		((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new ScoreListBackClickListener(this));
		toolbarConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		toolbarConfirm.setText(R.string.text_edit);
		toolbarConfirm.setOnClickListener(this);
		save = findViewById(R.id.save);
		save.setOnClickListener(this);
		// Only the teacher who entered the exam changes its scores.
		UserInfo user = getCurrentUser();
		// A null current user also hides the button.
		toolbarConfirm.setVisibility(user != null && user.userId == teacherId ? View.VISIBLE : View.GONE);

		// ScoreListParser maps the response and ScoreListObserver receives the result. Saving goes
		// through ScoreUpdateObserver instead.
		ApiClient.getInstance().getExamDetail(examId)
				.map(new ScoreListParser(this))
				.subscribe(new ScoreListObserver(this));
	}

	@Override
	public void onClick(View v) {
		// Each button acts only in its own mode: save is ignored outside editing, and the edit
		// button is ignored while editing.
		if (v.getId() == R.id.save && editing) {
			ApiClient.getInstance().updateExamDetail(examId, scoreItems).subscribe(new ScoreUpdateObserver(this));
		} else if (v.getId() == R.id.toolbar_confirm && !editing) {
			editing = true;
			FragmentManager manager = getFragmentManager();
			// The list is hidden rather than removed so exitEditing can show it again. Any old
			// input fragment is removed, so each edit session gets a new UpdateScoreFragment.
			FragmentTransaction transaction = manager.beginTransaction().hide(manager.findFragmentByTag(TAG_LIST));
			Fragment inputs = manager.findFragmentByTag(TAG_INPUTS);
			if (inputs != null) {
				transaction.remove(inputs);
			}
			transaction.add(R.id.fl_score_list, UpdateScoreFragment.newInstance(), TAG_INPUTS).commitAllowingStateLoss();
			toolbarConfirm.setVisibility(View.GONE);
			// Alpha is reset because exitEditing faded the button to 0.
			save.setAlpha(1f);
			save.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empty, because this screen gets its results through Rx observers, not ProtocolRequest
	 * callbacks.
	 */
	@Override
	public void onRequestFinished(int what, ProtocolRequest request) {
	}
}
