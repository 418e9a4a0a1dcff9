/*
 * Shows a class's topics in a paged list drawn from one of three sources: the class time line,
 * high-frequency topics or a filtered search, chosen by listType (1, 2, 3). Each source keeps its
 * own list, next-page counter and loaded-all flag. A request is built with the counter
 * post-incremented. onRequestFinished then appends the returned page and marks the source
 * exhausted when a page has fewer than five items, or steps the counter back on a failure code,
 * and in both cases sends message 155 or 156 to the handler. The fragment must be attached to a
 * ClassDetailActivityNew, whose radio group decides which list the adapter shows.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.ClassDetailActivityNew;
import com.zennoza.teacher.activity.MicroCourseConfirmActivity;
import com.zennoza.teacher.activity.TopicDetailActivity;
import com.zennoza.teacher.adapter.CreateTopicAdapter;
import com.zennoza.teacher.common.BottomSelectItem;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.IBottomSelectItem;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ClassTopicsRequest;
import com.zennoza.teacher.network.request.FilterTopicsPagedRequest;
import com.zennoza.teacher.network.request.HighFrequencyTopicsRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.BottomSelectDialog;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.zennoza.teacher.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both SwipeRefreshLayout's and XListView's load callbacks; onRefresh is empty, so
 * pulling down to refresh does nothing here.
 */
