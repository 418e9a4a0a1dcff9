/*
 * Displays one fee class from the launching intent and, depending on the requested ShowType, lets
 * the user submit, share, approve, reject or quit it. onCreate builds the list header in initView,
 * then bindFeeClassData fills it from the FeeClassInfo and requests the teacher profile and the
 * enrolled students, while fillUserInfo requests the video thumbnail. Each result arrives in
 * onRequestFinished, which stores its payload in a field and posts a message to
 * PreviewFeeClassHandler, so those fields are state shared with that handler. A Preview submission
 * uploads local cover and gallery images first, tracked by coverReady, imagesReady and
 * pendingImageCount, before checkIsComplete validates the class and sends the create or update.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.ImageGridAdapter;
import com.zennoza.teacher.adapter.StudentGridAdapter;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ApproveFeeClassRequest;
import com.zennoza.teacher.network.request.CreateFeeClassRequest;
import com.zennoza.teacher.network.request.GetStuListByFeeClassIdRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.QuitConsultRequest;
import com.zennoza.teacher.network.request.TeacherInfoRequest;
import com.zennoza.teacher.network.request.UpdateFeeClassRequest;
import com.zennoza.teacher.network.request.UploadImageRequest;
import com.zennoza.teacher.network.request.VideoImageRequest;
import com.zennoza.teacher.player.MediaPlayActivity;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PreviewFeeClassActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Chosen by the caller through the show_type extra. It decides the title, whether the confirm
     * button is shown, which bottom panel appears, and what the confirm button does; only Preview
     * and Detail give that button an action.
     */
    public static enum ShowType {
        /**
         * 预览
         */
        Preview,
        /**
         * 收费班级详情页面
         */
        Detail,
        /**
         * 审核
         */
        Approve,
        /**
         * 一键会诊
         */
        ConsultClass
    }

    private TextView titleText;
    private TextView backButton;
    private TextView confirmButton;
    private ListView listView;
    private ImageGridAdapter picAdapter;
    /**
     * Backing list for the image gallery shown below the header; it is created in initView and
     * refilled in place by bindFeeClassData from the comma-separated picsDspt.
     */
    private List<String> picPaths;

    private TextView nameText;
    private TextView schoolNameText;
    private ImageView coverImage;
    private TextView descText;
    private TextView dateText;
    private TextView regEndText;
    private TextView timeText;

    CircleImageView teacherAvatar;
    TextView stageSubjectText;
    TextView teacherNameText;
    TextView featureText;
    TextView ageText;
    TextView degreeText;
    TextView schoolText;
    TextView courseNumText;

    View headerLayout;
    TextView stuCountText;
    private TextView phoneText;
    private TextView addressText;
    private GridView gridView;
    /**
     * Inflated once and added as the ListView header; the class, teacher, contact and student
     * views are all looked up inside it.
     */
    private View headerView;
    StudentGridAdapter studentAdapter;

    // 视频缩略图框
    View videoFrame;
    // 讲师视频缩略图
    ImageView videoThumbnail;
    View playIcon;

    // 底部审核/退出操作区
    private ViewAnimator bottomViewAnimator;

    /**
     * Formats millisecond timestamps as year.month.day for the registration deadline and class
     * date lines.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    /**
     * Thumbnail used for sharing; onClick only reads it, and Detail-mode sharing shows a retry
     * toast while it is null.
     */
    Bitmap coverBitmap;
    /**
     * Built on the first successful share tap and then reused, so later taps keep the ShareInfo
     * from that first tap.
     */
    private ShareDialog shareDialog;

    DisplayImageOptions imageOptions;

    /**
     * Logged-in user from getCurrentUser; bindFeeClassData stops early when it is null, and its
     * school and course count also feed the teacher section.
     */
    UserInfo currentUserInfo;
    /**
     * Teacher profile stored when the TeacherInfoRequest succeeds; the video click handler needs
     * it before it plays anything.
     */
    UserInfo teacherUserInfo;

    /**
     * Students returned for this class id, stored before the 274 message is posted.
     */
    List<StudentInfo> studentList;

    /**
     * Screen width minus the left and right padding, computed once in initView.
     */
    private int contentWidth;
    /**
     * Number of avatar columns in the student grid, derived from contentWidth in initView.
     */
    int columnCount;

    FeeClassInfo feeClassInfo;
    ShowType showType;

    int retryCount = 0;
    /**
     * Set to the number of gallery paths when a Preview submission starts their uploads.
     */
    int pendingImageCount = 0;
    /**
     * Both flags start true, so a submission with no local images goes straight to
     * checkIsComplete; onClick clears them when uploads start, and markCoverReady sets coverReady
     * back.
     */
    boolean coverReady = true;
    boolean imagesReady = true;
    /**
     * Holds the create request's message for case 281, or the update request's error message for
     * case 2810, for the handler to read.
     */
    String resultId;
    
    /**
     * Every request result is turned into a message on this handler, which is given the activity
     * itself.
     */
    private Handler handler = new PreviewFeeClassHandler(this);

    /**
     * Thumbnail URL of the teacher video, stored before the success message is posted.
     */
    String videoUrl;
    /**
     * Status returned by the approve request, stored for both case 284 and case 285.
     */
    String approveResult;

    /**
     * 一键会诊退出收费班级后的提示
     */
    String publicClassUrl;

    /**
     * The extra keys written here must match the ones bindFeeClassData reads; without show_type
     * that method throws.
     */
    public static void startForResult(Activity activity, FeeClassInfo feeClassInfo, int requestCode,
                                      ShowType showType) {
        Intent intent = new Intent(activity, PreviewFeeClassActivity.class);
        intent.putExtra("key_fee_class_info", feeClassInfo);
        intent.putExtra("show_type", showType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as startForResult, but the caller gets no result back.
     */
    public static void start(Context context, FeeClassInfo feeClassInfo, ShowType showType) {
        Intent intent = new Intent(context, PreviewFeeClassActivity.class);
        intent.putExtra("key_fee_class_info", feeClassInfo);
        intent.putExtra("show_type", showType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_fee_class);

        // initView must run first, because bindFeeClassData writes into the views it looks up.
        initView();

        bindFeeClassData();
    }

    /**
     * Wires the title bar and bottom buttons to onClick, builds the list header once, sizes the
     * student grid and attaches the gallery adapter.
     */
    private void initView() {
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        titleText = (TextView) findViewById(R.id.txt_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("收费班级");

        confirmButton = (TextView) findViewById(R.id.btn_common);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(getString(R.string.confirm));
        // Hidden by default; only Preview mode makes it visible again.
        confirmButton.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.preview_fee_class_listview);
        listView.setOnItemClickListener(this);

        bottomViewAnimator = (ViewAnimator) findViewById(R.id.preview_fee_class_bottom_view_animator);
        // The approve, refuse and quit buttons sit in the bottom ViewAnimator, which
        // bindFeeClassData reveals and switches per mode.
        findViewById(R.id.preview_fee_class_approve_status_refuse).setOnClickListener(this);
        findViewById(R.id.preview_fee_class_approve_status_pass).setOnClickListener(this);
        findViewById(R.id.preview_fee_class_quit).setOnClickListener(this);

        // The guard keeps a second header from being added when the list already has one.
        if (listView.getHeaderViewsCount() == 0) {
            headerView = LayoutInflater.from(this).inflate(R.layout.include_preview_fee_class_header_no_image_layout,
                    null);

            coverImage = ((ImageView) headerView.findViewById(R.id.preview_fee_class_header_image));

            nameText = (TextView) headerView.findViewById(R.id.preview_fee_class_name);
            schoolNameText = (TextView) headerView.findViewById(R.id.preview_public_class_school_name_tv);
            schoolNameText.setOnClickListener(this);

            descText = (TextView) headerView.findViewById(R.id.preview_public_class_class_desc_tv);

            teacherAvatar = (CircleImageView) headerView.findViewById(R.id.preview_public_class_header_pic);
            regEndText = (TextView) headerView.findViewById(R.id.preview_fee_class_req_end_date);
            dateText = (TextView) headerView.findViewById(R.id.preview_fee_class_date);
            timeText = (TextView) headerView.findViewById(R.id.preview_fee_class_time);

            teacherNameText = (TextView) headerView.findViewById(R.id.teacher_name);
            stageSubjectText = (TextView) headerView.findViewById(R.id.stage_and_sub);
            featureText = (TextView) headerView.findViewById(R.id.teacher_feature_content);
            ageText = (TextView) headerView.findViewById(R.id.teacher_age);
            degreeText = (TextView) headerView.findViewById(R.id.teacher_degree);
            schoolText = (TextView) headerView.findViewById(R.id.teacher_graduate_school);
            courseNumText = (TextView) headerView.findViewById(R.id.micro_course_number);

            videoThumbnail = (ImageView) headerView.findViewById(R.id.video_thumbnail_iv);
            videoFrame = headerView.findViewById(R.id.video_thumbnail_frame_layout);
            // Tapping the video frame plays the teacher video through onClick.
            videoFrame.setOnClickListener(this);

            playIcon = headerView.findViewById(R.id.video_thumbnail_play_iv);

            // The phone and address rows reuse one item layout, so the title and detail views are
            // found inside each row, not in the header.
            View view = headerView.findViewById(R.id.preview_public_class_phonenumber_layout);
            ((TextView) view.findViewById(R.id.item_title)).setText(R.string.text_phone_title);
            phoneText = (TextView) view.findViewById(R.id.item_detail);

            view = headerView.findViewById(R.id.preview_public_class_address_layout);
            ((TextView) view.findViewById(R.id.item_title)).setText(R.string.text_address_title);
            addressText = (TextView) view.findViewById(R.id.item_detail);

            stuCountText = (TextView) headerView.findViewById(R.id.preview_public_class_stu_count);
            headerLayout = headerView.findViewById(R.id.preview_public_class_header_layout);
            gridView = (GridView) headerView.findViewById(R.id.public_class_grid);

            // Usable width for the student grid, in pixels.
            contentWidth = (CommonUtils.screenWidth
                    - getResources().getDimensionPixelSize(R.dimen.preview_public_class_padding_left)
                    - getResources().getDimensionPixelSize(R.dimen.preview_public_class_padding_right));
            // Columns are how many avatar-plus-spacing slots fit, truncated to an int: with
            // contentWidth 1020 px, a 120 px avatar and 20 px spacing, 1020 / 140 = 7.28 gives 7
            // columns.
            columnCount = (int) (1.0 * contentWidth / (getResources().getDimensionPixelSize(
                    R.dimen.avatar_size_in_contact)
                    + getResources().getDimensionPixelSize(R.dimen.public_class_stu_header_horizontal_spaceing)));
            gridView.setNumColumns(columnCount);
            studentAdapter = new StudentGridAdapter(this);
            gridView.setAdapter(studentAdapter);

            listView.addHeaderView(headerView);
        }

        // bindFeeClassData refills this same list in place and then calls notifyDataSetChanged.
        picPaths = new ArrayList<>();
        picAdapter = new ImageGridAdapter(this, picPaths);
        listView.setAdapter(picAdapter);
    }

    /**
     * Does nothing without a logged-in user and only shows a toast when offline; otherwise it
     * reads both extras, sets up the page for the mode and fills every header view from
     * feeClassInfo.
     */
    void bindFeeClassData() {
        currentUserInfo = getCurrentUser();

        imageOptions = DisplayImageOptions.createSimple();
        if (currentUserInfo != null) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showToast(getString(R.string.no_network));
            } else {
                Intent intent = getIntent();
                if (intent != null) {
                    Serializable serializable = intent.getSerializableExtra("key_fee_class_info");
                    // The instanceof check leaves feeClassInfo null when the extra is missing or
                    // of another type, and then all of the binding below is skipped.
                    if (serializable instanceof FeeClassInfo) {
                        feeClassInfo = (FeeClassInfo) serializable;
                    }
                    showType = (ShowType) intent.getSerializableExtra("show_type");
                }

                // A page type is required; without one the activity fails with
                // IllegalArgumentException during onCreate.
                if (showType == null) {
                    throw new IllegalArgumentException("请指定当前页面的类型");
                }

                if (feeClassInfo != null) {
                    switch (showType) {
                    case Preview:
                        titleText.setText(R.string.text_preview);
                        confirmButton.setVisibility(View.VISIBLE);
                        confirmButton.setText(getString(R.string.confirm));
                        break;
                    case Approve:
                        titleText.setText(R.string.text_audit);
                        // The approve panel (child 0) appears only when the status is contained in
                        // this literal, which is the same value checkIsComplete assigns before an
                        // update; the status must be non-null here, because String.contains
                        // rejects null.
                        if ("UNAUDITED ".contains(feeClassInfo.status)) {
                            bottomViewAnimator.setVisibility(View.VISIBLE);
                            bottomViewAnimator.setDisplayedChild(0);
                        }
                        break;
                    case ConsultClass:
                        titleText.setText(R.string.text_consult_class);
                        // The quit panel (child 1) appears only for a class with a positive
                        // creator id that differs from the consulting user's id.
                        if (feeClassInfo.createUserId > 0 && feeClassInfo.createUserId != feeClassInfo.consultUserId) {
                            bottomViewAnimator.setVisibility(View.VISIBLE);
                            bottomViewAnimator.setDisplayedChild(1);
                        }
                        break;
                    case Detail:
                    default:
                        break;
                    }

                    // The school-name link is hidden when the current user has no positive school
                    // id.
                    if (currentUserInfo.schoolId <= 0) {
                        schoolNameText.setVisibility(View.GONE);
                    }

                    if (feeClassInfo != null) {
                        // A local cover chosen during editing takes priority; the server copy is
                        // loaded by file id only when there is no existing local file.
                        if (!TextUtils.isEmpty(feeClassInfo.tempCoverPath)
                                && new File(feeClassInfo.tempCoverPath).exists()) {
                            // decodeFile returns null for a file it cannot decode, and then the
                            // cover view keeps whatever it already showed.
                            Bitmap bitmap = BitmapFactory.decodeFile(feeClassInfo.tempCoverPath);
                            if (bitmap != null) {
                                coverImage.setImageBitmap(bitmap);
                            }
                        } else if (feeClassInfo.cover > 0) {
                            String filePath = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + feeClassInfo.cover;
                            ImageLoader.getInstance().displayImage(filePath, coverImage, imageOptions,
                                    new PreviewFeeClassImageLoadListener(this));
                        }

                        schoolNameText.setText(currentUserInfo.schoolName);
                        // Each date line is set only when its timestamps are positive; otherwise
                        // the layout's own text stays.
                        if (feeClassInfo.regEndTime > 0) {
                            String regDateTime = "报名截止日期：" + dateFormat.format(new Date(feeClassInfo
                                    .regEndTime));
                            regEndText.setText(regDateTime);
                        }
                        if (feeClassInfo.startTime > 0 && feeClassInfo.endTime > 0) {
                            String classDate = "上课日期：" + dateFormat.format(new Date(feeClassInfo.startTime)) + " - "
                                    + dateFormat.format(new Date(feeClassInfo.endTime));
                            dateText.setText(classDate);
                        }
                        // The class time line is always set, and shows just the label when
                        // classTime is empty.
                        if (!TextUtils.isEmpty(feeClassInfo.classTime)) {
                            timeText.setText("上课时间：" + feeClassInfo.classTime);
                        } else {
                            timeText.setText("上课时间：");
                        }
                        nameText.setText(feeClassInfo.name);
                        descText.setText(feeClassInfo.dspt);
                        phoneText.setText(feeClassInfo.tel);
                        addressText.setText(feeClassInfo.address);

                        /*
                         * 收费班级 发起人信息
                         */
                        AppLogger.debug("--PreviewFeeClassActivity--initData--feeClassInfo.introductionUserId="
                                + feeClassInfo.introductionUserId);
                        // Teacher details arrive asynchronously; when there is no teacher id, the
                        // whole teacher section is hidden instead.
                        if (feeClassInfo.introductionUserId > 0) {
                            TeacherInfoRequest request = new TeacherInfoRequest(feeClassInfo.introductionUserId);
                            sendRequest(request);
                        } else if (headerView != null) {
                            headerView.findViewById(R.id.preview_public_class_bottom_layout).setVisibility(
                                    View.GONE);
                        }

                        // 报名学生列表
                        if (feeClassInfo.id > 0) {
                            // Only a saved class, with a positive id, is asked for its students;
                            // an unsaved preview hides the student header.
                            sendRequest(new GetStuListByFeeClassIdRequest(feeClassInfo.id));
                        } else {
                            headerLayout.setVisibility(View.GONE);
                        }

                        // Gallery paths are split on commas; String.split drops trailing empty
                        // pieces, so "a,b," yields two paths, while empty pieces between commas
                        // are kept.
                        String picPaths = feeClassInfo.picsDspt;
                        AppLogger.debug("PreviewFeeClassActivity--feeClassInfo.picsDspt=" + feeClassInfo.picsDspt);
                        if (!TextUtils.isEmpty(picPaths)) {
                            // Clearing first keeps the list from growing each time this method
                            // runs.
                            this.picPaths.clear();

                            String[] paths = picPaths.split(",");
                            for (int i = 0; i < paths.length; i++) {
                                this.picPaths.add(paths[i]);
                            }
                            picAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * 填充收费班级发起人（讲师）信息
     */
    static void fillUserInfo(PreviewFeeClassActivity activity, UserInfo userInfo) {
        // The avatar is fetched by file id only when one is set; otherwise the view keeps its
        // layout default.
        if (userInfo.headerUrlId > 0) {
            String avatarUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + userInfo.headerUrlId;
            ImageLoader.getInstance().displayImage(avatarUrl, activity.teacherAvatar, activity.imageOptions);
        }
        // With stage "A" and subjects "B" the line reads "A B"; with no subjects it reads "A "
        // with a trailing space; with no stage it reads "B".
        String stage = "";
        if (!TextUtils.isEmpty(userInfo.stage)) {
            stage = userInfo.stage + " ";
        }
        String stageAndSubject = !TextUtils.isEmpty(userInfo.interestSubjects) ? stage + userInfo.interestSubjects
                : stage;
        activity.stageSubjectText.setText(stageAndSubject);
        // Falls back to the account user name when the real name is empty.
        activity.teacherNameText.setText(TextUtils.isEmpty(userInfo.realName) ? userInfo.userName
                : userInfo.realName);
        // Shows the larger course count of the teacher and the current user; for example, 3 and 5
        // show 5.
        activity.courseNumText.setText(String.valueOf(Math.max(userInfo.courseNum,
                activity.currentUserInfo.courseNum)));
        activity.featureText.setText(userInfo.teachingFeature);
        activity.ageText.setText(userInfo.schoolAge);
        activity.degreeText.setText(userInfo.graduatedSchool);
        if (activity.currentUserInfo != null) {
            // This line shows the current user's school name, not a field of the teacher profile.
            activity.schoolText.setText(activity.currentUserInfo.schoolName);
        }
        AppLogger.debug("--PreviewFeeClassActivity--fillUserInfo--feeClassUserInfo.videoDescription="
                + userInfo.videoDescription);
        // With a video, the play icon is shown and its thumbnail URL is requested, and the answer
        // comes back as the video-image success or failure event; without one, the whole video
        // frame is hidden.
        if (!TextUtils.isEmpty(userInfo.videoDescription)) {
            activity.playIcon.setVisibility(View.VISIBLE);
            activity.sendRequest(new VideoImageRequest(userInfo.videoDescription));
        } else {
            activity.videoFrame.setVisibility(View.GONE);
        }
    }

    /**
     * 封面上传完成后标记封面已就绪
     */
    static boolean markCoverReady(PreviewFeeClassActivity activity) {
        // Only sets the cover flag and always returns true; it does not start checkIsComplete
        // itself.
        activity.coverReady = true;
        return true;
    }

    /**
     * Maps each finished request, keyed by task id, to a handler message. Any payload is copied
     * into a field before posting, so the handler can read it when it runs; unknown ids are
     * ignored.
     */
    @Override
    public final void onRequestFinished(int taskId, ProtocolRequest request) {
        Message message;
        Bundle data;

        switch (taskId) {
            case 281:
                resultId = ((CreateFeeClassRequest) request).getMessage();
                handler.sendEmptyMessage(281);
                break;
            case 280:
                handler.sendEmptyMessage(280);
                break;
            case 2800:
                // Replaces feeClassInfo with the returned copy only when the update produced one;
                // otherwise the local object stays.
                if (((UpdateFeeClassRequest) request).getFeeClass() != null) {
                    feeClassInfo = ((UpdateFeeClassRequest) request).getFeeClass();
                }
                handler.sendEmptyMessage(2800);
                break;
            case 2810:
                resultId = ((UpdateFeeClassRequest) request).getErrorMessage();
                handler.sendEmptyMessage(2810);
                break;
            case 274:
                // Stored before the message is posted, so the handler reads the list from this
                // request.
                studentList = ((GetStuListByFeeClassIdRequest) request).getStudents();

                handler.sendEmptyMessage(274);
                break;
            case 275:
                handler.sendEmptyMessage(275);
                break;
            case 284:
                approveResult = ((ApproveFeeClassRequest) request).getStatus();
                handler.sendEmptyMessage(284);
                break;
            case 285:
                approveResult = ((ApproveFeeClassRequest) request).getStatus();
                handler.sendEmptyMessage(285);
                break;
            // The failed quit request's error message is kept in publicClassUrl for the handler.
            case Event.EVENT_QUIT_CONSULT_FAILED:
                publicClassUrl = ((QuitConsultRequest) request).getErrorMsg();
                handler.sendEmptyMessage(Event.EVENT_QUIT_CONSULT_FAILED);
                break;
            case Event.EVENT_QUIT_CONSULT_SUCCESS:
                handler.sendEmptyMessage(Event.EVENT_QUIT_CONSULT_SUCCESS);
                break;
            case Event.EVENT_GET_TEACHER_INFO_SUCCESS:
                teacherUserInfo = ((TeacherInfoRequest) request).getUserInfo();
                AppLogger.debug("--PreviewFeeClassActivity--onClick--feeClassUserInfo=" + teacherUserInfo);

                handler.sendEmptyMessage(Event.EVENT_GET_TEACHER_INFO_SUCCESS);
                break;
            case Event.EVENT_GET_TEACHER_INFO_FAILD:
                handler.sendEmptyMessage(Event.EVENT_GET_TEACHER_INFO_FAILD);
                break;
            case Event.EVENT_GET_VIDEO_IMAGE_URL_SUCCESS:
                videoUrl = ((VideoImageRequest) request).getImageUrl();
                handler.sendEmptyMessage(Event.EVENT_GET_VIDEO_IMAGE_URL_SUCCESS);
                break;
            case Event.EVENT_GET_VIDEO_IMAGE_URL_FAILD:
                handler.sendEmptyMessage(Event.EVENT_GET_VIDEO_IMAGE_URL_FAILD);
                break;

            case Event.EVENT_UPLOAD_IMAGE_FAIL:
                // Failure messages carry image id -1 and an empty path; key_image_type repeats the
                // tag set through setProgress (6000 for the cover, 6001 for gallery images), which
                // identifies the kind of upload.
                message = handler.obtainMessage();
                message.what = Event.EVENT_UPLOAD_IMAGE_FAIL;
                // Message.getData creates an empty Bundle when the message has none, so the puts
                // below always have a target.
                data = message.getData();
                data.putInt("key_image_id", -1);
                data.putString("key_image_path", "");
                data.putInt("key_image_type", ((UploadImageRequest) request).getProgress());
                message.setData(data);
                handler.sendMessage(message);
                break;

            case Event.EVENT_UPLOAD_IMAGE_SUCCESS:
                UploadImageRequest imageUploadRequest = (UploadImageRequest) request;
                message = handler.obtainMessage();
                message.what = Event.EVENT_UPLOAD_IMAGE_SUCCESS;
                // Success messages carry the server image id and path next to the same upload tag.
                data = new Bundle();
                data.putInt("key_image_id", imageUploadRequest.getImageId());
                data.putString("key_image_path", imageUploadRequest.getImagePath());
                data.putInt("key_image_type", imageUploadRequest.getProgress());
                message.setData(data);
                handler.sendMessage(message);
                break;

            default:
                break;
        }
    }

    /**
     * Checks the required fields in a fixed order and stops at the first gap, so only one toast
     * shows; for example, a class with a name but cover 0 reports the missing cover before any
     * later field.
     */
    final void checkIsComplete() {
        FeeClassInfo info = feeClassInfo;
        boolean isComplete = false;
        String msg = "";
        AppLogger.debug("PreviewFeeClassActivity-checkIsComplete-info=" + info);
        if (info == null) {
            msg = "收费班级信息不能为空";
        } else if (TextUtils.isEmpty(info.name)) {
            msg = "给收费班级起个名字吧";
        } else if (info.cover <= 0) {
            msg = "请添加封面";
        } else if (TextUtils.isEmpty(info.address)) {
            msg = "请填写地址";
        } else if (TextUtils.isEmpty(info.tel)) {
            msg = "请填写电话";
        } else if (info.startTime <= 0) {
            msg = "请选择班级开始日期";
        } else if (info.endTime <= 0) {
            msg = "请选择班级结束日期";
        } else if (info.regPrice <= 0) {
            msg = "请输入定价";
        } else if (info.regStartTime <= 0) {
            msg = "请选择报名开始日期";
        } else if (info.regEndTime <= 0) {
            msg = "请选择报名截止日期";
        } else if (info.numberLimit < 1) {
            msg = "报名人数上限不能低于一人";
        } else if (TextUtils.isEmpty(info.dspt)) {
            msg = "请填写收费班级描述";
        } else if (TextUtils.isEmpty(info.classTime)) {
            msg = "请输入上课时间";
        } else {
            isComplete = true;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        // A saved class (id > 0) is resubmitted as an update with its status reset to the
        // unaudited literal; a new class is created. Update results return as case 2800 or 2810,
        // and creation through case 281.
        if (isComplete) {
            AppLogger.debug("--PreviewFeeClassActivity--checkAndCreateOrUpdate--id=" + feeClassInfo.id + ",name="
                    + feeClassInfo.name);
            showLoading(true);
            if (feeClassInfo.id > 0) {
                feeClassInfo.status = "UNAUDITED ";
                sendRequest(new UpdateFeeClassRequest(feeClassInfo));
            } else {
                sendRequest(new CreateFeeClassRequest(feeClassInfo));
            }
        } else {
            // Hides the loading indicator that the Preview upload step may have shown, since
            // nothing is sent when validation fails.
            showLoading(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Routes every click by view id; each case returns, so at most one action runs for each tap.
     */
    @Override
    public void onClick(View v) {
        Dialog dialog;
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            return;

        /*
         * 分享或提交收费班级
         */
        case R.id.btn_common:
            // The confirm button needs a class and a network; Detail shares the class, Preview
            // submits it, and other modes do nothing.
            if (feeClassInfo == null) {
                showToast("未找到收费班级信息");
            } else if (!NetworkUtils.isNetworkAvailable(this)) {
                showToast(getString(R.string.no_network));
            } else {
                switch (showType) {
                case Detail: {
                    AppLogger.debug("--PreviewFeeClassActivity--showShareDialog--coverBitmap=" + coverBitmap);
                    // A tap with no thumbnail starts a 50x50 cover load through
                    // PreviewFeeClassImageListener; while coverBitmap is still null, the retry
                    // toast below is shown.
                    if (coverBitmap == null) {
                        String imagePath = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + feeClassInfo.cover;
                        ImageLoader.getInstance().loadImage(imagePath, new ImageSize(50, 50),
                                imageOptions, new PreviewFeeClassImageListener(this));
                    }

                    if (coverBitmap != null) {
                        // The share content is built only when the dialog is first created.
                        if (shareDialog == null) {
                            shareDialog = new PreviewFeeClassShareDialog(this, this);

                            ShareDialog.ShareInfo shareInfo = new ShareDialog.ShareInfo();
                            shareInfo.title = feeClassInfo.name;
                            shareInfo.thumbnail = coverBitmap;

                            // GET_SHARE_PUBLIC_CLASS is used as a format string, filled in order
                            // with the class id, the download flag string and the current user's
                            // school id.
                            shareInfo.targetUrl = String.format(Locale.getDefault(),
                                    ProtocolAddressManager.GET_SHARE_PUBLIC_CLASS, feeClassInfo.id,
                                    getString(R.string.share_public_class_download_flag), currentUserInfo.schoolId);

                            shareInfo.imageUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id="
                                    + feeClassInfo.cover;
                            shareInfo.isLocalImage = false;

                            shareDialog.setShareInfo(shareInfo);
                        }

                        shareDialog.show();
                    } else {
                        showToast("缩略图加载失败，请重试");
                    }
                    break;
                }

                case Preview: {
                    // A local cover that still exists is uploaded first, and coverReady stays
                    // false until something marks it ready; the 6000 tag marks this as the cover
                    // upload.
                    if (!TextUtils.isEmpty(feeClassInfo.tempCoverPath)) {
                        File file = new File(feeClassInfo.tempCoverPath);
                        if (file.exists()) {
                            showLoading(true);
                            coverReady = false;
                            AppLogger.debug("--PreviewFeeClassActivity--coverUploadSuccess--feeClassInfo.tempCoverPath="
                                    + feeClassInfo.tempCoverPath);
                            UploadImageRequest imageUploadRequest = new UploadImageRequest(this,
                                    feeClassInfo.tempCoverPath);
                            imageUploadRequest.setProgress(6000);
                            sendRequest(imageUploadRequest);
                        }
                    }

                    AppLogger.debug("--PreviewFeeClassActivity--onClick--feeClassInfo=" + feeClassInfo);
                    String tempImagePaths = feeClassInfo.tempImagePaths;
                    // Gallery uploads all start at once, one request per comma-separated path, and
                    // pendingImageCount records how many were started.
                    if (!TextUtils.isEmpty(tempImagePaths)) {
                        imagesReady = false;

                        String[] paths = tempImagePaths.split(",");
                        pendingImageCount = paths.length;
                        for (String path : paths) {
                            AppLogger.debug("--PreviewFeeClassActivity--并发上传--path=" + path);
                            UploadImageRequest imageUploadRequest = new UploadImageRequest(this, path);
                            imageUploadRequest.setProgress(6001);
                            sendRequest(imageUploadRequest);
                        }
                    }

                    // Validation runs right away only when no upload cleared a flag; otherwise it
                    // waits until both flags are true again.
                    if (coverReady && imagesReady) {
                        checkIsComplete();
                    }
                    break;
                }

                default:
                    break;
                }
            }
            return;

        case R.id.preview_fee_class_approve_status_pass:
            // Approval and rejection need a saved class; they send ONLINE or AUDITED_FAIL, and the
            // outcome returns as case 284 or 285.
            if (feeClassInfo != null && feeClassInfo.id > 0) {
                sendRequest(new ApproveFeeClassRequest(feeClassInfo.id, "ONLINE"));
            }
            return;

        case R.id.preview_fee_class_approve_status_refuse:
            if (feeClassInfo != null && feeClassInfo.id > 0) {
                sendRequest(new ApproveFeeClassRequest(feeClassInfo.id, "AUDITED_FAIL"));
            }
            return;

        case R.id.preview_fee_class_quit:
            // 退出
            dialog = new CustomAlertDialog.Builder(this)
                    .setTitle("提醒")
                    .setMessage("确定退出？")
                    .setPositiveButton(R.string.buttonOK, new PreviewFeeClassQuitListener(this))
                    .setNegativeButton(R.string.buttonCancle, new PreviewFeeClassDismissListener(this)).create();
            // Quitting happens only after the user confirms; PreviewFeeClassQuitListener handles
            // the OK button and PreviewFeeClassDismissListener the cancel button.
            dialog.show();
            return;

        case R.id.preview_public_class_school_name_tv:
            // 查看学校主页
            PreviewSchoolHomePageActivity.startPreview(this);
            return;

        case R.id.video_thumbnail_frame_layout:
            // 讲师视频
            if (teacherUserInfo != null && !TextUtils.isEmpty(teacherUserInfo.videoDescription)) {
                // The teacher video plays only after the teacher profile has loaded and contains a
                // video reference.
                MediaPlayActivity.start(this, teacherUserInfo.videoDescription);
            } 
            return;
        }
    }

    /**
     * 收费班级发布成功的提示对话框
     */
    public final class PublishSuccessDialog extends Dialog {
        /**
         * Reference to the enclosing activity, kept by each dialog instance.
         */
        final PreviewFeeClassActivity outerActivity = PreviewFeeClassActivity.this;

        /**
         * Uses the publishSuccessDialogTheme style for the dialog window.
         */
        public PublishSuccessDialog(Context context) {
            super(context, R.style.publishSuccessDialogTheme);
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.common_tips_activity);
            // Stretches the window to the screen size recorded in CommonUtils, so the tips layout
            // covers the whole screen.
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = CommonUtils.screenWidth;
            attributes.height = CommonUtils.screenHeight;
            getWindow().setAttributes(attributes);

            ((TextView) findViewById(R.id.first_label)).setText(R.string.text_add_publish_success);
            ((TextView) findViewById(R.id.second_label)).setText(R.string.text_add_publish_success_waiting);
            // The close button is the dialog's only wired control; PreviewFeeClassSuccessListener
            // gets the dialog itself.
            findViewById(R.id.btn_close).setOnClickListener(new PreviewFeeClassSuccessListener(this));
        }
    }
}
