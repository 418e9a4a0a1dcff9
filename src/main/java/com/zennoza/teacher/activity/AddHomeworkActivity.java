/*
 * Builds one homework question from images and an answer, then uploads the images. onCreate reads
 * the subject name and the option flag and sets up two image grids, one for the question and one
 * for the answer. Tapping an add tile picks an image from the camera (2003) or the album (2004).
 * The image then goes through ProMosaic (2005), and the processed file is copied into the external
 * cache and added to the grid chosen by isTopicMode. Save uploads every image through an RxJava
 * flatMap on the io scheduler, and assembleTopic joins the image URIs and the answer into
 * topicInfo. onRequestFinished stores the server id and hands the rest of the work to
 * resultHandler.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AddImageAdapter;
import com.zennoza.teacher.adapter.AddImageAdapter.ImageItem;
import com.zennoza.teacher.common.BottomSelectItem;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.IBottomSelectItem;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.TopicUploadRequest;
import com.zennoza.teacher.promosaic.ProMosaic;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.BottomSelectDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 添加作业题目
 */
public class AddHomeworkActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.add_homework_topic_recyleview)
    RecyclerView recyleviewTopic;
    @BindView(R.id.add_homework_option_answer_layout)
    RelativeLayout optionAnswerLayout;
    @BindView(R.id.add_homework_other_answer_content)
    EditText etAnswerContent;
    @BindView(R.id.add_homework_other_answer_layout)
    RelativeLayout otherAnswerLayout;
    @BindView(R.id.add_homework_answer_recyleview)
    RecyclerView recyleviewAnswer;
    @BindView(R.id.checkbox_layout)
    LinearLayout checkboxLayout;
    /**
     * Question grid; its add tile carries an ImageItem tagged "TAG_TOPIC", which onClick uses to
     * set isTopicMode.
     */
    AddImageAdapter topicAdapter;

    AddImageAdapter answerAdapter;

    /**
     * Snapshot of the question adapter's items, taken on save; assembleTopic depends on it being
     * set.
     */
    List<ImageItem> topicImages;

    List<ImageItem> answerImages;
    /**
     * Set once from the "isOption" extra; it picks the title, which answer UI is shown, and how
     * assembleTopic reads the answer.
     */
    boolean isOptionType;
    String subjectName;
    private int spanCount = 3;

    //图片序号，初始从1开始，逐渐累加
    int imageIndex = 1;

    //是否点击的题目的添加按钮
    private boolean isTopicMode = true;

    CreateTopicInfo topicInfo;

    UserInfo userInfo;
    /**
     * Handles for running uploads. disposeAll sets the list to null, not just empty.
     */
    List<Disposable> disposables = new ArrayList<>();

    /**
     * 销毁正在执行的请求
     */
    final void disposeAll() {
        // A null or empty list returns early, so calling this twice is harmless.
        if (disposables == null || disposables.isEmpty()) {
            return;
        }

        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
        disposables = null;
    }

    public static void start(Activity activity, String subjectName, boolean isOption) {
        Intent intent = new Intent(activity, AddHomeworkActivity.class);
        intent.putExtra("subjectName", subjectName);
        intent.putExtra("isOption", isOption);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * 请求权限，必要时先弹框说明原因
     */
    void requestPermission(String permission, String rationale) {
        AppLogger.debug("------showRequest = "
                + ActivityCompat.shouldShowRequestPermissionRationale(this, permission));
        // If a rationale is due, a dialog explains it and the OK button's listener carries the
        // permission; otherwise the request is made directly with request code 10.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this).setTitle(R.string.mis_permission_dialog_title).setMessage(rationale)
                    .setPositiveButton(R.string.buttonOK, new AddHomeworkPermissionListener(this, permission))
                    .setNegativeButton(R.string.buttonCancle, null).create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 10);
        }
    }

    /**
     * 根据已上传的图片和答案组装题目信息
     */
    void assembleTopic() {
        if (topicInfo == null) {
            topicInfo = new CreateTopicInfo();
        }
        // The subject name is mapped to a code by CommonUtils; a null name is passed through as
        // is.
        topicInfo.setSubjectType(CommonUtils.subjectToCode(subjectName));
        // URIs are appended to any value already on topicInfo, comma-separated. For example, two
        // images "a" and "b" on a fresh topicInfo give "a,b".
        for (ImageItem item : topicImages) {
            String topicUrl = topicInfo.getTopicUrl();
            if (TextUtils.isEmpty(topicUrl)) {
                topicInfo.setTopicUrl(item.getUri());
            } else {
                topicInfo.setTopicUrl(topicUrl + "," + item.getUri());
            }
        }
        // The answer images are optional; without any, the answer URL is left untouched.
        if (answerImages != null && !answerImages.isEmpty()) {
            for (ImageItem item : answerImages) {
                String answerUrl = topicInfo.getAnswerUrl();
                if (TextUtils.isEmpty(answerUrl)) {
                    topicInfo.setAnswerUrl(item.getUri());
                } else {
                    topicInfo.setAnswerUrl(answerUrl + "," + item.getUri());
                }
                AppLogger.debug("assembleTopic------------getTopicUrl=" + topicInfo.getTopicUrl());
            }
        }
        topicInfo.setTopicCategory(isOptionType ? "singleOption" : "otherOption");
        if (isOptionType) {
            //选中的选项依次记为 A、B、C...
            StringBuilder builder = new StringBuilder();
            // Each child of checkboxLayout is cast to CheckBox, so the layout must hold only check
            // boxes, in option order. With the first and third boxes checked, the answer is "AC".
            for (int i = 0; i < checkboxLayout.getChildCount(); i++) {
                if (((CheckBox) checkboxLayout.getChildAt(i)).isChecked()) {
                    builder.append((char) ('A' + i));
                }
            }
            topicInfo.setTextAnswer(builder.toString());
        } else {
            // For other questions the trimmed text is the answer, and it may be empty.
            topicInfo.setTextAnswer(etAnswerContent.getText().toString().trim());
        }
    }

    /**
     * 调用相机拍摄作业
     */
    void pickImageByCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to temp<imageIndex>.jpg, the same file that case 2003 of
        // onActivityResult checks for.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Event.IMG_TEMP_PATH, "temp" + imageIndex + ".jpg")));
        AppLogger.debug("pickImageByCapture-----componentName="
                + intent.resolveActivity(getPackageManager()));
        startActivityForResult(intent, 2003);
    }

    private BottomSelectDialog selectDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_image_add_root:
                ImageItem image = null;
                // Only a tile tagged with an ImageItem switches the mode; any other tag keeps the
                // previous target grid.
                if (v.getTag() instanceof ImageItem) {
                    image = (ImageItem) v.getTag();
                }
                if (image != null) {
                    isTopicMode = "TAG_TOPIC".equals(image.getTag());
                }
                // The dialog is built once and reused; its listener handles the camera and album
                // choices.
                if (selectDialog == null) {
                    ArrayList<IBottomSelectItem> items = new ArrayList<>();
                    items.add(new BottomSelectItem(getString(R.string.get_image_from_camera), 0));
                    items.add(new BottomSelectItem(getString(R.string.get_image_from_album), 0));
                    selectDialog = new BottomSelectDialog(this, items);
                    selectDialog.setItemClickListener(new AddHomeworkPickListener(this));
                }
                selectDialog.show();
                break;
            case R.id.save:
                //判断是否有网络
                if (!NetworkUtils.isNetworkAvailable(AddHomeworkActivity.this)) {
                    showToast(getString(R.string.no_network));
                    return;
                }

                // The question grid must hold at least one image, while the answer grid may be
                // empty.
                topicImages = topicAdapter.getItems();

                if (topicImages.isEmpty()) {
                    showToast(getString(R.string.no_topic_tips));
                    return;
                }
                answerImages = answerAdapter.getItems();

                // Question images come first, then answer images. For example, 2 question images
                // and 1 answer image make uploadTotal 3.
                List<ImageItem> allImages = new ArrayList<>(topicImages);
                allImages.addAll(answerImages);
                uploadCount = 0;
                uploadTotal = allImages.size();
                AppLogger.debug("AddHomeworkActivity---uploadFileOcr-----size=" + allImages.size());
                // Cancels any upload still running from an earlier save before a new batch starts.
                disposeAll();
                showLoading(true);
                // flatMap starts one upload per image; the work runs on the io scheduler and
                // results are delivered on the main thread to the observer.
                Observable.fromIterable(allImages).flatMap(new ImageUploadFunction2(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AddHomeworkUploadObserver(this));
                break;
        }
    }

    /**
     * Reset on each save: uploadTotal is the batch size and uploadCount starts at 0 for the
     * observer.
     */
    int uploadTotal = 0;
    int uploadCount = 0;

    private Handler resultHandler = new AddHomeworkHandler(this);

    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {
        switch (requestId) {
            // The server id is stored on topicInfo, and the rest of the work is posted to
            // resultHandler.
            case Event.EVENT_CREATE_TOPIC_SUCCESS:
                int result = ((TopicUploadRequest) request).getResult();
                topicInfo.setId(result);
                resultHandler.sendEmptyMessage(Event.EVENT_CREATE_TOPIC_SUCCESS);
                break;

            case Event.EVENT_CREATE_TOPIC_FAIL:
                resultHandler.sendEmptyMessage(Event.EVENT_CREATE_TOPIC_FAIL);
                break;
        }
    }

    /**
     * Second-resolution timestamp, so the names built from it differ only between saves at least
     * one second apart.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale
            .getDefault());

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed screen returns here without advancing imageIndex.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 2004://从相册选择作业
            {
                // The album URI goes to ProMosaic as intent data, with the file names it should
                // use for this index.
                Uri uri = data.getData();
                Intent mosaicIntent = new Intent(AddHomeworkActivity.this, ProMosaic.class);

                AppLogger.debug("AddHomeworkActivity-------uri=" + uri);
                mosaicIntent.putExtra("original_fileName", "temp" + imageIndex + ".jpg");
                mosaicIntent.putExtra("croped_filename", "temp_croped" + imageIndex + ".jpg");
                mosaicIntent.putExtra("action", "pick");
                mosaicIntent.setData(uri);
                startActivityForResult(mosaicIntent, 2005);
            }
            break;
            case 2003://拍摄作业
                File imageFile = new File(Event.IMG_TEMP_PATH, "temp" + imageIndex + ".jpg");
                AppLogger.debug("AddHomeworkActivity-------data1=" + imageFile.exists());
                AppLogger.debug("AddHomeworkActivity-------data1=" + imageFile.getPath());
                // Catches the case where the camera returned OK without writing the expected file.
                if (!imageFile.exists()) {
                    showToast("获取图片失败");
                    return;
                }
                Intent intent = new Intent(AddHomeworkActivity.this, ProMosaic.class);
                intent.putExtra("original_fileName", "temp" + imageIndex + ".jpg");
                intent.putExtra("croped_filename", "temp_croped" + imageIndex + ".jpg");
                intent.putExtra("action", "capture");
                startActivityForResult(intent, 2005);
                break;
            //从图片处理界面回来，获取处理过的作业图片
            case 2005:
                // ProMosaic's output is expected as temp_croped<n>_mosaic.jpg; for imageIndex 3
                // that is temp_croped3_mosaic.jpg.
                File ocrFile = new File(Event.IMG_TEMP_PATH, "temp_croped" + imageIndex +
                        "_mosaic" + ".jpg");
                if (!ocrFile.exists()) {
                    showToast(getString(R.string.file_not_exist));
                    return;
                }
                String fileName = userInfo.userId + dateFormat.format(new Date(System
                        .currentTimeMillis()));
                String desStr = FileUtils.getFileName(fileName);
                // If FileUtils returns an empty name, the raw user id plus timestamp is used as
                // the cache file name.
                if (TextUtils.isEmpty(desStr)) {
                    AppLogger.debug("AddHomeworkActivity-------加密失败，没必要判断，因为没失败过。。。。");
                    desStr = fileName;
                }
                File cacheFile = new File(getExternalCacheDir(), desStr);
                FileUtils.copyFile(ocrFile.getPath(), cacheFile.getPath());
                // The item is added only when the copy left a file in the cache; the ImageItem
                // holds fileName, not the cache name.
                if (cacheFile.exists()) {
                    ImageItem addItem = new ImageItem(fileName);
                    if (isTopicMode) {
                        topicAdapter.addImageItem(addItem);
                    } else {
                        answerAdapter.addImageItem(addItem);
                    }
                    imageIndex++;
                } else {
                    showToast(getString(R.string.copy_file_failed));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_homework);
        //初始化视图控件
        ButterKnife.bind(this);

        // The temp directory must exist before the camera or ProMosaic writes into it.
        File tempFile = new File(Event.IMG_TEMP_PATH);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        AppLogger.debug("AddHomeworkActivity---file=" + tempFile.exists());

        Intent intent = getIntent();
        subjectName = intent.getStringExtra("subjectName");
        isOptionType = intent.getBooleanExtra("isOption", false);
        if (isOptionType) {
            toolbarTitle.setText(R.string.add_homework_list_option);
        } else {
            toolbarTitle.setText(R.string.add_homework_list_other);
        }

        AppLogger.debug("AddHomeworkActivity----subjectName=" + subjectName +
                " isOption" + isOptionType);
        toolbar.setNavigationOnClickListener(new AddHomeworkFinishClickListener(this));
        save.setOnClickListener(this);

        recyleviewTopic.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyleviewAnswer.setLayoutManager(new GridLayoutManager(this, spanCount));

        // Option questions show the check boxes and hide the answer image grid; other questions
        // show the text answer.
        if (isOptionType) {
            optionAnswerLayout.setVisibility(View.VISIBLE);
            recyleviewAnswer.setVisibility(View.GONE);
        } else {
            otherAnswerLayout.setVisibility(View.VISIBLE);
        }

        userInfo = getCurrentUser();
        // The tags passed here are what onClick later reads from the add tile to set isTopicMode.
        topicAdapter = new AddImageAdapter(this, "TAG_TOPIC");
        answerAdapter = new AddImageAdapter(this, "TAG_ANSWER");
        answerAdapter.setAddHint(getString(R.string.answer_and_analyse));

        topicAdapter.setAddClickListener(this);
        answerAdapter.setAddClickListener(this);

        recyleviewTopic.setAdapter(topicAdapter);
        recyleviewAnswer.setAdapter(answerAdapter);
        topicAdapter.setItemClickListener(new AddHomeworkImageClickListener(this));
        answerAdapter.setItemClickListener(new ImagePreviewClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard opened for the answer field, then cancels any running uploads.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etAnswerContent.getWindowToken(), 0);
        }
        disposeAll();
    }
}
