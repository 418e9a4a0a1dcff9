/*
 * Shows a refreshable, load-more list of topics and starts follow-up screens from it. The fragment
 * registers itself as the refresh and load listener and forwards each event to listeners set from
 * outside. The owner fills the list with addTopics and clearTopics and ends the spinners with
 * disableSwipeRefresh. ButterKnife binds the two views in onCreateView and unbinds them in
 * onDestroyView. onAttach supplies the activity, and onActivityCreated builds the adapter and
 * reads the class and user info from the arguments, so view and adapter calls work only between
 * those points. Item clicks open topic details, the publish button opens a three-choice dialog,
 * and a library result (request 331) starts MicroCourseConfirmActivity (request 332).
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.MicroCourseConfirmActivity;
import com.zennoza.teacher.activity.TopicDetailActivity;
import com.zennoza.teacher.adapter.TopicListRecycleViewAdapter;
import com.zennoza.teacher.common.BottomSelectItem;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.IBottomSelectItem;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.activity.TopicLibraryActivity;
import com.zennoza.teacher.view.BottomSelectDialog;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment extends BaseFragment implements
        View.OnClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    Unbinder unbinder;
    
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    
    Activity activity;
    /**
     * Listeners set from outside. While they are null, refresh and load events are dropped.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private SwipeRefreshLayout.OnLoadListener loadMoreListener;
    private TopicListRecycleViewAdapter topicAdapter;
    private BottomSelectDialog bottomDialog;
    /**
     * Backing list given to the adapter. addTopics, clearTopics and getTopics all work on this one
     * instance.
     */
    private List<CreateTopicInfo> topics = new ArrayList<>();
    /**
     * The topic whose publish button was tapped last. It is null when that view's tag was not a
     * CreateTopicInfo.
     */
    public CreateTopicInfo selectedTopic;
    /** The pupil and topic that courses picked from the library (request code 331) are sent for. */
    StudentInfo studentInfo;
    ClassInfo classInfo;
    
    /**
     * 由题目信息构造对应的学生信息
     */
    static StudentInfo buildStudentInfo(CreateTopicInfo topicInfo) {
        // Only the pupil id, username, real name and header picture are copied. Every other
        // StudentInfo field keeps its default.
        StudentInfo studentInfo = new StudentInfo();
        studentInfo.pupilId = topicInfo.getPupilId();
        studentInfo.pupilUserName = topicInfo.getPupilUsername();
        studentInfo.realName = topicInfo.getPupilName();
        studentInfo.pupilHeaderPic = topicInfo.getPupilHeaderPic();
        return studentInfo;
    }
    
    /**
     * The bundle must not be null, because onActivityCreated dereferences getArguments(). It
     * should carry a ClassInfo under Intent.EXTRA_SUBJECT and a UserInfo under "userInfo".
     */
    public static TopicListFragment newInstance(@NonNull Bundle bundle) {
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    /**
     * 将刷新事件转发给外部设置的刷新监听
     */
    @Override
    public final void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
    
    /**
     * 为刷新控件设置加载监听
     */
    public final void setOnLoadMoreListener(SwipeRefreshLayout.OnLoadListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
    
    /**
     * 为刷新控件设置刷新监听。
     */
    public final void setOnRefreshListener(
            SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
    
    /**
     * topicAdapter must already exist, so call this only after onActivityCreated. The whole list
     * is redrawn after appending, and a null argument throws from addAll.
     */
    public final void addTopics(List<CreateTopicInfo> topicInfos) {
        this.topics.addAll(topicInfos);
        topicAdapter.notifyDataSetChanged();
    }
    
    /**
     * 将加载更多事件转发给外部设置的加载监听
     */
    @Override
    public final void onLoadMore2() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore2();
        }
    }
    
    public final void clearTopics() {
        // The adapter is not notified here. The screen keeps the old rows until the next
        // notifyDataSetChanged, such as the one in addTopics.
        this.topics.clear();
    }
    
    public final List<CreateTopicInfo> getTopics() {
        // Returns the live field, not a copy.
        return this.topics;
    }
    
    public final int getTopicCount() {
        return this.topics.size();
    }
    
    /**
     * 结束刷新控件的刷新和加载状态
     */
    public final void disableSwipeRefresh() {
        // Stops both the pull-to-refresh and the load-more indicator. This works only while the
        // views are bound.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light
                , R.color.app_color, R.color.holo_orange_light);
        // The fragment is both the refresh listener and the load listener.
        swipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) this);
        swipeRefreshLayout.setOnLoadListener((SwipeRefreshLayout.OnLoadListener) this);
        
        // The divider comes from a drawable resource and follows the layout manager's default
        // vertical orientation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        DividerItemDecoration itemDecoration
                = new DividerItemDecoration(recycleView.getContext(), layoutManager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.item_divide_transparent_10));
        recycleView.addItemDecoration(itemDecoration);
        recycleView.setLayoutManager(layoutManager);
        topicAdapter = new TopicListRecycleViewAdapter(activity, topics);
        // The fragment is the adapter's click listener, so item clicks land in onClick below.
        topicAdapter.setItemClickListener(this);
        recycleView.setAdapter(topicAdapter);
        Bundle bundle = getArguments();
        // The class info is read under the platform's EXTRA_SUBJECT key. The user info is passed
        // on to the adapter.
        classInfo = (ClassInfo) bundle.getSerializable(Intent.EXTRA_SUBJECT);
        UserInfo userInfo = (UserInfo) bundle.getSerializable("userInfo");
        topicAdapter.setUserInfo(userInfo);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 331 is handled, and resultCode is not checked. Any non-null data holding a
        // non-empty micList proceeds.
        switch (requestCode) {
            
            case 331:
                if (data != null) {
                    ArrayList arrayList = (ArrayList) data.getSerializableExtra("micList");
                    if (arrayList != null && arrayList.size() > 0) {
                        Intent intent = new Intent(activity, MicroCourseConfirmActivity.class);
                        intent.putExtra("action", "send_exist");
                        int len = arrayList.size();
                        String courseIds = "";
                        String knowledgePoints = "";
                        // Course ids are comma-joined in list order, and blank knowledge points
                        // are skipped without leaving stray commas. For example, ids 5 and 8 with
                        // points empty and "fractions" give courseIds "5,8" and knowledgePoints
                        // "fractions". Every element must be a MicroCourseInfo, or the cast
                        // throws.
                        for (int i = 0; i < len; i++) {
                            MicroCourseInfo info = (MicroCourseInfo) arrayList.get(i);
                            if (i == 0) courseIds += info.courseId;
                            else courseIds += "," + info.courseId;
                            if (TextUtils.isEmpty(knowledgePoints)) {
                                if (!TextUtils.isEmpty(info.knowledgePoint)) {
                                    knowledgePoints = info.knowledgePoint;
                                }
                            } else if (!TextUtils.isEmpty(info.knowledgePoint)) {
                                knowledgePoints = knowledgePoints + "," + info.knowledgePoint;
                            }
                        }
                        intent.putExtra("knowledgePoints", knowledgePoints);
                        intent.putExtra("courseIds", courseIds);
                        // Sends whatever was last assigned to the studentInfo field. It is null if
                        // nothing has set it.
                        intent.putExtra("student_info", studentInfo);
                        startActivityForResult(intent, 332);
                    }
                }
                break;
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here so it is ready when onActivityCreated uses it for the layout manager,
        // divider and adapter.
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
            // Two row layouts open the same detail screen. This one keeps its topic under the
            // tag_first key, while the other uses the plain tag.
            case R.id.topic_recycle_root: {
                CreateTopicInfo topicInfo = null;
                if (v.getTag(R.id.tag_first) instanceof CreateTopicInfo) {
                    topicInfo = (CreateTopicInfo) v.getTag(R.id.tag_first);
                }
                if (topicInfo != null) {
                    StudentInfo studentInfo = TopicLibraryActivity.toStudentInfo(topicInfo);
                    TopicDetailActivity.startWithTopic(activity, studentInfo, topicInfo);
                }
                break;
            }
            case R.id.item_topic_common_publish: {
                selectedTopic = v.getTag() instanceof CreateTopicInfo ? (CreateTopicInfo) v.getTag() : null;
                if (selectedTopic != null) {
                    // The dialog and its three choices, indexed 0 to 2, are built on the first
                    // publish click and reused on later ones.
                    if (bottomDialog == null) {
                        ArrayList<IBottomSelectItem> list = new ArrayList<>();
                        list.add(new BottomSelectItem(getString(R.string.homework), 0));
                        list.add(new BottomSelectItem(getString(R.string.microcourse), 1));
                        list.add(new BottomSelectItem(getString(R.string.text_select_from_mic_libary), 2));
                        bottomDialog = new BottomSelectDialog(activity, list);
                        bottomDialog.setItemClickListener(new TopicListItemClickListener(this));
                    }
                    bottomDialog.show();
                }
                break;
            }
            case R.id.root_item_topic_list: {
                CreateTopicInfo topic = null;
                if (v.getTag() instanceof CreateTopicInfo) {
                    topic = (CreateTopicInfo) v.getTag();
                }
                if (topic != null) {
                    StudentInfo studentInfo = TopicLibraryActivity.toStudentInfo(topic);
                    TopicDetailActivity.startWithTopic(activity, studentInfo, topic);
                }
                break;
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_topic_list, null);
        // The bound view fields stay valid until unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. After this, a view-touching call such as disableSwipeRefresh
        // throws NullPointerException.
        unbinder.unbind();
    }
    
}
