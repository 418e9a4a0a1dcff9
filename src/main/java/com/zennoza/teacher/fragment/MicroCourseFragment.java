/*
 * Shows a list of micro courses, loads it from server requests or, for some list types while
 * offline, from the local database, and lets the user open, select, sort, filter, search and sync
 * courses. onActivityCreated reads the fragment arguments and starts the first load. Server
 * replies reach onRequestFinished, which fills courseList, merges local unsynced courses into the
 * first page and posts the event id to handler. The adapter draws displayList, which loadNextPage
 * fills from courseList, while item clicks and selection toggles index courseList. requestType,
 * pageNumber and keyword are shared by refresh, load-more and the broadcast receiver; syncing
 * uploads videos through UploadService and images on worker threads.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.upload.VideoInfo;
import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.activity.MicroCourseActivity;
import com.zennoza.teacher.activity.SearchKnowledgeActivity;
import com.zennoza.teacher.activity.SelectOrSearchTeacherActivity;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.MicroCourseInfoCallback;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.IntEventCache;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.MicCourseQueryRequest;
import com.zennoza.teacher.network.request.MicroCourseListRequest;
import com.zennoza.teacher.network.request.MicroCourseRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.player.MediaPlayActivityForMicroCourse;
import com.zennoza.teacher.player.TransferDataSet;
import com.zennoza.teacher.player.UploadTask;
import com.zennoza.teacher.player.upload.UploadService;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.utils.TeacherFilterWindow2;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
 * 加载微课列表, 刷新, 同步本地微课, 查看微课, 搜索微课
 */
