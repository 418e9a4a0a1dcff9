package com.zennoza.teacher.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.UpdateScoreListAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ScoreListItemInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.ScoreListFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩单：一次考试每名学生的分数（ScoreListFragment）；录入这次考试的老师可以修改分数并保存。
 */
public class ScoreListActivity extends BaseActivity {

	private int examId;
	private int teacherId;
	List<ScoreListItemInfo> scoreItems = new ArrayList<>();
	/** While true the scores show as inputs and the toolbar button saves them. */
	boolean editing;

	private TextView toolbarConfirm;
	private RecyclerView updateList;
	/** The save button, shown while editing. */
	View save;

	public static void start(Context context, String examName, int examId, int teacherId) {
		Intent intent = new Intent(context, ScoreListActivity.class);
		intent.putExtra("examName", examName);
		intent.putExtra("examId", examId);
		intent.putExtra("teacherId", teacherId);
		context.startActivity(intent);
	}

	public final List<ScoreListItemInfo> getScoreItems() {
		return scoreItems;
	}

	/** Shows the score list afresh from scoreItems. */
	static void refreshView(ScoreListActivity activity) {
		activity.getFragmentManager().beginTransaction()
				.replace(R.id.fl_score_list, ScoreListFragment.newInstance())
				.commitAllowingStateLoss();
	}

	static void exitEditing(ScoreListActivity activity) {
		activity.editing = false;
		activity.updateList.setVisibility(View.GONE);
		activity.findViewById(R.id.fl_score_list).setVisibility(View.VISIBLE);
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
		examId = intent.getIntExtra("examId", -1);
		teacherId = intent.getIntExtra("teacherId", -1);
		((TextView) findViewById(R.id.toolbar_title)).setText(intent.getStringExtra("examName"));
		((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new ScoreListBackClickListener(this));
		updateList = (RecyclerView) findViewById(R.id.recycler_view);
		updateList.setLayoutManager(new LinearLayoutManager(this));
		toolbarConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		toolbarConfirm.setText(R.string.text_edit);
		toolbarConfirm.setOnClickListener(this);
		save = findViewById(R.id.save);
		save.setOnClickListener(this);
		// Only the teacher who entered the exam changes its scores.
		UserInfo user = getCurrentUser();
		toolbarConfirm.setVisibility(user != null && user.userId == teacherId ? View.VISIBLE : View.GONE);

		ApiClient.getInstance().getExamDetail(examId)
				.map(new ScoreListParser(this))
				.subscribe(new ScoreListObserver(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save && editing) {
			ApiClient.getInstance().updateExamDetail(examId, scoreItems).subscribe(new ScoreUpdateObserver(this));
		} else if (v.getId() == R.id.toolbar_confirm && !editing) {
			editing = true;
			updateList.setAdapter(new UpdateScoreListAdapter(this, scoreItems));
			findViewById(R.id.fl_score_list).setVisibility(View.GONE);
			updateList.setVisibility(View.VISIBLE);
			toolbarConfirm.setVisibility(View.GONE);
			save.setAlpha(1f);
			save.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRequestFinished(int what, ProtocolRequest request) {
	}
}
