/*
 * Shows one micro course passed in by the launching Intent. onCreate binds the layout and sets up
 * a vertical list for topic images and a three-column grid for video cells. It then reads the
 * course, topic, image-path, video-path, cover-path and action extras. Only when a course is
 * present does it bind the course to the layout, fill the topic list, load the cover and fill the
 * video grid. Each part prefers server file ids stored in the course and falls back to local paths
 * from the Intent. Tapping a topic image opens LargeImagePreviewActivity.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.ImageItemAdapter;
import com.zennoza.teacher.adapter.decoration.DividerDecoration;
import com.zennoza.teacher.adapter.decoration.GridSpacingDecoration;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.ImageItem;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.databinding.ActivityMicroCourseDetailNewBinding;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MicroCourseDetailNewActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.course_subject_knowledge)
    TextView mKnowledge;
    @BindView(R.id.recyleview)
    RecyclerView mRecyleview;
    @BindView(R.id.videoRecycleView)
    RecyclerView mVideoRecyleview;
    @BindView(R.id.micro_course_cover_iv)
    ImageView microCourseCoverIv;
    @BindView(R.id.micro_course_cover_layout)
    LinearLayout microCourseCoverLayout;
    @BindView(R.id.tmp_upload)
    View tmpUpload;

    /**
     * Created by initTopicImages and null before that, which is why uploadCourse checks it before
     * reading its items.
     */
    ImageItemAdapter topicAdapter;
    private ImageItemAdapter videoAdapter;
    CreateTopicInfo relatedTopic;
    MicroCourseInfo courseInfo;
    /**
     * topicImagePaths, videoPaths and coverPath come from Intent extras and may be null; each is
     * used only when the course lacks the matching server id.
     */
    String[] topicImagePaths;
    String[] videoPaths;
    String coverPath;
    /**
     * Replaced in onCreate only by a non-empty "action" extra, so a missing or empty extra keeps
     * "preview".
     */
    String action = "preview";

    private UserInfo userInfo;
    private boolean isEditing = false;
    ActivityMicroCourseDetailNewBinding binding;

    /**
     * Expects the clicked view's tag to hold the row position as an Integer; any other tag makes
     * the cast or unboxing throw.
     */
    class TagPositionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            // Only view type 10, the type initTopicImages gives every topic row, opens the
            // preview; any other type is ignored.
            switch (topicAdapter.getItemViewType(position)) {
                case 10: {
                    Intent intent = new Intent(MicroCourseDetailNewActivity.this, LargeImagePreviewActivity.class);
                    intent.putExtra("image_url", topicAdapter.getItems().get(position).getImageUrl());
                    intent.putExtra("loadLocalImage", true);
                    startActivity(intent);
                }
                break;
                default:
                    break;
            }
        }

    }

    /**
     * Server ids win: questionIds "a,b" gives two rows whose sources are FILE_DOWNLOAD +
     * "?file_id=a" and "?file_id=b". Local paths are used only when questionIds is empty, and a
     * path is skipped when it is empty or its file does not exist. With neither source an empty
     * adapter is still set. courseInfo must be non-null before this is called.
     */
    private void initTopicImages() {
        List<ImageItem> imageItemList = new ArrayList<>();
        if (!TextUtils.isEmpty(courseInfo.questionIds)) {
            String[] result = courseInfo.questionIds.split(",");
            for (String questionId : result) {
                AppLogger.debug("MicDetailNew----initTopic-----questionId=" + questionId);
                String src = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + questionId;
                imageItemList.add(new ImageItem(src, 10));
            }

        } else if (topicImagePaths != null) {
            for (String imagePath : topicImagePaths) {
                if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                    AppLogger.debug("MicDetailNew----initTopic-----imagePath=" + imagePath);
                    String src = "file://" + imagePath;
                    imageItemList.add(new ImageItem(src, 10));
                }
            }
        }


        topicAdapter = new ImageItemAdapter(MicroCourseDetailNewActivity.this, imageItemList);
        topicAdapter.setOnItemClickListener(new TagPositionClickListener());
        mRecyleview.setAdapter(topicAdapter);
    }

    /**
     * Does nothing without a course. The adapter's items are copied so that appending the cover as
     * a type-20 item leaves the topic list itself unchanged; with no adapter or items a toast is
     * shown instead.
     */
    void uploadCourse() {
        if (courseInfo != null) {
            if (topicAdapter != null && topicAdapter.getItems() != null) {
                List<ImageItem> imageItemList = new ArrayList<>(topicAdapter.getItems());
                if (!TextUtils.isEmpty(coverPath)) {
                    imageItemList.add(new ImageItem(coverPath, 20));
                }
                showLoading(true);
            } else {
                showToast("\u6ca1\u627e\u5230\u9898\u5e72");
            }
        }
    }

    /**
     * With server videoIds there is one cell per id, but every cell shows the cover: coverId's
     * download URL, else the local coverPath, else a fixed drawable resource. For example
     * "v1,v2,v3" with coverId "c" gives three cells that all load "?file_id=c". Without videoIds,
     * each existing local video file becomes a cell showing that file. With neither, videoAdapter
     * stays null and the grid gets no adapter.
     */
    private void initVideoList() {
        List<ImageItem> imageItemList = new ArrayList<>();
        if (!TextUtils.isEmpty(courseInfo.videoIds)) {
            String[] result = courseInfo.videoIds.split(",");
            int count = result.length;
            for (int i = 0; i < count; i++) {
                String src;
                if (!TextUtils.isEmpty(courseInfo.coverId)) {
                    src = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + courseInfo.coverId;
                } else if (!TextUtils.isEmpty(coverPath)) {
                    src = "file://" + coverPath;
                } else {
                    src = "drawable://2131231375";
                }
                imageItemList.add(new ImageItem(src, 20));
            }
            videoAdapter = new ImageItemAdapter(MicroCourseDetailNewActivity.this, imageItemList);
            mVideoRecyleview.setAdapter(videoAdapter);

        } else if (videoPaths != null) {
            List<String> list = new ArrayList<>();
            for (String videoPath : videoPaths) {
                if (!TextUtils.isEmpty(videoPath) && new File(videoPath).exists()) {
                    list.add(videoPath);
                    imageItemList.add(new ImageItem("file://" + videoPath, 20));
                }
            }
            videoAdapter = new ImageItemAdapter(MicroCourseDetailNewActivity.this, imageItemList);
            mVideoRecyleview.setAdapter(videoAdapter);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data-binding call inflates and sets the content view; ButterKnife.bind must come
        // after it so the @BindView fields are found in this layout.
        binding = (ActivityMicroCourseDetailNewBinding) android.databinding.DataBindingUtil.setContentView(
                MicroCourseDetailNewActivity.this, R.layout.activity_micro_course_detail_new);
        ButterKnife.bind(MicroCourseDetailNewActivity.this);
        new MicroCourseDetailNewHelper(MicroCourseDetailNewActivity.this);

        toolbarTitle.setText(R.string.title_micro_course_detail);
        toolbar.setNavigationOnClickListener(new MicroCourseNewCloseListener(MicroCourseDetailNewActivity.this));
        // Auto-measure lets the list size itself to its rows, and turning off nested scrolling
        // keeps it from scrolling on its own inside the page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(MicroCourseDetailNewActivity.this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyleview.setLayoutManager(layoutManager);
        mRecyleview.addItemDecoration(new DividerDecoration());
        mRecyleview.setNestedScrollingEnabled(false);

        GridLayoutManager manager = new GridLayoutManager(MicroCourseDetailNewActivity.this, 3);
        manager.setAutoMeasureEnabled(true);
        manager.setSmoothScrollbarEnabled(true);
        mVideoRecyleview.setLayoutManager(manager);
        // The decoration gets the grid's own span count (3), so its spacing matches the columns.
        mVideoRecyleview.addItemDecoration(new GridSpacingDecoration(manager.getSpanCount()));
        mVideoRecyleview.setNestedScrollingEnabled(false);

        tmpUpload.setOnClickListener(new MicroCourseNewActionListener(MicroCourseDetailNewActivity.this));
        userInfo = getCurrentUser();

        Intent intent = getIntent();
        relatedTopic = (CreateTopicInfo) intent.getSerializableExtra("createTopic");
        courseInfo = (MicroCourseInfo) intent.getSerializableExtra("course_info");
        topicImagePaths = intent.getStringArrayExtra("topic_image_paths");
        videoPaths = intent.getStringArrayExtra("course_video_paths");
        coverPath = intent.getStringExtra("course_cover_path");
        // This local shadows the field, which is changed only when the extra is non-empty.
        String action = intent.getStringExtra("action");
        if (!TextUtils.isEmpty(action)) {
            this.action = action;
        }

        AppLogger.debug("MicDetailNew---------mRelatedTipic=" + relatedTopic);
        AppLogger.debug("MicDetailNew---------mMicroCourseInfo=" + courseInfo);
        AppLogger.debug("MicDetailNew---------mTopicImagePaths=" + topicImagePaths);
        AppLogger.debug("MicDetailNew---------mMicroCourseVideoPaths=" + videoPaths);
        AppLogger.debug("MicDetailNew---------mAction=" + this.action);


        // Without course info nothing is bound and both lists stay without adapters.
        if (courseInfo != null) {
            binding.setCourseInfo(courseInfo);

            initTopicImages();

            // The cover source has the same priority as the video cells: server coverId, then
            // local coverPath; if neither is set the whole cover section is hidden.
            String coverLoadPath = null;
            if(!TextUtils.isEmpty(courseInfo.coverId)){
                coverLoadPath = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + courseInfo.coverId;
            }else if(!TextUtils.isEmpty(coverPath)){
                coverLoadPath = "file://" + coverPath;
            }

            if (!TextUtils.isEmpty(coverLoadPath)) {
                ImageLoader.getInstance().displayImage(coverLoadPath, microCourseCoverIv, DisplayImageOptions.createSimple());
            } else {
                microCourseCoverLayout.setVisibility(View.GONE);
            }
            initVideoList();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {

    }
}
