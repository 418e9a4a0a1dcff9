/*
 * Shows a class's topics in a ListView through three paged lists: the time line, the
 * high-frequency list and the filter results, chosen by listMode 1, 2 or 3. loadTopicsForClass,
 * showHighFrequencyTopics and updateData send the first page, and onLoadMore2 sends later pages
 * for the active mode. onRequestFinished appends each reply and marks a list exhausted when a page
 * comes back with fewer than five items. It then posts message 155, and the handler dismisses the
 * progress dialog, gives the adapter the list for the current tab and sets the empty text. On a
 * failure the page counter is rolled back. Touch and scroll listeners show or hide the host
 * activity's top and bottom layouts. onAttach has to run first, because every step goes through
 * the cast activity.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.ClassDetailActivity;
import com.zennoza.teacher.activity.TopicDetailActivity;
import com.zennoza.teacher.adapter.CreateTopicAdapter;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ClassTopicsRequest;
import com.zennoza.teacher.network.request.FilterTopicsPagedRequest;
import com.zennoza.teacher.network.request.HighFrequencyTopicsRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.zennoza.teacher.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class LookTopicFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, XListView.XListViewListener {

	/**
	 * Inflated in onCreateView and searched for child views in onActivityCreated.
	 */
	private View rootView;
	public ListView listView;
	SwipeRefreshLayout refreshLayout;
	public CreateTopicInfo selectedTopic;

	List<CreateTopicInfo> similarTopics; // 高频
	/**
	 * Holds only the latest time-line page, which loopAdd reads from. timeLineTopics keeps all
	 * pages.
	 */
	List<CreateTopicInfo> pageTopics;
	List<CreateTopicInfo> timeLineTopics; // 时间线
	List<CreateTopicInfo> filterTopics;

	// 显示的数据集合
	List<CreateTopicInfo> displayedTopics = new ArrayList<>();
	/**
	 * Set in onAttach. A host that is not a ClassDetailActivity fails there with a
	 * ClassCastException.
	 */
	ClassDetailActivity activity;
	private ClassInfo currentClass;
	CreateTopicAdapter adapter;
	/**
	 * Index of the next pageTopics item that loopAdd copies. reachedEnd is set once that index
	 * passes the last item.
	 */
	int displayOffset = 0;
	boolean reachedEnd = false;
	/**
	 * Each page counter starts at 1 and is post-incremented when a request is built, so the first
	 * request asks for page 1. resetFilterList puts filterPage back to 1.
	 */
	private int classPage = 1;
	private int similarPage = 1;
	private int filterPage = 1;
	int listMode = 1; // 1: 时间线
						// 2: 高频
						// 3: 过滤
	private boolean timeLineExhausted = false;
	private boolean similarExhausted = false;
	private boolean filterExhausted = false;
	private RadioGroup tabRadioGroup;
	/**
	 * The top pixel offset of the first visible row, saved when the user leaves a mode.
	 * checkListener restores it once and then zeroes it.
	 */
	int timeLineScrollTop = 0;
	int similarScrollTop = 0;

	/**
	 * These three are kept so that onLoadMore2 can ask for the next filter page with the same
	 * criteria.
	 */
	private ClassInfo classInfo; // 根据班级过滤
	private String keyword; // 根据关键词过滤
	private String filterTag; // 根据学生pupId过滤

	TextView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent the layout is inflated without a container, so the XML root gets no
		// layout params from one.
		rootView = inflater.inflate(R.layout.frg_look_topic, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Half of this height is the drag distance that touchListener treats as a deliberate
		// swipe.
		radioGroupHeight = activity.getResources().getDimension(R.dimen.class_detail_radio_group_heigh);

		listView = (ListView) rootView.findViewById(R.id.look_topic_listview);
		adapter = new CreateTopicAdapter(activity, adapterCallback);
        // The horizontal padding is handed to the adapter through a static setter before the
        // adapter is attached to the list.
        int padding = listView.getPaddingLeft() + listView.getPaddingRight();
        AppLogger.debug("--LookTopic--padding=" + padding);
        CreateTopicAdapter.setImagePadding(padding);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		listView.setOnTouchListener(touchListener);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			private int lastFirstPosition;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					int topPosition = view.getFirstVisiblePosition();
					// Compares the first visible row at each idle state. For example, stopping at
					// row 3 after row 0 gives 3, which hides a visible top layout; stopping next
					// at row 1 gives -2, which shows it again.
					int dis = topPosition - lastFirstPosition;
					if (dis > 0 && activity.isTopLayoutVisible()) {
						activity.hideTopLayout();
					} else if (dis < 0 && !activity.isTopLayoutVisible()) {
						activity.showTopLayout();
					}
	
					lastFirstPosition = topPosition;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True when more than seven items sit below the visible window. With 30 items,
				// first 10 and 8 visible, 30-10-7=13 is greater than 8, so an open bottom list is
				// swapped for the raise-hand view.
				if (totalItemCount - firstVisibleItem - 7 > visibleItemCount && activity.isBottomLayoutShow()) {
					activity.removeReplyAndHomeworkList();
					activity.showRaiseHand();
				}
			}
		});

		emptyView = (TextView) rootView.findViewById(R.id.tv_show_invite_stu_join_tips);

		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light, R.color.app_color,
				R.color.holo_orange_light);
		refreshLayout.setOnLoadListener(this);
		// Loading starts only from a pull at the end of the list, which calls onLoadMore2.
		// onRefresh is never the path that fetches data.
		refreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
		refreshLayout.setLoadWithoutScrollable(false);

		tabRadioGroup = (RadioGroup) rootView.findViewById(R.id.frg_look_topic_rg);
		tabRadioGroup.setOnCheckedChangeListener(checkListener);

		// Requests page 1 of the time line as soon as the views are ready.
		loadTopicsForClass();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (ClassDetailActivity) activity;
	}

	/**
	 * Runs on the Looper of the thread that built the fragment. Whatever the message code, it ends
	 * by clearing the load spinner.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 155:
				if (activity != null && activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				if (activity != null && activity.isBottomLayoutShow()) {
					activity.removeReplyAndHomeworkList();
					activity.showRaiseHand();
				}
				// The order matters here: the adapter gets the current tab's list before
				// showEmptyView attaches the empty view, so the hint reflects the data that was
				// just set.
				loopAdd();
				showCurrentTabTopics();
				showEmptyView();
				break;

			case 156:
				if (activity != null && activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				break;
			}

			if (refreshLayout.isLoading()) {
				refreshLayout.setLoading(false);
			}
			return true;
		}
	});

	// 重置筛选结果
	private void resetFilterList() {
		// Nulling filterTopics makes the next filter reply replace the list instead of appending
		// to it, and the page count restarts at 1.
		listView.setSelection(0);
		if (filterTopics != null) {
			filterTopics.clear();
			filterTopics = null;
		}
		filterPage = 1;
		filterExhausted = false;
	}

	private void loadTopicsForClass() {
		// An exhausted time line sends no request; the 155 path only redisplays what is already
		// held.
		if (timeLineExhausted) {
			handler.sendEmptyMessage(155);
			return;
		}
		if (activity != null) {
			currentClass = activity.getClassInfo();
			if (currentClass == null) {
				return;
			}
			// The progress dialog appears only for the first time-line load. Later pages rely on
			// the swipe layout's spinner.
			if (timeLineTopics == null) {
				if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
					activity.progressDialog.show();
				}
			}
			sendRequest(new ClassTopicsRequest(activity, "" + currentClass.classId, classPage++,
					CommonUtils.subjectToCode(currentClass.subjectName)));
		}
	}

	// 根据当前选中的标签设置空列表提示
	private void showEmptyView() {
		// The text follows the activity's timeLineRg selection. Any other checked id keeps the
		// previous text.
		switch (activity.timeLineRg.getCheckedRadioButtonId()) {
		case R.id.class_detail_look_topic_rb:
			emptyView.setText("\u6682\u65e0\u76f8\u4f3c\u9519\u9898");
			break;
		case R.id.class_detail_time_line_rb:
			emptyView.setText("\u60a8\u7684\u5b66\u751f\u8fd8\u6ca1\u6709\u62cd\u6444\u9519\u9898");
			break;
		default:
			break;
		}
		listView.setEmptyView(emptyView);
	}

	// 每次最多追加5条到显示列表
	private void loopAdd() {
		// For example, with 7 items and displayOffset 0, the first call copies items 0 to 4 and
		// the second copies 5 and 6, then sets reachedEnd for its last three passes. If pageTopics
		// is null, the size is 0 and the call only sets reachedEnd.
		int size = pageTopics != null ? pageTopics.size() : 0;
		for (int count = 0; count < 5; count++) {
			if (displayOffset <= size - 1) {
				displayedTopics.add(pageTopics.get(displayOffset++));
			} else {
				reachedEnd = true;
			}
		}
	}

	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest request) {
		super.onRequestFinished(requestId, request);
		switch (requestId) {
		// 155 and 254 are both handled as success; the request's type decides which list receives
		// the data.
		case 155:
		case 254:
			if (request instanceof FilterTopicsPagedRequest) {
				FilterTopicsPagedRequest filterRequest = (FilterTopicsPagedRequest) request;

				// The first filter page is taken as is, even if it holds fewer than five items.
				// Only later pages are checked for a short page.
				if (filterTopics == null) {
					AppLogger.debug("----------121--isNoDataForFilter=" + filterExhausted + ",mFilterList="
							+ filterTopics);
					filterTopics = filterRequest.getTopics();
				} else {
					List<CreateTopicInfo> list = filterRequest.getTopics();
					if (list != null && list.size() > 0) {
						filterTopics.addAll(list);
						if (list.size() < 5) {
							filterExhausted = true;
						}
					} else {
						filterExhausted = true;
					}
				}
				// A null first reply marks the filter as exhausted, so onLoadMore2 stops asking
				// for more.
				if (filterTopics == null) {
					filterExhausted = true;
				}
				AppLogger.debug("------------isNoDataForFilter=" + filterExhausted + ",mFilterList=" + filterTopics);
				// Clearing both saved offsets stops a later tab change from jumping to a position
				// saved before the filter.
				timeLineScrollTop = 0;
				similarScrollTop = 0;
			} else if (request instanceof HighFrequencyTopicsRequest) {
				HighFrequencyTopicsRequest highFrequencyRequest = (HighFrequencyTopicsRequest) request;
				List<CreateTopicInfo> list = highFrequencyRequest.getTopics();
				if (similarTopics == null) {
					similarTopics = new ArrayList<>();
				}
				if (list != null && list.size() > 0) {
					similarTopics.addAll(list);
					// A page of 3 is appended and ends the list; a page of 5 is appended and
					// leaves more to load.
					if (list.size() < 5) {
						similarExhausted = true;
					}
				} else {
					similarExhausted = true;
				}
			} else if (request instanceof ClassTopicsRequest) {
				ClassTopicsRequest classTopicsRequest = (ClassTopicsRequest) request;
				pageTopics = classTopicsRequest.getTopics();
				if (timeLineTopics == null) {
					timeLineTopics = new ArrayList<>();
				}
				if (pageTopics != null && pageTopics.size() > 0) {
					timeLineTopics.addAll(pageTopics);
					if (pageTopics.size() < 5) {
						timeLineExhausted = true;
					}
				} else {
					timeLineExhausted = true;
				}
			}
			// Posted after any success, even when the request matched none of the branches.
			handler.sendEmptyMessage(155);
			break;
		case 156:
		case 255:
			// A failed page is asked for again on the next load.
			if (request instanceof ClassTopicsRequest) {
				classPage--;
			} else if (request instanceof HighFrequencyTopicsRequest) {
				similarPage--;
			} else if (request instanceof FilterTopicsPagedRequest) {
				filterPage--;
			}
			handler.sendEmptyMessage(156);
			break;
		default:
			break;
		}
	}

	/**
	 * Filter mode ignores the tabs. The other modes choose by the activity's checked button and
	 * create an empty list if needed, so this method never hands the adapter null.
	 */
	protected final void showCurrentTabTopics() {
		if (listMode == 3) {
			adapter.setTopics(filterTopics != null ? filterTopics : new ArrayList<CreateTopicInfo>());
			return;
		}
		switch (activity.timeLineRg.getCheckedRadioButtonId()) {
		case R.id.class_detail_time_line_rb:
			if (timeLineTopics == null) {
				timeLineTopics = new ArrayList<>();
			}
			adapter.setTopics(timeLineTopics);
			break;
		case R.id.class_detail_look_topic_rb:
			if (similarTopics == null) {
				similarTopics = new ArrayList<>();
			}
			adapter.setTopics(similarTopics);
			break;
		}
	}

	/**
	 * 
	 * @param classInfo
	 *            过滤班级
	 * @param keyword
	 *            过滤关键字
	 * @param filterTag
	 *            过滤学生
	 * @param isClear
	 *            是否清空原数据
	 */
	public final void updateData(ClassInfo classInfo, String keyword, String filterTag, boolean isClear) {
		// true starts a new search from page 1 with a fresh list. onLoadMore2 passes false to
		// append the next page.
		if (isClear) {
			resetFilterList();
		}
		AppLogger.debug("updateData--isClear=" + isClear);
		listMode = 3;
		this.classInfo = classInfo;
		this.keyword = keyword;
		this.filterTag = filterTag;
		// classInfo is dereferenced here, so it must be non-null on every call.
		FilterTopicsPagedRequest filterRequest = new FilterTopicsPagedRequest(classInfo.classId);
		filterRequest.setPageNum(filterPage++);
		filterRequest.resetFilterType(); // 重置筛选条件
		// A non-empty keyword wins, and filterTag is sent only when there is no keyword.
		if (!TextUtils.isEmpty(keyword)) {
			filterRequest.setKnowledges(keyword);
		} else {
			if (!TextUtils.isEmpty(filterTag)) {
				filterRequest.setStudentIds(filterTag);
			}
		}
		filterRequest.setSubjectName(classInfo.subjectName);
		sendRequest(filterRequest);
	}

	// 显示高频题
	public final void showHighFrequencyTopics() {
		resetFilterList();
		// The time-line offset is saved only when leaving mode 1 and a row exists.
		if (listMode == 1 && listView.getChildAt(0) != null) {
			timeLineScrollTop = listView.getChildAt(0).getTop();
			AppLogger.debug("-LookTopic-getHighFrequenceTopic--listViewTopTime=" + timeLineScrollTop);
		}
		AppLogger.debug("-LookTopic-getHighFrequenceTopic--mActivity=" + activity);
		listMode = 2;
		// An exhausted list is not requested again; it is only shown again through the 155 path.
		if (similarExhausted) {
			handler.sendEmptyMessage(155);
			return;
		}
		// Since the field's type is ClassDetailActivity, this check fails only when activity is
		// null, and then nothing is sent.
		if (activity instanceof ClassDetailActivity) {
			ClassInfo classInfo = activity.getClassInfo();
			if (classInfo != null) {
				if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
					activity.progressDialog.show();
				}
				HighFrequencyTopicsRequest highFrequencyRequest = new HighFrequencyTopicsRequest(activity, classInfo.classId + "",
						similarPage++, CommonUtils.subjectToCode(classInfo.subjectName));
				highFrequencyRequest.setRankSortMode();
				sendRequest(highFrequencyRequest);
			}
		}
	}

	public final void showTopicsByTime() {
		resetFilterList();
		if (listMode == 2 && listView.getChildAt(0) != null)
			similarScrollTop = listView.getChildAt(0).getTop();
		AppLogger.debug("-LookTopic-getTopicsSortByTime--mActivity=" + activity + "，listViewTopHigh="
				+ similarScrollTop);
		listMode = 1;
		// The time line is fetched here only the first time. Later pages come from onLoadMore2.
		if (timeLineTopics == null) {
			loadTopicsForClass();
		} else {
			handler.sendEmptyMessage(155);
		}
	}

	private CreateTopicAdapter.ItemClickListener adapterCallback = new CreateTopicAdapter.ItemClickListener() {

		@Override
		public void onClick(View item, View itemView, int position) {
		}
	};

	private float radioGroupHeight;

	/**
	 * The Y position of the last ACTION_DOWN. Every later event measures its drag from this point.
	 */
	float touchY;

	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchY = event.getY();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_MOVE:
				// With a height of 96 px the threshold is 48. Pressing at 300 and moving to 360
				// counts as a downward drag and hides the top layout; moving to 240 counts as
				// upward and shows it.
				if (event.getY() - touchY > radioGroupHeight / 2) {
					if (activity.isTopLayoutVisible()) {
						activity.hideTopLayout();
					}
					// 显示底部按钮区
					if (activity.isBottomLayoutShow()) {
						activity.removeReplyAndHomeworkList();
						activity.showRaiseHand();
					}
				} else if (touchY - event.getY() > radioGroupHeight / 2) {
					if (!activity.isTopLayoutVisible()) {
						activity.showTopLayout();
					}
					if (activity.isBottomLayoutShow()) {
						activity.removeReplyAndHomeworkList();
						activity.showRaiseHand();
					}
				}
				break;
			// On release only an upward drag is acted on.
			case MotionEvent.ACTION_UP:
				if (touchY - event.getY() > radioGroupHeight / 2) {
					if (!activity.isTopLayoutVisible()) {
						activity.showTopLayout();
					}
					if (activity.isBottomLayoutShow()) {
						activity.removeReplyAndHomeworkList();
						activity.showRaiseHand();
					}
				}
				break;
			}
			// Returning false leaves the event to the ListView, so scrolling and item clicks still
			// work.
			return false;
		}

	};

	// 更改列表
	RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Switching tabs only swaps the list held by the adapter and sends no request. A saved
			// offset is applied to row 0 once and then cleared.
			switch (checkedId) {
			case R.id.class_detail_time_line_rb:
				adapter.setTopics(timeLineTopics);
				if (timeLineScrollTop != 0) {
					listView.setSelectionFromTop(0, timeLineScrollTop);
					AppLogger.debug("-LookTopic-ListView滚动到" + timeLineScrollTop);
					timeLineScrollTop = 0;
				}
				break;
			case R.id.class_detail_look_topic_rb:
				adapter.setTopics(similarTopics);
				if (similarScrollTop != 0) {
					listView.setSelectionFromTop(0, similarScrollTop);
					similarScrollTop = 0;
				}
				break;
			}
		}
	};

	@Override
	public final void onLoadMore() {
		// Posting delays the reset of the loading flag until the current callback has returned.
		handler.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setLoading(false);
			}
		});
	}

	@Override
	public final void onLoadMore2() {
		// A pull at the end while the top layout shows only hides that layout, and no page is
		// loaded.
		if (refreshLayout.isLoading() && activity.isTopLayoutVisible()) {
			activity.hideTopLayout();
			refreshLayout.setLoading(false);
			return;
		}
		AppLogger.debug("--LookTopicFragment--onLoad---curPage=" + classPage + "，curType=" + listMode);
		switch (listMode) {
		case 1:
			if (timeLineExhausted) {
				refreshLayout.setLoading(false);
				return;
			}
			// currentClass was set by loadTopicsForClass during onActivityCreated.
			sendRequest(new ClassTopicsRequest(activity, "" + currentClass.classId, classPage++,
					CommonUtils.subjectToCode(currentClass.subjectName)));
			break;
		case 2:
			if (similarExhausted) {
				refreshLayout.setLoading(false);
				return;
			}
			if (activity instanceof ClassDetailActivity) {
				ClassInfo classInfo = activity.getClassInfo();
				HighFrequencyTopicsRequest highFrequencyRequest = new HighFrequencyTopicsRequest(activity, classInfo.classId + "",
						similarPage++, CommonUtils.subjectToCode(classInfo.subjectName));
				highFrequencyRequest.setRankSortMode();
				sendRequest(highFrequencyRequest);
			}
			break;
		case 3:
			if (filterExhausted) {
				refreshLayout.setLoading(false);
				return;
			}
			// classInfo stays null until updateData has been called once.
			if (classInfo == null) {
				refreshLayout.setLoading(false);
				return;
			}
			updateData(classInfo, keyword, filterTag, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, TopicDetailActivity.class);
		// The topic comes from the row view's tag. A row without one opens nothing.
		CreateTopicInfo offer = (CreateTopicInfo) view.getTag(R.id.tag_second);
		if (offer != null) {
			StudentInfo stuInfa = new StudentInfo();
			stuInfa.pupilId = offer.getPupilId();
			stuInfa.pupilUserName = offer.getPupilUsername();
			stuInfa.realName = offer.getPupilName();
			stuInfa.pupilHeaderPic = offer.getPupilHeaderPic();
			intent.putExtra("stuInfo", stuInfa);
			intent.putExtra("topicId", String.valueOf(offer.getId()));
			intent.putExtra("mClsId", currentClass.classId);
			intent.putExtra("similarity_topic_count", String.valueOf(offer.getSimilarTopicCount()));
			startActivity(intent);
		}
	}

	@Override
	public final void onRefresh() {
	}
}
