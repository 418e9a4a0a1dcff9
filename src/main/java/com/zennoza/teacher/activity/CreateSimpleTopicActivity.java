/*
 * Runs a quick create-a-topic screen around one photo. An image key arrives in the intent, and the
 * matching file in IMG_TEMP_PATH is shown as the preview. A five-column grid lists subjects for
 * the user to pick. Saving first uploads that temp image when topicUploaded is 0, then sends a
 * TopicUploadRequest built from topicInfo. Continuing offers camera or gallery; either result goes
 * through ProMosaic, and its output is renamed to a fresh key that replaces the topic URL. The
 * fields topicInfo, subject, pupilId and classId carry state between these steps, and onDestroy
 * deletes both image directories.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.api.UploadServer;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.BottomSelectItem;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.IBottomSelectItem;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.RequestCallback2;
import com.zennoza.teacher.network.request.RequestExecutor;
import com.zennoza.teacher.network.request.TopicUploadRequest;
import com.zennoza.teacher.promosaic.ProMosaic;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.BottomSelectDialog;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CreateSimpleTopicActivity
        extends BaseNewActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult switches on; the two mosaic codes share one handler, so
     * a picked or a captured image is finished the same way.
     */
    private static final int REQUEST_TAKE_PHOTO = 7;
    private static final int REQUEST_PICK_PHOTO = 8;
    private static final int REQUEST_MOSAIC_CAPTURE = 9;
    private static final int REQUEST_MOSAIC_PICK = 10;

    private UserInfo userInfo;
    private DatabaseController databaseManager;
    private String topicGrade;
    /**
     * Read from the intent with a default of 0, and written back into topicInfo by initData,
     * resetTopic and submitTopic.
     */
    int pupilId;


    @BindView(R.id.toolbar)
    Toolbar toolBar;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;

    @BindView(R.id.iv_topic_image)
    ImageView ivTopicImage;


    /**
     * Holds the topic being built; resetTopic swaps in a new instance rather than clearing this
     * one.
     */
    CreateTopicInfo topicInfo = new CreateTopicInfo();

    private int classId;

    int selectedIndex;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Stays null until a subject is chosen; save and continue both stop with a toast while it is
     * null, because submitTopic reads subject.subjectType.
     */
    SubjectInfo subject;

    SubjectAdapter adapter;

    /**
     * topicKey becomes topicInfo's topic URL, and its file-name part must name a file already in
     * IMG_TEMP_PATH, since the preview and the upload both look there.
     */
    public static void start(Context context, String topicKey, String topicGrade, int pupilId, int classId) {
        Intent intent = new Intent(context, CreateSimpleTopicActivity.class);
        intent.putExtra("topicKey", topicKey);
        intent.putExtra("topicGrade", topicGrade);
        intent.putExtra("pupilId", pupilId);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    /**
     * 清空当前题目，准备创建下一题
     */
    static void resetTopic(CreateSimpleTopicActivity activity) {
        // Restores the same defaults initData applies (pupil id, category "otherOption", uploaded
        // flag 0) on a fresh CreateTopicInfo, and blanks the preview.
        activity.adapter.resetSelection();
        activity.subject = null;
        activity.ivTopicImage.setImageDrawable(null);
        activity.topicInfo = new CreateTopicInfo();
        activity.topicInfo.setPupilId(activity.pupilId);
        activity.topicInfo.setTopicCategory("otherOption");
        activity.topicInfo.setTopicUploaded(0);
    }

    static void takePhoto(CreateSimpleTopicActivity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to simple_topic.jpg under IMG_TEMP_PATH. The same name is later passed
        // to ProMosaic as original_fileName, which it reads from there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Event.IMG_TEMP_PATH, "simple_topic.jpg")));
        // The REQUEST_TAKE_PHOTO branch of onActivityResult checks that this file really exists
        // before passing it on.
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    static void pickPhoto(CreateSimpleTopicActivity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image comes back as a content Uri in the result data, which is handed to
        // ProMosaic unchanged.
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    protected final void initViews() {


        // Both directories are created up front because the camera writes into IMG_TEMP_PATH and
        // later steps read and rename files there; onDestroy deletes them, so each launch
        // recreates them.
        File imgDirFile = new File(Event.IMG_PATH);
        if (!imgDirFile.exists()) {
            imgDirFile.mkdirs();
        }


        File tempImgFile = new File(Event.IMG_TEMP_PATH);
        if (!tempImgFile.exists()) {
            tempImgFile.mkdirs();
        }


        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("极简模式");
        toolBar.setNavigationOnClickListener(new SimpleTopicSubmitClickListener(this));
    }

    @Override
    protected final void initData() {

        // userInfo supplies the userId prefix for new image keys and is passed into
        // TopicUploadRequest.
        databaseManager = DatabaseController.getInstance();
        userInfo = DatabaseController.getUserInfo(this);

        Intent intent = getIntent();
        if (intent != null) {
            topicGrade = intent.getStringExtra("topicGrade");
            // Missing extras fall back to 0 for both ids.
            pupilId = intent.getIntExtra("pupilId", 0);

            classId = intent.getIntExtra("classId", 0);
            topicInfo.setPupilId(pupilId);
        }

        topicInfo.setTopicCategory("otherOption");
        topicInfo.setTopicUploaded(0);
        if (intent != null) {
            topicInfo.setTopicUrl(intent.getStringExtra("topicKey"));
        }


        // The subject grid and preview are set up only when a topic key was passed; without one,
        // adapter stays null.
        if (!TextUtils.isEmpty(topicInfo.getTopicUrl())) {

            GridLayoutManager layoutManager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new SubjectAdapter(this);
            recyclerView.setAdapter(adapter);

            // Builds the path the same way uploadAndSave does (IMG_TEMP_PATH plus the key's file
            // name), so the preview shows the same file that would be uploaded.
            String url = "file://" + Event.IMG_TEMP_PATH + FileUtils.getFileName(topicInfo.getTopicUrl());
            ImageLoader.getInstance().displayImage(url, ivTopicImage);


        }
    }

    /**
     * Lists the subjects stored in BasePreference as tappable labels, with one click listener per
     * position.
     */
    final class SubjectAdapter extends RecyclerView.Adapter {


        final CreateSimpleTopicActivity activity = CreateSimpleTopicActivity.this;
        private LayoutInflater inflater;
        List<SubjectInfo> subjects;

        public SubjectAdapter(Context context) {

            inflater = LayoutInflater.from(context);
            subjects = BasePreference.getInstance().getSubjectsInfos();

        }


        /**
         * The label currently shown as selected; resetSelection puts back the unselected
         * background and text colour and forgets it.
         */
        TextView selectedView;

        public final void resetSelection() {
            selectedView.setBackgroundResource(R.drawable.bg_shape_color_f8f8f8_4dp);
            selectedView.setTextColor(selectedView.getResources().getColor(R.color.text_clear_color_69));
            selectedView = null;
        }

        final class SubjectHolder extends RecyclerView.ViewHolder {

            TextView label;

            public SubjectHolder(View itemView) {
                super(itemView);
                // The cast requires the root of item_select_simple_topic_subject_layout to be a
                // TextView.
                this.label = (TextView) itemView;
            }
        }

        @Override
        public final int getItemCount() {
            // A null subject list shows an empty grid instead of failing.
            return subjects == null ? 0 : subjects.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            SubjectHolder subjectHolder = (SubjectHolder) holder;

            subjectHolder.label.setText(subjects.get(position).subjectName);
            // A new listener is made on every bind, so a recycled holder always carries the
            // position it now shows.
            subjectHolder.label.setOnClickListener(new SubjectSelectClickListener(this, position));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.item_select_simple_topic_subject_layout, parent, false);
            SubjectHolder subjectHolder = new SubjectHolder(view);
            return subjectHolder;
        }
    }


    /**
     * Receives the outcome of the TopicUploadRequest sent by submitTopic.
     */
    private RequestCallback2 topicCallback = new SimpleTopicUploadCallback(this);

    final void uploadAndSave() {

        // Creation and last-modify times are set to the same moment each time a save starts.
        topicInfo.setCreateTime(System.currentTimeMillis());
        topicInfo.setLastModify(topicInfo.getCreateTime());


        // An uploaded flag of 0 means the image still has to be sent, so the upload runs first and
        // its consumers get the temp path. Any other value goes straight to submitTopic.
        if (topicInfo.getTopicUploaded() == 0) {
            showProgressDialog(true);
            String tempTopicFilePath = Event.IMG_TEMP_PATH + FileUtils.getFileName(topicInfo.getTopicUrl());
            //上传题目图片
            File tempFile = new File(tempTopicFilePath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), tempFile);
            // The form part's file name carries the key after a fixed marker. For example, temp
            // file x.jpg with key K is sent as "x.jpg#topicUrl#notJjwUser#K".
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", TextUtils.isEmpty(tempTopicFilePath) ? tempFile.getName() : tempFile.getName() + "#topicUrl#notJjwUser#" + topicInfo.getTopicUrl(), requestBody);
            // The upload runs on the io scheduler, and its result is mapped and delivered on the
            // main thread, so the consumers can touch views.
            ApiClient.getInstance().getRetrofit()
                    .create(UploadServer.class).uploadTopicFile(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new TopicUploadResponseFunction(this)).subscribe(new TopicImageUploadSuccessConsumer(this, tempTopicFilePath), new TopicImageUploadErrorConsumer(this));
        } else {
            submitTopic();
        }
    }


    final void submitTopic() {

        // Needs subject to be non-null; the onClick checks keep that true. The request uses upload
        // type 2 and the class id from the intent.
        topicInfo.setSubjectType(subject.subjectType);
        topicInfo.setPupilId(pupilId);
        TopicUploadRequest request = new TopicUploadRequest(this, topicInfo, userInfo);
        request.setUploadType(2);
        request.setClassId(classId);
        request.addListener(topicCallback);

        RequestExecutor.getInstance().execute(request);
    }

    Handler handler = new SimpleTopicHandler(this);


    /**
     * Shown both from the delete button and on back press, so leaving the screen always goes
     * through this prompt.
     */
    public final void showDiscardDialog() {

        new CustomAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("真的要放弃本次创建吗")
                .setPositiveButton("放弃", new FinishActivityDialogListener(this))
                .setNegativeButton(R.string.buttonCancle, new DismissDialogListener4(this))
                .create().show();
    }

    public final void showSaveMistakeDialog() {
        new CustomAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否保存错题？")
                .setPositiveButton(R.string.buttonOK, new SimpleTopicRetryClickListener(this))
                .setNegativeButton(R.string.buttonCancle, new CancelDialogListener(this))
                .create().show();
    }

    @Override
    @OnClick({R.id.tv_continue_create_topic, R.id.tv_save_topic, R.id.tv_del_topic, R.id.iv_topic_image})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_save_topic:

                // Saving needs a chosen subject and a topic URL; with no URL the tap does nothing.
                if (subject == null) {
                    showToast("请选择学科");
                    return;
                }

                if (!TextUtils.isEmpty(topicInfo.getTopicUrl())) {
                    // isContinueCreate records which button started the flow: false for save, true
                    // for continue.
                    isContinueCreate = false;
                    uploadAndSave();
                }
                break;
            case R.id.tv_continue_create_topic:

                if (subject == null) {
                    showToast("请选择学科");
                    return;
                }

                isContinueCreate = true;
                // The source dialog is built once and reused; its items are camera first, gallery
                // second.
                if (selectDialog == null) {
                    List<IBottomSelectItem> list = new ArrayList<>();
                    list.add(new BottomSelectItem("拍摄", 0));
                    list.add(new BottomSelectItem("从相册中选择", 0));
                    selectDialog = new BottomSelectDialog(this, list);
                    selectDialog.setItemClickListener(new SimpleTopicSourceItemClickListener(this));
                }
                selectDialog.show();

                break;

            case R.id.tv_del_topic:
                showDiscardDialog();
                break;

            case R.id.iv_topic_image:

                Intent topicIntent = new Intent(this, LargeImagePreviewActivity.class);
                // The preview screen is given the key, not the local file path.
                topicIntent.putExtra("image_url", topicInfo.getTopicUrl());
                startActivity(topicIntent);

                break;

        }
    }

    BottomSelectDialog selectDialog;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancel from the camera, the gallery or ProMosaic closes the whole screen. Nothing else
        // runs afterwards, because the RESULT_OK branch cannot match.
        if (resultCode == RESULT_CANCELED) {
            AppLogger.debug("---------requestCode = " + requestCode);
            finish();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_PICK_PHOTO:

                    if (data != null) {
                        final Uri imgUri = data.getData();
                        if (imgUri != null) {

                            Intent pickIntent = new Intent(this, ProMosaic.class);
                            pickIntent.putExtra("original_fileName", "simple_topic.jpg");
                            pickIntent.putExtra("croped_filename", "simple_topic_crop.jpg");
                            pickIntent.putExtra("action", "pick");
                            pickIntent.setData(imgUri);
                            startActivityForResult(pickIntent, REQUEST_MOSAIC_PICK);

                        }
                    }
                    break;

                case REQUEST_TAKE_PHOTO:

                    // A camera can report success without writing the output file, so a missing
                    // file also closes the screen.
                    final File imgFile = new File(Event.IMG_TEMP_PATH, "simple_topic.jpg");
                    if (!imgFile.exists()) {
                        finish();
                        return;
                    }

                    Intent photoIntent = new Intent(this, ProMosaic.class);
                    // 文件名
                    photoIntent.putExtra("original_fileName", "simple_topic.jpg");
                    photoIntent.putExtra("croped_filename", "simple_topic_crop.jpg");
                    photoIntent.putExtra("action", "capture");

                    this.startActivityForResult(photoIntent, REQUEST_MOSAIC_CAPTURE);

                    break;
                case REQUEST_MOSAIC_PICK:
                case REQUEST_MOSAIC_CAPTURE:

                    // Reads ProMosaic's output by this fixed name and renames it to a fresh key:
                    // userId followed by generateFileName's result (userId 42 with result G gives
                    // "42G"). The key becomes the topic URL and the preview is redrawn from it.
                    File newFile = new File(Event.IMG_TEMP_PATH + "simple_topic_crop_mosaic.jpg");
                    String newFilename = userInfo.userId + CommonUtils.generateFileName();
                    newFile.renameTo(new File(Event.IMG_TEMP_PATH + FileUtils.getFileName(newFilename)));
                    AppLogger.debug("------------key = " + newFilename);
                    topicInfo.setTopicUrl(newFilename);

                    String url = "file://" + Event.IMG_TEMP_PATH + FileUtils.getFileName(topicInfo.getTopicUrl());
                    ImageLoader.getInstance().displayImage(url, ivTopicImage);
                    break;
            }
        }
    }

    boolean isContinueCreate;

    @Override
    public void onBackPressed() {
        showDiscardDialog();
    }

    @Override
    protected void onDestroy() {

        // Both image directories are wiped on destroy, so any image not yet uploaded is lost when
        // the screen closes.
        FileUtils.deleteDirectory(Event.IMG_TEMP_PATH);
        FileUtils.deleteDirectory(Event.IMG_PATH);
        super.onDestroy();
    }


}
