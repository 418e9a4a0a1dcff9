/*
 * Shows which pupils handed this homework in, split into corrected and not yet corrected. The user
 * and the homework come from the arguments. loadSubmissions makes the status request with true,
 * the same call that HomeworkUnSubmitFragment makes with false. The reply passes through
 * SubmittedListParser, IterableMapper flattens it into single items, and CorrectingFilter groups
 * them before GroupedCheckingObserver receives each group. The three lists belong to this fragment
 * and are shared with the adapters by reference, so they are cleared rather than replaced. Taps on
 * both grids arrive at one handler, which tells the grids apart by view id.
 */
package com.zennoza.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.HomeworkCheckDetailActivity;
import com.zennoza.teacher.activity.HomeworkTopicsStatusListActivity;
import com.zennoza.teacher.adapter.HomeworkSubmitCheckedAdapter;
import com.zennoza.teacher.adapter.HomeworkSubmitedUncheckAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.HomeworkCheckingInfo;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已提交：交了这次作业的学生，已批改的与待批改的分开列出。点待批改的学生批改他的作业，点已批改的学生看他
 * 每道题的对错。
 */
public class HomeworkSubmitedFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	UserInfo userInfo;
	HomeworkInfo homeworkInfo;
	/**
	 * countInfos feeds the corrected grid, but a tap there indexes checkedList by the same
	 * position. The two lists must therefore stay in the same order and size.
	 */
	final List<HomeworkSubmitCheckedAdapter.CountInfo> countInfos = new ArrayList<HomeworkSubmitCheckedAdapter.CountInfo>();
	final List<HomeworkCheckingInfo> checkedList = new ArrayList<HomeworkCheckingInfo>();
	final List<HomeworkCheckingInfo> uncheckedList = new ArrayList<HomeworkCheckingInfo>();
	HomeworkSubmitCheckedAdapter checkedAdapter;
	HomeworkSubmitedUncheckAdapter uncheckedAdapter;

	/**
	 * Both objects travel as Serializable arguments, so they are restored when the fragment is
	 * recreated.
	 */
	public static HomeworkSubmitedFragment newInstance(UserInfo userInfo, HomeworkInfo homeworkInfo) {
		HomeworkSubmitedFragment fragment = new HomeworkSubmitedFragment();
		Bundle args = new Bundle();
		args.putSerializable("userInfo", userInfo);
		args.putSerializable("homeworkInfo", homeworkInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		userInfo = (UserInfo) getArguments().getSerializable("userInfo");
		homeworkInfo = (HomeworkInfo) getArguments().getSerializable("homeworkInfo");
		View view = inflater.inflate(R.layout.fragment_homework_submited, container, false);
		checkedAdapter = new HomeworkSubmitCheckedAdapter(getActivity(), countInfos);
		uncheckedAdapter = new HomeworkSubmitedUncheckAdapter(getActivity(), homeworkInfo, uncheckedList);
		GridView checked = (GridView) view.findViewById(R.id.list_checked);
		GridView unchecked = (GridView) view.findViewById(R.id.list_unchecked);
		checked.setAdapter(checkedAdapter);
		unchecked.setAdapter(uncheckedAdapter);
		checked.setOnItemClickListener(this);
		unchecked.setOnItemClickListener(this);
		loadSubmissions();
		return view;
	}

	/** The submissions, asked of the server again and sorted into corrected and not yet. */
	public final void loadSubmissions() {
		// Both are set in onCreateView, so an earlier call returns without clearing or requesting
		// anything.
		if (userInfo == null || homeworkInfo == null) {
			return;
		}
		// Cleared before the request, so the new result replaces the old one instead of being
		// appended to it.
		countInfos.clear();
		checkedList.clear();
		uncheckedList.clear();
		showLoading(true);
		ApiClient.getInstance().getHomeWorkSubmitStatus(userInfo.userId, true, homeworkInfo.getId())
				.map(new SubmittedListParser(this))
				.flatMap(new IterableMapper(this))
				.groupBy(new CorrectingFilter(this))
				.subscribe(new GroupedCheckingObserver(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a pupil in list_unchecked opens correction for that submission. Any other grid
		// here is the corrected one, which opens the per-topic results.
		if (parent.getId() == R.id.list_unchecked) {
			HomeworkCheckDetailActivity.start(getActivity(), uncheckedList.get(position));
		} else {
			HomeworkTopicsStatusListActivity.start(getActivity(), checkedList.get(position));
		}
	}
}
