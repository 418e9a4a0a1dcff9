/*
 * Lets a teacher create a question from photos: topic and answer images are taken with the camera
 * or picked from the album, sent through the ProMosaic screen, copied into the external cache and
 * listed in two AddImageAdapter grids. Tags and knowledge points are picked on TagActivity and
 * KnowledgePointActivity; their results are kept in draftInfo and shown as chips. The knowledge
 * tree is loaded through DatabaseController, and onRequestFinished turns the returned flat list
 * into TreeNode roots. Saving uploads every image with RxJava on an IO thread, and network
 * outcomes are passed to resultHandler as Event codes. assembleTopic then merges the image names,
 * the draftInfo values and the typed or ticked answer into topicInfo.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AddImageAdapter;
import com.zennoza.teacher.common.BottomSelectItem;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.IBottomSelectItem;
import com.zennoza.teacher.common.KnowledgePointsCallback;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.common.TreeNode;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.model.IData;
import com.zennoza.teacher.model.ItemDefineSortData;
import com.zennoza.teacher.model.SearchResponseData;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.KnowledgePointsRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.TopicUploadRequest;
import com.zennoza.teacher.promosaic.ProMosaic;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.view.AutoLineRadioGroup;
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
 * 创建新题
 */

public class CreateTopicActivity extends BaseActivity {

