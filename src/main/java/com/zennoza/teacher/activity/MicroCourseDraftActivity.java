/*
 * Lists the current user's micro-course drafts. onCreate queries DatabaseController by user id
 * with DraftQueryCallback. The list shows displayedCourses, which loadNextPage fills five at a
 * time from courseList when the user pulls at the end of the list. Tapping a draft opens
 * MicroCourseActivity with action "create_draft" and request code 2001, and an OK result re-runs
 * the same query. The empty view's create button opens a new course and closes this screen.
 * Network results are forwarded to draftHandler as empty messages.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.MicroCourseInfoCallback;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MicroCourseDraftActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnLoadListener {

    private TextView titleView;
    private TextView backButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;
    DraftAdapter adapter;
    /**
     * The full set of drafts that loadNextPage pages through; a null list counts as empty.
     */
    List<MicroCourseInfo> courseList;
    UserInfo userInfo;
    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micro_course_draft_activity);
        userInfo = getCurrentUser();

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.text_micro_course_draft);
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(MicroCourseDraftActivity.this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.app_color, R.color.holo_orange_light);
        swipeRefreshLayout.setOnLoadListener(MicroCourseDraftActivity.this);
        // Loading is triggered by pulling at the end of the list and is handled in onLoadMore2.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_END);
        swipeRefreshLayout.setLoadWithoutScrollable(true);

        listView = (ListView) findViewById(R.id.lv_micro_course_list);
        listView.setOnItemClickListener(MicroCourseDraftActivity.this);
        emptyView = findViewById(R.id.empty_view_layout);
        emptyView.findViewById(R.id.micro_course_empty_top_create).setOnClickListener(MicroCourseDraftActivity.this);
        // The ListView shows this view while the adapter count is 0; its create button is handled
        // in onClick.
        listView.setEmptyView(emptyView);
        adapter = new DraftAdapter(MicroCourseDraftActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(MicroCourseDraftActivity.this);
        // Without a current user no query runs and the list stays empty.
        if (userInfo != null) {
            DatabaseController.getInstance().queryMicroCoursesFiltered(MicroCourseDraftActivity.this,
                    String.valueOf(userInfo.userId), callback, true);
        }
    }

    /**
     * Rows the adapter shows and onItemClick indexes; it only grows, one page per loadNextPage
     * call.
     */
    List<MicroCourseInfo> displayedCourses = new ArrayList<>();
    /**
     * Index in courseList of the next draft to show.
     */
    int pageOffset = 0;
    boolean hasMore = true;
    MicroCourseInfoCallback callback = new DraftQueryCallback(this);

    Handler draftHandler = new MicroCourseDraftHandler(this);

    /**
     * Appends up to five drafts starting at pageOffset and advances it past them. With 12 drafts
     * and pageOffset 10, indices 10 and 11 are added, the loop breaks at 12, and pageOffset ends
     * at 12; later calls add nothing.
     */
    final void loadNextPage() {
        int count = (courseList == null) ? 0 : courseList.size();
        for (int i = 0; i < 5; i++) {
            if (pageOffset > count - 1) {
                break;
            }
            displayedCourses.add(courseList.get(pageOffset++));
        }
    }

    static DatabaseController getDatabaseController() {
        return DatabaseController.getInstance();
    }

    /** The shown list starts again from the first draft. */
    final void refreshCourseList() {
        pageOffset = 0;
        adapter.notifyDataSetChanged();
    }

    /** The server is asked for the drafts once; an empty answer then ends the search. */
    final void prepareDraftRequest() {
        hasMore = false;
    }

    /**
     * The name is compared against nine fixed subject names, each paired with a small subject
     * drawable. A null or unmatched name leaves the view's current image unchanged, because equals
     * on a constant returns false for null.
     */
    static void setSubjectIcon(String subjectName, ImageView view) {
        if ("\u8bed\u6587".equals(subjectName)) {
            view.setImageResource(R.drawable.small_subject_chinese);
        } else if ("\u6570\u5b66".equals(subjectName)) {
            view.setImageResource(R.drawable.small_subject_math);
        } else if ("\u82f1\u8bed".equals(subjectName)) {
            view.setImageResource(R.drawable.small_subject_english);
        } else if ("\u7269\u7406".equals(subjectName)) {
            view.setImageResource(R.drawable.small_subject_physics);
        } else if ("\u5316\u5b66".equals(subjectName)) {
            view.setImageResource(R.drawable.small_subject_chemistry);
        } else if ("\u751f\u7269".equals(subjectName)) {
            view.setImageResource(R.drawable.small_subject_biology);
        } else if ("\u653f\u6cbb".equals(subjectName)) {
            view.setImageResource(R.drawable.small_subject_politics);
        } else if ("\u5386\u53f2".equals(subjectName)) {
            view.setImageResource(R.drawable.small_subject_history);
        } else if ("\u5730\u7406".equals(subjectName)) {
            view.setImageResource(R.drawable.small_subject_geography);
        }
    }

    @Override
    public final void onLoadMore2() {
        swipeRefreshLayout.setLoading(true);
        loadNextPage();
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setLoading(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results act; 2001 is the request code onItemClick uses, so returning from an
        // edited draft re-runs the same query as onCreate.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2001: {
                    AppLogger.debug("MCDraft---onActivityResult--mUserInfo=" + userInfo);
                    if (userInfo != null) {
                        DatabaseController.getInstance().queryMicroCoursesFiltered(MicroCourseDraftActivity.this,
                                String.valueOf(userInfo.userId), callback, true);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.micro_course_empty_top_create:
                // finish removes this list from the back stack, so backing out of the new course
                // does not return here.
                Intent intent = new Intent(MicroCourseDraftActivity.this, MicroCourseActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes displayedCourses directly, which lines up because getCount reports that
        // list's size.
        MicroCourseInfo info = displayedCourses.get(position);
        Intent intent = new Intent(MicroCourseDraftActivity.this, MicroCourseActivity.class);
        intent.putExtra("action", "create_draft");
        intent.putExtra("course_info", info);
        AppLogger.debug("MicroCourseDraftActivity----info=" + info);
        startActivityForResult(intent, 2001);
    }

    final class DraftAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        /**
         * The pattern uses a 24-hour clock down to seconds.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public DraftAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns the list size, or 0 when the list is null.
            return displayedCourses != null && displayedCourses.size() > 0 ? displayedCourses.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return displayedCourses == null ? null : displayedCourses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MicroCourseInfo info = displayedCourses.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent; the holder is attached under R.id.tag_first at the
                // end of getView so recycled rows can reuse it.
                convertView = inflater.inflate(R.layout.micro_course_draft_item, null);
                holder.subjectIcon = (ImageView) convertView.findViewById(R.id.item_micro_course_subject);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_micro_course_name);
                holder.timeView = (TextView) convertView.findViewById(R.id.item_micro_course_create_time);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.tag_first);
            }

            if(info != null) {
                holder.nameView.setText(info.title);
                // createTime is read as milliseconds since the epoch; for 0 or less the time text
                // is not set.
                if(info.createTime > 0) {
                    String time = dateFormat.format(new Date(info.createTime));
                    holder.timeView.setText(time);
                }
                setSubjectIcon(info.subjectName, holder.subjectIcon);
            }

            // The plain tag holds the course and the keyed tag holds the holder, so both can sit
            // on the same row view.
            convertView.setTag(info);
            convertView.setTag(R.id.tag_first, holder);
            return convertView;
        }

        final class ViewHolder {
            public TextView nameView;
            public TextView timeView;
            public ImageView subjectIcon;
        }
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
        switch (requestCode) {
            // Results are not handled here. They are passed on to draftHandler.
            case Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_SUCCESS: {
                draftHandler.sendEmptyMessage(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_SUCCESS);
            }
            break;
            case Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_FAILED: {
                draftHandler.sendEmptyMessage(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_FAILED);
            }
            break;
        }
    }
}
