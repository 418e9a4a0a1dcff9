/*
 * Shows a school's teachers in a pull-to-load list with a search box and one drop-down that serves
 * three tabs: a count sort, a stage filter and a subject filter. Queries go out through
 * sendRequest, and onRequestFinished stores a successful answer in teachers and then messages the
 * handler. The adapter renders displayedTeachers, which showNextPage fills from teachers up to ten
 * entries per call. The drop-down choices are kept in sortKey, stageFilter and subjectFilter, so
 * each new selection is sent together with the other two current choices. Tapping a row opens the
 * detail screen with request code 1001, and an OK result reloads the list.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.TeacherInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.TeacherListRequest;
import com.zennoza.teacher.utils.TeacherFilterWindow;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 教师列表
 */
public class TeacherListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, TeacherFilterWindow.OptionSelectListener, SwipeRefreshLayout.OnLoadListener {
	
	/**
	 * Request results from onRequestFinished and the load-more runnable from onLoadMore2 both go
	 * through this handler.
	 */
	private Handler handler = new TeacherListHandler(this);

	private UserInfo userInfo;
	/**
	 * Full result of the latest successful list request; it is replaced, not merged, on each
	 * success, and onItemClick and onLoadMore2 read it.
	 */
	List<TeacherInfo> teachers = new ArrayList<TeacherInfo>();
	private List<String> stageOptions;
	private List<String> numberSortOptions;
	private List<String> subjectOptions;
	private TeacherFilterWindow filterWindow;
	
	/**
	 * Current drop-down choices, where null means no sort or no filter for that tab; they persist
	 * between selections so one request carries all three.
	 */
	private String sortKey;
	private String stageFilter;
	private String subjectFilter;
	private TextView titleView;
	
	private TextWatcher searchWatcher = new SearchTextWatcher(this);
	
	SwipeRefreshLayout refreshLayout;
	ListView listView;
	private View sortContainer;
	TextView teacherCountView;
	private TextView numberSortView;
	private TextView stageSortView;
	private TextView subjectSortView;
	
	private EditText searchEdit;
	private TextView backButton;
	