public class LookTopicFragmentNew extends BaseFragment implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener,
		SwipeRefreshLayout.OnRefreshListener, XListView.XListViewListener {

	public ListView topicListView;
	ClassDetailActivityNew activity;
	CreateTopicAdapter adapter;

	BottomSelectDialog bottomSelectDialog;
	private RadioGroup filterRadioGroup;

	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Receives topics copied over by appendNextPage, at most five per call, from loadedTopics.
	 */
	List<CreateTopicInfo> pageTopics = new ArrayList<CreateTopicInfo>();

	/**
	 * Holds only the items of the most recent time-line page and is replaced on each
	 * ClassTopicsRequest result; timeLineTopics is the accumulated list.
	 */
	List<CreateTopicInfo> loadedTopics;

	/**
	 * Index in loadedTopics of the next item appendNextPage copies, advanced as each item is
	 * copied.
	 */
	int displayIndex = 0;

	boolean hasMoreToShow = false;

	private static final int REQUEST_CODE_TO_MIC = 1;

	/**
	 * A page with fewer items than this marks its source as fully loaded; appendNextPage uses the
	 * same count of 5 as a literal.
	 */
	private static final int TOPIC_LIST_ITEM_PAGE = 5;

	List<CreateTopicInfo> timeLineTopics;

	StudentInfo studentInfo;
	public CreateTopicInfo currentTopic;

	/**
	 * This is the next page to ask for. It is post-incremented when the request is built and
	 * stepped back when that request fails.
	 */
	private int timeLinePage = 1;

	List<CreateTopicInfo> highFrequencyTopics;

	/**
	 * Next high-frequency page, post-incremented when requested and decremented on a failure code,
	 * but never below 1.
	 */
	private int highFrequencyPage = 1;

	List<CreateTopicInfo> filterTopics;
	private String searchKeyword;
	private String searchCategory;

	private float radioGroupHeight;

	/**
	 * Next filter page; resetPaging puts it back to 1 for a new search.
	 */
	private int filterPage = 1;

	ClassInfo classInfo;

	TextView emptyView;

	// 1.look_topic_time_line 2.look_topic_high_frefuency 3.class_detail_filter
	int listType = 1;
	/**
	 * Each flag is set once its source returns an empty or short page; from then on the source's
	 * load paths skip the request.
	 */
	private boolean timeLineLoadedAll = false;
	private boolean highFrequencyLoadedAll = false;
	private boolean filterLoadedAll = false;
	private View rootView;

	static StudentInfo studentInfoFrom(CreateTopicInfo info) {
		return toStudentInfo(info);
	}

	/**
	 * Copies the pupil id, user name, real name and header picture from the topic into a new
	 * StudentInfo; other fields keep their defaults.
	 */
	private static StudentInfo toStudentInfo(CreateTopicInfo info) {
		StudentInfo studentInfo = new StudentInfo();
		studentInfo.pupilId = info.getPupilId();
		studentInfo.pupilUserName = info.getPupilUsername();
		studentInfo.realName = info.getPupilName();
		studentInfo.pupilHeaderPic = info.getPupilHeaderPic();
		return studentInfo;
	}

	/**
	 * Picks the empty-list text from the activity's checked tab: the look-topic tab and the
	 * time-line tab each get their own message, and any other id leaves the current text. The
	 * empty view is attached in every case.
	 */
	static void showEmptyTips(LookTopicFragmentNew fragment) {
		switch (fragment.activity.classDetailTimeLineRg
				.getCheckedRadioButtonId()) {
		case R.id.class_detail_look_topic_rb:
			fragment.emptyView.setText("暂无相似错题");
			break;
		case R.id.class_detail_time_line_rb:
			fragment.emptyView.setText("您的学生还没有拍摄错题");
			break;
		default:
			break;
		}
		fragment.topicListView.setEmptyView(fragment.emptyView);
	}

	/**
	 * Builds the three-choice dialog (homework, micro course, pick from the micro-course library,
	 * ids 0, 1, 2) on first use and reuses it afterwards, so the item listener is set only once.
	 */
	static void showSendDialog(LookTopicFragmentNew fragment) {
		if (fragment.bottomSelectDialog == null) {
			ArrayList<IBottomSelectItem> items = new ArrayList<IBottomSelectItem>();
			items.add(new BottomSelectItem(fragment
					.getString(R.string.homework), 0));
			items.add(new BottomSelectItem(fragment
					.getString(R.string.microcourse), 1));
			items.add(new BottomSelectItem(fragment
					.getString(R.string.text_select_from_mic_libary), 2));
			fragment.bottomSelectDialog = new BottomSelectDialog(
					fragment.activity, items);
			fragment.bottomSelectDialog
					.setItemClickListener(new LookTopicNewItemClickListener(fragment));
		}
		fragment.bottomSelectDialog.show();
	}

	// Moves up to five more loaded topics into the page list
	static void appendNextPage(LookTopicFragmentNew fragment) {
		int size = fragment.loadedTopics != null ? fragment.loadedTopics
				.size() : 0;
		// Copies while displayIndex is within loadedTopics, and each pass past the end sets
		// hasMoreToShow. Example: with 7 loaded items and displayIndex 5, items 5 and 6 are copied
		// and the remaining three passes set the flag.
		for (int i = 0; i < 5; i++) {
			if (fragment.displayIndex <= size - 1) {
				fragment.pageTopics.add(fragment.loadedTopics
						.get(fragment.displayIndex++));
			} else {
				fragment.hasMoreToShow = true;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens topic detail for the topic stored under tag_second on the row view; rows without
		// that tag are ignored. The extras carry the pupil as a StudentInfo, the topic id and
		// similar-topic count as strings, and the class id from classInfo, which must already be
		// set.
		Intent i = new Intent(activity, TopicDetailActivity.class);
		CreateTopicInfo stuInfo = (CreateTopicInfo) view
				.getTag(R.id.tag_second);
		if (stuInfo != null) {
			i.putExtra("stuInfo", toStudentInfo(stuInfo));
			i.putExtra("topicId", String.valueOf(stuInfo.getId()));
			i.putExtra("mClsId", classInfo.classId);
			i.putExtra("similarity_topic_count",
					String.valueOf(stuInfo.getSimilarTopicCount()));
			startActivity(i);
		}
	}

	/**
	 * When the time line is exhausted it only sends message 155. Otherwise it refreshes classInfo
	 * from the activity and requests page timeLinePage, showing the loading indicator only on the
	 * very first load (timeLineTopics still null). Nothing happens if the activity or its
	 * ClassInfo is missing.
	 */
	private void requestTimeLine() {
		if (timeLineLoadedAll) {
			handler.sendEmptyMessage(155);
		} else {
			if (activity != null) {
				classInfo = activity.getClassInfo();
				if (classInfo != null) {
					if (timeLineTopics == null) {
						showLoading(true);
					}
					ClassTopicsRequest request = new ClassTopicsRequest(activity,
							String.valueOf(classInfo.classId),
							timeLinePage++,
							CommonUtils.subjectToCode(classInfo.subjectName));
					sendRequest(request);
				}
			}
		}
	}

	/**
	 * Scrolls to the top and clears only the filter search state; the time-line and high-frequency
	 * lists, pages and flags are kept, so switching back reuses them.
	 */
	private void resetPaging() {
		topicListView.setSelection(0);

		if (filterTopics != null) {
			filterTopics.clear();
			filterTopics = null;
		}
		filterPage = 1;

		filterLoadedAll = false;
	}

	/**
	 * Points the adapter at the list of the checked tab, creating an empty list first so the
	 * adapter never gets null; other ids leave the adapter as it is.
	 */
	protected final void refreshCurrentList() {
		int checkedId = activity.classDetailTimeLineRg
				.getCheckedRadioButtonId();
		switch (checkedId) {
		case R.id.class_detail_time_line_rb:
			if (timeLineTopics == null) {
				timeLineTopics = new ArrayList<CreateTopicInfo>();
			}
			adapter.setTopics(timeLineTopics);
			break;

		case R.id.class_detail_look_topic_rb:
			if (highFrequencyTopics == null) {
				highFrequencyTopics = new ArrayList<>();
			}
			adapter.setTopics(highFrequencyTopics);
			break;
		default:
			break;
		}
	}

	/**
	 * Switches to the filter list and requests the next filter page. A non-empty keyword becomes
	 * the knowledge filter and wins over the category, which is sent as student ids only when the
	 * keyword is empty. Pass isClear true for a new search so the list and page restart at 1;
	 * onLoadMore2 passes false with the stored values to fetch the following page.
	 */
	public final void updateData(ClassInfo classInfo, String knowledge,
			String content, boolean isClear) {
		if (isClear) {
			resetPaging();
		}
		AppLogger.debug("updateData--isClear=" + isClear);
		listType = 3;

		this.searchKeyword = knowledge;
		this.searchCategory = content;
		FilterTopicsPagedRequest request = new FilterTopicsPagedRequest(
				classInfo.classId);
		request.setPageNum(filterPage++);
		request.resetFilterType();
		if (!TextUtils.isEmpty(this.searchKeyword)) {
			request.setKnowledges(this.searchKeyword);
		} else if (!TextUtils.isEmpty(this.searchCategory)) {
			request.setStudentIds(this.searchCategory);
		}
		request.setSubjectName(classInfo.subjectName);
		sendRequest(request);
	}

	@Override
	public final void onRequestFinished(int requestCode, ProtocolRequest request) {
		super.onRequestFinished(requestCode, request);
		// Codes 155 and 254 deliver a result to be merged, while 156 and 255 only step the
		// matching page counter back; each branch ends by sending message 155 or 156 to the
		// handler.
		switch (requestCode) {
		case 155:
		case 254: {
			if (request instanceof FilterTopicsPagedRequest) {
				// 某个班级的筛选试题列表
				if (filterTopics == null) {
					AppLogger.debug("----------121--isNoDataForFilter="
							+ filterLoadedAll + ",mFilterList="
							+ filterTopics);
					FilterTopicsPagedRequest filterRequest = (FilterTopicsPagedRequest) request;
					filterTopics = filterRequest.getTopics();
				} else {
					FilterTopicsPagedRequest filterRequest = (FilterTopicsPagedRequest) request;
					List<CreateTopicInfo> _list = filterRequest.getTopics();
					if (_list != null && _list.size() > 0) {
						filterTopics.addAll(_list);
						if (_list.size() < TOPIC_LIST_ITEM_PAGE) {
							filterLoadedAll = true;
						}
					} else {
						filterLoadedAll = true;
					}
				}

				// A first page that returns no list at all also ends the search.
				if (filterTopics == null) {
					filterLoadedAll = true;
				}

			} else if (request instanceof HighFrequencyTopicsRequest) {
				HighFrequencyTopicsRequest highfreqRequest = (HighFrequencyTopicsRequest) request;
				List<CreateTopicInfo> topics = highfreqRequest
						.getTopics();
				if (highFrequencyTopics == null) {
					highFrequencyTopics = new ArrayList<>();
				}
				// Example: a page of 3 topics is appended and, being under 5, marks the source
				// loaded-all; a page of exactly 5 leaves more to fetch.
				if (topics != null && topics.size() > 0) {
					highFrequencyTopics.addAll(topics);

					if (topics.size() < TOPIC_LIST_ITEM_PAGE) {
						highFrequencyLoadedAll = true;
					}
				} else {
					highFrequencyLoadedAll = true;
				}
			} else if (request instanceof ClassTopicsRequest) {
				ClassTopicsRequest _request = (ClassTopicsRequest) request;
				// loadedTopics keeps just this page for appendNextPage, while timeLineTopics
				// accumulates all pages.
				loadedTopics = _request.getTopics();
				if (timeLineTopics == null) {
					timeLineTopics = new ArrayList<CreateTopicInfo>();
				}
				if (loadedTopics != null && loadedTopics.size() > 0) {
					timeLineTopics.addAll(loadedTopics);
					if (loadedTopics.size() < TOPIC_LIST_ITEM_PAGE) {
						timeLineLoadedAll = true;
					}
				} else {
					timeLineLoadedAll = true;
				}
			}

			handler.sendEmptyMessage(155);
			break;
		}
		case 156:
		case 255: {
			// The counter was post-incremented when the request was built, so decrementing makes
			// the next load ask for the same page again; the > 1 guard keeps it at 1 or above.
			if (request instanceof ClassTopicsRequest && timeLinePage > 1) {
				timeLinePage--;
			} else if (request instanceof HighFrequencyTopicsRequest && highFrequencyPage > 1) {
				highFrequencyPage--;
			} else if (request instanceof FilterTopicsPagedRequest && filterPage > 1) {
				filterPage--;
			}
			handler.sendEmptyMessage(156);
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Switches to the high-frequency list after clearing the filter state. If every page has
	 * arrived it only sends message 155. Otherwise it requests the next page in rank sort mode,
	 * provided classInfo was already set by requestTimeLine.
	 */
	public final void loadHighFrequencyTopics() {
		resetPaging();
		AppLogger.debug("-LookTopic-getHighFrequenceTopic--mActivity=" + activity);
		listType = 2;
		if (highFrequencyLoadedAll) {
			handler.sendEmptyMessage(155);
		} else {
			if (classInfo != null) {
				showLoading(true);
				HighFrequencyTopicsRequest request = new HighFrequencyTopicsRequest(
						activity, String.valueOf(classInfo.classId),
						highFrequencyPage++,
						CommonUtils.subjectToCode(classInfo.subjectName));
				request.setRankSortMode();
				sendRequest(request);
			}
		}
	}

	/**
	 * Switches back to the time line. It requests only when nothing has been loaded yet; otherwise
	 * message 155 redisplays the list already held.
	 */
	public final void loadTimeLineTopics() {
		resetPaging();
		listType = 1;
		if (timeLineTopics == null) {
			requestTimeLine();
		} else {
			handler.sendEmptyMessage(155);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result of the micro-course library picker: the selected courses are joined into
		// comma-separated ids and non-empty knowledge points and passed on to the confirm screen.
		// Example: course 7 with no point and course 9 with point A give ids 7,9 and
		// knowledgePoints A. An empty or missing list does nothing.
		case REQUEST_CODE_TO_MIC:
			if (data != null) {
				ArrayList<MicroCourseInfo> _list = (ArrayList<MicroCourseInfo>) data
						.getSerializableExtra("micList");
				if (_list != null && _list.size() > 0) {
					Intent _intent = new Intent(activity,
							MicroCourseConfirmActivity.class);
					_intent.putExtra("action", "send_exist");

					int size = _list.size();
					String ids = "";
					String knowledge = "";
					for (int i = 0; i < size; i++) {
						MicroCourseInfo _info = _list.get(i);
						if (i == 0) {
							ids = String.valueOf(_info.courseId);
						} else {
							ids += "," + _info.courseId;
						}
						if (TextUtils.isEmpty(knowledge)) {
							if (!TextUtils.isEmpty(_info.knowledgePoint)) {
								knowledge = _info.knowledgePoint;
							}
						} else {
							if (!TextUtils.isEmpty(_info.knowledgePoint)) {
								knowledge += "," + _info.knowledgePoint;
							}
						}
					}
					_intent.putExtra("knowledgePoints", knowledge);
					_intent.putExtra("courseIds", ids);

					if (studentInfo != null) {
						_intent.putExtra("student_info", studentInfo);
					}
					// Request code 2 has no case in this switch, so its result only reaches super.
					startActivityForResult(_intent, 2);

				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is any other activity, and the other
		// methods rely on this field.
		this.activity = (ClassDetailActivityNew) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the views are looked up later in onActivityCreated through
		// rootView.
		View root = inflater.inflate(R.layout.frg_look_topic, null);
		rootView = root;
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		radioGroupHeight = activity.getResources().getDimension(
				R.dimen.class_detail_radio_group_heigh);
		topicListView = (ListView) rootView
				.findViewById(R.id.look_topic_listview);
		adapter = new CreateTopicAdapter(activity, adapterListener);
		// The list's horizontal padding is handed to the adapter class as a static value, so it
		// applies to every CreateTopicAdapter instance.
		int padding = topicListView.getPaddingLeft()
				+ topicListView.getPaddingRight();
		AppLogger.debug("--LookTopic--padding=" + padding);
		CreateTopicAdapter.setImagePadding(padding);
		topicListView.setAdapter(adapter);
		topicListView.setOnItemClickListener(this);
		ViewCompat.setNestedScrollingEnabled(topicListView, true);
		emptyView = (TextView) rootView
				.findViewById(R.id.tv_show_invite_stu_join_tips);
		swipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);

		swipeRefreshLayout.setOnRefreshListener(this);
		// Configure the refreshing colors
		swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.app_color,
				R.color.holo_orange_light);

		swipeRefreshLayout.setOnLoadListener(this);
		// Only a pull at the list's end triggers a load.
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		swipeRefreshLayout.setLoadWithoutScrollable(false);

		filterRadioGroup = (RadioGroup) rootView
				.findViewById(R.id.frg_look_topic_rg);
		filterRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
		// Loads the first time-line page once the views and the activity are ready; listType
		// starts at 1 to match.
		requestTimeLine();
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onLoadMore() {
		// The load work runs as a runnable posted to the fragment's handler rather than inside the
		// callback.
		handler.post(new LookTopicNewRefreshRunnable(this));
	}

	/**
	 * These initialisers pass this to helper objects at construction time, so the helpers exist
	 * before onActivityCreated wires them to views.
	 */
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new LookTopicNewCheckedListener(this);

	private CreateTopicAdapter.ItemClickListener adapterListener = new LookTopicNewActionListener(this);

	private Handler handler = new LookTopicNewHandler(this);

	/**
	 * Fetches the next page for the source in listType. With no classInfo, or with the source
	 * already fully loaded, it just stops the loading indicator; in the loaded case the time-line
	 * and high-frequency sources also show a no-more-data toast, and the filter source does not.
	 * Filter paging goes through updateData with the stored keyword and category and isClear
	 * false.
	 */
	@Override
	public final void onLoadMore2() {
		AppLogger.debug("--LookTopicFragment--onLoad---curPage=" + timeLinePage
				+ "，curType=" + listType);
		if (classInfo == null) {
			swipeRefreshLayout.setLoading(false);
			return;
		}
		switch (listType) {
		case 1:
			if (timeLineLoadedAll) {
				swipeRefreshLayout.setLoading(false);
				showToast(getString(R.string.text_no_data_to_load));
			} else {
				ClassTopicsRequest request = new ClassTopicsRequest(
						activity, String.valueOf(classInfo.classId),
						timeLinePage++,
						CommonUtils.subjectToCode(classInfo.subjectName));
				sendRequest(request);
			}
			break;
		case 2:
			if (highFrequencyLoadedAll) {
				swipeRefreshLayout.setLoading(false);
				showToast(getString(R.string.text_no_data_to_load));
			} else {
				HighFrequencyTopicsRequest request = new HighFrequencyTopicsRequest(
						activity, String.valueOf(classInfo.classId),
						highFrequencyPage++,
						CommonUtils.subjectToCode(classInfo.subjectName));
				request.setRankSortMode();
				sendRequest(request);
			}
			break;
		case 3:
			if (filterLoadedAll) {
				swipeRefreshLayout.setLoading(false);
			} else {
				updateData(classInfo, searchKeyword, searchCategory, false);
			}
			break;
		default:
			break;
		}
	}

}
