/*
 * Shows a class's micro-courses in a list with pull-to-refresh, lets the teacher add courses
 * picked on another screen, and deletes a course after confirmation. loadMicroCourses requests a
 * page of courses for classInfo and hands the mapped result, on the main thread, to consumers that
 * receive this activity; the static helpers finishLoading and updateEmptyView act on that
 * activity's views and on microCourses, which also feeds the adapter. The upload button clears
 * MicroCourseCache and opens the picker with request code 1; on success, onActivityResult joins
 * every cached course id and sends one save request. Row and delete clicks return to onClick with
 * the row position stored as a view tag.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.database.MicroCourseCache;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.player.MediaPlayActivityForMicroCourse;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.DividerItemDecoration3;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 班级微课列表：加载、添加和删除班级中的微课。
 */
public class ClassMicListActivity extends BaseActivity implements SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView tvTitle;

    @BindView(R.id.toolbar_confirm)
    TextView tvConfirm;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.fl_mic_list_is_empty)
    FrameLayout flEmptyData;

    /**
     * Created in onCreate and attached to recyclerView; it reads microCourses directly.
     */
    public ClassMicListAdapter adapter;

    /**
     * Read from the "classInfo" extra that start() puts. Its classId goes with every list request,
     * and its createUserId and classId go with each save.
     */
    public ClassInfo classInfo;

    /**
     * Backing list for the adapter and for click handling. Positions stored as view tags index
     * into it, and the whole list is passed to the player.
     */
    public List<MicroCourseInfo> microCourses = new ArrayList<>();

    /**
     * The class must be passed here, because onCreate reads it back under the same key and loading
     * needs its classId.
     */
    public static void start(Context context, ClassInfo classInfo) {
        Intent intent = new Intent(context, ClassMicListActivity.class);
        intent.putExtra("classInfo", classInfo);
        context.startActivity(intent);
    }

    /**
     * Page number sent with each list request. onRefresh resets it to 1, and updateEmptyView
     * treats an empty list on page 1 as a class with no courses.
     */
    int page = 1;

    /**
     * 结束加载状态，并停止下拉刷新和上拉加载；
     */
    static void finishLoading(ClassMicListActivity activity) {
        // Hides the loading indicator, then clears whichever of the load-more and refresh states
        // is active. This way one call ends a request started by either gesture or by the first
        // load.
        activity.showLoading(false);
        if (activity.swipeLayout.isLoading()) {
            activity.swipeLayout.setLoading(false);
        }
        if (activity.swipeLayout.isRefreshing()) {
            activity.swipeLayout.setRefreshing(false);
        }
    }

    /**
     * 加载班级微课；
     */
    private void loadMicroCourses() {
        // The indicator is shown before the request. Results are observed on the Android main
        // thread, so the consumer and the error consumer can touch views.
        showLoading(true);
        ApiClient	.getInstance().getClassMicList(classInfo.classId, page)
                .map(new ClassMicListMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClassMicListConsumer(this), new ClassMicListErrorConsumer(this));
    }

    /**
     * 第一页没有数据时显示空布局，否则显示列表；
     */
    static void updateEmptyView(ClassMicListActivity activity) {
        // Example: a refresh returns nothing, so page is 1 and the list is empty, and the list is
        // hidden while the empty frame shows. The else branch switches back only when the empty
        // frame is not already GONE, so a normal load with the list visible changes nothing.
        if (activity.page == 1 && activity.microCourses.isEmpty()) {
            activity.swipeLayout.setVisibility(View.GONE);
            activity.flEmptyData.setVisibility(View.VISIBLE);
        } else if (activity.flEmptyData.getVisibility() != View.GONE) {
            activity.swipeLayout.setVisibility(View.VISIBLE);
            activity.flEmptyData.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onLoadMore2() {
        // The load-more state is set before the request with the current page; finishLoading
        // clears it.
        swipeLayout.setLoading(true);
        loadMicroCourses();
    }

    @Override
    public final void onRefresh() {
        // Going back to page 1 before the request makes a refresh fetch the first page again, and
        // lets updateEmptyView judge emptiness.
        page = 1;
        swipeLayout.setRefreshing(true);
        loadMicroCourses();
    }

    @Override
    public final void onRequestFinished(int actionId, ProtocolRequest req) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return is handled; a cancelled picker leaves the list and server as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 1 is the code used when the toolbar button opens the course picker.
                case 1:
                    // 此处是从 我的微课界面返回到班级微课界面，
                    // 将当前数据库中所有的微课ID都提取出来，然后保存到服务端，
                    List<MicroCourseInfo> micList = MicroCourseCache.getInstance().getCourses();
                    // Skipped when the picker left the cache empty, so no save is sent. This check
                    // also guarantees the builder is not empty before its last character is cut.
                    if (micList != null && !micList.isEmpty()) {

                        showLoading(true);
                        StringBuilder builder = new StringBuilder();
                        for (MicroCourseInfo info : micList) {
                            // Each id is followed by a comma, and the substring below drops the
                            // final one: ids 12 and 40 give "12,40," and then "12,40".
                            builder.append(info.courseId).append(",");
                        }
                        AppLogger.debug("------stringBuilder.toString() = " + builder.toString());
                        ApiClient	.getInstance()
                                .saveClassMic(classInfo.createUserId, classInfo.classId,
                                        builder.substring(0, builder.length() - 1))
                                .map(new ClassMicFlagMapper(this))
                                .subscribe(new ClassMicSaveConsumer(this),
                                        new ClassMicSaveErrorConsumer(this));
                        AppLogger.debug("-------micList.size() = "+micList.size());
                    }
                    break;
            }
        }
    }

    /** 班级微课列表的点击事件集合；
     * root_view_class_mic ：整个。
     * tv_del_class_mic： 删除微课
     */
    @OnClick(R.id.toolbar_confirm)
    @Override
    public void onClick(View view) {
        // Reached from the toolbar button through the view binding and from row views through the
        // listeners the adapter sets; each case tells its view apart by id.
        switch (view.getId()) {
            // The cache is cleared before the picker opens, so onActivityResult finds only courses
            // chosen on this visit. Request code 1 ties the result back.
            case R.id.toolbar_confirm: {
                // 跳转到我的微课列表
                MicroCourseCache.getInstance().clearAll();
                Intent intent = new Intent(this, AddMicroCourseTypeList.class);
                intent.putExtra("subjectName", classInfo.subjectName);
                startActivityForResult(intent, 1);
            }
                break;
            // The position tag set in onBindViewHolder tells which course was clicked; a view
            // without a tag does nothing.
            case R.id.root_view_class_mic: {
                // 跳转到微课播放界面；
                Integer position = (Integer) view.getTag();
                if (position != null) {
                    AppLogger.debug("ClassMicListActivity---position=" + position + ",size=" + microCourses.size());
                    // The player gets the chosen course, the whole list and the position within
                    // it, with the share layout flag set to true.
                    MicroCourseInfo microCourseInfo = microCourses.get(position);
                    Intent intent = new Intent(this, MediaPlayActivityForMicroCourse.class);
                    intent.putExtra("course_id", microCourseInfo.courseId);
                    intent.putExtra("courseInfo", microCourseInfo);
                    intent.putExtra("micro_infos", (Serializable) microCourses);
                    intent.putExtra("curPosition", position);
                    intent.putExtra("key_is_hide_bottom_share_layout", true);
                    startActivity(intent);
                }
            }
                break;
            // courseId is read now, so confirming deletes the course that sat at this position
            // when the dialog opened. Cancel goes to ClassMicDismissListener.
            case R.id.tv_del_class_mic:
                // 删除班级微课
                Integer position = (Integer) view.getTag();
                if (position != null) {
                    final int courseId = microCourses.get(position).courseId;
                    new CustomAlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确定删除该微课?")
                            .setPositiveButton(R.string.buttonOK, new ClassMicDeleteListener(this, courseId))
                            .setNegativeButton(R.string.cancel, new ClassMicDismissListener(this))
                            .create()
                            .show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up these ids in it and fails
        // if any is missing.
        setContentView(R.layout.activity_class_mic_list);
        ButterKnife.bind(this);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("班级微课");
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText("上传");
        toolbar.setNavigationOnClickListener(new ClassMicListBackListener(this));

        swipeLayout.setColorSchemeColors(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, R.color.app_color,
                android.R.color.holo_orange_light);
        // This activity is registered for both callbacks, onLoadMore2 and onRefresh.
        swipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeLayout.setOnLoadListener(this);
        swipeLayout.setOnRefreshListener(this);

        // 每次进来的时候都要清空所有的微课；
        MicroCourseCache.getInstance().clearAll();

        // classInfo must be set before loadMicroCourses at the end of onCreate, which reads its
        // classId.
        Intent intent = getIntent();
        if (intent != null) {
            classInfo = (ClassInfo) intent.getSerializableExtra("classInfo");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration3 dividerDecoration = new DividerItemDecoration3(this, R.drawable
                .item_divider_hw_report);
        recyclerView.addItemDecoration(dividerDecoration);
        // The adapter is attached before the first load, so the results have a list to appear in.
        adapter = new ClassMicListAdapter(this);
        recyclerView.setAdapter(adapter);
        loadMicroCourses();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is also cleared on leaving, so picked courses are not kept for a later visit.
        MicroCourseCache.getInstance().clearAll();
    }

    /**
     * An inner class, so it reads the activity's microCourses and passes row clicks to the
     * activity's onClick.
     */
    public final class ClassMicListAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;

        private SimpleDateFormat dateFormat;

        public ClassMicListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // Formats createTime as year-month-day hour:minute.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            // Cover images are cached in memory and on disk; all rows share these options.
            displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }

        @Override
        public final int getItemCount() {
            return microCourses.size();
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            final ViewHolder holder = (ViewHolder) viewHolder;

            // The subject line is built from the stage, then the subject name right after it, then
            // each comma-separated knowledge point after " / ". For example, stage "S", subject
            // "Math" and points "a,b" give "SMath / a / b".
            MicroCourseInfo microCourseInfo = microCourses.get(position);
            holder.mTvCreateName.setText(microCourseInfo.username);
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(microCourseInfo.stage)) {
                builder.append(microCourseInfo.stage);
            }
            builder.append(microCourseInfo.subjectName);
            if (!TextUtils.isEmpty(microCourseInfo.knowledgePoint)) {
                String[] knowledgePoints = microCourseInfo.knowledgePoint.split(",");
                for (String knowledgePoint : knowledgePoints) {
                    builder.append(" / ").append(knowledgePoint);
                }
            }
            holder.tvSubjectAndKnowledge.setText(builder.toString());

            // A numeric coverId, optionally wrapped in brackets, loads one cover. Anything else
            // falls back to question images or the description. For example, "[305]" becomes "305"
            // and loads FILE_DOWNLOAD + "?file_id=305".
            boolean isProgressMic = false;
            // 处理封面的问题，如果coverId是数字就显示封面，否则，显示题目
            if (!TextUtils.isEmpty(microCourseInfo.coverId)) {
                String coverId = microCourseInfo.coverId;
                // 去掉coverId两端的[];
                if (coverId.startsWith("[") && coverId.endsWith("]")) {
                    coverId = coverId.substring(1, coverId.length() - 1);
                }
                // 判断是否是数字；
                if (TextUtils.isDigitsOnly(coverId)) {
                    isProgressMic = false;
                    String videoCover = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + coverId;
                    ImageLoader.getInstance().displayImage(videoCover, holder.ivVideoImage, displayOptions,
                            loadingListener);
                    holder.ivVideoImage.setVisibility(View.VISIBLE);
                    holder.ivVideoImage1.setVisibility(View.GONE);
                    holder.ivVideoImage2.setVisibility(View.GONE);
                    // Rows are recycled, so each branch sets the visibility of every image slot
                    // and of the description.
                    holder.tvVideoDescribe.setVisibility(View.GONE);
                } else {
                    isProgressMic = true;
                }
            } else {
                isProgressMic = true;
            }
            if (isProgressMic) {
                // The first ids, up to three, fill the image slots in order and any extra ids are
                // ignored. For example, "7,8" shows two images and hides the third slot.
                if (!TextUtils.isEmpty(microCourseInfo.questionIds)) {
                    String[] imageUrls = microCourseInfo.questionIds.split(",");
                    if (imageUrls.length == 1) {
                        String videoCover =
                                ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + imageUrls[0];
                        ImageLoader.getInstance().displayImage(videoCover, holder.ivVideoImage, displayOptions,
                                loadingListener);
                        holder.ivVideoImage.setVisibility(View.VISIBLE);
                        holder.ivVideoImage1.setVisibility(View.GONE);
                        holder.ivVideoImage2.setVisibility(View.GONE);
                    } else if (imageUrls.length == 2) {
                        String videoCover =
                                ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + imageUrls[0];
                        ImageLoader.getInstance().displayImage(videoCover, holder.ivVideoImage, displayOptions,
                                loadingListener);
                        holder.ivVideoImage.setVisibility(View.VISIBLE);
                        videoCover =
                                ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" +
                                        imageUrls[1];
                        ImageLoader.getInstance().displayImage(videoCover, holder.ivVideoImage1, displayOptions,
                                loadingListener);
                        holder.ivVideoImage1.setVisibility(View.VISIBLE);
                        holder.ivVideoImage2.setVisibility(View.GONE);

                    } else if (imageUrls.length >= 3) {
                        String videoCover =
                                ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + imageUrls[0];
                        ImageLoader.getInstance().displayImage(videoCover, holder.ivVideoImage, displayOptions,
                                loadingListener);
                        holder.ivVideoImage.setVisibility(View.VISIBLE);
                        videoCover =
                                ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" +
                                        imageUrls[1];
                        ImageLoader.getInstance().displayImage(videoCover, holder.ivVideoImage1, displayOptions,
                                loadingListener);
                        holder.ivVideoImage1.setVisibility(View.VISIBLE);
                        videoCover =
                                ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" +
                                        imageUrls[2];
                        ImageLoader.getInstance().displayImage(videoCover, holder.ivVideoImage2, displayOptions,
                                loadingListener);
                        holder.ivVideoImage2.setVisibility(View.VISIBLE);
                    }
                    holder.tvVideoDescribe.setVisibility(View.GONE);
                } else {

                    // With no question ids the row shows only the description text and hides all
                    // images.
                    holder.tvVideoDescribe.setText(microCourseInfo.description);
                    holder.tvVideoDescribe.setVisibility(View.VISIBLE);
                    holder.ivVideoImage.setVisibility(View.GONE);
                    holder.ivVideoImage1.setVisibility(View.GONE);
                    holder.ivVideoImage2.setVisibility(View.GONE);
                }
            }
            // Example: a total score of 9 over 2 votes gives 4.5 on the bar. A rating of zero or
            // less hides the bar and shows the no-score text.
            float rating = averageScore(microCourseInfo.totalScore, microCourseInfo
                    .numberOfVotes);
            if (rating <= 0f) {
                holder.mLlRatingBarLayout.setVisibility(View.GONE);
                holder.mTvNoScore.setVisibility(View.VISIBLE);
            } else {
                holder.mLlRatingBarLayout.setVisibility(View.VISIBLE);
                holder.mTvNoScore.setVisibility(View.GONE);
                holder.mScoreBar.setRating(averageScore(microCourseInfo.totalScore,
                        microCourseInfo.numberOfVotes));
            }
            holder.tvMicroCourseName.setText(microCourseInfo.title);
            // createTime is taken as milliseconds for Date. Zero or less sets empty text, so a
            // recycled row shows no stale time.
            if (microCourseInfo.createTime > 0) {
                String time = dateFormat.format(new Date(microCourseInfo.createTime));
                holder.tvCreateTime.setText(time);
            } else {
                holder.tvCreateTime.setText("");
            }
            // The activity's onClick reads these position tags back, and that one listener handles
            // both the delete button and the whole row.
            holder.tvDelMic.setTag(position);
            holder.tvDelMic.setOnClickListener(ClassMicListActivity.this);
            holder.rootView.setTag(position);
            holder.rootView.setOnClickListener(ClassMicListActivity.this);
        }

        /** 平均得分 */
        private float averageScore(float totalScore, int numberOfVotes) {
            // Zero votes return 0 instead of dividing, which also sends the row to the no-score
            // branch.
            if (numberOfVotes == 0)
                return 0;
            return (1f * totalScore / numberOfVotes);
        }

        // 图片加载完成后，按屏幕宽度等比调整ImageView的尺寸；
        private class CoverLoadListener extends SimpleImageLoadingListener {

            @Override
            public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null bitmap or a null view leaves the layout as it is.
                if (loadedImage == null)
                    return;
                ImageView imageView = (ImageView) view;

                if (imageView == null)
                    return;
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                // The width is the screen width minus 38dp in pixels, and the height keeps the
                // bitmap's aspect ratio. Example: screenWidth 1080 and density 3 give width 966,
                // so a 483x300 bitmap scales by 2 to a height of 600.
                lp.width = CommonUtils.screenWidth - (int) (CommonUtils.density * 38);
                float scale = (float) lp.width / loadedImage.getWidth();
                lp.height = (int) (loadedImage.getHeight() * scale);
                imageView.setLayoutParams(lp);
            }
        }

        /**
         * Assigned in the adapter constructor.
         */
        private DisplayImageOptions displayOptions;

        /**
         * One listener instance is shared by every image request from this adapter.
         */
        private ImageLoadingListener loadingListener = new CoverLoadListener();

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with the parent's layout params but not attached, since
            // RecyclerView adds it itself.
            View itemView = inflater.inflate(R.layout.item_class_micro_course_list, parent, false);
            return new ViewHolder(itemView);
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_video_image)
            ImageView ivVideoImage;

            @BindView(R.id.video_title)
            TextView tvMicroCourseName;

            @BindView(R.id.tv_del_class_mic)
            TextView tvDelMic;

            @BindView(R.id.subject_name_and_knowledge)
            TextView tvSubjectAndKnowledge;

            @BindView(R.id.create_time)
            TextView tvCreateTime;

            @BindView(R.id.teacher_name)
            TextView mTvCreateName;

            @BindView(R.id.item_tv_describe)
            TextView tvVideoDescribe;

            @BindView(R.id.iv_video_image1)
            ImageView ivVideoImage1;

            @BindView(R.id.iv_video_image2)
            ImageView ivVideoImage2;

            @BindView(R.id.item_score_bar)
            RatingBar mScoreBar;

            @BindView(R.id.tv_show_no_score)
            TextView mTvNoScore;

            @BindView(R.id.ll_ratingbar_layout)
            LinearLayout mLlRatingBarLayout;

            /**
             * The whole row, kept so onBindViewHolder can set its position tag and click listener.
             */
            View rootView;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                // Fills the annotated fields from itemView through the generated ViewHolder
                // binding.
                ButterKnife.bind(this, itemView);
            }
        }

    }
}
