/*
 * Shows a public class to the teacher app user in one of two modes and drives the network calls
 * behind it. Preview mode shows a class that is being created: confirming uploads a local cover if
 * there is one, otherwise validates and submits the class. Detail mode shows a saved class, and
 * its top-right button opens a bottom menu with edit, share and delete entries. onCreate fills the
 * views from the PublicClassInfo passed in the intent, then requests the creator's profile and,
 * for saved classes, the enrolled students and micro courses. Each response arrives in
 * onRequestFinished, which stores any result in a field and then posts the event code to
 * messageHandler.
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
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.StudentGridAdapter;
import com.zennoza.teacher.common.BottomSelectItem;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.IBottomSelectItem;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.PublicClassInfo;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.AddPublicClassRequest;
import com.zennoza.teacher.network.request.GetStuListByPublicClassRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.PublicClassDetailRequest;
import com.zennoza.teacher.network.request.TeacherInfoRequest;
import com.zennoza.teacher.network.request.UploadImageRequest;
import com.zennoza.teacher.network.request.VideoImageRequest;
import com.zennoza.teacher.player.MediaPlayActivity;
import com.zennoza.teacher.player.MediaPlayActivityForMicroCourse;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.BottomSelectDialog;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.zennoza.teacher.view.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 预览公开课
 */
public class PreviewPublicClassActivity extends BaseActivity {
    /**
     * Chosen by the caller through the "show_type" extra. onCreate throws when it is missing, and
     * onClick switches on it for the top-right button.
     */
    public enum ShowType {
        Preview, Detail
    }

    /**
     * Receives one empty message per request outcome from onRequestFinished. The message carries
     * only the event code, so any result data travels through the fields set just before it is
     * sent.
     */
    private Handler messageHandler = new PreviewPublicClassHandler(this);

    private TextView btnBack, titleTv, btnCommon;

    /**
     * videoUrl is set to the thumbnail address returned by VideoImageRequest for the creator's
     * intro video.
     */
    String coverUrl, videoUrl;

    /**
     * currentUser comes from getCurrentUser in onCreate; creatorInfo stays null until the
     * TeacherInfoRequest for the class creator succeeds.
     */
    UserInfo currentUser, creatorInfo;
    /**
     * Read from the "key_public_class_info" extra. It stays null when the extra is absent or is
     * not a PublicClassInfo, and onCreate then stops before filling any class data.
     */
    PublicClassInfo publicClassInfo;

    /** 用于判断当前界面是预览还是查看详情 */
    private ShowType showType;

    /**
     * Listens for clicks but is hidden in onCreate and has no case of its own in onClick.
     */
    private TextView confirmButton;
    private View bottomLayout;
    /**
     * Holds the creator section; it is hidden when the class has no server id yet.
     */
    View headerLayout;
    private ImageView coverIv;
    ImageView videoThumbnailIv;
    View videoFrameLayout, videoPlayIv;
    private TextView nameTv, schoolNameTv, descTv;
    private TextView phoneNumberTv, addressTv;
    private GridView stuGrid;
    TextView stuCountTv;

    /** 上传封面后返回的id */
    int uploadedCoverId;

    /** 讲师头像 */
    CircleImageView headerPic;
    /** 讲师姓名 */
    TextView userNameTv;
    /** 讲师学科 */
    TextView subjectTv;
    /** 讲师特色 */
    TextView featureTv;
    /** 讲师教龄 */
    TextView ageTv;
    /** 讲师学历 */
    TextView degreeTv;
    /** 讲师毕业学校 */
    TextView graduateSchoolTv;
    /** 讲师在xx学校上班 */
    TextView workInTv;
    /** 微课数量 */
    TextView courseCountTv;

    // 下部分九宫格
    StudentGridAdapter stuAdapter;
    // 九宫格宽度
    private int gridWidth;
    // 九宫格显示的列数，根据需要确定
    int columnCount;

    /**
     * Micro courses returned by PublicClassDetailRequest; the same list is also stored on
     * publicClassInfo, and its first entry starts playback.
     */
    private List<MicroCourseInfo> courseInfos;

    /**
     * Built lazily on the first Detail-mode click and reused afterwards, so its item list is fixed
     * by the user and class at that first click.
     */
    private BottomSelectDialog bottomDialog;

    /**
     * Enrolled students returned by GetStuListByPublicClassRequest for a saved class.
     */
    List<StudentInfo> students;