public class MicroCourseFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read from the "classId" argument with an empty default. A non-empty value hides the search
     * and sort/filter bars, is sent with request type 3333, and is parsed to an int for the player
     * in onItemClick.
     */
    private String classId;
    /**
     * Read from the "stuId" argument; like classId, a non-empty value hides the search and
     * sort/filter bars, and it is sent with request type 3333.
     */
    private String studentId;
    /**
     * Serializable class info from the arguments; it is the only input for request type 2222, both
     * on first load and on load-more.
     */
    private ClassInfo classInfo;
    /**
     * Filled from the "micList" argument in onActivityCreated.
     */
    ArrayList<MicroCourseInfo> microCourseList;
    /**
     * List category from the "CurrentMicType" argument, default 0. Value 7 shows the teacher
     * filter icon and allows teacher re-queries from onActivityResult. Values 6 and 7 pick the
     * search type and the branch in requestByType.
     */
    int currentMicType;
    /**
     * Defaults to "MainActivity" and can be replaced through setSourceTag.
     */
    String sourceTag = "MainActivity";
    /* UI */
    ListView listView;
    /**
     * Inflated in onCreateView, so onActivityCreated depends on onCreateView having run first for
     * every findViewById call.
     */
    private View rootView;
    /**
     * Both pull-down refresh and pull-up load-more go through this layout. requestCourseList
     * switches it to DISABLED and loadMicroCourses switches it back to BOTH.
     */
    SwipeRefreshLayout swipeContainer;
    private ImageView filterTeacherIcon;
    private View searchLayout;
    private View sortOrFilterLayout;
    View emptyView;
    View searchEmptyView;
    /**
     * A single popup serves both the sort panel (showAt 1) and the filter panel (showAt 2), so a
     * click on either bar closes the popup when it is already showing.
     */
    private TeacherFilterWindow2 filterPopup;
    /**
     * Built once in onActivityCreated: images are cached in memory only, and EXIF orientation is
     * applied.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Registered on the host activity in onActivityCreated and unregistered in onDestroy; each
     * broadcast reloads the list.
     */
    private CourseUpdateReceiver pushReceiver;
    /* 任务相关 */
    private boolean uploadServiceStarted = false;

    /* 普通变量 */
    Dialog progressDialog;
    /**
     * 当前登录用户
     */
    UserInfo currentUser;
    /**
     * Subject and stage filters read by requestByType. Only the subject value decides whether a
     * filtered query is used; the stage value is passed along with it.
     */
    String subjectFilter;
    String stageFilter;
    /**
     * Comma-joined or single teacher id string from the teacher picker result (request code 8);
     * used only when currentMicType is 7.
     */
    String teacherIds;
    /**
     * True when the fragment was opened to pick courses. It switches the click listener, and it
     * keeps unsynced local courses out of the first page.
     */
    private boolean fromSelectMode;
    /**
     * Stored only by loadMicroCourses for request types 2222 and 3333, then reused by onRefresh
     * and by load-more for those types.
     */
    String keyword;
    /**
     * 无网络时是否从本地加载数据
     */
    boolean isLoadLocalDataInTeacherModel;
    /**
     * Host activity captured in onActivityCreated; most methods do nothing or misbehave if they
     * run before it is set, and loadMicroCourses checks it for null.
     */
    Activity activity;
    /**
     * 页面初始编号
     */
    private int pageNumber = 1;
    /**
     * 选择状态
     */
    boolean selectMode = false;
    /**
     * 当前请求课程列表
     */
    List<MicroCourseInfo> courseList = new ArrayList<MicroCourseInfo>();
    /**
     * 当前显示的课程列表
     */
    List<MicroCourseInfo> displayList = new ArrayList<MicroCourseInfo>();
    /**
     * 当前取条目的位置，起始位置
     */
    int displayOffset = 0;
    /**
     * Chooses the request built by loadMicroCourses and onLoadMore2. It also hides the teacher
     * name for 1001 and 1003 and sets the player's status flag for 2222. It is set from the "type"
     * argument and on every loadMicroCourses call.
     */
    int requestType;
    /**
     * 适配器
     */
    CourseAdapter adapter;
    /**
     * Passed to setSortByPoint on every list and query request, so the server sorts by score when
     * true.
     */
    boolean selectable;
    /**
     * 本次请求返回的条数
     */
    int totalCount;
    /**
     * Shows the "no data found" text set in onActivityCreated.
     */
    View noDataView;
    /**
     * 是否显示微课列表中合并未同步的数据
     */
    private boolean showNoSynchronized = false;
    /**
     * 本地最新未同步的数据
     */
    List<MicroCourseInfo> unsyncedList = new ArrayList<MicroCourseInfo>();
    /**
     * Click listener used instead of this fragment's onItemClick when the fragment is in select
     * mode.
     */
    private AdapterView.OnItemClickListener itemSelectListener = new MicroCourseItemClickListener(this);
    /**
     * Receives the event ids posted by onRequestFinished, plus message 4 (topic images) and
     * message 5 (cover image) from the upload paths.
     */
    Handler handler = new MicroCourseFragmentHandler(this);
    // 查询本地微课的回调
    private MicroCourseInfoCallback localCourseCallback = new MicroCourseListCallback(this);
    // 查询本地微课进行合并的回调
    private MicroCourseInfoCallback syncCourseCallback = new MicroCourseMergeCallback(this);
    // 监听本地微课库的更新
    private IntEventCache.IntListener databaseListener = new MicroCourseDeleteListener(this);
    /**
     * Stateless, so a single static instance is shared by every image the adapter loads.
     */
    private ImageLoadingListener imageLoadListener = new ImageLoadListener();
    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
    private TeacherFilterWindow2.OnFilterDismissListener filterPopupListener = new FilterArrowCallback(this);
    /**
     * Registered with setFilterListener on the popup.
     */
    private TeacherFilterWindow2.OnFilterListener filterPopupDismissListener = new MicroCourseUploadListener(this);
    /**
     * Registered with setSortListener on the popup.
     */
    private TeacherFilterWindow2.OnSortChangedListener filterPopupSelectListener = new MicroCourseSortListener(this);
    private FrameLayout sortLayout;
    Button sortButton;
    Button filterButton;
    private EditText searchEditText;
    private Button searchButton;

    // /////////////////////////////////////////////////////////////////////////////////////////
    // IMPLEMENT METHOD. //
    // /////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs only after onCreateView has set rootView. It wires views and listeners, then reads
        // the arguments to choose select mode and the first load. Without arguments or a logged-in
        // user nothing is loaded at all.
        super.onActivityCreated(savedInstanceState);
        
        // Paired with removeListener in onDestroy so the database cache stops calling back into a
        // destroyed fragment.
        IntEventCache.getInstance().addListener(databaseListener);
        
        activity = getActivity();

        pushReceiver = new CourseUpdateReceiver();
        // Only broadcasts with this action reach CourseUpdateReceiver.
        activity.registerReceiver(pushReceiver, new IntentFilter(
                "com.zennoza.teacher.push.microcourse.success"));
        

        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).build();
        // 添加listview
        listView = (ListView) rootView.findViewById(R.id.micro_course_listview);
        // 无数据时的背景
        emptyView = rootView.findViewById(R.id.empty_view_layout);
        searchEmptyView = rootView.findViewById(R.id.search_empty_view);
        // Tapping the empty view, or the create button inside it, opens the course-creation screen
        // through onClick.
        emptyView.setOnClickListener(this);
        emptyView.findViewById(R.id.micro_course_empty_top_create).setOnClickListener(this);
        noDataView = rootView.findViewById(R.id.empty_view_layout_just_show_no_data);
        ((TextView) noDataView.findViewById(R.id.empty_view_text)).setText("未搜索到相关数据");

        // The adapter keeps a reference to displayList itself, so entries added to that list show
        // up after notifyDataSetChanged without calling setData.
        adapter = new CourseAdapter(getActivity(), displayList);
        // 设置adapter
        listView.setAdapter(adapter);

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(this);
        // Configure the refreshing colors
        swipeContainer.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light, R.color.app_color,
                R.color.holo_orange_light);
        swipeContainer.setOnLoadListener(this);
        // BOTH enables refresh from the top and load-more from the bottom;
        // setLoadWithoutScrollable allows load-more even when the list is too short to scroll.
        swipeContainer.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeContainer.setLoadWithoutScrollable(true);
        // 最上面的搜索
        searchLayout = rootView.findViewById(R.id.micro_course_search);
        // 排序和筛选布局
        sortOrFilterLayout = rootView.findViewById(R.id.ll_sort_or_filter_layout);
        // 搜索框
        searchEditText = (EditText) rootView.findViewById(R.id.micro_course_lib_search_et);
        // Keystrokes in the search box go to SearchTextWatcher.
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchButton = (Button) rootView.findViewById(R.id.btn_search_content);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);

        // 筛选老师
        filterTeacherIcon = (ImageView) rootView.findViewById(R.id.iv_filter_by_teacher);
        filterTeacherIcon.setOnClickListener(this);

        sortLayout = (FrameLayout) rootView.findViewById(R.id.fl_sort_layout);
        sortLayout.setOnClickListener(this);
        rootView.findViewById(R.id.fl_filter_layout).setOnClickListener(this);
        // 设置按钮
        sortButton = (Button) rootView.findViewById(R.id.btn_sort_by_time);
        filterButton = (Button) rootView.findViewById(R.id.btn_filter);

        // 初始化筛选弹窗
        filterPopup = new TeacherFilterWindow2(activity);
        // The popup's views must exist before the three listeners are attached to it.
        filterPopup.initViews();
        filterPopup.setDismissListener(filterPopupListener);
        filterPopup.setFilterListener(filterPopupDismissListener);
        filterPopup.setSortListener(filterPopupSelectListener);


        // May be null; the argument check below then skips all loading, and many later methods
        // read currentUser without a check.
        currentUser = getUserInfo();

        Bundle bundle = getArguments();
        // Loading starts only when both arguments and a logged-in user exist.
        if (bundle != null && currentUser != null) {
            currentMicType = bundle.getInt("CurrentMicType", 0);
            showNoSynchronized = bundle.getBoolean("showNoSynchronized");
            if (currentMicType == 7) {
                filterTeacherIcon.setVisibility(View.VISIBLE);
            }
            // 选择微课模式
            fromSelectMode = bundle.getBoolean("selectMicroCourse", false);
            classId = bundle.getString("classId", "");
            studentId = bundle.getString("stuId", "");
            classInfo = (ClassInfo) bundle.getSerializable("classInfo");
            // Select mode replaces the search button with an inline search box and routes taps to
            // itemSelectListener, so rows toggle selection instead of opening the player.
            if (fromSelectMode) {
                searchButton.setVisibility(View.GONE);
                searchEditText.setVisibility(View.VISIBLE);
                selectMode = true;
                listView.setOnItemClickListener(itemSelectListener);
            } else {
                selectMode = false;
                listView.setOnItemClickListener(this);
            }

            // Lists scoped to one class or student hide the search and sort/filter bars.
            if (!TextUtils.isEmpty(studentId) || !TextUtils.isEmpty(classId)) {
                searchLayout.setVisibility(View.GONE);
                sortOrFilterLayout.setVisibility(View.GONE);
            }

            requestType = bundle.getInt("type");
            microCourseList = (ArrayList<MicroCourseInfo>) bundle.getSerializable("micList");

            // With showNoSynchronized set and a network available, types 1001 and 1003 first query
            // the local courses through syncCourseCallback instead of loading directly. Every
            // other case, including offline, goes straight to loadMicroCourses; for example, type
            // 1002 loads at once.
            if (showNoSynchronized) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    if (activity != null) {
                        if (requestType == 1001) {
                            DatabaseController.getInstance().queryMicroCourses(activity,
                                    String.valueOf(currentUser.userId), syncCourseCallback);
                        } else if (requestType == 1003) {
                            DatabaseController.getInstance().queryMicroCourses(activity, "" + currentUser.userId,
                                    syncCourseCallback);
                        } else {
                            loadMicroCourses(requestType, null);
                        }
                    }
                } else {
                    loadMicroCourses(requestType, null);
                }
            } else {
                loadMicroCourses(requestType, null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored before data is read, because canceled results
        // may carry no intent.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != Activity.RESULT_OK){
            return ;
        }
        switch (requestCode) {
            case 8:
                // Request code 8 is the teacher picker started from the filter icon in onClick.
                // For list type 7 the chosen ids immediately rerun the conditional query with type
                // 2 and the current subject and stage filters.
                teacherIds = data.getStringExtra("teaIds");
                if (currentMicType == 7) {
                    requestCourseList(2, teacherIds, subjectFilter, stageFilter);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // All clickable views of this fragment share this single dispatcher, which switches on the
        // view id.
        switch (v.getId()) {
        case R.id.micro_course_empty_top_create:
        case R.id.empty_view_layout:
            // Opens course creation. Any host other than MainActivity is finished, so the user
            // does not come back to a stale list.
            startActivity(new Intent(activity, MicroCourseActivity.class));
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
            break;
        case R.id.iv_filter_by_teacher:
            // The result comes back to onActivityResult under request code 8.
            startActivityForResult(new Intent(activity, SelectOrSearchTeacherActivity.class), 8);
            break;
        case R.id.micro_course_lib_search_et:
            if (filterPopup.isShowing()) {
                filterPopup.hidePanel();
            }
            break;
        case R.id.btn_search_content:
            Intent intent = new Intent(activity, SearchKnowledgeActivity.class);
            // searchType 1 searches the user's own courses (type 6) and 2 the school's courses
            // (type 7); other types send no searchType.
            switch (currentMicType) {
            case 6:
                intent.putExtra("searchType", 1);
                break;
            case 7:
                intent.putExtra("searchType", 2);
                break;
            default:
                break;
            }
            startActivity(intent);
            break;
        case R.id.fl_sort_layout:
            // The sort bar works as a toggle: when the popup is open it closes and the arrow
            // points down, otherwise the sort panel opens under sortLayout and the arrow points
            // up.
            if (filterPopup.isShowing()) {
                sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_dark, 0);
                filterPopup.hidePanel();
            } else {
                sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_dark, 0);
                filterPopup.showAt(1, sortLayout);
            }
            break;
        case R.id.fl_filter_layout:
            // Same toggle for the filter panel. It is also anchored at sortLayout, with panel id 2
            // instead of 1.
            if (filterPopup.isShowing()) {
                filterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_dark, 0);
                filterPopup.hidePanel();
            } else {
                filterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_dark, 0);
                filterPopup.showAt(2, sortLayout);
            }
            break;
        default:
            break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; all view lookups wait for onActivityCreated, which runs after
        // this.
        rootView = inflater.inflate(R.layout.frg_micro_course, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from the same activity it was registered on in
        // onActivityCreated.
        if (pushReceiver != null) {
            activity.unregisterReceiver(pushReceiver);
        }

        if (filterPopup != null) {
            filterPopup = null;
        }

        
        // Removed before super.onDestroy so no database event reaches the fragment after it is
        // destroyed.
        IntEventCache.getInstance().removeListener(databaseListener);   
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the tapped course from courseList by position, not from the adapter's displayList.
        // The player also gets the whole list and the position so it can step through the other
        // courses.
        MicroCourseInfo info = courseList.get(position);
        Intent intent  = new Intent(activity, MediaPlayActivityForMicroCourse.class);
        intent.putExtra("course_id", info.courseId);
        intent.putExtra("courseInfo", info);
        intent.putExtra("micro_infos", (Serializable) courseList);
        intent.putExtra("curPosition", position);
        // The player shows status only for the class list (type 2222).
        intent.putExtra("is_show_status", (2222 == requestType) ? true : false);
        // class_id stays -1 when classId is empty or not a number; the NumberFormatException is
        // caught and printed.
        int intValue = -1;
        if(!TextUtils.isEmpty(classId)){
            try {
                intValue = Integer.parseInt(classId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("class_id", intValue);
        
        startActivity(intent);
    }

    /* 接收微课推送成功的广播，重新加载列表 */
    private final class CourseUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the same branching as the first load in onActivityCreated. With
            // showNoSynchronized and a network, types 1001 and 1003 re-query local courses for
            // merging; every other case reloads from loadMicroCourses.
            if (showNoSynchronized) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    if (activity != null) {
                        if (requestType == 1001) {
                            DatabaseController.getInstance().queryMicroCourses(activity,
                                    String.valueOf(currentUser.userId), syncCourseCallback);
                        } else if (requestType == 1003) {
                            DatabaseController.getInstance().queryMicroCourses(activity,
                                    "" + currentUser.userId, syncCourseCallback);
                        } else {
                            loadMicroCourses(requestType, null);
                        }
                    }
                } else {
                    loadMicroCourses(requestType, null);
                }
            } else {
                loadMicroCourses(requestType, null);
            }
        }
    }

    /**
     * Resizes each loaded image to the screen width minus 31 dp and keeps the image's aspect
     * ratio.
     */
    private static final class ImageLoadListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView image = (ImageView) view;
                if (image != null) {
                    android.view.ViewGroup.LayoutParams params = image.getLayoutParams();
                    // Example: screenWidth 1080 and density 3 give 1080 - 93 = 987 px wide. A
                    // 500x250 bitmap then gets a height of 987 / 500 * 250 = 493.5, truncated to
                    // 493.
                    params.width = CommonUtils.screenWidth - (int) (CommonUtils.density * 31);
                    params.height = (int) ((float) params.width / loadedImage.getWidth() * loadedImage.getHeight());
                    image.setLayoutParams(params);
                }
            }
        }
    }

    // 刷新
    @Override
    public void onRefresh() {
        // totalCount is cleared before reloading. loadMicroCourses resets pageNumber to 1 and is
        // given the stored keyword, so a search result list refreshes with the same search.
        swipeContainer.setRefreshing(true);
        totalCount = 0;
        loadMicroCourses(requestType, keyword);
    }

    @Override
    public void onRequestFinished(int requestId, ProtocolRequest protocolRequest) {
        // The success branch of the paged list merges local unsynced courses with the returned
        // page. The conditional query result replaces courseList outright. Each outcome ends by
        // posting its event id to handler.
        super.onRequestFinished(requestId, protocolRequest);

        switch (requestId) {
        case Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_FAILED:
            handler.sendEmptyMessage(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_FAILED);
            break;
        case Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_SUCCESS:
            // On page one the previous list is cleared, so a refresh replaces the data while later
            // pages append to it.
            if (pageNumber == 1 && courseList != null && courseList.size() > 0) {
                courseList.clear();
            }
            List<MicroCourseInfo> tempList = null;
            if (protocolRequest instanceof MicroCourseListRequest) {
                tempList = ((MicroCourseListRequest) protocolRequest).getCourseList();
                if (tempList != null) {
                    // totalCount is the size of this page only. It stays 0 when the page is empty,
                    // and then pageNumber is not advanced.
                    totalCount = tempList.size();
                }
                if (tempList != null && tempList.size() > 0) {
                    courseList.addAll(tempList);
                }
            }
            // Any unsynced local course whose courseCode appears in the returned page has reached
            // the server. It takes the server's courseId and createTime, is marked synchronized,
            // has its pending fields reset, is written back to the database, and leaves
            // unsyncedList.
            if (tempList != null && tempList.size() > 0 && unsyncedList.size() > 0) {
                MicroCourseInfo unsyncedInfo, syncInfo;
                List<MicroCourseInfo> unsyncedLists = new ArrayList<MicroCourseInfo>();
                List<MicroCourseInfo> matchedLists = new ArrayList<MicroCourseInfo>();
                // Example: page [A code x, B code y] and unsynced [U1 code x, U2 code z]. For A,
                // U1 matches and U2 is kept. For B, U1 no longer matches and is kept too.
                // removeAll below then drops U1 and leaves [U2].
                for (int j = 0; j < tempList.size(); j++) {
                    syncInfo = tempList.get(j);
                    for (int i = 0; i < unsyncedList.size(); i++) {
                        unsyncedInfo = unsyncedList.get(i);
                        // 如果在未同步的列表中找到courseCode一样的
                        if (unsyncedInfo.courseCode.equals(syncInfo.courseCode)) {
                            unsyncedInfo.courseId = syncInfo.courseId;
                            unsyncedInfo.createTime = syncInfo.createTime;
                            unsyncedInfo.isSynchronized = 1;
                            unsyncedInfo.receiverIds ="";
                            unsyncedInfo.sendForKnowledge = 0;
                            unsyncedInfo .videoTime = 0;
                            unsyncedInfo .questionId = 0;
                            
                           DatabaseController.getInstance();
                            DatabaseController.updateMicroCourse(activity, unsyncedInfo);
                            matchedLists.add(unsyncedInfo);
                        } else {
                            if (!unsyncedLists.contains(unsyncedInfo)) {
                                unsyncedLists.add(unsyncedInfo);
                            }
                        }
                    }
                }
                // Needed because an entry that matched one server row is also added as unmatched
                // while the other rows are compared.
                unsyncedLists.removeAll(matchedLists);
                unsyncedList.clear();
                unsyncedList.addAll(unsyncedLists);
            }
            // Outside select mode, the courses still unsynced are placed in order at the top of
            // page one, so they show before the server's courses.
            if (!fromSelectMode && pageNumber == 1 && unsyncedList != null && unsyncedList.size() > 0) {
                for (int i = 0; i < unsyncedList.size(); i++) {
                    courseList.add(i, unsyncedList.get(i));
                }
            }
            // pageNumber only moves past pages that returned data, so after an empty page the next
            // load-more asks for the same page number again.
            if (totalCount > 0) {
                pageNumber++;
            }
            handler.sendEmptyMessage(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_SUCCESS);
            break;
        case Event.EVENT_GET_MIC_BY_CONDITION_SUCCESS:
            // The old list is cleared, and then courseList is pointed at the request's own list,
            // so later code works on that list object.
            if (courseList.size() > 0) {
                courseList.clear();
            }
            if (protocolRequest instanceof MicCourseQueryRequest) {
                courseList = ((MicCourseQueryRequest) protocolRequest).getCourses();
            }
            handler.sendEmptyMessage(Event.EVENT_GET_MIC_BY_CONDITION_SUCCESS);
            break;
        case Event.EVENT_GET_MIC_BY_CONDITION_FAILD:
            handler.sendEmptyMessage(Event.EVENT_GET_MIC_BY_CONDITION_FAILD);
            break;
        default:
            break;
        }
    }

    // 加载微课列表
    public final void loadMicroCourses(int type, String keyword) {
        // Starts a first-page load for the given type and records it in requestType. Nothing
        // happens before activity is set. The loading dialog is shown for every type, including
        // the offline cases that only show a toast.
        if (activity != null) {
            // Turns paging back on in case requestCourseList had disabled it.
            swipeContainer.setMode(SwipeRefreshLayout.Mode.BOTH);
            showLoadingDialog();
            requestType = type;
            pageNumber = 1;
            switch (type) {
            // 1001: the user's own courses. When online, the server list is requested with saving
            // enabled. When offline, the local database is queried through localCourseCallback and
            // isLoadLocalDataInTeacherModel is set.
            case 1001:
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    isLoadLocalDataInTeacherModel = false;
                    
                    MicroCourseListRequest request =new MicroCourseListRequest(activity,
                            currentUser.userId + "",null,keyword, null, 0);
                    request.setSaveEnabled(true);
                    request.setSortByPoint(selectable);
                    sendRequest(request);
                } else {
                    isLoadLocalDataInTeacherModel = true;
                    DatabaseController.getInstance().queryMicroCoursesFiltered(activity,
                            String.valueOf(currentUser.userId), localCourseCallback, false);
                }
                break;
            case 1002:
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // 1002: school courses. When the user has a school id, the user id is left out
                    // of the request; otherwise the user id is sent with the school id.
                    if (currentUser.schoolId > 0) {
                        MicroCourseListRequest request = new MicroCourseListRequest(activity,
                                null, currentUser.schoolId+"", keyword, null, 2);
                        request.setSortByPoint(selectable);
                        request.setPageNum(pageNumber);
                        sendRequest(request);
                    } else {
                        MicroCourseListRequest request = new MicroCourseListRequest(activity,
                                null, currentUser.schoolId+"", keyword, currentUser.userId + "", 2);
                        request.setSortByPoint(selectable);
                        request.setPageNum(pageNumber);
                        sendRequest(request);
                    }
                } else {
                    showToast(activity.getString(R.string.no_network));
                }
                break;
            case 1003:
                // 1003: without a network this shows a toast and stops, before any request is
                // built.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    showToast(activity.getString(R.string.no_network));
                    break;
                }
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    isLoadLocalDataInTeacherModel = false;
                    MicroCourseListRequest request = new MicroCourseListRequest(activity,
                            currentUser.userId + "", keyword);
                    request.setSortByPoint(selectable);
                    request.setSaveEnabled(true);
                    sendRequest(request);
                } else {
                    isLoadLocalDataInTeacherModel = true;
                    DatabaseController.getInstance().queryMicroCoursesFiltered(activity, currentUser.userId + "",
                            localCourseCallback, false);
                }
                break;
            case 1004:
                // 1004: school courses requested with both the school id and the user id, first
                // page.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    MicroCourseListRequest request = new MicroCourseListRequest(activity,
                            null, currentUser.schoolId + "", keyword, currentUser.userId + "", 2);
                    request.setSortByPoint(selectable);
                    request.setPageNum(pageNumber);
                    sendRequest(request);
                } else {
                    showToast(activity.getString(R.string.no_network));
                }
                break;
            case 2222:
                // Only types 2222 and 3333 keep the keyword in the field, where onRefresh and
                // onLoadMore2 pick it up again.
                this.keyword = keyword;
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    MicroCourseListRequest request = new MicroCourseListRequest(classInfo);
                    request.setKeyword(keyword);
                    sendRequest(request);
                } else {
                    showToast(activity.getString(R.string.no_network));
                }
                break;
            case 3333:
                this.keyword = keyword;
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // 3333: courses for the student and class given in the arguments.
                    MicroCourseListRequest request = new MicroCourseListRequest(studentId, classId, (byte) 0);
                    request.setKeyword(keyword);
                    sendRequest(request);
                } else {
                    showToast(activity.getString(R.string.no_network));
                }
                break;
            default:
                break;
            }
        }
    }

    // 按条件筛选微课
    public final void requestCourseList(int type, String teacherIds, String subjectIds, String kpIds) {
        // Filtered queries return a single result set, so pull-to-refresh and load-more are
        // disabled until the next loadMicroCourses. The reply arrives in onRequestFinished as
        // EVENT_GET_MIC_BY_CONDITION_SUCCESS or EVENT_GET_MIC_BY_CONDITION_FAILD.
        showLoadingDialog();
        swipeContainer.setMode(SwipeRefreshLayout.Mode.DISABLED);
        MicCourseQueryRequest request = new MicCourseQueryRequest(type, teacherIds, subjectIds, kpIds, null);
        request.setSortByPoint(selectable);
        sendRequest(request);

    }

    // 从已请求的列表中取下一页放入显示列表
    final void loadNextPage() {
        // Copies up to ten more entries from courseList into displayList, starting at
        // displayOffset. Example: with 23 entries and offset 20, entries 20 to 22 are added and
        // the offset becomes 23. Further calls add nothing until displayOffset changes.
        int total = courseList != null ? courseList.size() : 0;
        for (int i = 0; i < 10; i++) {
            if (displayOffset <= total - 1) {
                displayList.add(courseList.get(displayOffset++));
            }
        }
    }

    // 当前请求的列表中是否有未同步的微课
    static boolean hasUnsyncedInCourseList(MicroCourseFragment fragment) {
        // Returns true as soon as one non-null entry has isSynchronized 0; an empty or null list
        // gives false.
        if (fragment.courseList != null && fragment.courseList.size() > 0) {
            int size = fragment.courseList.size();
            for (int i = 0; i < size; i++) {
                MicroCourseInfo info = fragment.courseList.get(i);
                if (info != null && info.isSynchronized == 0) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    // 显示加载对话框
    private void showLoadingDialog() {
        // The dialog is created once, on first use, and reused for every later load.
        if (progressDialog == null) {
            progressDialog = DialogUtils.createLoadingDialog(activity);
        }
        progressDialog.show();
    }

    /**
     * Uploads one topic image on a background thread. On success it stores the returned file id in
     * the slot chosen by index and posts message 4 with the course; when the upload fails nothing
     * is posted.
     */
    final class TopicImageUploadThread extends Thread {
        String filePath;
        int index;
        MicroCourseInfo info;

        public TopicImageUploadThread(MicroCourseInfo info, String path, int index) {
            filePath = path;
            this.index = index;
            this.info = info;
        }

        @Override
        public void run() {
            int documentId;
            // Extra form fields are sent only when there is a logged-in user, a course, and a
            // subject code for the course's subject name; otherwise a plain upload is used.
            ArrayMap<String, String> data = null;
            if (currentUser != null && info != null) {
                String subjectCode = CommonUtils.subjectToCode(info.subjectName);
                if(!TextUtils.isEmpty(subjectCode)){
                    data = new ArrayMap<String, String>();
                    data.put("subjectType", subjectCode);
                    data.put("schoolId", String.valueOf(currentUser.schoolId));
                    data.put("pupilId", String.valueOf(currentUser.userId));
                    data.put("type", "MCOURSEFORTOPIC");
                }
            }
            if (data != null) {
                documentId = CommonUtils.uploadFileWithParams(new File(filePath), ProtocolAddressManager.FILE_UPLOAD, data);
            } else {
                documentId = CommonUtils.uploadFile(new File(filePath), ProtocolAddressManager.FILE_UPLOAD);

            }
            // A positive id means the upload succeeded. The local file is copied into the image
            // cache under that id so it can be shown without downloading it again.
            if (documentId > 0) {
                FileUtils.copyFile(filePath, Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + documentId);
                // Index 0 and 1 fill the first and second slots; any other index fills the third.
                if (index == 0) {
                    info.topicUrlOne = String.valueOf(documentId);
                } else if (index == 1) {
                    info.topicUrlTwo = String.valueOf(documentId);
                } else {
                    info.topicUrlThree = String.valueOf(documentId);
                }

                Message msg = handler.obtainMessage(4);
                msg.obj = info;
                msg.sendToTarget();
            }
        }

    }

    /**
     * Uploads the cover image on a background thread. On success the file id is stored as both
     * coverId and coverPicturePath, and message 5 is posted; on failure nothing is posted.
     */
    final class CoverImageUploadThread extends Thread {
        String filePath;
        MicroCourseInfo info;

        public CoverImageUploadThread(MicroCourseInfo info, String path) {
            filePath = path;
            this.info = info;
        }

        @Override
        public void run() {
            int documentId =CommonUtils.uploadFile(new File(filePath), ProtocolAddressManager.FILE_UPLOAD);
            if (documentId > 0) {
                info.coverId = String.valueOf(documentId);
                FileUtils.copyFile(filePath, Event.HEADER_AND_TOPIC_IMAGE_CACHE_PATH + documentId);
                info.coverPicturePath = String.valueOf(documentId);
                Message msg = handler.obtainMessage(5);
                msg.obj = info;
                msg.sendToTarget();
            }
        }

    }

    /**
     * Takes effect from the next request, where it is passed to setSortByPoint.
     */
    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Starts every pending upload for one unsynced course. Videos are queued only for slots with
     * no video id yet, so a repeated sync skips finished ones. Topic images and the cover each run
     * on their own thread, or post message 4 or 5 at once when there is nothing to upload.
     */
    void uploadCourseVideos(MicroCourseInfo info) {
        String pictureNames[] = new String[3];
        String videoPaths[] = new String[3];
        int pictureCount = 0;
        if (!TextUtils.isEmpty(info.topicPictureNames)) {
            // Each of these lists holds at most three comma-separated entries; the arrays have
            // three slots, so a fourth entry throws ArrayIndexOutOfBoundsException. Example:
            // "a.jpg,b.jpg" gives pictureCount 2 and starts two threads, with index 0 and index 1.
            if (info.topicPictureNames.contains(",")) {
                String tempName[] = info.topicPictureNames.split(",");
                for (int i = 0; i < tempName.length; i++) {
                    pictureNames[i] = tempName[i];
                    pictureCount++;
                }
            } else {
                pictureNames[0] = info.topicPictureNames;
                pictureCount = 1;
            }
        }
        int videoCount = 0;
        if (!TextUtils.isEmpty(info.videoPaths)) {
            if (info.videoPaths.contains(",")) {
                String tempPath[] = info.videoPaths.split(",");
                for (int i = 0; i < tempPath.length; i++) {
                    videoCount++;
                    videoPaths[i] = tempPath[i];
                }
            } else {
                videoPaths[0] = info.videoPaths;
                videoCount = 1;
            }
        }
        /* 上传视频 */
        String coverPicturePath = info.coverPicturePath;
        // The number of paths decides how many slots are checked: one path checks only videoIdOne,
        // two check the first two slots, and three check all of them.
        if (videoCount == 1) {
            if (TextUtils.isEmpty(info.videoIdOne)) {
                uploadVideo(info, videoPaths[0], 0);
            }
        } else if (videoCount == 2) {
            if (TextUtils.isEmpty(info.videoIdOne)) {
                uploadVideo(info, videoPaths[0], 0);
            }
            if (TextUtils.isEmpty(info.videoIdTwo)) {
                uploadVideo(info, videoPaths[1], 1);
            }
        } else if (videoCount == 3) {
            if (TextUtils.isEmpty(info.videoIdOne)) {
                uploadVideo(info, videoPaths[0], 0);
            }
            if (TextUtils.isEmpty(info.videoIdTwo)) {
                uploadVideo(info, videoPaths[1], 1);
            }
            if (TextUtils.isEmpty(info.videoIdThree)) {
                uploadVideo(info, videoPaths[2], 2);
            }
        }
        /* 上传题目图片 */
        if (pictureCount == 0) {
            Message msg = handler.obtainMessage(4);
            msg.obj = info;
            msg.sendToTarget();
        } else {
            for (int i = 0; i < 3; i++) {
                if (!TextUtils.isEmpty(pictureNames[i])) {
                    new TopicImageUploadThread(info, pictureNames[i], i).start();
                }
            }
        }
        // The cover path captured before the video uploads decides between uploading the cover and
        // posting message 5 straight away.
        if (!TextUtils.isEmpty(coverPicturePath)) {
            new CoverImageUploadThread(info, coverPicturePath).start();
        } else {
            Message msg = handler.obtainMessage(5);
            msg.obj = info;
            msg.sendToTarget();
        }
    }

    /**
     * Queues one video as an UploadTask under the course's uploadId and the slot index, then
     * broadcasts "video.upload". UploadService is started only by the first call in this fragment
     * instance, using that first video's details; later calls only queue and broadcast.
     */
    private void uploadVideo(MicroCourseInfo info, String filePath, int index) {
        VideoInfo item = new VideoInfo();
        item.setTitle(info.title);
        item.setTag(getString(R.string.app_name));
        item.setDescription(info.description);
        item.setFilePath(filePath);

        AppLogger.debug("CATEGORY_ID------uploadVideoList----------------");
        // The same fixed category id is set here and sent to the service below.
        item.setCategoryId("6F3354C0EBC0C28A");

        TransferDataSet.addUploadInfo(new UploadTask(info.uploadId, item, 100, 0, null, index));
        Intent intent = new Intent("video.upload");
        activity.sendBroadcast(intent);

        if (!uploadServiceStarted) {
            Intent uploadIntent = new Intent(activity.getApplicationContext(), UploadService.class);
            uploadIntent.putExtra("title", item.getTitle());
            uploadIntent.putExtra("tag", item.getTag());
            uploadIntent.putExtra("desc", item.getDescription());
            uploadIntent.putExtra("filePath", item.getFilePath());
            uploadIntent.putExtra("uploadId", info.uploadId);
            uploadIntent.putExtra("categoryId", "6F3354C0EBC0C28A");
            uploadIntent.putExtra("index", index);
            activity.startService(uploadIntent);
            uploadServiceStarted = true;
        }
    }

    // 上拉加载更多
    @Override
    public void onLoadMore2() {
        // Without a network, the next ten cached entries move from courseList into displayList.
        // With a network, the next page of the current requestType is requested using pageNumber,
        // which onRequestFinished advanced after the last non-empty page.
        swipeContainer.setLoading(true);
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            loadNextPage();
            adapter.notifyDataSetChanged();
            swipeContainer.setLoading(false);
        } else {
            // Reset so that only the size of the incoming page decides whether pageNumber
            // advances.
            totalCount = 0;
            switch (requestType) {

            case 1001:
                // These load-more requests for 1001 to 1004 carry no keyword. Only 2222 and 3333
                // reuse the stored keyword.
                MicroCourseListRequest lessonListRequest = new MicroCourseListRequest(activity,
                        String.valueOf(currentUser.userId), null,null, null, 0);
                lessonListRequest.setPageNum(pageNumber);
                lessonListRequest.setSortByPoint(selectable);
                sendRequest(lessonListRequest);
                break;
            case 1002:
                    MicroCourseListRequest requestForNetWork;
                    requestForNetWork = new MicroCourseListRequest(activity,
                            null, String.valueOf(currentUser.schoolId),null, String.valueOf(currentUser.userId), 2);
                    requestForNetWork.setPageNum(pageNumber);
                    requestForNetWork.setSortByPoint(selectable);
                    sendRequest(requestForNetWork);
                    break;
            case 1003:
                MicroCourseListRequest requestForSchoolBook = new MicroCourseListRequest(activity,
                        String.valueOf(currentUser.userId), null);
                requestForSchoolBook.setPageNum(pageNumber);
                requestForSchoolBook.setSortByPoint(selectable);
                sendRequest(requestForSchoolBook);
                break;
            case 1004:
                MicroCourseListRequest requestForAllCourses = new MicroCourseListRequest(activity,
                        null, String.valueOf(currentUser.schoolId), null,currentUser.userId + "", 2);
                requestForAllCourses.setPageNum(pageNumber);
                requestForAllCourses.setSortByPoint(selectable);
                sendRequest(requestForAllCourses);
                break;
            case 2222:
                MicroCourseListRequest classSearchRequest = new MicroCourseListRequest(classInfo);
                classSearchRequest.setPageNum(pageNumber);
                if(!TextUtils.isEmpty(keyword)){
                	classSearchRequest.setKeyword(keyword);
                }
                sendRequest(classSearchRequest);
                break;
            case 3333:
                MicroCourseListRequest studentSearchRequest = new MicroCourseListRequest(studentId, classId,
                        (byte) 0);
                studentSearchRequest.setPageNum(pageNumber);
                if(!TextUtils.isEmpty(keyword)){
                    studentSearchRequest.setKeyword(keyword);
                }
                sendRequest(studentSearchRequest);
                break;
            // Other request types send nothing on load-more.
            default:
                
                break;
            }
        }

    }

    public final void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public final CourseAdapter getAdapter() {
        return adapter;
    }

    public final boolean hasUnsyncedCourses() {
        // True while some local course has not matched any course in the pages received from the
        // server.
        if (unsyncedList != null && unsyncedList.size() > 0) {
            return true;
        }
        return false;
    }

    // 同步按钮的点击处理
    public final void syncCourses() {
        // Offline, only a toast is shown. On mobile data a confirmation dialog asks first, and its
        // positive button is handled by SyncClickListener. Only on a non-mobile connection does
        // the loop below run directly.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast("网络不可用，请检查您的网络!");
        } else if (NetworkUtils.isMobileConnected(activity)) {
            new CustomAlertDialog.Builder(activity)
                    .setTitle("提醒")
                    .setMessage("当前处于移动网络状态,同步将上传视频文件，是否确定要同步?")
                    .setPositiveButton("确定", new SyncClickListener(this))
                    .setNegativeButton(R.string.buttonCancle, new DismissDialogListener(this))
                    .create().show();
        } else if (courseList != null && courseList.size() > 0) {
            MicroCourseInfo info;
            int size = courseList.size();
            Toast.makeText(activity, "正在后台进行同步!", Toast.LENGTH_SHORT).show();
            for (int i = 0; i < size; i++) {
                info = courseList.get(i);
                // Only local, unsynced courses that have a courseCode are synced. Status
                // "complete" means the videos are already uploaded, so only the course record is
                // sent. Status "none" is skipped. Any other status restarts the uploads through
                // uploadCourseVideos.
                if (!TextUtils.isEmpty(info.courseCode) && info.isSynchronized == 0) {
                    String status ;
                    DatabaseController.getInstance();
                    status = DatabaseController.getCompleteStatus(activity, "",
                                info.courseCode);
                    
                    if ("complete".equals(status)) {// 视频已经被上传完成
                        sendRequest(new MicroCourseRequest(activity, info, 1));
                    } else {
                        if (!"none".equals(status)) {
                            uploadCourseVideos(info);
                        }
                    }

                }
            }
        }
    }

    public final void requestByType() {
        // Rebuilds the current list from the filter state. Type 6, the user's own courses, uses
        // 1001 for teachers and 1003 for other users unless a subject filter is set. Type 7,
        // school courses, uses 1002 or 1004 unless a teacher or subject filter is set.
        switch (currentMicType) {
        case 6:
            if (TextUtils.isEmpty(subjectFilter)) {
                if ("teacher".equals(currentUser.userType)) {
                    loadMicroCourses(1001, null);
                } else {
                    loadMicroCourses(1003, null);
                }
            } else {

                // With a subject filter the own-course list uses the conditional query type 2,
                // with the user id as the teacher id.
                requestCourseList(2, String.valueOf(currentUser.userId), subjectFilter, stageFilter);
            }
            break;
        case 7:
            // A stage filter alone does not count here; only teacher ids or a subject switch to
            // the conditional query.
            if (TextUtils.isEmpty(teacherIds) && TextUtils.isEmpty(subjectFilter)) {
                if ("teacher".equals(currentUser.userType)) {
                    loadMicroCourses(1002, null);
                } else {
                    loadMicroCourses(1004, null);
                }
            } else {
                // With only a subject filter, type 1 queries the whole school by school id. With
                // chosen teachers, type 2 queries those teacher ids.
                if (TextUtils.isEmpty(teacherIds)) {
                    requestCourseList(1, String.valueOf(currentUser.schoolId),
                            subjectFilter, stageFilter);
                } else {
                    requestCourseList(2, teacherIds, subjectFilter, stageFilter);
                }
            }
            break;
        default:

            break;
        }
    }

    // 按时间排序
    public final void sortByTime() {
        // Sorts courseList in place; the adapter is not notified here.
        Collections.sort(courseList, new MicroCourseTimeComparator(this));
    }

    /**
     * Draws rows from data, which is displayList unless setData replaces it. selectedIds and
     * selectedItems are kept side by side: one holds the ids that drive the checkbox state, the
     * other the chosen course objects.
     */
    public final class CourseAdapter extends BaseAdapter {
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        private List<MicroCourseInfo> data;
        private LayoutInflater inflater;
        private List<Integer> selectedIds;
        private ArrayList<MicroCourseInfo> selectedItems;

        public CourseAdapter(Context context, List<MicroCourseInfo> list) {
            data = list;
            inflater = LayoutInflater.from(context);
            selectedIds = new ArrayList<Integer>();
            selectedItems = new ArrayList<MicroCourseInfo>();

        }

        public final ArrayList<MicroCourseInfo> getSelectedItems() {
            return selectedItems;
        }

        /**
         * Looks up the course in courseList by position. It removes the id and the first item with
         * the same courseId if the course was selected, and adds both otherwise, then redraws.
         */
        public final void toggleSelection(int position) {
            MicroCourseInfo info = courseList.get(position);
            int courseId = info.courseId;
            if (selectedIds.contains(courseId)) {
                // Integer.valueOf makes remove(Object) delete the id value; remove(int) would
                // delete by index.
                selectedIds.remove(Integer.valueOf(courseId));
                int count = selectedItems.size();
                for (int i = 0; i < count; i++) {
                    if (selectedItems.get(i).courseId == courseId) {
                        selectedItems.remove(selectedItems.get(i));
                        break;
                    }
                }
            } else {
                selectedIds.add(Integer.valueOf(courseId));
                selectedItems.add(info);
            }
            notifyDataSetChanged();
        }

        /**
         * Appends every course without checking for ones already selected, so calling it twice
         * duplicates entries.
         */
        public final void addAllSelected(ArrayList<MicroCourseInfo> list) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                selectedIds.add(Integer.valueOf(list.get(i).courseId));
                selectedItems.add(list.get(i));
            }
            notifyDataSetChanged();
        }

        /**
         * Replaces the backing list without notifying; callers must call notifyDataSetChanged.
         */
        public final void setData(List<MicroCourseInfo> data) {
            this.data = data;
        }

        @Override
        public final int getCount() {
            // A null or empty list counts as zero rows.
            return data != null && data.size() > 0 ? data.size() : 0;
        }

        @Override
        public final Object getItem(int location) {
            return data == null ? null : data.get(location);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            MicroCourseInfo info = (MicroCourseInfo) getItem(position);
            View currentView;
            if (convertView == null) {
                currentView = inflater.inflate(R.layout.item_micro_course_list, parent, false);
            } else {
                currentView = convertView;
            }
            // A new holder is built and every view looked up on each call, even for a recycled
            // convertView. The holder is stored as a tag at the end.
            final ViewHolder holder = new ViewHolder();
            holder.checkBox = (CheckBox) currentView.findViewById(R.id.cb_select_mirco_course);
            holder.titleText = (TextView) currentView.findViewById(R.id.video_title);
            holder.timeText = (TextView) currentView.findViewById(R.id.create_time);
            holder.syncText = (TextView) currentView.findViewById(R.id.is_synchronized);
            holder.teacherText = (TextView) currentView.findViewById(R.id.teacher_name);
            holder.noScoreText = (TextView) currentView.findViewById(R.id.tv_show_no_score);
            holder.ratingLayout = (LinearLayout) currentView.findViewById(R.id.ll_ratingbar_layout);
            holder.subjectText = (TextView) currentView.findViewById(R.id.subject_name_and_knowledge);
            TextView subject = holder.subjectText;
            // Builds the subject line from stage and subject name with no separator, then " / "
            // before each knowledge point. Example: stage "G7", subject "Math", points "A,B" give
            // "G7Math / A / B". A null subject name appends "null".
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(info.stage)) {
                builder.append(info.stage);
            }
            builder.append(info.subjectName);
            if (!TextUtils.isEmpty(info.knowledgePoint)) {
                String arrays[] = info.knowledgePoint.split(",");
                for (String kp : arrays) {
                    builder.append(" / ").append(kp);
                }
            }
            subject.setText(builder.toString());

            holder.ratingBar = (RatingBar) currentView.findViewById(R.id.item_score_bar);
            holder.image1 = (ImageView) currentView.findViewById(R.id.iv_video_image);
            holder.image2 = (ImageView) currentView.findViewById(R.id.iv_video_image1);
            holder.image3 = (ImageView) currentView.findViewById(R.id.iv_video_image2);
            holder.describeText = (TextView) currentView.findViewById(R.id.item_tv_describe);
            // 这里主要是处理微课的截屏缩略图
            topicImage: {
                // A cover id takes priority. Surrounding brackets are stripped, so "[123]" becomes
                // "123". If what is left is all digits, only the cover is shown, and the labelled
                // break skips the question images.
                if (!TextUtils.isEmpty(info.coverId)) {
                    // 从服务端获取
                    AppLogger.debug("MicroCourseFragment--setTopicImage--info=" + info.title + ",coverId="
                            + info.coverId);
                    String coverId = info.coverId;
                    if (coverId.startsWith("[") && coverId.endsWith("]")) {
                        coverId = coverId.substring(1, coverId.length() - 1);
                    }
                    if (TextUtils.isDigitsOnly(coverId)) {
                        AppLogger.debug("MicroCourseFragment-22-setTopicImage--info=" + info.title + ",coverId="
                                + coverId);
                        String urlOne = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + coverId;
                        ImageLoader.getInstance().displayImage(urlOne, holder.image1, imageOptions, imageLoadListener);
                        holder.image1.setVisibility(View.VISIBLE);
                        holder.image2.setVisibility(View.GONE);
                        holder.image3.setVisibility(View.GONE);
                        break topicImage;
                    }
                }
                // Without a usable cover, up to three question image ids are shown, one per image
                // view; ids after the third are ignored. The description text is shown only when
                // there are no question ids.
                if (!TextUtils.isEmpty(info.questionIds)) {
                    String data[] = info.questionIds.split(",");
                    if (data.length == 1) {
                        String urlOne = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + data[0];
                        ImageLoader.getInstance().displayImage(urlOne, holder.image1, imageOptions, imageLoadListener);
                        holder.image1.setVisibility(View.VISIBLE);
                        holder.image2.setVisibility(View.GONE);
                        holder.image3.setVisibility(View.GONE);
                    } else if (data.length == 2) {
                        String urlOne = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + data[0];
                        ImageLoader.getInstance().displayImage(urlOne, holder.image1, imageOptions, imageLoadListener);
                        holder.image1.setVisibility(View.VISIBLE);
                        String urlTwo = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + data[1];
                        ImageLoader.getInstance().displayImage(urlTwo, holder.image2, imageOptions, imageLoadListener);
                        holder.image2.setVisibility(View.VISIBLE);
                        holder.image3.setVisibility(View.GONE);
                    } else if (data.length >= 3) {
                        String urlOne = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + data[0];
                        ImageLoader.getInstance().displayImage(urlOne, holder.image1, imageOptions, imageLoadListener);
                        holder.image1.setVisibility(View.VISIBLE);
                        String urlTwo = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + data[1];
                        ImageLoader.getInstance().displayImage(urlTwo, holder.image2, imageOptions, imageLoadListener);
                        holder.image2.setVisibility(View.VISIBLE);
                        String urlThree = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + data[2];
                        ImageLoader.getInstance().displayImage(urlThree, holder.image3, imageOptions, imageLoadListener);
                        holder.image3.setVisibility(View.VISIBLE);
                    }
                    holder.describeText.setVisibility(View.GONE);
                } else {
                    holder.describeText.setText(info.description);
                    holder.describeText.setVisibility(View.VISIBLE);
                    holder.image1.setVisibility(View.GONE);
                    holder.image2.setVisibility(View.GONE);
                    holder.image3.setVisibility(View.GONE);
                }
            }

            // Average score is totalScore / numberOfVotes. For example, 14 over 4 votes gives a
            // rating of 3.5. Zero votes or a non-positive average show the "no score" text instead
            // of the rating bar.
            float averageScore = 0.0f;
            if (info.numberOfVotes != 0) {
                averageScore = 1.0f * info.totalScore / info.numberOfVotes;
            }
            if (averageScore <= 0) {
                holder.ratingLayout.setVisibility(View.GONE);
                holder.noScoreText.setVisibility(View.VISIBLE);
            } else {
                holder.ratingLayout.setVisibility(View.VISIBLE);
                holder.noScoreText.setVisibility(View.GONE);
                holder.ratingBar.setRating(averageScore);
            }

            // The user's own lists (1001, 1003) hide the teacher name; every other list shows it.
            if (requestType == 1001 || requestType == 1003) {
                holder.teacherText.setVisibility(View.GONE);
            } else {
                holder.teacherText.setVisibility(View.VISIBLE);
                holder.teacherText.setText(info.username);
            }

            // 进行显示
            if (selectMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            // Checked state follows selectedIds, so rows stay correct when views are recycled.
            if (selectedIds.contains(info.courseId)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.titleText.setText(info.title);
            // The time text shows createTime only when it is positive, and is cleared otherwise.
            // It is read as milliseconds.
            if (info.createTime > 0) {
                String createTime = dateFormat.format(new Date(info.createTime));
                holder.timeText.setText(createTime);
            } else {
                holder.timeText.setText("");
            }

            // Courses that exist only locally show the "not synchronized" marker.
            if (info.isSynchronized == 0) {
                holder.syncText.setVisibility(View.VISIBLE);
            } else {
                holder.syncText.setVisibility(View.GONE);
            }

            // The course is the default tag and the holder is stored under R.id.tag_first, so
            // click handlers can read either from the row view.
            currentView.setTag(info);
            currentView.setTag(R.id.tag_first, holder);
            return currentView;
        }

        /**
         * Holds the row's views for one getView pass; it is stored as a view tag.
         */
        final class ViewHolder {
            ImageView image1;
            ImageView image2;
            ImageView image3;
            public CheckBox checkBox;
            public TextView subjectText;
            public TextView describeText;
            public TextView syncText;
            public TextView teacherText;
            public TextView timeText;
            public TextView titleText;
            TextView noScoreText;
            RatingBar ratingBar;
            LinearLayout ratingLayout;
        }
    }

    public final boolean isFilterShowing() {
        // The popup is set to null in onDestroy, so this must not be called after the fragment is
        // destroyed.
        return filterPopup.isShowing();
    }

    public final void hideFilter() {
        filterPopup.hidePanel();
    }

    public final void dismissLoadingDialog() {
        // Dismisses only a dialog that exists and is showing, so extra calls do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
