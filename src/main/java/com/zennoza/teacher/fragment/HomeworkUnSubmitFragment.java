/*
 * Shows the pupils who have not yet handed in a homework. onCreateView reads the user and the
 * homework from the arguments and inflates the grid, then loadSubmissions makes the status request
 * with false. The reply passes through UnSubmitListParser to UnSubmitObserver. loadSubmissions can
 * be called again later to ask anew.
 */
package com.zennoza.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.common.StudentBean;
import com.zennoza.teacher.common.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 未提交：还没交这次作业的学生头像。
 */
public class HomeworkUnSubmitFragment extends BaseFragment {

	UserInfo userInfo;
	HomeworkInfo homeworkInfo;
	GridView gridView;
	/**
	 * Starts empty and is never replaced here, so the same list object stays in place for the life
	 * of the fragment.
	 */
	List<StudentBean> pupils = new ArrayList<StudentBean>();

	public static HomeworkUnSubmitFragment newInstance(UserInfo userInfo, HomeworkInfo homeworkInfo) {
		HomeworkUnSubmitFragment fragment = new HomeworkUnSubmitFragment();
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
		View view = inflater.inflate(R.layout.fragment_homework_un_submit, container, false);
		gridView = (GridView) view.findViewById(R.id.grid_view);
		loadSubmissions();
		return view;
	}

	/** The pupils who have not handed the homework in, asked of the server again. */
	public final void loadSubmissions() {
		// Null until onCreateView has read the arguments, so an earlier call returns without a
		// request.
		if (userInfo == null || homeworkInfo == null) {
			return;
		}
		// false selects the pupils who have not submitted; HomeworkSubmitedFragment makes the same
		// call with true.
		ApiClient.getInstance().getHomeWorkSubmitStatus(userInfo.userId, false, homeworkInfo.getId())
				.map(new UnSubmitListParser(this))
				.subscribe(new UnSubmitObserver(this));
	}
}