    /**
     * Built in onCreate with memory and disk caching and EXIF orientation; shared by every image
     * load in this activity.
     */
    DisplayImageOptions imageOptions;

    /** 分享用的封面缩略图 */
    Bitmap coverBitmap;

    /**
     * Created once, the first time a cover thumbnail is available, and reused for later shares.
     */
    ShareDialog shareDialog;

    /**
     * Uses request code 3006 so the caller can react to the result; launch below sends the same
     * two extras without asking for a result.
     */
    public static void startForResult(Activity context, PublicClassInfo info, ShowType showType) {
        Intent intent = new Intent(context, PreviewPublicClassActivity.class);
        intent.putExtra("key_public_class_info", info);
        intent.putExtra("show_type", showType);
        context.startActivityForResult(intent, 3006);
    }

    /**
     * 显示公开课创建者的信息
     */
    void fillUserInfo(UserInfo info) {
        // The real name is shown when set; otherwise the account name is used.
        userNameTv.setText(TextUtils.isEmpty(info.realName) ? info.userName : info.realName);
        // A header id of zero or less means no avatar, so headerPic keeps whatever image the
        // layout gives it.
        if (info.headerUrlId > 0) {
            String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + info.headerUrlId;
            ImageLoader.getInstance().displayImage(url, headerPic, imageOptions);
        }
        // The stage and interest subjects are joined with no separator, e.g. stage "Junior" and
        // subjects "Math" give "JuniorMath"; with no stage only the subjects show, and with
        // neither the text is empty.
        String subject = "";
        if (!TextUtils.isEmpty(info.stage)) {
            subject = "" + info.stage;
        }
        String subjectText = !TextUtils.isEmpty(info.interestSubjects) ? subject + info.interestSubjects : subject;
        subjectTv.setText(subjectText);
        // The creator's course count is shown.
        courseCountTv.setText(String.valueOf(info.courseNum));
        featureTv.setText(info.teachingFeature);
        ageTv.setText(info.schoolAge);
        degreeTv.setText(info.degree);
        graduateSchoolTv.setText(info.graduatedSchool);
        workInTv.setText(info.workIn);
        AppLogger.debug("--PreviewPublicClassActivity--fillUserInfo--publicClassUserInfo.videoDescription="
                + info.videoDescription);
        // An intro video reference makes the play icon visible and starts a thumbnail lookup; its
        // result comes back through onRequestFinished as videoUrl.
        if (!TextUtils.isEmpty(info.videoDescription)) {
            videoPlayIv.setVisibility(View.VISIBLE);
            sendRequest(new VideoImageRequest(info.videoDescription));
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one toast
     * appears. For example, an empty name with cover 0 reports only the missing name. A cover id
     * must be positive, so a class whose cover has not been uploaded fails here.
     */
    boolean validate(PublicClassInfo pcInfo) {
        if (pcInfo == null) {
            showToast("公开课信息不能为空");
            return false;
        } else if (TextUtils.isEmpty(pcInfo.name)) {
            showToast("给公开课起个名字吧");
            return false;
        } else if (TextUtils.isEmpty(pcInfo.courseIds)) {
            showToast("请添加微课");
            return false;
        } else if (pcInfo.cover <= 0) {
            showToast("请添加封面");
            return false;
        } else if (TextUtils.isEmpty(pcInfo.address)) {
            showToast("请填写地址");
            return false;
        } else if (TextUtils.isEmpty(pcInfo.tel)) {
            showToast("请填写电话");
            return false;
        } else if (TextUtils.isEmpty(pcInfo.dspt)) {
            showToast("请填写公开课描述");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Plain start without a result; the extras match startForResult so onCreate reads them the
     * same way.
     */
    public static void launch(final Activity activity, PublicClassInfo info, ShowType showType) {
        Intent intent = new Intent(activity, PreviewPublicClassActivity.class);
        intent.putExtra("key_public_class_info", info);
        intent.putExtra("show_type", showType);
        activity.startActivity(intent);
    }

    /**
     * 显示分享对话框，封面缩略图未加载时先加载
     */
    void showShareDialog() {
        AppLogger.debug("--PreviewPublicClassActivity--showShareDialog--coverBitmap=" + coverBitmap);
        // With no cached bitmap, starts a 50x50 load of the cover from the download address, and
        // the load result goes to PreviewPublicClassImageListener.
        if (coverBitmap == null) {
            String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + publicClassInfo.cover;
            ImageLoader.getInstance().loadImage(url, new ImageSize(50, 50), imageOptions,
                    new PreviewPublicClassImageListener(this));
        }
        // coverBitmap is checked again here; while it is still null the user gets a retry toast
        // and no dialog is shown.
        if (coverBitmap == null) {
            showToast("缩略图加载失败，请重试");
        } else {
            // The share content is filled only when the dialog is created, so later calls show the
            // content captured the first time.
            if (shareDialog == null) {
                shareDialog = new PublicClassShareDialog(this, this);
                ShareDialog.ShareInfo content = new ShareDialog.ShareInfo();
                content.title = publicClassInfo.name;
                content.summary = publicClassInfo.createUsername;
                content.thumbnail = coverBitmap;
                // The share link is formatted with the class id, the download flag string and the
                // current user's school id, in that order of arguments.
                content.targetUrl = String.format(Locale.getDefault(), ProtocolAddressManager.GET_SHARE_PUBLIC_CLASS,
                        Integer.valueOf(publicClassInfo.id),
                        getString(R.string.share_public_class_download_flag),
                        Integer.valueOf(currentUser.schoolId));
                content.imageUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + publicClassInfo.cover;
                content.isLocalImage = false;
                shareDialog.setShareInfo(content);
            }
            shareDialog.show();
        }
    }

    /**
     * 显示删除确认对话框
     */
    void showDeleteDialog() {
        new CustomAlertDialog.Builder(this).setTitle("提醒").setMessage(" 确定删除?")
                .setPositiveButton(R.string.buttonOK, new PreviewPublicClassDeleteListener(this))
                .setNegativeButton(R.string.buttonCancle, new PreviewPublicClassDismissListener(this)).create().show();
    }

    @Override
    public final void onRequestFinished(final int isSuccess, final ProtocolRequest request) {
        // The parameter carries an event code, not a success flag; each code is paired with its
        // handler message one to one, and codes not listed here are ignored.
        switch (isSuccess) {
        case Event.EVENT_GET_VIDEO_IMAGE_URL_SUCCESS:
            videoUrl = ((VideoImageRequest) request).getImageUrl();
            messageHandler.sendEmptyMessage(Event.EVENT_GET_VIDEO_IMAGE_URL_SUCCESS);
            break;
        case Event.EVENT_GET_VIDEO_IMAGE_URL_FAILD:
            messageHandler.sendEmptyMessage(Event.EVENT_GET_VIDEO_IMAGE_URL_FAILD);
            break;
        case Event.EVENT_UPLOAD_IMAGE_SUCCESS:
            // Keeps the server id of the uploaded cover for the follow-up step driven by the
            // upload-success message.
            uploadedCoverId = ((UploadImageRequest) request).getImageId();
            messageHandler.sendEmptyMessage(Event.EVENT_UPLOAD_IMAGE_SUCCESS);
            break;
        case Event.EVENT_UPLOAD_IMAGE_FAIL:
            messageHandler.sendEmptyMessage(Event.EVENT_UPLOAD_IMAGE_FAIL);
            break;
        case Event.EVENT_ADD_PUBLIC_CLASS_SUCCESS:
            messageHandler.sendEmptyMessage(Event.EVENT_ADD_PUBLIC_CLASS_SUCCESS);
            break;
        case Event.EVENT_ADD_PUBLIC_FAILD:
            coverUrl = ((AddPublicClassRequest) request).getMsg();
            messageHandler.sendEmptyMessage(Event.EVENT_ADD_PUBLIC_FAILD);
            break;
        case Event.EVENT_GET_PUBLIC_CLASS_DETAIL_SUCCESS:
            // The course list is stored both here and on publicClassInfo so the play button and
            // later edits see the same list.
            courseInfos = ((PublicClassDetailRequest) request).getCourses();
            publicClassInfo.courseInfos = courseInfos;
            messageHandler.sendEmptyMessage(Event.EVENT_GET_PUBLIC_CLASS_DETAIL_SUCCESS);
            break;
        case Event.EVENT_GET_PUBLIC_CLASS_DETAIL_FAILED:
            messageHandler.sendEmptyMessage(Event.EVENT_GET_PUBLIC_CLASS_DETAIL_FAILED);
            break;
        case Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_SUCCESS:
            students = ((GetStuListByPublicClassRequest) request).getStudents();
            messageHandler.sendEmptyMessage(Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_SUCCESS);
            break;
        case Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_FAILED:
            messageHandler.sendEmptyMessage(Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_FAILED);
            break;

        case Event.EVENT_GET_TEACHER_INFO_SUCCESS:
            creatorInfo = ((TeacherInfoRequest) request).getUserInfo();
            AppLogger.debug("--PreviewPublicClassActivity--onClick--publicClassUserInfo=" + creatorInfo);
            messageHandler.sendEmptyMessage(Event.EVENT_GET_TEACHER_INFO_SUCCESS);
            break;
        case Event.EVENT_GET_TEACHER_INFO_FAILD:
            messageHandler.sendEmptyMessage(Event.EVENT_GET_TEACHER_INFO_FAILD);
            break;

        case Event.EVENT_DEL_PUBLIC_CLASS_SUCCESS:
            messageHandler.sendEmptyMessage(Event.EVENT_DEL_PUBLIC_CLASS_SUCCESS);
            break;
        case Event.EVENT_DEL_PUBLIC_CLASS_FAILD:
            messageHandler.sendEmptyMessage(Event.EVENT_DEL_PUBLIC_CLASS_FAILD);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.btn_common:
            if (publicClassInfo == null) {
                showToast("未找到公开课信息");
                break;
            }
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showToast(getString(R.string.no_network));
                return;
            }
            switch (showType) {
            case Preview:
                AppLogger.debug("--PreviewPublicClassActivity--onClick--publicClassInfo.tempCoverPath="
                        + publicClassInfo.tempCoverPath);
                // 有本地封面时先上传封面，否则直接添加公开课
                if (!TextUtils.isEmpty(publicClassInfo.tempCoverPath)
                        && new File(publicClassInfo.tempCoverPath).exists()) {
                    showLoading(true);
                    sendRequest(new UploadImageRequest(this, publicClassInfo.tempCoverPath));
                } else {
                    // Without a local cover the class must already carry a positive cover id to
                    // pass validate and be submitted.
                    if (validate(publicClassInfo)) {
                        showLoading(true);
                        sendRequest(new AddPublicClassRequest(this, publicClassInfo));
                    }
                }
                break;
            case Detail:
                // 显示底部对话框
                if (bottomDialog == null) {
                    List<IBottomSelectItem> list = new ArrayList<IBottomSelectItem>();
                    // The edit entry is added for any user of type "teacher", or otherwise only
                    // when the current user created the class. Share and delete are always added
                    // after it.
                    if ("teacher".equals(currentUser.userType)) {
                        list.add(new BottomSelectItem("编辑", R.id.BOTTOM_ITEM_ID_EDIT));
                    } else if (publicClassInfo.createUserId == currentUser.userId) {
                        list.add(new BottomSelectItem("编辑", R.id.BOTTOM_ITEM_ID_EDIT));
                    }
                    list.add(new BottomSelectItem("分享", R.id.BOTTOM_ITEM_ID_SHARE));
                    list.add(new BottomSelectItem("删除", R.id.BOTTOM_ITEM_ID_DELETE));
                    bottomDialog = new BottomSelectDialog(this, list);
                    bottomDialog.setItemClickListener(new PublicClassItemClickListener(this));
                }
                bottomDialog.show();
                break;
            }
            break;
        case R.id.preview_public_class_school_name_tv:
            startActivity(new Intent(this, PreviewSchoolHomePageActivity.class));
            break;
        case R.id.video_thumbnail_frame_layout:
            // Playback needs the creator profile to have loaded with a video reference; before
            // that, clicks on the frame do nothing.
            if (creatorInfo != null && !TextUtils.isEmpty(creatorInfo.videoDescription)) {
                MediaPlayActivity.start(this, creatorInfo.videoDescription);
            }
            break;
        case R.id.preview_public_class_look_stu:
            // Opens the full student list for this class id.
            PublicClassStuListActivity.start(this, publicClassInfo.id);
            break;
        case R.id.preview_public_class_look_public:
            // Playback starts at the first course but passes the whole list and position 0, so the
            // player can move through the other courses. The class id is -1 and the bottom share
            // layout is hidden.
            if (courseInfos != null && courseInfos.size() > 0) {
                MicroCourseInfo courseInfo = courseInfos.get(0);
                Intent intent = new Intent(this, MediaPlayActivityForMicroCourse.class);
                intent.putExtra("course_id", courseInfo.courseId);
                intent.putExtra("courseInfo", courseInfo);
                intent.putExtra("micro_infos", (Serializable) courseInfos);// 传入整个微课列表
                intent.putExtra("curPosition", 0);
                intent.putExtra("is_show_status", false);
                intent.putExtra("class_id", -1);
                intent.putExtra("key_is_hide_bottom_share_layout", true);// 隐藏底部分享布局
                startActivity(intent);
            } else {
                showToast("未找到公开课");
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_public_class);
        btnBack = (TextView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        btnBack.setVisibility(View.VISIBLE);
        titleTv = (TextView) findViewById(R.id.txt_title);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.public_class_title));
        btnCommon = (TextView) findViewById(R.id.btn_common);
        btnCommon.setOnClickListener(this);
        btnCommon.setText(getString(R.string.confirm));
        btnCommon.setVisibility(View.VISIBLE);

        coverIv = (ImageView) findViewById(R.id.preview_public_class_class_name_tv);
        nameTv = (TextView) findViewById(R.id.preview_public_class_cover_iv);
        schoolNameTv = (TextView) findViewById(R.id.preview_public_class_school_name_tv);
        schoolNameTv.setOnClickListener(this);
        descTv = (TextView) findViewById(R.id.preview_public_class_class_desc_tv);

        headerPic = (CircleImageView) findViewById(R.id.preview_public_class_header_pic);
        userNameTv = (TextView) findViewById(R.id.class_name);
        subjectTv = (TextView) findViewById(R.id.teacher_name);
        featureTv = (TextView) findViewById(R.id.teacher_feature_content);
        ageTv = (TextView) findViewById(R.id.teacher_age);
        degreeTv = (TextView) findViewById(R.id.teacher_degree);
        graduateSchoolTv = (TextView) findViewById(R.id.teacher_graduate_school);
        workInTv = (TextView) findViewById(R.id.teacher_work_in);
        courseCountTv = (TextView) findViewById(R.id.micro_course_number);

        confirmButton = (TextView) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        bottomLayout = findViewById(R.id.bottom_layout);
        findViewById(R.id.preview_public_class_look_stu).setOnClickListener(this);
        findViewById(R.id.preview_public_class_look_public).setOnClickListener(this);
        confirmButton.setVisibility(View.GONE);
        videoThumbnailIv = (ImageView) findViewById(R.id.video_thumbnail_iv);
        videoFrameLayout = findViewById(R.id.video_thumbnail_frame_layout);
        videoFrameLayout.setOnClickListener(this);
        videoPlayIv = findViewById(R.id.video_thumbnail_play_iv);

        View phoneItemLayout = findViewById(R.id.preview_public_class_phonenumber_layout);
        ((TextView) phoneItemLayout.findViewById(R.id.item_title)).setText(R.string.text_phone_title);
        phoneNumberTv = (TextView) phoneItemLayout.findViewById(R.id.item_detail);
        View addressItemLayout = findViewById(R.id.preview_public_class_address_layout);
        ((TextView) addressItemLayout.findViewById(R.id.item_title)).setText(R.string.text_address_title);
        addressTv = (TextView) addressItemLayout.findViewById(R.id.item_detail);

        stuCountTv = (TextView) findViewById(R.id.preview_public_class_stu_count);
        headerLayout = findViewById(R.id.preview_public_class_header_layout);
        stuGrid = (GridView) findViewById(R.id.public_class_grid);

        // The grid width is the screen width minus the left and right paddings. The column count
        // is that width divided by one avatar plus its horizontal spacing, rounded down. For
        // example, 1080 - 30 - 30 = 1020 and 1020 / (120 + 20) = 7.28, which gives 7 columns.
        gridWidth = CommonUtils.screenWidth
                - getResources().getDimensionPixelSize(R.dimen.preview_public_class_padding_left)
                - getResources().getDimensionPixelSize(R.dimen.preview_public_class_padding_right);
        // 根据头像尺寸和间距计算列数
        columnCount = (int) (gridWidth * 1.0 / (getResources().getDimensionPixelSize(R.dimen.avatar_size_in_contact) + getResources()
                .getDimensionPixelSize(R.dimen.public_class_stu_header_horizontal_spaceing)));
        stuGrid.setNumColumns(columnCount);
        stuAdapter = new StudentGridAdapter(PreviewPublicClassActivity.this);
        stuGrid.setAdapter(stuAdapter);

        currentUser = getCurrentUser();
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
        // Without a logged-in user, onCreate ends here: showType stays unset and no data is
        // loaded.
        if (currentUser == null) {
            return;
        }
        // With no network the page stops before reading the intent, so the views keep their layout
        // defaults.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.no_network));
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            Serializable obj = intent.getSerializableExtra("key_public_class_info");
            if (obj instanceof PublicClassInfo) {
                publicClassInfo = (PublicClassInfo) obj;
            }
            showType = (ShowType) intent.getSerializableExtra("show_type");
        }
        // Reached only with a user and a network; a missing show type is treated as a caller error
        // and crashes the launch.
        if (showType == null) {
            throw new IllegalArgumentException("请指定当前页面的类型：预览还是查看详情");
        }
        if (showType == ShowType.Detail) {
            btnCommon.setText(getString(R.string.more));
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            btnCommon.setText(getString(R.string.confirm));
            bottomLayout.setVisibility(View.GONE);
        }
        AppLogger.debug("--PreviewPublicClassActivity--initData--showType=" + showType);
        AppLogger.debug("--PreviewPublicClassActivity--initData--publicClassInfo=" + publicClassInfo);

        // A school id of zero or less hides the school name, which is also the link to the school
        // home page.
        if (currentUser.schoolId <= 0) {
            schoolNameTv.setVisibility(View.GONE);
        }

        // With no class info, the header and bottom layout are set up but no data is shown and no
        // request is sent.
        if (publicClassInfo == null) {
            return;
        }
        // A local temporary cover is decoded straight from disk; otherwise a positive cover id is
        // downloaded through the image loader. With neither, the cover keeps its layout default.
        if (!TextUtils.isEmpty(publicClassInfo.tempCoverPath) && new File(publicClassInfo.tempCoverPath).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(publicClassInfo.tempCoverPath);
            if (bitmap != null) {
                coverIv.setImageBitmap(bitmap);
            }
        } else {
            if (publicClassInfo.cover > 0) {
                String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + publicClassInfo.cover;
                ImageLoader.getInstance().displayImage(url, coverIv, imageOptions, new PreviewPublicClassImageListenerSecond(this));
            }
        }
        schoolNameTv.setText(publicClassInfo.schoolName);
        nameTv.setText(publicClassInfo.name);
        descTv.setText(publicClassInfo.dspt);
        phoneNumberTv.setText(publicClassInfo.tel);
        addressTv.setText(publicClassInfo.address);

        // A creator id of zero or less marks a class that is still being created, so the current
        // user becomes its creator and its status is set.
        if (publicClassInfo.createUserId <= 0) {
            publicClassInfo.createUserId = currentUser.userId;
            publicClassInfo.status = "UNAUDITED ";
        }

        // The creator profile is requested for every class, whether new or saved; its response
        // later fills the creator section.
        sendRequest(new TeacherInfoRequest(publicClassInfo.createUserId));

        // Only a class with a server id has enrolled students and a course list to fetch; new
        // classes hide the creator section instead.
        if (publicClassInfo.id > 0) {
            // 根据公开课id获取当前公开课的报名学生
            sendRequest(new GetStuListByPublicClassRequest(publicClassInfo.id));

            // 获取公开课下的微课列表
            sendRequest(new PublicClassDetailRequest(publicClassInfo.id, this));
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Full-screen notice that a class was published, sized from the screen dimensions in
     * CommonUtils. Its close button is handled by ResultDialogClickListener, which receives the
     * dialog itself.
     */
    public final class PublishSuccessDialog extends Dialog {
        /**
         * Keeps a reference to the enclosing activity for code that holds the dialog.
         */
        final PreviewPublicClassActivity activity = PreviewPublicClassActivity.this;

        public PublishSuccessDialog(Context context) {
            super(context, R.style.publishSuccessDialogTheme);
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_tips_activity);
            // The window size is set after setContentView so the themed dialog covers the whole
            // screen instead of wrapping its content.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = CommonUtils.screenWidth;
            params.height = CommonUtils.screenHeight;
            getWindow().setAttributes(params);
            ((TextView) findViewById(R.id.first_label)).setText(R.string.text_add_publish_success);
            ((TextView) findViewById(R.id.second_label)).setText(R.string.text_add_publish_success_waiting);
            findViewById(R.id.btn_close).setOnClickListener(new ResultDialogClickListener(this));
        }
    }
}
