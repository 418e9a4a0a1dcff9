/*
 * Shows a teacher's library of topics for one class and lets the teacher filter, browse, print and
 * publish them. onCreate requests the topic list from ApiClient. allTopics holds every loaded
 * topic, and `topics` is the filtered subset that the RecyclerView adapter displays. The current
 * subject code `subjectType` drives both the subject filter and the knowledge-point groups shown
 * in the right drawer. That code comes from the class, from preferences saved in onStop, or from
 * the spinner. Select mode collects the checked rows into a comma-separated id list that opens a
 * print page.
 */
package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.TopicAdapterForTopicLibrary;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.BottomSelectItem;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.IBottomSelectItem;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.BottomSelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the spinner's selection listener, and as the adapter's publish and item click listener,
 * so row clicks arrive in onClick.
 */
public class TopicLibraryActivity extends BaseActivity
        implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.spinner)
    Spinner spinner;

    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.print_cancel)
    TextView printCancel;
    @BindView(R.id.print_confirm)
    TextView printConfirm;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.recycleview_topic)
    RecyclerView recyclerView;

    /**
     * Wraps the `topics` list object itself, so every filter change mutates that same list in
     * place and then calls notifyDataSetChanged; replacing the list would leave the adapter
     * showing stale data.
     */
    TopicAdapterForTopicLibrary topicAdapter;

    /**
     * Adapter row positions index this list, so print selection and row clicks read topics by
     * position.
     */
    List<CreateTopicInfo> topics = new ArrayList<>();
    @BindView(R.id.drawer_listview)
    ListView drawerListview;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.title)
    TextView title;

    /**
     * Unfiltered source list; the subject filter and the knowledge grouping are both recomputed
     * from it.
     */
    List<CreateTopicInfo> allTopics = new ArrayList<>();
    /**
     * Filled in the same loop and order as knowledgeLabels, so drawer row i corresponds to
     * knowledgePoints entry i.
     */
    List<String> knowledgePoints = new ArrayList<>(); //按知识点分类

    /**
     * Backing list of drawerAdapter; it is cleared and refilled in place so the adapter keeps its
     * reference.
     */
    private List<String> knowledgeLabels = new ArrayList<>();
    private ArrayAdapter<String> drawerAdapter;

    List<String> subjectNames = new ArrayList<>();
    /**
     * Used as a set of the subject codes present in the loaded topics; each key maps to itself.
     */
    Map<String, String> subjectMap = new HashMap<>();

    /**
     * Current subject code; topics and knowledge groups only include entries whose getSubjectType
     * equals it, and onStop saves it.
     */
    String subjectType;
    @BindView(R.id.view_svitcher_library)
    ViewSwitcher viewSvitcherLibrary;
    @BindView(R.id.sort_by_time)
    CheckedTextView sortByTime;
    @BindView(R.id.sort_by_knowledge)
    CheckedTextView sortByKnowledge;

    Map<String, List<CreateTopicInfo>> topicsByKnowledge = new HashMap<>();

    private BottomSelectDialog selectDialog;

    ClassInfo classInfo;

    /**
     * Row position of the topic whose publish button was tapped last, read from that button's tag.
     */
    Integer selectedPosition;

    final void closeDrawerIfOpen() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, TopicLibraryActivity.class);
        context.startActivity(starter);
    }

    /**
     * The class goes in as a serializable extra under "classInfo", the key onCreate reads back.
     */
    public static void startWithClassInfo(Context context, ClassInfo classInfo) {
        Intent starter = new Intent(context, TopicLibraryActivity.class);
        starter.putExtra("classInfo", classInfo);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_library);
        // Registered before any other setup and unregistered in onDestroy, so the receiver lives
        // for the whole activity lifetime.
        LocalBroadcastManager.getInstance(this).registerReceiver(removeWillTeachReceiver,
                new IntentFilter("com.zennoza.teacher._remove_will_teach"));

        // Must follow setContentView and precede every use of the bound view fields below.
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        topicAdapter = new TopicAdapterForTopicLibrary(topics);
        topicAdapter.setPublishClickListener(this);
        topicAdapter.setItemClickListener(this);
        recyclerView.setAdapter(topicAdapter);

        spinner.setDropDownWidth(CommonUtils.screenWidth);
        spinner.setOnItemSelectedListener(this);

        drawerAdapter = new ArrayAdapter<>(this, R.layout.item_checked_textview_bg, knowledgeLabels);

        drawerListview.setAdapter(drawerAdapter);
        drawerListview.setOnItemClickListener(new TopicSubjectItemClickListener(this));
        drawerLayout.addDrawerListener(new EmptyDrawerListener(this));

        // With no network only a toast is shown and no request is made, so the lists stay empty.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.no_network));
        } else {
            // Null when the activity was launched through start() rather than startWithClassInfo.
            classInfo = (ClassInfo) getIntent().getSerializableExtra("classInfo");
            showLoading(true);
            ApiClient.getInstance().getSpokenList(classInfo, getCurrentUser().userId)
                    .map(new TopicListParser(this))
                    .subscribe(new TopicListObserver(this));
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(removeWillTeachReceiver);
        super.onDestroy();
    }

    @OnClick({R.id.back, R.id.confirm, R.id.print_cancel, R.id.print_confirm, R.id.sort_by_time, R.id.sort_by_knowledge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                // The slide-in animation plays only when the bar is hidden, so repeated taps do
                // not replay it.
                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    Animation show = AnimationUtils.loadAnimation(this, R.anim.anim_translate_bottom_in);
                    bottomLayout.startAnimation(show);
                }
                if (topicAdapter != null) {
                    topicAdapter.setSelectMode(true);
                }
                break;
            case R.id.print_cancel:
                hideBottomLayout();
                break;
            case R.id.print_confirm:
                if (topicAdapter != null) {
                    StringBuilder builder = new StringBuilder();
                    SparseBooleanArray array = topicAdapter.getSelectedItems();
                    // Walks each stored entry and maps its key, the row position, to topics at
                    // that position.
                    for (int i = 0; i < array.size(); i++) {
                        int pos = array.keyAt(i);
                        // An entry can exist with value false after a row is unticked, so only
                        // true entries contribute ids.
                        boolean selected = array.valueAt(i);
                        AppLogger.debug("TopicLibraryActivity---pos=" + pos + " selected=" + selected);
                        if (selected) {
                            builder.append(topics.get(pos).getTopicId()).append(",");
                        }
                    }
                    if (builder.length() > 0) {
                        // Drops the trailing comma; for example, ticked rows with ids 11 and 15
                        // build "11,15," and this leaves "11,15".
                        builder.setLength(builder.length() - 1);
                    }

                    String printTopicIds = builder.toString();
                    // Empty when nothing is ticked, in which case the bar stays open and only a
                    // toast appears.
                    if (TextUtils.isEmpty(printTopicIds)) {
                        showToast(getString(R.string.print_no_topic));
                    } else {
                        hideBottomLayout();

                        WebViewLoadUrlActivity.startWithRightTitle(this,
                                String.format(ProtocolAddressManager.GET_PRINT_URL, printTopicIds),
                                getString(R.string.text_share));
                    }
                }
                break;
            // Only opens the drawer; the topic list is not changed here.
            case R.id.sort_by_knowledge:
                hideBottomLayout();
                if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.sort_by_time:
                // Returns to the plain subject view: the drawer choice is cleared and topics are
                // refilled with every topic of the current subject, in allTopics order.
                setSortMode(true);
                hideBottomLayout();
                drawerListview.clearChoices();
                drawerAdapter.notifyDataSetChanged();
                closeDrawerIfOpen();
                topics.clear();
                for (CreateTopicInfo info : allTopics) {
                    if (info.getSubjectType().equals(subjectType)) {
                        topics.add(info);
                    }
                }
                topicAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes subjectNames because that list backs the spinner's adapter.
        String selectedSubject = subjectNames.get(position);
        topics.clear();
        // Must be set before buildKnowledgeGroups, which groups only topics of this subject.
        subjectType = CommonUtils.subjectToCodeOrNull(selectedSubject);
        buildKnowledgeGroups();

        for (CreateTopicInfo topicInfo : allTopics) {
            if (topicInfo.getSubjectType().equals(subjectType)) {
                topics.add(topicInfo);
            }
        }
        topicAdapter.notifyDataSetChanged();
        setSortMode(true);
        drawerListview.clearChoices();
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Plays the slide-out animation even when the bar is already hidden, and always leaves the
     * adapter out of select mode.
     */
    final void hideBottomLayout() {
        Animation show = AnimationUtils.loadAnimation(this, R.anim.anim_translate_bottom_out);
        show.setAnimationListener(new BottomLayoutAnimationListener(this));
        bottomLayout.startAnimation(show);
        if (topicAdapter != null) {
            topicAdapter.setSelectMode(false);
        }
    }

    /**
     * Keeps the two sort toggles mutually exclusive.
     */
    public final void setSortMode(boolean isTime) {
        sortByKnowledge.setChecked(!isTime);
        sortByTime.setChecked(isTime);
    }

    /**
     * Copies the pupil fields of a topic; note that topicId is taken from getId(), not
     * getTopicId().
     */
    public static StudentInfo toStudentInfo(CreateTopicInfo createTopicInfo) {
        StudentInfo studentInfo = new StudentInfo();
        studentInfo.pupilId = createTopicInfo.getPupilId();
        studentInfo.pupilUserName = createTopicInfo.getPupilUsername();
        studentInfo.pupilHeaderPic = createTopicInfo.getPupilHeaderPic();
        studentInfo.realName = createTopicInfo.getPupilName();
        studentInfo.topicId = createTopicInfo.getId();
        return studentInfo;
    }

    // Collects the subject types of the loaded topics and picks the current one:
    // the class's subject if given, else the saved one if it is among them.
    void collectSubjectTypes(List<CreateTopicInfo> list) {
        subjectMap.clear();
        for (CreateTopicInfo topicInfo : list) {
            String type = topicInfo.getSubjectType();
            subjectMap.put(type, type);
            // After the loop subjectType holds the last topic's type, which is the fallback when
            // neither branch below replaces it.
            subjectType = type;
        }
        if (classInfo != null) {
            // The class's subject overrides the fallback even if no loaded topic has that subject.
            subjectType = CommonUtils.subjectToCodeOrNull(classInfo.subjectName);
        } else {
            String savedType = getPreferences(MODE_PRIVATE).getString("subject_type", "");
            // The saved code is used only if it is among the loaded codes; subjectMap.get returns
            // null for an absent key, which counts as empty.
            if (!TextUtils.isEmpty(savedType) && !TextUtils.isEmpty(subjectMap.get(savedType))) {
                subjectType = savedType;
            }
        }
    }

    // Shows a subject spinner when there are several subjects, otherwise a plain title.
    void showSubjects() {
        if (!subjectMap.isEmpty()) {
            subjectNames.clear();
            // HashMap key order is unspecified, so the spinner order does not follow load order.
            for (String type : subjectMap.keySet()) {
                String subjectName = CommonUtils.codeToSubject(type);
                // Codes with no display name are left out of the spinner.
                if (!TextUtils.isEmpty(subjectName)) {
                    subjectNames.add(subjectName);
                }
            }
            if (subjectMap.size() > 1) {
                ArrayAdapter<String> subjectAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, subjectNames);
                subjectAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
                spinner.setAdapter(subjectAdapter);
                if (!TextUtils.isEmpty(subjectType)) {
                    for (int i = 0; i < subjectNames.size(); i++) {
                        // Matching is by display name, because the spinner holds names rather than
                        // codes.
                        if (subjectNames.get(i).equals(CommonUtils.codeToSubject(subjectType))) {
                            AppLogger.debug("iiiiiiiii=" + i);
                            spinner.setSelection(i);
                            break;
                        }
                    }
                }
                // Child 0 holds the spinner and child 1 the plain title.
                viewSvitcherLibrary.setDisplayedChild(0);
                return;
            }
            if (!subjectNames.isEmpty()) {
                title.setText(subjectNames.get(0));
            }
        }
        // Reached with one subject or with none; with none, the title text is left unchanged.
        viewSvitcherLibrary.setDisplayedChild(1);
    }

    /**
     * Groups topics of the current subject by each comma-separated knowledge point, so a topic
     * appears in every group it names. For example, topics tagged "A,B" and "A" give group A two
     * topics and group B one, with labels "A 共(2)题" and "B 共(1)题". Topics with an empty knowledge
     * point are skipped.
     */
    final void buildKnowledgeGroups() {
        if (allTopics != null) {
            topicsByKnowledge.clear();
            for (CreateTopicInfo topicInfo : allTopics) {
                String knowledgePoint = topicInfo.getKnowledgePoint();
                if (!TextUtils.isEmpty(knowledgePoint) && topicInfo.getSubjectType().equals(subjectType)) {
                    String[] knowledges = knowledgePoint.split(",");
                    for (String knowledge : knowledges) {
                        // This local variable shadows the `topics` field; only the group lists are
                        // touched here.
                        List<CreateTopicInfo> topics = topicsByKnowledge.get(knowledge);
                        if (topics == null) {
                            topics = new ArrayList<>();
                        }
                        topics.add(topicInfo);
                        topicsByKnowledge.put(knowledge, topics);
                    }
                }
            }

            knowledgeLabels.clear();
            knowledgePoints.clear();
            Iterator<String> keys = topicsByKnowledge.keySet().iterator();
            StringBuilder builder = new StringBuilder();
            while (keys.hasNext()) {
                String knowledge = keys.next();
                knowledgePoints.add(knowledge);

                // Resets the shared builder so each label starts empty.
                builder.setLength(0);
                builder.trimToSize();
                builder.append(knowledge)
                        .append(" 共(")
                        .append(topicsByKnowledge.get(knowledge).size())
                        .append(")题");
                knowledgeLabels.add(builder.toString());
            }
            drawerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
    }

    /**
     * Saves only a non-empty code, so a previously saved subject is not overwritten with an empty
     * one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!TextUtils.isEmpty(subjectType)) {
            SharedPreferences sp = getPreferences(MODE_PRIVATE);
            sp.edit().putString("subject_type", subjectType).apply();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and finishes the activity only when the drawer is shut.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_topic_common_publish:
                selectedPosition = (Integer) view.getTag();
                // The menu dialog is built once on first use and reused afterwards.
                if (selectDialog == null) {
                    ArrayList<IBottomSelectItem> items = new ArrayList<>();
                    items.add(new BottomSelectItem(getString(R.string.homework), 0));
                    items.add(new BottomSelectItem(getString(R.string.micro_course), 0));
                    items.add(new BottomSelectItem(getString(R.string.text_select_from_mic_libary), 0));
                    selectDialog = new BottomSelectDialog(this, items);
                    selectDialog.setItemClickListener(new TopicItemMenuClickListener(this));
                }
                selectDialog.show();
                break;
            case R.id.recycleview_image_inner:
            case R.id.topic_library_root:
                // The view's tag carries the row position; if the tag is missing, the click is
                // ignored.
                Integer position = (Integer) view.getTag();
                if (position != null) {
                    CreateTopicInfo topicInfo = topics.get(position);
                    StudentInfo studentInfo = toStudentInfo(topicInfo);
                    if (topicInfo != null) {
                        TopicDetailActivity.startWithTopicId(this, studentInfo, String.valueOf(topicInfo.getId()));
                    }
                }
                break;
        }
    }

    /**
     * Initialized as the instance is constructed, before onCreate runs, so the receiver is
     * non-null when it is registered.
     */
    private BroadcastReceiver removeWillTeachReceiver = new TopicLibraryChangeReceiver(this);
}
