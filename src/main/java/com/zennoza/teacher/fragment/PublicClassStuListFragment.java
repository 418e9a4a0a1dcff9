/*
 * Shows the students of one public class as a paged, searchable list. newInstance stores
 * isInSchool and the class id as arguments, and onActivityCreated reads them before requesting
 * page 1. Each successful response in onRequestFinished appends to students, advances pageNumber
 * only after a full page of 10, copies students into filteredStudents, and messages
 * PublicClassStuListHandler to update the views. Pull-to-refresh restarts at page 1, and load-more
 * fetches pageNumber unless noMoreData is set. StudentSearchWatcher and the handler are built from
 * this fragment and use its package-visible fields.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.IMStudentDetailActivity;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.GetStuListByPublicClassRequest;
import com.zennoza.teacher.network.request.ImUserInfoRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class PublicClassStuListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Every loaded page in order; the adapter and item clicks both index into this list.
	 */
	List<StudentInfo> students = new ArrayList<StudentInfo>();
	List<StudentInfo> users;
	TextView countText;
	View emptyView;

	private EditText searchEdit;
	StudentListAdapter adapter;
	ListView listView;
	private int publicClassId;
	private boolean isInSchool;
	private View rootView;
	/**
	 * Set when a page returns other than 10 students; cleared by onRefresh and by a full page.
	 */
	private boolean noMoreData;
	SwipeRefreshLayout refreshLayout;
	/**
	 * The next page to request, starting at 1.
	 */
	private int pageNumber = 1;
	Activity activity;

	public static PublicClassStuListFragment newInstance(boolean isInSchool, int publicClassId) {
		PublicClassStuListFragment fragment = new PublicClassStuListFragment();
		Bundle data = new Bundle();
		// These keys are read back in onActivityCreated.
		data.putBoolean("is_in_school", isInSchool);
		data.putInt("public_class_id", publicClassId);
		fragment.setArguments(data);
		return fragment;
	}

	private Handler handler = new PublicClassStuListHandler(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		searchEdit = (EditText) rootView.findViewById(R.id.et_search);
		searchEdit.addTextChangedListener(searchWatcher);
		listView = (ListView) rootView.findViewById(R.id.lsv_stu_list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true));
		emptyView = rootView.findViewById(R.id.empty_view);
		countText = (TextView) rootView.findViewById(R.id.school_count);
		countText.setText(getString(R.string.text_public_class_stu_number, Integer.valueOf(0)));
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
		refreshLayout.setMode(SwipeRefreshLayout.Mode.DISABLED);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);
		refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		refreshLayout.setLoadWithoutScrollable(true);
		refreshLayout.setColorSchemeColors(
				android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                R.color.app_color, android.R.color.holo_orange_light);
		adapter = new StudentListAdapter();
		listView.setAdapter(adapter);
		
		Bundle bundle = getArguments();
		if(bundle != null) {
			// A missing key falls back to true and 0; with no arguments at all, the fields keep
			// false and 0.
			isInSchool = bundle.getBoolean("is_in_school", true);
			publicClassId = bundle.getInt("public_class_id", 0);
		}
		// Runs after the arguments are read, so the first request carries the right class id and
		// scope.
		loadStudents(pageNumber);
	}

	private void loadStudents(int pageNum) {
		// Without a network the failure event goes straight to the handler, so that case takes the
		// same path as a failed request.
		if(NetworkUtils.isNetworkAvailable(activity)) {
			showLoading(true);
			GetStuListByPublicClassRequest request = new GetStuListByPublicClassRequest(publicClassId, isInSchool, pageNum);
			sendRequest(request);
		} else {
			handler.sendEmptyMessage(Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_FAILED);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_public_class_stu_list, container, false);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {
		switch (requestCode) {
		case Event.EVENT_GET_IM_USER_INFO_SUCCESS:
			if(request instanceof ImUserInfoRequest) {
				ImUserInfoRequest imUserInfoRequest = (ImUserInfoRequest)request;
				String account = imUserInfoRequest.getAccount();
				Message msg = Message.obtain();
				msg.obj = account;
				msg.what = Event.EVENT_GET_IM_USER_INFO_SUCCESS;
				handler.sendMessage(msg);
			}
			break;
		case Event.EVENT_GET_IM_USER_INFO_FAIL:
			handler.sendEmptyMessage(Event.EVENT_GET_IM_USER_INFO_FAIL);
			break;
		case Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_SUCCESS: {
				// A page-1 result replaces the list. For example, after onRefresh resets
				// pageNumber to 1, the old students are cleared before the new ones are added.
				if(pageNumber == 1) {
					noMoreData = false;
					if(students != null && students.size() > 0) {
						students.clear();
					}
				}
				int size = 0;
				List<StudentInfo> users = ((GetStuListByPublicClassRequest) request).getStudents();
				if(users != null && users.size() > 0) {
					students.addAll(users);
					size = users.size();
				}
				// Exactly 10 results means another page may follow: 10 results on page 2 move
				// pageNumber to 3, while 7 results set noMoreData and leave pageNumber unchanged.
				if (size == 10) {
					pageNumber++;
					noMoreData = false;
				} else {
					noMoreData = true;
				}
					// Rebuilt from the full list on every successful response, so a search filter
					// starts again from all loaded students.
					filteredStudents.clear();
					if(students != null && students.size() > 0) {
						filteredStudents.addAll(students);
					}
				handler.sendEmptyMessage(Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_SUCCESS);
			break;
		}
		case Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_FAILED: {
			handler.sendEmptyMessage(Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_FAILED);
			break;
		}
		}
	}
	List<StudentInfo> filteredStudents = new ArrayList<StudentInfo>();
	private TextWatcher searchWatcher = new StudentSearchWatcher(this);
	
	final class StudentListAdapter extends BaseAdapter {
		/**
		 * Created from activity when the adapter is built, so the adapter must be constructed
		 * after onAttach.
		 */
		private LayoutInflater inflater = LayoutInflater.from(activity);
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(
				Bitmap.Config.RGB_565).showImageOnFail(R.drawable.avatar_def).build();
		
		public StudentListAdapter() {}
		
		private StudentInfo getStudent(int position){
			return students.get(position);
		}
		
		@Override
		public int getCount() {
			// Counts students, not filteredStudents.
			return students != null ? students.size() : 0;
		}
		
		@Override
		public Object getItem(int position) {
			return getStudent(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StudentInfo user = getStudent(position);
			ViewHolder viewHolder;
			// Rows are inflated once and then reused through the ViewHolder tag; the number field
			// is always hidden.
			if (null == convertView) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_student_list, parent, false);
				viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_header_icon);
				viewHolder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
				viewHolder.numberText.setVisibility(View.GONE);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.phoneText = (TextView) convertView.findViewById(R.id.tv_stu_number);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (user != null) {
				// The avatar URL is COVER_DOWNLOAD_ADDRESS plus the file name taken from
				// pupilHeaderPic; a failed load shows avatar_def.
				String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS
						+ FileUtils.getFileName(user.pupilHeaderPic);
				ImageLoader.getInstance().displayImage(url, viewHolder.avatarView, displayOptions);
				// Falls back to pupilUserName when realName is empty.
				if(!TextUtils.isEmpty(user.realName)) {
					viewHolder.nameText.setText(user.realName);
				} else {
					viewHolder.nameText.setText(user.pupilUserName);
				}
				// In-school lists show the phone number in the second line; other lists show the
				// grade.
				if(isInSchool) {
					viewHolder.phoneText.setText(user.pupilPhoneNumber);
				} else {
					viewHolder.phoneText.setText(user.grade);
				}
			}
			return convertView;
		}
		
		private final class ViewHolder {
			ImageView avatarView;
			TextView numberText;
			TextView nameText;
			TextView phoneText;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StudentInfo stu = students.get(position);
		// Opens the chat detail only for students with imUserInfo; otherwise the click only logs.
		if(stu.imUserInfo != null) {//判断是否注册聊天
			// 学生列表
			Intent intent = new Intent(activity,
					IMStudentDetailActivity.class);
			intent.putExtra("account", stu.imUserInfo.account);
			activity.startActivity(intent);
		}
		AppLogger.debug("PublicClassStuListFragment--initData--isInSchool=" + isInSchool + ",publicClassId=" + publicClassId);
	}
	@Override
	public final void onLoadMore2() {
		// Shows the loading state first. When noMoreData is set, NoDataToastRunnable2 is posted
		// after 300 ms instead of sending a request.
		refreshLayout.setLoading(true);
        if (noMoreData) {
            handler.postDelayed(new NoDataToastRunnable2(this), 300);
        } else {
            loadStudents(pageNumber);
        }
	}

	@Override
	public final void onRefresh() {
		// Resets paging so the success branch clears the old list before adding page 1.
		pageNumber = 1;
		noMoreData = false;
		loadStudents(pageNumber);
	}
	
}
