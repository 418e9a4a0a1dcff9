/*
 * The fragment lists the students of one class who have or have not viewed a micro course.
 * setMicroCourseInfo sends a MicLookStatusRequest, and onRequestFinished keeps the returned list
 * in students, copies it into allStudents, and hands the outcome to a LookStatusHandler. Checking
 * a header radio button calls filterStudents, which rebuilds students from allStudents and reveals
 * the first batch through loadNextBatch. Pulling from the list end posts a
 * LookStatusRefreshRunnable. The adapter draws only shownStudents, so shownStudents, students and
 * loadOffset must be reset together.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.MicLookStatusRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import java.util.ArrayList;
import java.util.List;

public class MicroCourseLookStatusFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, SwipeRefreshLayout.OnLoadListener {
	private View rootView;
	private MicroCourseInfo microCourseInfo;
	private ListView listView;
	private Activity activity;
	RadioGroup radioGroup;
	private List<StudentInfo> students;
	SwipeRefreshLayout refreshLayout;
	StudentAdapter adapter;
	private View emptyView;
	private List<StudentInfo> shownStudents = new ArrayList<StudentInfo>();
	private List<StudentInfo> allStudents = new ArrayList<StudentInfo>(); // 学生完整数据。
	boolean endReached = false;

	private int loadOffset = 0;

	/**
	 * Moves up to five entries from students into shownStudents, starting at loadOffset. With
	 * seven students and loadOffset 5, it adds indexes 5 and 6, then sees 7 > 6 and sets
	 * endReached. With exactly five students from offset 0, all five are added but endReached
	 * stays false until the next call.
	 */
	final void loadNextBatch() {
		if (students != null) {
			int size = students.size();
			for (int i = 0; i < 5; i++) {
				if (loadOffset > size - 1) {
					endReached = true;
					break;
				}
				shownStudents.add(students.get(loadOffset++));
			}
		} else {
			// A missing list means there is nothing left to load.
			endReached = true;
		}
	}
	/**
	 * Rebuilds students from allStudents by score sign: true keeps score >= 0, false keeps score <
	 * 0. The paging state is cleared first so batches from the previous filter don't mix in.
	 */
	void filterStudents(boolean hasLookStatus){
		endReached = false;
		shownStudents.clear();
		loadOffset = 0;
		if (students != null) {
			// students is the same list object the request returned, so it can only be cleared
			// because allStudents holds a separate copy.
			students.clear();
			for (int i=0;i<allStudents.size();i++) {
				StudentInfo info = allStudents.get(i);
				if (hasLookStatus) { // 已查看
					if (info.score >=0) {
						students.add(info);
					}
				} else { // 未查看
					if (info.score < 0) {
						students.add(info);
					}
				}
			}
			loadNextBatch();
		}
		// The empty view follows the filtered list, not the batch shown so far.
		if (students == null || students.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// The adapter holds a reference to shownStudents, so its changes appear only after this
		// notification.
		adapter.notifyDataSetChanged();
	}
	/**
	 * Relies on onCreateView having already inflated rootView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		refreshLayout.setColorSchemeColors(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		refreshLayout.setOnLoadListener(this);
		// Pulling from the end of the list triggers onLoadMore2 rather than a top refresh.
		refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		refreshLayout.setRefreshing(false);
		listView = (ListView) rootView.findViewById(R.id.scroll);
		adapter = new StudentAdapter(activity, shownStudents);
		emptyView = rootView.findViewById(R.id.empty_view_layout);
		// rootView is reused across onCreateView calls, so the same ListView may already carry its
		// headers; adding them again would duplicate the padding and radio group.
		if (listView.getHeaderViewsCount() == 0) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			View paddingView = (inflater.inflate(R.layout.padding, listView, false) );
			View header = inflater.inflate(R.layout.include_look_status_radiogroup,listView,false);
			listView.addHeaderView(paddingView);
			listView.addHeaderView(header);
			radioGroup = ((RadioGroup)header.findViewById(R.id.look_status_radio_group));
			radioGroup.setOnCheckedChangeListener(this);
		}
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		checkedId = group.getCheckedRadioButtonId();
		// Any other checked id, including none, leaves the list unchanged.
		switch (checkedId) {
		case R.id.look_status_radio_has_look_rb:
			filterStudents(true);
			break;
		case R.id.look_status_radio_no_look_rb:
			filterStudents(false);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached and returned again when the fragment's view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_micro_course_look_status, null);
		}
		final Activity activity = getActivity();
		final ObservableListView listView = (ObservableListView) rootView.findViewById(R.id.scroll);
		// Scroll callbacks and the initial position are wired only when the host activity
		// implements ObservableScrollViewCallbacks. The selection is applied after layout, through
		// a global layout listener.
		if (activity instanceof ObservableScrollViewCallbacks) {
			// Scroll to the specified position after layout
			Bundle args = getArguments();
			if (args != null && args.containsKey("ARG_INITIAL_POSITION")) {
				final int initialPosition = args.getInt(
						"ARG_INITIAL_POSITION", 0);
				ScrollUtils.addOnGlobalLayoutListener(listView, new Runnable() {
					@Override
					public void run() {
						listView.setSelection(initialPosition);
					}
				});
			}

			listView.setTouchInterceptionViewGroup((ViewGroup)activity.findViewById(R.id.root));

			listView.setScrollViewCallbacks((ObservableScrollViewCallbacks) activity);
		}
		return rootView;
	}

	@Override
	public final void onLoadMore2() {
		handler.post(new LookStatusRefreshRunnable(this));
	}

	private Handler handler = new LookStatusHandler(this);

	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {
		super.onRequestFinished(requestCode, request);
		MicLookStatusRequest req;
		switch (requestCode) {
		case Event.EVENT_GET_CLASS_MIC_COURSE_STATUS_LIST_SUCCESS:
			req = (MicLookStatusRequest) request;
			this.students = req.students;
			if (students != null) {
				// Copied so that filterStudents can clear and refill students without losing the
				// full data.
				allStudents.clear();
				allStudents.addAll(students);
			}
			handler.sendEmptyMessage(Event.EVENT_GET_CLASS_MIC_COURSE_STATUS_LIST_SUCCESS);
			break;
		case Event.EVENT_GET_CLASS_MIC_COURSE_STATUS_LIST_FAIL:
			handler.sendEmptyMessage(Event.EVENT_GET_CLASS_MIC_COURSE_STATUS_LIST_FAIL);
			break;
		}
	}
	/**
	 * A request is sent only when the arguments hold a positive class_id and the info is not null.
	 * If class_id is absent it reads as -1, so no request is made and nothing is reported.
	 */
	public final void setMicroCourseInfo(MicroCourseInfo microCourseInfo) {
		this.microCourseInfo = microCourseInfo;
		Bundle bundle = getArguments();
		AppLogger.debug("--MicroCourseLookStatusFragment--bundle="+bundle+",mMicroCourseInfo="+microCourseInfo);
		if (bundle != null && microCourseInfo != null) {
			int classId = bundle.getInt("class_id",-1);
			if (classId > 0) {
				sendRequest(new MicLookStatusRequest(microCourseInfo.courseId,classId));
			}
		}
	}
	private static final class ViewHolder {
		TextView nameView;
		CircleImageView avatarView;
	}

	/**
	 * Each row's ViewHolder is stored as a tag under R.id.tag_first and rewritten on every bind,
	 * so recycled rows can read it back.
	 */
	final class StudentAdapter extends BaseAdapter {
		private List<StudentInfo> students;
		private Context context;
		private LayoutInflater inflater;
		private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
		.cacheOnDisk( true ).considerExifParams( true ).build();
		public StudentAdapter(Context context, List<StudentInfo> students) {
			this.students = students;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public final int getCount() {
			return students == null ? 0 : students.size();
		}

		@Override
		public final Object getItem(int position) {
			return students.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			StudentInfo stu = students.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_mic_course_look_status, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.item_look_status_name);
				holder.avatarView = (CircleImageView) convertView.findViewById(R.id.item_look_status_circle_image);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.tag_first);
			}
			// The avatar URL is the cover download address followed by the file name taken from
			// pupilHeaderPic.
			String parentUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(stu.pupilHeaderPic);
			AppLogger.debug("--MicCourseStatus--parentHeaderPic="+stu.pupilHeaderPic+",url="+parentUrl);
			// The avatar view is reset on every bind, including recycled rows, before the new
			// image is requested.
			holder.avatarView.reset();
			ImageLoader.getInstance().displayImage(parentUrl, holder.avatarView, imageOptions);
			// Falls back to pupilUserName when realName is null or empty.
			holder.nameView.setText(TextUtils.isEmpty(stu.realName)?stu.pupilUserName:stu.realName);
			convertView.setTag(R.id.tag_first, holder);
			return convertView;
		}
	}
}