    /**
     * Star labels read from the topic_importances array in onCreate; the rating bar listener gets
     * this activity, so the array is loaded before that listener is attached.
     */
    public String[] importanceLabels;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.topic_topic_recyleview)
    RecyclerView topicTopicRecyleview;
    @BindView(R.id.topic_answer_recyleview)
    RecyclerView topicAnswerRecyleview;
    @BindView(R.id.topic_knowledge_title_layout)
    TextView topicKnowledgeTitleLayout;
    @BindView(R.id.topic_knowledge_content_layout)
    AutoLineRadioGroup topicKnowledgeContentLayout;
    @BindView(R.id.checkbox_layout)
    LinearLayout checkboxLayout;
    @BindView(R.id.topic_tag_title_layout)
    TextView topicTagTitleLayout;
    @BindView(R.id.topic_tag_content_layout)
    AutoLineRadioGroup topicTagContentLayout;
    @BindView(R.id.rating_bar_importance)
    RatingBar ratingBarImportance;
    /**
     * Holds the question images; its items carry the tag "TAG_TOPIC", which onClick uses to send
     * new images here.
     */
    AddImageAdapter topicImageAdapter;
    /**
     * Holds the answer and analysis images; its items carry the tag "TAG_ANSWER".
     */
    AddImageAdapter answerImageAdapter;
    @BindView(R.id.topic_save)
    TextView topicSave;
    @BindView(R.id.topic_subject)
    TextView topicSubject;
    @BindView(R.id.topic_category)
    TextView topicCategory;
    @BindView(R.id.topic_option_answer_title)
    TextView topicOptionAnswerTitle;
    @BindView(R.id.topic_option_answer_layout)
    LinearLayout topicOptionAnswerLayout;
    @BindView(R.id.topic_other_answer_content)
    EditText topicOtherAnswerContent;
    @BindView(R.id.topic_other_answer_layout)
    LinearLayout topicOtherAnswerLayout;
    /**
     * Snapshot of the topic adapter's items, taken when save is pressed and read later by
     * assembleTopic.
     */
    List<AddImageAdapter.ImageItem> topicImages;
    List<AddImageAdapter.ImageItem> answerImages;
    /**
     * Created from the launch intent's EXTRA_SUBJECT; assembleTopic creates one if it is null, and
     * the upload success path sets its id.
     */
    CreateTopicInfo topicInfo;
    /**
     * 是否是单选题
     */
    boolean isSingleOption;
    /**
     * 班级id
     */
    int classId;
    UserInfo userInfo;
    /**
     * Numbers the temp files of the image now being captured or edited; it starts at 1 and rises
     * only after an image is added, so a failed or cancelled attempt reuses the same file names.
     */
    int tempImageIndex = 1;
    /**
     * True when the last add tile pressed belongs to the topic grid, false for the answer grid;
     * case 2005 uses it to choose the adapter that gets the new image.
     */
    private boolean isTopicTarget = true;
    private BottomSelectDialog bottomSelectDialog;
    /**
     * Subscriptions released by disposeSubscriptions; that method sets the list to null after
     * clearing a non-empty list.
     */
    List<Disposable> disposables = new ArrayList<>();
    /**
     * Root nodes of the knowledge tree, built in onRequestFinished; while it is null or empty,
     * tapping the knowledge title reloads the tree instead of opening the picker.
     */
    List<TreeNode> knowledgeTree;
    private DatabaseController database;
    private SubjectInfo subjectInfo;
    /**
     * Number of images sent in the current save, counting both grids; uploadDone is reset to 0
     * when a save starts.
     */
    int uploadTotal = 0;
    int uploadDone = 0;
    /**
     * Used to build image file names, for example the user id followed by
     * year-month-day-hour-minute-second joined by hyphens.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
    /**
     * Keeps the choices made on the tag and knowledge screens (tags, fault analysis, source, type,
     * importance, knowledge points, subject type) until assembleTopic copies them into topicInfo.
     */
    CreateTopicInfo draftInfo = new CreateTopicInfo();
    SearchResponseData searchResponse = null;
    List<ItemDefineSortData> sortDataList = null;
    /**
     * Count of sort items from the last knowledge point response.
     */
    int sortDataCount = 0;
    /**
     * 年级
     */
    String grade;
    /**
     * Given to DatabaseController.loadKnowledgePoints each time knowledge points are requested.
     */
    private KnowledgePointsCallback knowledgeCallback = new KnowledgePointsLoadCallback(this);

    /**
     * Gets every outcome passed on by onRequestFinished as an empty message with an Event code.
     */
    Handler resultHandler = new CreateTopicHandler(this);

    /**
     * Turns the raw grade into its school-level label (senior, junior or primary) when CommonUtils
     * recognises it; an unknown grade is returned unchanged, and a null or empty grade is returned
     * as it is.
     */
    private String getGradeLabel() {
        String grade = this.grade;
        if (!TextUtils.isEmpty(grade)) {
            if (CommonUtils.isSeniorHighSchool(this, grade)) {
                grade = getResources().getString(R.string.str_senior_high_school);
            } else if (CommonUtils.isJuniorHighSchool(this, grade)) {
                grade = getResources().getString(R.string.str_junior_high_school);
            } else if (CommonUtils.isPrimarySchool(this, grade)) {
                grade = getResources().getString(R.string.str_primary_high_school);
            }
        }
        return grade;
    }

    /**
     * Puts the CreateTopicInfo under Intent.EXTRA_SUBJECT, where onCreate reads it back. extras
     * must not be null, because isEmpty is called on it; an empty bundle is simply not added.
     */
    public static void launch(Context context, CreateTopicInfo subject, Bundle extras) {
        Intent starter = new Intent(context, CreateTopicActivity.class);
        starter.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (!extras.isEmpty()) {
            starter.putExtras(extras);
        }
        context.startActivity(starter);
    }

    /**
     * 根据重要程度设置星级
     */
    static void applyImportance(CreateTopicActivity activity, CreateTopicInfo info) {
        // Each label is matched with equals on the literal, so a null importance, like any other
        // unknown value, falls through to a rating of 0; for example "三颗星" gives 3.0.
        if ("一颗星".equals(info.getImportance())) {
            activity.ratingBarImportance.setRating(1.0F);
        } else if ("二颗星".equals(info.getImportance())) {
            activity.ratingBarImportance.setRating(2.0F);
        } else if ("三颗星".equals(info.getImportance())) {
            activity.ratingBarImportance.setRating(3.0F);
        } else if ("四颗星".equals(info.getImportance())) {
            activity.ratingBarImportance.setRating(4.0F);
        } else if ("五颗星".equals(info.getImportance())) {
            activity.ratingBarImportance.setRating(5.0F);
        } else {
            activity.ratingBarImportance.setRating(0.0F);
        }
    }

    /**
     * 申请权限，必要时先弹出说明
     */
    static void requestPermissionWithRationale(CreateTopicActivity activity, String permission, String message) {
        // When the platform says a rationale should be shown, a dialog with the message appears
        // first, and its OK button goes on to the request; otherwise the permission is requested
        // at once with request code 10.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity).setTitle(R.string.mis_permission_dialog_title).setMessage(message)
                    .setPositiveButton(R.string.buttonOK, new PermissionRequestClickListener2(activity, permission))
                    .setNegativeButton(R.string.buttonCancle, null).create().show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 10);
        }
    }

    /**
     * 拍照获取图片
     */
    static void pickImageByCapture(CreateTopicActivity activity) {
        // The camera writes the full-size photo into IMG_TEMP_PATH as "temp" plus tempImageIndex,
        // for example temp1.jpg; onActivityResult case 2003 looks for that same file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Event.IMG_TEMP_PATH, "temp" + activity.tempImageIndex + ".jpg")));
        AppLogger.debug("pickImageByCapture-----componentName="
                + intent.resolveActivity(activity.getPackageManager()));
        // Request code 2003 sends the result to the capture branch of onActivityResult.
        activity.startActivityForResult(intent, 2003);
    }

    /**
     * 组装题目信息
     */
    static void assembleTopic(CreateTopicActivity activity) {
        // Fills topicInfo for upload, so it must run after onViewClicked has filled topicImages;
        // answerImages is checked for null and empty, but topicImages is not.
        if (activity.topicInfo == null) {
            activity.topicInfo = new CreateTopicInfo();
        }
        // Joins image names with commas onto any URL already stored, for example items "a" and "b"
        // on an empty topicUrl give "a,b".
        for (AddImageAdapter.ImageItem item : activity.topicImages) {
            String topicUrl = activity.topicInfo.getTopicUrl();
            if (TextUtils.isEmpty(topicUrl)) {
                activity.topicInfo.setTopicUrl(item.getUri());
            } else {
                String url = topicUrl + "," + item.getUri();
                activity.topicInfo.setTopicUrl(url);
            }
            AppLogger.debug("CreateTopicActivity-assembleTopic------------getTopicUrl="
                    + activity.topicInfo.getTopicUrl());
        }
        if (activity.answerImages != null && !activity.answerImages.isEmpty()) {
            for (AddImageAdapter.ImageItem item : activity.answerImages) {
                String answerUrl = activity.topicInfo.getAnswerUrl();
                if (TextUtils.isEmpty(answerUrl)) {
                    activity.topicInfo.setAnswerUrl(item.getUri());
                } else {
                    String url = answerUrl + "," + item.getUri();
                    activity.topicInfo.setAnswerUrl(url);
                }
                AppLogger.debug("CreateTopicActivity-assembleTopic------------getTopicUrl="
                        + activity.topicInfo.getTopicUrl());
            }
        }
        // The category string comes from isSingleOption, which onCreate set from the incoming
        // topic category.
        activity.topicInfo.setTopicCategory(activity.isSingleOption ? "singleOption" : "otherOption");
        activity.topicInfo.setKnowledgePoint(activity.draftInfo.getKnowledgePoint());
        activity.topicInfo.setTopicSource(activity.draftInfo.getTopicSource());
        activity.topicInfo.setFaultAnilysis(activity.draftInfo.getFaultAnilysis());
        activity.topicInfo.setTopicType(activity.draftInfo.getTopicType());
        activity.topicInfo.setTopicTag(activity.draftInfo.getTopicTag());
        activity.topicInfo.setImportance(activity.draftInfo.getImportance());
        // The answer letter comes from each checkbox's child index: with the first and third boxes
        // ticked the answer is "AC", and with none ticked it is the empty string.
        if (activity.isSingleOption) {
            // 选中的选项依次记为 A、B、C...
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < activity.checkboxLayout.getChildCount(); i++) {
                if (((CheckBox) activity.checkboxLayout.getChildAt(i)).isChecked()) {
                    builder.append(String.valueOf((char) (i + 'A')));
                }
            }
            activity.topicInfo.setTextAnswer(builder.toString());
        } else {
            // For other question types the typed answer is stored with surrounding whitespace
            // removed.
            activity.topicInfo.setTextAnswer(activity.topicOtherAnswerContent.getText().toString().trim());
        }
    }

    @Override
    public final void onRequestFinished(int responseId, ProtocolRequest result) {
        // Turns request results into resultHandler messages, after first updating the knowledge
        // tree fields for knowledge point responses.
        switch (responseId) {
            case Event.EVENT_GET_KNOWLEDGEPOINT_SUCCESS:
                if (result instanceof KnowledgePointsRequest) {
                    KnowledgePointsRequest request = (KnowledgePointsRequest) result;
                    // The sort list is kept both here and wrapped in a SearchResponseData; the
                    // tree below is built from a typed copy taken out of that wrapper.
                    sortDataList = request.getSortItems();
                    sortDataCount = sortDataList.size();

                    searchResponse = new SearchResponseData();
                    if (sortDataList != null) {
                        List<IData> temp = new ArrayList<>();
                        temp.addAll(sortDataList);
                        searchResponse.setList(temp);
                    }

                    knowledgeTree = new ArrayList<>();
                    if (searchResponse != null) {
                        List<IData> temp = searchResponse.getList();
                        List<ItemDefineSortData> sortDataList = new ArrayList<>();
                        for (IData data : temp) {
                            sortDataList.add((ItemDefineSortData) data);
                        }

                        // Items whose parent id is "0" become roots, and buildTree adds their
                        // descendants; for example items with ids 1 (pid 0) and 2 (pid 1) give one
                        // root 1 with child 2.
                        if (sortDataList.size() > 0) {
                            for (ItemDefineSortData itemDefineSortData : sortDataList) {
                                if (itemDefineSortData.getPid().equals("0")) {
                                    TreeNode treeNode = new TreeNode(itemDefineSortData.getName(), itemDefineSortData.getId());
                                    buildTree(sortDataList, treeNode, itemDefineSortData.getId());
                                    knowledgeTree.add(treeNode);
                                }
                            }
                        }
                        resultHandler.sendEmptyMessage(Event.EVENT_GET_KNOWLEDGEPOINT_SUCCESS);
                    }
                }
                break;
            case Event.EVENT_GET_KNOWLEDGEPOINT_FAIL:
                // On failure the old list and tree are emptied, so the next tap on the knowledge
                // title triggers a fresh load rather than opening stale data.
                if (sortDataList != null) {
                    sortDataList.clear();
                }
                if (knowledgeTree != null) {
                    knowledgeTree.clear();
                }
                resultHandler.sendEmptyMessage(Event.EVENT_GET_KNOWLEDGEPOINT_FAIL);
                break;
            // Both codes lead to the same handler message, EVENT_CREATE_TOPIC_FAIL.
            case Event.EVENT_UPLOAD_TOPIC_FAIL:
            case Event.EVENT_CREATE_TOPIC_FAIL:
                resultHandler.sendEmptyMessage(Event.EVENT_CREATE_TOPIC_FAIL);
                break;
            case Event.EVENT_UPLOAD_TOPIC_SUCCESS:
            case Event.EVENT_CREATE_TOPIC_SUCCESS:
                // Both success codes expect a TopicUploadRequest whose result is the new question
                // id; topicInfo must already exist when this runs.
                int topicId = ((TopicUploadRequest) result).getResult();
                topicInfo.setId(topicId);
                resultHandler.sendEmptyMessage(Event.EVENT_UPLOAD_TOPIC_SUCCESS);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so tempImageIndex does not advance and the next
        // attempt reuses the same file names.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Album pick: the chosen image's Uri goes to ProMosaic with the same temp and cropped
            // names the camera path uses, and its result arrives as 2005.
            case 2004:
                Uri uri = data.getData();
                Intent intent = new Intent(CreateTopicActivity.this, ProMosaic.class);
                AppLogger.debug("CreateTopicActivity-------uri=" + uri);
                intent.putExtra("original_fileName", "temp" + tempImageIndex + ".jpg");
                intent.putExtra("croped_filename", "temp_croped" + tempImageIndex + ".jpg");
                intent.putExtra("action", "pick");
                intent.setData(uri);
                startActivityForResult(intent, 2005);
                break;
            case 2003:
                File imageFile = new File(Event.IMG_TEMP_PATH, "temp" + tempImageIndex + ".jpg");
                AppLogger.debug("CreateTopicActivity-------data1=" + imageFile.exists());
                AppLogger.debug("CreateTopicActivity-------data1=" + imageFile.getPath());
                // If the camera did not write temp<n>.jpg, the flow stops here with a toast.
                if (!imageFile.exists()) {
                    showToast("获取图片失败");
                    return;
                }
                Intent mosaicIntent = new Intent(CreateTopicActivity.this, ProMosaic.class);
                mosaicIntent.putExtra("original_fileName", "temp" + tempImageIndex + ".jpg");
                mosaicIntent.putExtra("croped_filename", "temp_croped" + tempImageIndex + ".jpg");
                mosaicIntent.putExtra("action", "capture");
                startActivityForResult(mosaicIntent, 2005);
                break;
            case 2005:
                // ProMosaic is expected to leave its output as temp_croped<n>_mosaic.jpg, for
                // example temp_croped1_mosaic.jpg when tempImageIndex is 1.
                File mosaicFile = new File(Event.IMG_TEMP_PATH, "temp_croped" + tempImageIndex + "_mosaic.jpg");
                if (!mosaicFile.exists()) {
                    showToast(getString(R.string.file_not_exist));
                    return;
                }
                // The image item keeps the plain name (user id plus timestamp), while the cached
                // copy uses the name from FileUtils.getFileName, falling back to the plain name
                // when that is empty.
                String fileName = userInfo.userId + dateFormat.format(new Date(System.currentTimeMillis()));
                String encodeName = FileUtils.getFileName(fileName);
                if (TextUtils.isEmpty(encodeName)) {
                    AppLogger.debug("CreateTopicActivity-------加密失败，没必要判断，因为没失败过。。。。");
                    encodeName = fileName;
                }
                File cacheFile = new File(getExternalCacheDir(), encodeName);
                FileUtils.copyFile(mosaicFile.getPath(), cacheFile.getPath());
                // The copy result is checked through the file's existence, so an image is added
                // only when the cached copy is present.
                if (!cacheFile.exists()) {
                    showToast(getString(R.string.copy_file_failed));
                    return;
                }
                AddImageAdapter.ImageItem imageItem = new AddImageAdapter.ImageItem(fileName);
                // isTopicTarget was set by the last tap on an add tile, so the image goes to the
                // grid that started the flow.
                if (isTopicTarget) {
                    topicImageAdapter.addImageItem(imageItem);
                } else {
                    answerImageAdapter.addImageItem(imageItem);
                }
                // Moves to fresh temp names only after an image has been added.
                tempImageIndex++;
                break;
            case 6://出题的标签
                // Collects the values returned by TagActivity as chips: each field is stored in
                // draftInfo and then split on commas, in the order custom tag, fault analysis,
                // source, type.
                ArrayList<String> tagValues = new ArrayList<String>();
                if (topicTagContentLayout.getChildCount() > 0) {
                    topicTagContentLayout.removeAllViews();
                }
                String topicTag = data.getStringExtra("custom_tag");
                draftInfo.setTopicTag(topicTag);
                addSplitValues(tagValues, topicTag);
                String faultAnilysis = data.getStringExtra("errorAnalyse");
                draftInfo.setFaultAnilysis(faultAnilysis);
                addSplitValues(tagValues, faultAnilysis);
                String topicSource = data.getStringExtra("topicSource");
                draftInfo.setTopicSource(topicSource);
                addSplitValues(tagValues, topicSource);
                String topicType = data.getStringExtra("topicType");
                draftInfo.setTopicType(topicType);
                addSplitValues(tagValues, topicType);
                fillTagViews(tagValues);
                break;
            // Knowledge picker result: the selected names are joined with commas, for example
            // ["p","q","r"] gives "p,q,r"; an empty or missing list leaves draftInfo's knowledge
            // point unchanged.
            case 292:
                data.getStringExtra("seletedNodes");
                List<String> selectNodeList = (List<String>) data.getStringArrayListExtra("result");
                String selectNodeOutput = "";

                if (null != selectNodeList && selectNodeList.size() > 0) {
                    for (int i = 0; i < selectNodeList.size(); i++) {
                        if (i == (selectNodeList.size() - 1)) {
                            selectNodeOutput = selectNodeOutput + (selectNodeList.get(i));
                        } else {
                            selectNodeOutput = selectNodeOutput + (selectNodeList.get(i)) + ",";
                        }
                    }
                    draftInfo.setKnowledgePoint(selectNodeOutput);
                }
                // fillCheckBoxes returns early on a null list, so the old chips stay in that case.
                fillCheckBoxes(topicKnowledgeContentLayout, selectNodeList);
                break;
            default:
                break;
        }
    }

    /**
     * Draws each result as a non-clickable checkbox with a transparent button drawable, so the
     * boxes serve only as labels; each view's id is its index, from 0 up.
     */
    private void fillCheckBoxes(AutoLineRadioGroup topicTagContentLayout, List<String> results) {
        if (topicTagContentLayout == null || results == null) {
            return;
        }
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.setMargins(CommonUtils.scaleValue(5), CommonUtils.scaleValue(5), CommonUtils.scaleValue(5), CommonUtils.scaleValue(5));
        // Old chips are removed first, so the group shows only the latest selection.
        topicTagContentLayout.removeAllViews();
        int count = results.size();
        for (int i = 0; i < count; i++) {
            CheckBox view = new CheckBox(this);
            view.setId(i);
            view.setPadding(CommonUtils.scaleValue(8), CommonUtils.scaleValue(5),
                    CommonUtils.scaleValue(8), CommonUtils.scaleValue(5));
            view.setLayoutParams(p);
            view.setTextColor(Color.parseColor("#6d6d6d"));
            view.setBackgroundResource(R.drawable.bg_topic_alltag_selector);
            view.setOnCheckedChangeListener(null);
            view.setClickable(false);
            view.setText(results.get(i));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            view.setButtonDrawable(colorDrawable);
            topicTagContentLayout.addView(view);
        }
    }

    /**
     * 回填标签到容器中
     */
    private void fillTagViews(ArrayList<String> tagValues) {
        // Shows each tag value as a plain TextView chip; one LayoutParams object is shared by all
        // chips.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.setMargins(CommonUtils.scaleValue(8), CommonUtils.scaleValue(5), CommonUtils.scaleValue(8), CommonUtils.scaleValue(5));
        // An empty list leaves the container as it is; case 6 already clears it before calling
        // here.
        if (tagValues.size() > 0) {
            if (topicTagContentLayout.getChildCount() > 0) {
                topicTagContentLayout.removeAllViews();
            }
            for (int i = 0; i < tagValues.size(); i++) {
                TextView view = new TextView(CreateTopicActivity.this);
                view.setText(tagValues.get(i));
                view.setPadding(CommonUtils.scaleValue(8), CommonUtils.scaleValue(5), CommonUtils.scaleValue(8), CommonUtils.scaleValue(5));
                view.setLayoutParams(p);
                view.setBackgroundResource(R.drawable.bg_topic_alltag_unchecked);
                view.setTextSize(12);
                view.setTextColor(getResources().getColor(R.color.tag_text_color));
                topicTagContentLayout.addView(view);
            }
        }
    }

    /**
     * 拆分标签
     */
    private static void addSplitValues(ArrayList<String> tagValues, String value) {
        // Skips null and empty values. Splitting uses String.split, so "x,y" adds x and y, "x,"
        // adds only x, and ",x" adds an empty string and x.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (value.contains(",")) {
            String[] split = value.split(",");
            for (int i = 0; i < split.length; i++) {
                tagValues.add(split[i]);
            }
        } else {
            tagValues.add(value);
        }
    }

    /**
     * 递归构建知识树
     */
    void buildTree(List<ItemDefineSortData> sortDataList, TreeNode treeNode, String
            pid) {
        // Each item whose parent id equals pid is attached under treeNode, and the search recurses
        // with that item's id as the new parent; every level scans the whole list again.
        for (ItemDefineSortData itemDefineSortData : sortDataList) {
            if (itemDefineSortData.getPid().equals(pid)) {
                TreeNode temp = new TreeNode(itemDefineSortData.getName(), itemDefineSortData.getId());
                temp.setParent(treeNode);
                treeNode.add(temp);
                buildTree(sortDataList, temp, itemDefineSortData.getId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on an add tile; the tile's tag is the adapter's ImageItem, and its tag string
            // tells which grid the new image belongs to.
            case R.id.item_image_add_root:
                AddImageAdapter.ImageItem tag = null;
                Object viewTag = v.getTag();
                if (viewTag instanceof AddImageAdapter.ImageItem) {
                    tag = (AddImageAdapter.ImageItem) viewTag;
                }
                // With no ImageItem tag, isTopicTarget keeps its previous value.
                if (tag != null) {
                    isTopicTarget = "TAG_TOPIC".equals(tag.getTag());
                }
                // The source dialog is built once and reused; its items are camera first, then
                // album.
                if (bottomSelectDialog == null) {
                    ArrayList<IBottomSelectItem> hotItems = new ArrayList<>();
                    BottomSelectItem itemCamera = new BottomSelectItem(getString(R.string.get_image_from_camera), 0);
                    BottomSelectItem itemFile = new BottomSelectItem(getString(R.string.get_image_from_album), 0);
                    hotItems.add(itemCamera);
                    hotItems.add(itemFile);
                    bottomSelectDialog = new BottomSelectDialog(this, hotItems);
                    bottomSelectDialog.setItemClickListener(new ImageSourceItemClickListener(this));
                }
                bottomSelectDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_topic);
        ButterKnife.bind(this);
        database = DatabaseController.getInstance();
        // Creates the temp image folder that the camera and ProMosaic write into before any
        // capture can start.
        File file = new File(Event.IMG_TEMP_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        toolbar.setNavigationOnClickListener(new FinishClickListener2(this));
        toolbarTitle.setText(R.string.create_topic);
        topicInfo = (CreateTopicInfo) getIntent().getSerializableExtra(Intent.EXTRA_SUBJECT);
        // When the intent carries a topic, this sets the subject label, the grade and the
        // category; subjectInfo is found by matching the subject name, and when several entries
        // match the last one wins.
        if (topicInfo != null) {
            String subjectName = CommonUtils.codeToSubject(topicInfo.getSubjectType());
            if (!TextUtils.isEmpty(subjectName)) {
                topicSubject.setText("学科：" + subjectName);
            }
            grade = topicInfo.getGrade();
            List<SubjectInfo> subjectList = BasePreference.getInstance().getSubjectsInfos();
            int size = subjectList.size();
            for (int i = 0; i < size; i++) {
                SubjectInfo info = subjectList.get(i);
                if (info.subjectName.equals(subjectName)) {
                    draftInfo.setSubjectType(info.subjectType);
                    subjectInfo = info;
                }
            }
            isSingleOption = "singleOption".equalsIgnoreCase(topicInfo.getTopicCategory());
            if (isSingleOption) {
                topicCategory.setText(R.string.topic_category_single);
            } else {
                topicCategory.setText(R.string.topic_category_other);
            }
        }
        AppLogger.debug("CreateTopicActivity---topicInfo=" + topicInfo);
        topicTopicRecyleview.setLayoutManager(new GridLayoutManager(this, 3));
        topicAnswerRecyleview.setLayoutManager(new GridLayoutManager(this, 3));
        // Only one answer section is made visible: the option checkboxes for single-option
        // questions, the free-text field otherwise.
        if (isSingleOption) {
            topicOptionAnswerLayout.setVisibility(View.VISIBLE);
        } else {
            topicOtherAnswerLayout.setVisibility(View.VISIBLE);
        }
        //初始化知识点
        String label = getGradeLabel();
        AppLogger.debug("CreateTopicActivity---grade=" + label);
        // Knowledge points are loaded at start only for the three recognised school levels; IELTS
        // loads English points with an empty grade, and TOEFL replaces the grade with its own
        // label.
        if (getResources().getString(R.string.str_senior_high_school).equals(label)
                || getResources().getString(R.string.str_junior_high_school).equals(label)
                || getResources().getString(R.string.str_primary_high_school).equals(label)) {
            if (subjectInfo.subjectType.equals("ielts")) {
                SubjectInfo englishSubject = new SubjectInfo();
                englishSubject.subjectType = "english";
                englishSubject.subjectName = "英语";
                database.loadKnowledgePoints(this, englishSubject, "", knowledgeCallback);
            } else {
                String gradeL = label;
                if (subjectInfo.subjectType.equals("toefl")) {
                    gradeL = "托福";
                }
                database.loadKnowledgePoints(this, subjectInfo, gradeL, knowledgeCallback);
            }
        }
        importanceLabels = getResources().getStringArray(R.array.topic_importances);
        ratingBarImportance.setOnRatingBarChangeListener(new ImportanceRatingListener(this));
        userInfo = getCurrentUser();
        // -1 means the intent has no class id.
        classId = getIntent().getIntExtra("extra_class_id", -1);
        // The tag strings given here are those that assembleTopic and onClick compare against when
        // telling the two grids apart.
        topicImageAdapter = new AddImageAdapter(this, "TAG_TOPIC");
        answerImageAdapter = new AddImageAdapter(this, "TAG_ANSWER");
        answerImageAdapter.setAddHint(getString(R.string.answer_and_analyse));
        topicImageAdapter.setAddClickListener(this);
        answerImageAdapter.setAddClickListener(this);
        topicTopicRecyleview.setAdapter(topicImageAdapter);
        topicAnswerRecyleview.setAdapter(answerImageAdapter);
        topicImageAdapter.setItemClickListener(new PreviewImagesClickListenerA(this));
        answerImageAdapter.setItemClickListener(new PreviewImagesClickListenerB(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard using the free-text answer field's window token before the
        // subscriptions are released.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(topicOtherAnswerContent.getWindowToken(), 0);
        }
        disposeSubscriptions();
    }

    /**
     * 销毁
     */
    final void disposeSubscriptions() {
        // Disposes every subscription and then drops the list; an empty list is left as it is.
        if (disposables != null && !disposables.isEmpty()) {
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
            disposables.clear();
            disposables = null;
        }
    }

    @OnClick({R.id.topic_knowledge_title_layout, R.id.topic_save, R.id.topic_tag_title_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topic_knowledge_title_layout:
                // With no tree loaded, this tap retries the load, and a further tap opens the
                // picker once the tree is there; on this path only the senior and junior labels
                // lead to a load, and any other grade shows a toast.
                if (knowledgeTree == null || knowledgeTree.size() <= 0) {
                    String grade = getGradeLabel();
                    if (getResources().getString(R.string.str_senior_high_school).equals(grade) || getResources().getString(R.string.str_junior_high_school).equals(grade)) {
                        if (subjectInfo.subjectType.equals("ielts")) {
                            SubjectInfo englishSubject = new SubjectInfo();
                            englishSubject.subjectType = "english";
                            englishSubject.subjectName = "英语";
                            database.loadKnowledgePoints(this, englishSubject, "", knowledgeCallback);
                        } else {
                            String gradeL = grade;
                            if (subjectInfo.subjectType.equals("toefl")) {
                                gradeL = "托福";
                            }
                            database.loadKnowledgePoints(this, subjectInfo, gradeL, knowledgeCallback);
                        }
                    } else {
                        Toast.makeText(this, "暂无知识点", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Opens the knowledge picker with the subject and grade label; its selection
                    // comes back under request code 292.
                    Intent intent = new Intent(this, KnowledgePointActivity.class);
                    intent.putExtra("subject_info", subjectInfo);
                    intent.putExtra("grade_info", getGradeLabel());
                    startActivityForResult(intent, 292);
                }
                break;
            case R.id.topic_save:
                // Saving needs a network connection and at least one topic image; answer images
                // are optional.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToast(getString(R.string.no_network));
                    return;
                }
                topicImages = topicImageAdapter.getItems();
                if (topicImages.isEmpty()) {
                    showToast(getString(R.string.no_topic_tips));//先拍题目照片
                    return;
                }
                answerImages = answerImageAdapter.getItems();
                // One combined list of topic images followed by answer images is uploaded, and
                // uploadTotal is its size; for example two topic images and one answer image give
                // 3.
                List<AddImageAdapter.ImageItem> temp = new ArrayList<>(topicImages);
                temp.addAll(answerImages);
                uploadDone = 0;
                uploadTotal = temp.size();
                AppLogger.debug("AddHomeworkActivity---uploadFileOcr-----size=" + temp.size());
                // Earlier subscriptions are released before a new upload starts, and the loading
                // indicator stays up until the observer handles the result.
                disposeSubscriptions();
                showLoading(true);
                // 在IO线程逐个上传图片，结果回到主线程处理
                Observable.fromIterable(temp).flatMap(new ImageUploadFunction(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CreateTopicUploadObserver(this));
                break;
            case R.id.topic_tag_title_layout:
                // Sends the current draft values to TagActivity so the user can edit them; the
                // edited values come back under request code 6.
                Intent tagIntent = new Intent(this, TagActivity.class);
                tagIntent.putExtra("errorAnalyse", draftInfo.getFaultAnilysis());
                tagIntent.putExtra("importance", draftInfo.getImportance());
                tagIntent.putExtra("custom_tag", draftInfo.getTopicTag());
                tagIntent.putExtra("topicSource", draftInfo.getTopicSource());
                tagIntent.putExtra("topicType", draftInfo.getTopicType());
                tagIntent.putExtra("subject", subjectInfo.subjectType);
                startActivityForResult(tagIntent, 6);
                break;
            default:
                break;
        }
    }

}
