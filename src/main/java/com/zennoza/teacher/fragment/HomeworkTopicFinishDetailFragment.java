/*
 * Shows the result of one topic in one homework. onCreateView reads the homework and the topic's
 * rate record from the arguments, then requests that topic's finish detail with the stored user's
 * id and hands the reply to TopicDetailObserver. finishDetailInfo holds the detail; showPupils
 * formats the right and wrong pupils from it into two text lines. The two horizontal lists carry
 * the topic's pictures and the answer's pictures, and a disposable that has been set is released
 * with the view.
 */
package com.zennoza.teacher.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.HomeworkFinishDetailInfo;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.common.StudentBean;
import com.zennoza.teacher.common.TopicCorrectRateInfo;
import com.zennoza.teacher.database.DatabaseController;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 一道作业题的完成详情：题目与答案图片、文字答案，答对与答错的学生。
 */
public class HomeworkTopicFinishDetailFragment extends BaseFragment {

	/**
	 * Null until the reply has been stored. showPupils reads it without a check, so showPupils
	 * must only run after it is set.
	 */
	HomeworkFinishDetailInfo finishDetailInfo;
	View answerLayout;
	TextView topicAnswer;
	RecyclerView recycleview;
	RecyclerView recycleviewAnswer;
	private TextView rightPupils;
	private TextView wrongPupils;
	/** Taps on the topic's pictures and on the answer's pictures open them large. */
	View.OnClickListener rightClickListener = new TopicImageClickListener(this);
	View.OnClickListener wrongClickListener = new AnswerImageClickListener(this);
	/**
	 * Disposed in onDestroyView when set, so a late reply cannot reach views that are already
	 * gone.
	 */
	Disposable disposable;

	public static HomeworkTopicFinishDetailFragment newInstance(HomeworkInfo homework, TopicCorrectRateInfo rate) {
		HomeworkTopicFinishDetailFragment fragment = new HomeworkTopicFinishDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("homework", homework);
		args.putSerializable("rate", rate);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homework_topic_finish_detail, container, false);
		answerLayout = view.findViewById(R.id.answer_layout);
		topicAnswer = (TextView) view.findViewById(R.id.topic_answer);
		recycleview = (RecyclerView) view.findViewById(R.id.recycleview);
		recycleviewAnswer = (RecyclerView) view.findViewById(R.id.recycleview_answer);
		rightPupils = (TextView) view.findViewById(R.id.right_pupils);
		wrongPupils = (TextView) view.findViewById(R.id.wrong_pupils);
		// Both picture lists scroll sideways.
		recycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		recycleviewAnswer.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		HomeworkInfo homework = (HomeworkInfo) getArguments().getSerializable("homework");
		TopicCorrectRateInfo rate = (TopicCorrectRateInfo) getArguments().getSerializable("rate");
		// The user id comes from the local database rather than the arguments. The topic is
		// identified by rate.getTopicId() within homework.getId().
		ApiClient.getInstance().getHomeworkEveryTopicDetail(DatabaseController.getUserInfo(getActivity()).userId, homework.getId(), rate.getTopicId())
				.subscribe(new TopicDetailObserver(this));
		return view;
	}

	/** The pupils who answered the topic right and those who answered it wrong, by name. */
	final void showPupils() {
		// Each line is a string resource with one placeholder, filled with the joined names.
		rightPupils.setText(getString(R.string.hw_right_pupils, names(finishDetailInfo.getRigthPupils())));
		wrongPupils.setText(getString(R.string.hw_wrong_pupils, names(finishDetailInfo.getWrongPupils())));
	}

	private static String names(List<StudentBean> pupils) {
		StringBuilder names = new StringBuilder();
		// The loop tests the list for null on every pass, so a null list gives an empty string
		// instead of failing.
		for (int i = 0; pupils != null && i < pupils.size(); i++) {
			String name = pupils.get(i).getPupilName();
			// A pupil with an empty name falls back to the username, and a separator goes before
			// every name except the first. For example, pupils A and one with no name but username
			// b give "A、b".
			names.append(i > 0 ? "、" : "").append(TextUtils.isEmpty(name) ? pupils.get(i).getPupilUsername() : name);
		}
		return names.toString();
	}

	@Override
	public void onDestroyView() {
		// Null when nothing was ever assigned, so it is checked before disposing.
		if (disposable != null) {
			disposable.dispose();
		}
		super.onDestroyView();
	}
}
