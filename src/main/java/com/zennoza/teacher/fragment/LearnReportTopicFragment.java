/*
 * Shows one pupil's topics for one subject in a RecyclerView. newInstance stores the pupil and the
 * subject in the fragment arguments. onActivityCreated reads them back, builds the adapter over
 * the shared topics list and sends a GetStudentTopicsRequest. onRequestFinished refills that same
 * list and posts a message, and the handler then refreshes the adapter. recyclerView is bound in
 * onCreateView, so onCreateView has to run before onActivityCreated uses it.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.TopicDetailActivity;
import com.zennoza.teacher.adapter.LearnReportTopicAdapter;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.OnRecyclerItemClickListener;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.network.request.GetStudentTopicsRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

public class LearnReportTopicFragment extends BaseFragment {

	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;

	LearnReportTopicAdapter adapter;
	/**
	 * Filled in place by onRequestFinished. The adapter is built from this same reference in
	 * onActivityCreated, so the list is cleared and refilled rather than reassigned.
	 */
	List<CreateTopicInfo> topics = new ArrayList<>();
	Unbinder binder;
	private ReportPupilInfo reportPupil;
	private String subjectType;

	/**
	 * The keys "currentPupil" and "subjectType" must match the ones onActivityCreated reads. The
	 * pupil is stored with putSerializable, so ReportPupilInfo has to be Serializable.
	 */
	public static LearnReportTopicFragment newInstance(ReportPupilInfo pupil, String subjectType) {
		Bundle args = new Bundle();
		args.putSerializable("currentPupil", pupil);
		args.putString("subjectType", subjectType);
		LearnReportTopicFragment fragment = new LearnReportTopicFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_learn_report_topic, container, false);
		// The Unbinder is kept so that onDestroy can clear the bound view field.
		binder = ButterKnife.bind(this, root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			subjectType = bundle.getString("subjectType");
			reportPupil = (ReportPupilInfo) bundle.getSerializable("currentPupil");
		}

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new LearnReportTopicAdapter(getActivity(), topics);
		adapter.setItemClickListener(itemClickListener);
		recyclerView.setAdapter(adapter);

		// The reply arrives in onRequestFinished. When it succeeds, its topics replace the
		// contents of the list the adapter was just given.
		sendRequest(new GetStudentTopicsRequest(reportPupil.getPupilId(), subjectType));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		binder.unbind();
	}

	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest req) {
		switch (requestId) {
		// The list changes only when the success id comes with a GetStudentTopicsRequest. A
		// request of any other type with this id is ignored.
		case Event.EVENT_GET_TOPIC_LIST_BY_STU_ID_SUCCESS:
			if (req instanceof GetStudentTopicsRequest) {
				GetStudentTopicsRequest getStudentTopicsRequest = (GetStudentTopicsRequest) req;
				List<CreateTopicInfo> topicList = getStudentTopicsRequest.getTopics();
				// Results replace the previous list. The adapter is notified through handler, so
				// the refresh runs on the thread the handler was created on.
				topics.clear();
				topics.addAll(topicList);
				handler.sendEmptyMessage(Event.EVENT_GET_TOPIC_LIST_BY_STU_ID_SUCCESS);
			}
			break;

		case Event.EVENT_GET_TOPIC_LIST_BY_STU_ID_FAILD:
			handler.sendEmptyMessage(156);
			break;
		// The handler acts only on the success code, so the empty and failure messages leave the
		// current list on screen.
		case Event.EVENT_GET_DATA_IS_EMPTY:
			handler.sendEmptyMessage(Event.EVENT_GET_DATA_IS_EMPTY);
			break;
		default:
			break;
		}
	}

	// 由错题信息生成学生信息
	static StudentInfo toStudentInfo(CreateTopicInfo info) {
		StudentInfo studentInfo = new StudentInfo();
		studentInfo.pupilId = info.getPupilId();
		studentInfo.pupilUserName = info.getPupilUsername();
		studentInfo.realName = info.getPupilName();
		studentInfo.pupilHeaderPic = info.getPupilHeaderPic();
		return studentInfo;
	}

	/**
	 * Field initializers run before onActivityCreated, so the listener already exists when it is
	 * passed to the adapter.
	 */
	private OnRecyclerItemClickListener itemClickListener = new LearnReportTopicClickListener(this);

	/**
	 * This Handler is created without a Looper argument, so it uses the Looper of the thread that
	 * constructs the fragment. notifyDataSetChanged runs there.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case Event.EVENT_GET_TOPIC_LIST_BY_STU_ID_SUCCESS:
				adapter.notifyDataSetChanged();
				break;
			}
			// Returning true marks every message as handled, including codes that have no case.
			return true;
		}
	});
}