	/**
	 * The adapter holds this same list object, so rows are shown by adding here; displayedCount is
	 * the index in teachers of the next entry to move across.
	 */
	List<TeacherInfo> displayedTeachers = new ArrayList<TeacherInfo>();
	private DisplayImageOptions imageOptions;
	TeacherAdapter teacherAdapter;
	int displayedCount = 0;
	View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_list);
		imageOptions = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.topic_load_fail)
			.showImageOnLoading(R.drawable.topic_loading)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
		.build();
		
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("教师管理");
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.app_color, R.color.holo_orange_light);
		refreshLayout.setOnLoadListener(this);
		refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		refreshLayout.setLoadWithoutScrollable(true);
		listView = (ListView) findViewById(R.id.lsv_teacher_list);
		emptyView = findViewById(R.id.empty_view_layout);
		listView.setOnItemClickListener(this);
		searchEdit = (EditText) findViewById(R.id.et_search_teacher);
		searchEdit.addTextChangedListener(searchWatcher);
		sortContainer = findViewById(R.id.ll_sort_container);
		findViewById(R.id.fl_sort_by_number_container).setOnClickListener(this);
		findViewById(R.id.fl_sort_by_grade_container).setOnClickListener(this);
		findViewById(R.id.fl_sort_by_subject_container).setOnClickListener(this);
		numberSortView = (TextView) findViewById(R.id.tv_sort_by_number);
		stageSortView = (TextView) findViewById(R.id.tv_sort_by_stage);
		subjectSortView = (TextView) findViewById(R.id.tv_sort_by_subject);
		teacherCountView = (TextView) findViewById(R.id.tv_teacher_number);
		teacherAdapter = new TeacherAdapter(this, displayedTeachers);
		listView.setAdapter(teacherAdapter);
		
		userInfo = getCurrentUser();
		 
		// userInfo must be read before this call because loadTeachers sends nothing while it is
		// null; the null filter asks for the unfiltered list.
		showLoading(true);
		loadTeachers(null);
		 
		// One popup serves all three tabs; it starts with the stage options, and
		// toggleFilterWindow swaps in the tab's options and tab number before each show.
		filterWindow = new TeacherFilterWindow(this);
		filterWindow.setOptions(getStageOptions());
		filterWindow.setOnDismissListener(this);
		filterWindow.setOnOptionSelectedListener(this);
	}
	
	/**
	 * Builds the stage list from resources once and returns the same list on later calls.
	 */
	private List<String> getStageOptions() {
		if (stageOptions == null) {
			stageOptions = new ArrayList<String>();
			stageOptions.addAll(Arrays.asList(getResources().getStringArray(R.array.array_stage_list)));
		}
		return stageOptions;
	}
	
	/**
	 * Works as a toggle: if the popup is open from any tab, a tap only closes it and turns this
	 * tab's arrow down; otherwise it loads this tab's options and opens below the sort bar.
	 * onDismiss later resets the arrow of the tab the popup recorded.
	 */
	private void toggleFilterWindow(TextView textView, List<String> options, int tab) {
		if (filterWindow.isShowing()) {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_dark, 0);
			filterWindow.dismissWithAnimation();
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_dark, 0);
			filterWindow.updateSelection(tab, options);
			filterWindow.showDropDown(sortContainer);
		}
	}
	
	void loadTeachers(String filter) {
		if(userInfo != null) {
			TeacherListRequest request = new TeacherListRequest(userInfo.schoolId,filter);
			sendRequest(request);
		}
	}

	/**
	 * Moves up to ten more loaded teachers into the displayed list.
	 */
	void showNextPage() {
		// Example: with 25 loaded and displayedCount 20, the loop adds entries 20 to 24 and leaves
		// displayedCount at 25; the remaining five passes add nothing. A null teachers list counts
		// as empty.
		int total = teachers != null ? teachers.size() : 0;
		for (int i = 0; i < 10; i++) {
			if (displayedCount <= total - 1) {
				displayedTeachers.add(teachers.get(displayedCount++));
			}
		}
	}

	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {
		switch (requestCode) {
		// 212 carries a result, which replaces teachers before the handler is told (each request
		// answers the whole list: a search, a filter or a reload). 213 only signals the handler.
		case Event.EVENT_GET_TEACHER_LIST_SUCCESS:
			if (request instanceof TeacherListRequest) {
				// Copying the request's list means later changes to the request's own list do not
				// reach the list this screen reads.
				teachers = new ArrayList<TeacherInfo>(((TeacherListRequest) request).getTeacherList());
			}
			handler.sendEmptyMessage(Event.EVENT_GET_TEACHER_LIST_SUCCESS);
			break;
		case Event.EVENT_GET_TEACHER_LIST_FAILD:
			handler.sendEmptyMessage(Event.EVENT_GET_TEACHER_LIST_FAILD);
			break;
		}
	}

	@Override
	public final void onOptionSelected(int tab, String selectedOption) {
		AppLogger.debug("----------type = " + tab);
		AppLogger.debug("----------text = " + selectedOption);
		switch (tab) {
		case 1:
			// Tab 1 maps the option text to a server sort field: the mic-number text gives
			// courseNum, the class-number text gives classNum, and anything else, such as the
			// default entry, clears the sort.
			sortKey = selectedOption.equals(getString(R.string.text_sort_by_mic_number))?"courseNum":selectedOption.equals(getString(R.string.text_sort_by_class_number))?"classNum":null;
			break;
		case 2:
			// The all entry clears the stage filter; any other text is sent as the stage value.
			stageFilter = selectedOption.equals(getString(R.string.text_charge_class_tab_all)) ? null : selectedOption;
			break;
		case 3:
			subjectFilter = selectedOption.equals(getString(R.string.text_charge_class_tab_all)) ? null : selectedOption;
			break;
		}
		showLoading(true);
		// Each selection builds a fresh request with a null text filter plus all three current
		// choices, so any text filter is not part of this query.
		TeacherListRequest request = new TeacherListRequest(userInfo.schoolId,null);
		request.setFilter(sortKey, stageFilter, subjectFilter);
		sendRequest(request);
	}

	@Override
	public final void onLoadMore2() {
		// When every loaded teacher is already shown, the loader is stopped here with a message;
		// with no teachers at all, 0 equals 0 and the same branch is taken.
		if(displayedTeachers.size() == teachers.size()){
			showToast(getString(R.string.no_more_data));
			refreshLayout.setLoading(false);
		}else{
			handler.post(new TeacherListRefreshRunnable(this));
		}
		
	}

	/**
	 * Adapter over the list passed in, kept by reference rather than copied; it reuses row views
	 * through a holder stored as the view tag.
	 */
	final class TeacherAdapter extends BaseAdapter {
		private List<TeacherInfo> teacherList;
		private LayoutInflater inflater;
		
		public TeacherAdapter(Context context, List<TeacherInfo> teacherList) {
			this.teacherList = teacherList;
			this.inflater = LayoutInflater.from(context);
		}
		
		private TeacherInfo getTeacher(int index) {
			return teacherList.get(index);
		}

		@Override
		public final int getCount() {
			return teacherList == null ? 0 : teacherList.size();
		}

		@Override
		public final Object getItem(int index) {
			return getTeacher(index);
		}

		@Override
		public final long getItemId(int index) {
			// The row id is just the position, so it does not stay with a teacher when the list is
			// replaced.
			return index;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			TeacherInfo teacher = getTeacher(position);
			TeacherViewHolder holder = null;
			// Only a fresh row inflates its layout and looks up its views; a recycled row takes
			// them from its tag.
			if (convertView == null) {
				holder = new TeacherViewHolder();
				convertView = inflater.inflate(R.layout.item_teacher_list, null);
				holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_teacher_icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_teacher_name);
				holder.subjectView = (TextView) convertView.findViewById(R.id.tv_subject_name);
				holder.micNumberView = (TextView) convertView.findViewById(R.id.tv_mic_number);
				holder.classNumberView = (TextView) convertView.findViewById(R.id.tv_class_number);
				convertView.setTag(holder);
			} else {
				holder = (TeacherViewHolder) convertView.getTag();
			}
			holder.nameView.setText(teacher.realName);
			holder.subjectView.setText(teacher.stage + " / " + teacher.subjectName);
			// A headerUrlId of -1 marks a teacher without an avatar; otherwise the image is
			// fetched from the download endpoint by file id, using the loading and failure
			// drawables set in onCreate.
			if (teacher.headerUrlId != -1) {
				String uri = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + teacher.headerUrlId;
				ImageLoader.getInstance().displayImage(uri, holder.avatarView, imageOptions);
			} else {
				// Cancelling first stops an image still loading for the row's previous teacher
				// from landing on this teacher's row.
				ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
				holder.avatarView.setImageDrawable(null);
			}
			holder.micNumberView.setText(String.valueOf(teacher.courseNum) );
			holder.classNumberView.setText(String.valueOf(teacher.classNum) );
			return convertView;
		}
		
		final class TeacherViewHolder {
			private CircleImageView avatarView;
			private TextView nameView;
			private TextView subjectView;
			private TextView micNumberView;
			private TextView classNumberView;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 1001 is the request code used by onItemClick, so an OK result from the detail screen
			// triggers a full reload.
			case 1001:
				loadTeachers(null);
				showLoading(true);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			// Hides the soft keyboard from the search box before closing, so it is not left open
			// over the previous screen.
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			finish();
			break;
		case R.id.fl_sort_by_number_container:
			final TextView numberSortView = this.numberSortView;
			// Options are built on first use; the first entry is the default, for which
			// onOptionSelected clears sortKey.
			if (numberSortOptions == null) {
				numberSortOptions = new ArrayList<String>();
				numberSortOptions.add(getString(R.string.text_default_sort_by_number));
				numberSortOptions.add(getString(R.string.text_sort_by_mic_number));
				numberSortOptions.add(getString(R.string.text_sort_by_class_number));
			}
			toggleFilterWindow(numberSortView, numberSortOptions, 1);
			break;
		case R.id.fl_sort_by_grade_container:
			final TextView stageSortView = this.stageSortView;
			toggleFilterWindow(stageSortView,getStageOptions(),2);
			break;
		case R.id.fl_sort_by_subject_container:
			final TextView subjectSortView = this.subjectSortView;
			if (subjectOptions == null) {
				subjectOptions = new ArrayList<String>();
				// A leading all entry is placed ahead of the subject array from resources.
				subjectOptions.add("全部");
				subjectOptions.addAll(Arrays.asList(getResources().getStringArray(R.array.subject_list)));
			}
			toggleFilterWindow(subjectSortView, subjectOptions, 3);
			break;
		}
	}

	@Override
	public void onDismiss() {
		// selectedTab tells which tab opened the popup, so only that tab's arrow is reset.
		switch (filterWindow.selectedTab) {
		case 1:
			numberSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_dark, 0);
			break;
		case 2:
			stageSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_dark, 0);
			break;
		case 3:
			subjectSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_dark, 0);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TeacherInfo teacher = teachers.get(position);
		Intent intent = new Intent(this, TeacherDetailActivity.class);
		if (teacher != null) {
			intent.putExtra("teacher", teacher);
		}
		// 1001 brings the detail screen's result back to onActivityResult.
		startActivityForResult(intent, 1001);
	}
	
}
