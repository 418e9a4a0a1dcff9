/*
 * Lists the students for one topic, either taken from a StudentInfo list passed in the intent or
 * fetched by topic id and class id. Both paths fill the shared students list and post
 * EVENT_GET_SIMILITY_TOPIC_SUCCESS to a StudentCountHandler; a failed fetch posts the failure
 * event instead. StudentAdapter reads the same students field on every call, so it always reflects
 * the current list. The title shows which case applies: the fetch keeps the missed-this-topic
 * title, and a passed list switches to the synced-this-topic title.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.network.request.GetSimilarTopicByIdRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.DividerItemDecoration3;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步此题或者错过本题的学生列表
 */
public class SimilarTopicStuActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_similar_topic_stu_number)
    TextView tvStuNumber;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Filled either in onCreate from the intent or in onRequestFinished; until then it is null,
     * which the adapter treats as empty.
     */
    List<CreateTopicInfo> students;

    StudentAdapter adapter;

    /**
     * Receives the success and failure events from both load paths.
     */
    private Handler handler = new StudentCountHandler(this);

    /**
     * The topicId and classId extras drive the fetch path in onCreate.
     */
    public static void start(Context context, int topicId, int classId) {
        Intent intent = new Intent(context, SimilarTopicStuActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    /**
     * Passes the list under Intent.EXTRA_SUBJECT; a non-empty list skips the network fetch.
     */
    public static void startWithStudents(Context context, @NonNull ArrayList<StudentInfo> students) {
        Intent intent = new Intent(context, SimilarTopicStuActivity.class);
        intent.putExtra(Intent.EXTRA_SUBJECT, students);
        context.startActivity(intent);
    }

    @Override
    public final void onRequestFinished(int action, ProtocolRequest request) {
        switch (action) {
            case Event.EVENT_GET_SIMILITY_TOPIC_SUCCESS:
                // The list is replaced only when the finished request is a
                // GetSimilarTopicByIdRequest, but the success message is sent either way.
                if (request instanceof GetSimilarTopicByIdRequest) {
                    students = ((GetSimilarTopicByIdRequest) request).getSimilarTopics();
                }
                handler.sendEmptyMessage(Event.EVENT_GET_SIMILITY_TOPIC_SUCCESS);
                break;
            case Event.EVENT_GET_SIMILITY_TOPIC_FAILD:
                handler.sendEmptyMessage(Event.EVENT_GET_SIMILITY_TOPIC_FAILD);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        //do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar_topic_stu);
        ButterKnife.bind(this);

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("错过本题的学生");
        toolbar.setNavigationOnClickListener(new FinishOnClickListener2(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration3 itemDecoration = new DividerItemDecoration3(this, R.drawable.item_topic_view_divider_line);
        recyclerView.addItemDecoration(itemDecoration);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to -1.
            int topicId = intent.getIntExtra("topicId", -1);//即TopicId.
            int classId = intent.getIntExtra("classId", -1);//班级ID.
            ArrayList<StudentInfo> studentInfos = (ArrayList<StudentInfo>) intent.getSerializableExtra(Intent.EXTRA_SUBJECT);
            // A null or empty passed list falls back to the fetch, using whatever topicId and
            // classId came in, or -1 when they are absent.
            if (studentInfos != null && !studentInfos.isEmpty()) {
                tvTitle.setText("同步此题的学生");
                students = new ArrayList<>();
                // Each StudentInfo becomes a CreateTopicInfo holding the real name, username and
                // header picture, the three fields the adapter reads.
                for (StudentInfo s : studentInfos) {
                    CreateTopicInfo c = new CreateTopicInfo();
                    c.setPupilName(s.realName);
                    c.setPupilUsername(s.pupilUserName);
                    c.setPupilHeaderPic(s.pupilHeaderPic);
                    students.add(c);
                }
                handler.sendEmptyMessage(Event.EVENT_GET_SIMILITY_TOPIC_SUCCESS);
            } else {
                // Loading is shown before sending; the result arrives through onRequestFinished.
                showLoading(true);
                GetSimilarTopicByIdRequest request = new GetSimilarTopicByIdRequest(String.valueOf(topicId));
                request.setClassId(classId);
                sendRequest(request);
            }
        }
    }


    /**
     * adapter
     */
    final class StudentAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;//布局填充器对象

        private DisplayImageOptions displayOptions;//设置图片显示相关参数

        public StudentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // Avatars are cached on disk and in memory, and a failed load shows image_load_fail.
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).cacheInMemory(true)
                    .showImageOnFail(R.drawable.image_load_fail)
                    .build();
        }

        @Override
        public final int getItemCount() {
            // Returns zero until students is assigned.
            return students == null ? 0 : students.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StudentAdapter.StudentViewHolder viewHolder = (StudentAdapter.StudentViewHolder) holder;

            CreateTopicInfo info = students.get(position);
            String stuNameL = "";
            //学生姓名
            if (TextUtils.isEmpty(info.getPupilName())) {
                stuNameL = info.getPupilUsername();
            } else {
                stuNameL = info.getPupilName();
            }
            if (TextUtils.isEmpty(stuNameL)) {
                viewHolder.nameView.setText(R.string.alienware);
            } else {
                viewHolder.nameView.setText(stuNameL);
            }
            //学生头像
            String pupilHeaderPic = info.getPupilHeaderPic();
            // With no picture, the default studentself_simple image is shown. Otherwise the URL is
            // COVER_DOWNLOAD_ADDRESS followed by the result of FileUtils.getFileName on the stored
            // value.
            if (TextUtils.isEmpty(pupilHeaderPic)) {
                viewHolder.headerView.setImageResource(R.drawable.studentself_simple);
            } else {
                String url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(pupilHeaderPic);
                ImageLoader.getInstance().displayImage(url, viewHolder.headerView, displayOptions);
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false so that the RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.item_similar_topic_stu_list_layout, parent, false);
            StudentAdapter.StudentViewHolder viewHolder = new StudentAdapter.StudentViewHolder(view);
            return viewHolder;
        }

        final class StudentViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;
            CircleImageView headerView;

            public StudentViewHolder(View itemView) {
                super(itemView);
                // Views are looked up once per row here and reused on every bind.
                nameView = (TextView) itemView.findViewById(R.id.tv_stu_name);
                headerView = (CircleImageView) itemView.findViewById(R.id.iv_header_icon);
            }
        }
    }
}
