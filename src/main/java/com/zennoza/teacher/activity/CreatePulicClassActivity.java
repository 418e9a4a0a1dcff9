/*
 * Lets a teacher create a public class, or edit one passed in the intent, then validates the form
 * and opens PreviewPublicClassActivity with a freshly built PublicClassInfo. Micro-courses live in
 * the shared MicroCourseCache singleton. onCreate clears that cache, registers a listener that
 * keeps the count label in step, and when editing seeds it with the class's courses; onDestroy
 * removes the listener. A cover image goes through PictureCropActivity and is read back from a
 * temp file whose name is chosen before launch.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CropImageSize;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.PublicClassInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.MicroCourseCache;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * 创建公开课
 */

public class CreatePulicClassActivity extends BaseActivity {

    /**
     * Supplies the school id and name for new classes and the default address and phone.
     */
    private UserInfo currentUser;
    /**
     * Non-null only when editing; it decides the title, the pre-filled fields and whether the
     * existing cover can be previewed.
     */
    private PublicClassInfo publicClassInfo;

    private TextView backButton;
    private TextView titleText;

    private View coverTitleView;
    private View coverRightLayout;

    private EditText nameEdit;
    private EditText addressEdit;
    private EditText phoneEdit;
    private EditText descEdit;
    /**
     * Updated by courseListener with the cache's course count.
     */
    TextView microcourseCountText;
    private CheckedTextView canBeShared;

    /**
     * Temp file name handed to the cropper; onActivityResult rebuilds the path from it, so it must
     * not change between launch and result.
     */
    private String coverFileName = "";
    /**
     * Local path of a newly cropped cover; empty until a crop succeeds, and when set it takes
     * precedence over the existing cover.
     */
    private String coverPath = "";

    /**
     * Both callbacks read the count back from the cache rather than keeping their own tally.
     */
    private MicroCourseCache.MicroCourseListener courseListener =  new MicroCourseCache.MicroCourseListener() {

        @Override
        public void onCourseAdded(MicroCourseInfo course) {
            int count = MicroCourseCache.getInstance().getCourseCount();
            microcourseCountText.setText(String.valueOf(count));
        }

        @Override
        public void onCourseRemoved(MicroCourseInfo course) {
            int count = MicroCourseCache.getInstance().getCourseCount();
            microcourseCountText.setText(String.valueOf(count));
        }
    };

    /**
     * The extra is added only for a non-null class; without it, onCreate sets the screen up for a
     * new class.
     */
    public static void start(Activity activity, PublicClassInfo publicClassInfo) {
        Intent intent = new Intent(activity,CreatePulicClassActivity.class);
        if (publicClassInfo != null) {
            intent.putExtra("public_class_info", publicClassInfo);
        }

        activity.startActivity(intent);
    }

    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The cropped file is looked up under Event.IMG_TEMP_PATH with coverFileName; only
                // an existing file counts as success, otherwise the cover area is hidden and the
                // title becomes clickable again.
                case 3004:
                    // 选择图片返回
                    File file = new File(Event.IMG_TEMP_PATH, coverFileName);
                    AppLogger.debug("CreateSchoolHomePageActivity----fileName=" + coverFileName);
                    if (file.exists()) {
                        coverPath = file.getPath();
                        showCoverImage();
                    } else {
                        showToast("获取封面图片失败");
                        coverRightLayout.setVisibility(View.GONE);
                        coverTitleView.setClickable(true);
                    }
                    break;
                // Result code 3006 closes this form as well.
                case 3006:
                    finish();
                    break;

            }
        }
    }

    /**
     * A random UUID prefix gives each pick its own file name, so a file left by an earlier crop
     * does not match this one's existence check.
     */
    private void pickCoverImage() {
        Intent intent = new Intent(this, PictureCropActivity.class);
        coverFileName = UUID.randomUUID() + "_school_home_page_image.jpg";
        intent.putExtra("cropedName", coverFileName);
        intent.putExtra("isCapture", false);

        // The crop size is the full screen width by the resource height, truncated to int.
        float dimension = getResources().getDimension(R.dimen.public_class_crop_image_height);
        CropImageSize imageSize = new CropImageSize(CommonUtils.screenWidth, (int) dimension);

        intent.putExtra("is_height_fix", imageSize);
        startActivityForResult(intent, 3004);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_public_class_teacher_layout:

                Intent intent = new Intent(this, TeacherProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.create_public_class_preview:

                // A new object is built on each tap; when editing, copyTo fills it from the
                // original before the form values overwrite name, address, phone and description.
                PublicClassInfo newPublicClassInfo = new PublicClassInfo();

                newPublicClassInfo.tempCanBeShared = canBeShared.isChecked();
                AppLogger.debug("buildPublicClassInfo tempCanBeShared=" + newPublicClassInfo.tempCanBeShared);

                if (publicClassInfo != null) {
                    // 修改的时候
                    publicClassInfo.copyTo(newPublicClassInfo);
                }

                newPublicClassInfo.name = nameEdit.getText().toString().trim();

                // When editing without a new crop, tempCoverPath keeps whatever copyTo gave it,
                // and the cover check below depends on that.
                if (!TextUtils.isEmpty(coverPath)) {
                    // 新建公开课或者新选了封面的 显示本地的图片
                    newPublicClassInfo.tempCoverPath = coverPath;
                }
                newPublicClassInfo.address = addressEdit.getText().toString().trim();
                newPublicClassInfo.tel = phoneEdit.getText().toString().trim();
                newPublicClassInfo.dspt = descEdit.getText().toString().trim();

                // Course ids are joined in cache order, e.g. courses 4 and 8 give "4,8"; an empty
                // cache leaves "" and fails the course check.
                String microCourseIds = "";
                List<MicroCourseInfo> courses = MicroCourseCache.getInstance().getCourses();
                for (MicroCourseInfo course : courses) {
                    if (TextUtils.isEmpty(microCourseIds)) {
                        microCourseIds = microCourseIds + course.courseId;
                    } else {
                        microCourseIds = microCourseIds + "," + course.courseId;
                    }
                }
                newPublicClassInfo.courseIds = microCourseIds;

                // Only a new class, whose id is zero or less, takes the school id and name from
                // the current user.
                if (newPublicClassInfo.id <= 0 && currentUser != null) {
                    // 新建时
                    newPublicClassInfo.schoolId = currentUser.schoolId;
                    newPublicClassInfo.schoolName = currentUser.schoolName;
                }

                // Checks run name, courses, cover, description, and only the first failure is
                // shown; address, phone and the share flag are not required.
                if (TextUtils.isEmpty(newPublicClassInfo.name)) {
                    showToast("请输入名称");
                } else if (TextUtils.isEmpty(newPublicClassInfo.courseIds)) {
                    showToast("请添加微课");
                } else if (TextUtils.isEmpty(newPublicClassInfo.tempCoverPath)) {
                    showToast("请添加封面");
                } else if (TextUtils.isEmpty(newPublicClassInfo.dspt)) {
                    showToast("请添加简介");
                } else {
                    PreviewPublicClassActivity.startForResult(this, newPublicClassInfo,
                            PreviewPublicClassActivity.ShowType.Preview);
                }

                break;
            case R.id.btn_back:
                toggleKeyboard(false);
                finish();
                break;
            // Both the title and the change button open the cropper; once a cover is shown the
            // title is no longer clickable, which leaves the change button.
            case R.id.create_public_class_cover_title:
            case R.id.create_public_class_cover_change:
                // 选择封面
                pickCoverImage();

                break;
            case R.id.create_public_class_cover_preview:
                AppLogger.debug("CreateSchoolHomePageActivity--onClick--selectImagePath="+ coverPath);

                // A newly picked local cover takes precedence. Otherwise an existing cover id
                // above zero is previewed with the fromZennoZa flag.
                if (!TextUtils.isEmpty(coverPath)) {

                    // 新建公开课选择了封面返回
                    Intent previewIntent = new Intent(this, LargeImagePreviewActivity.class);
                    String image_url = "file://" + coverPath ;
                    previewIntent.putExtra("image_url",image_url);
                    previewIntent.putExtra("loadLocalImage",true);
                    startActivity(previewIntent);
                } else if (publicClassInfo != null && publicClassInfo.cover > 0) {
                    // 修改的时候
                    Intent previewIntent = new Intent(this, LargeImagePreviewActivity.class);
                    // With no new crop, the existing cover is a numeric id sent as a string.
                    previewIntent.putExtra("image_url", String.valueOf(publicClassInfo.cover));
                    previewIntent.putExtra("fromZennoZa",true);
                    startActivity(previewIntent);
                }

                break;
            case R.id.create_public_class_microcourse_layout:
                startActivity(new Intent(this, AddMicroCourseList.class));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_public_class);

        // Clearing first drops courses left by an earlier screen, since the singleton outlives
        // this activity; the listener registered here is removed in onDestroy.
        MicroCourseCache.getInstance().clearAll();
        MicroCourseCache.getInstance().addListener(courseListener);

        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        titleText = (TextView) findViewById(R.id.txt_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.text_creata_public_class);

        coverRightLayout = findViewById(R.id.create_public_class_cover_right_layout);
        coverTitleView = findViewById(R.id.create_public_class_cover_title);
        coverTitleView.setOnClickListener(this);
        // 预览 change
        findViewById(R.id.create_public_class_cover_preview).setOnClickListener(this);
        findViewById(R.id.create_public_class_cover_change).setOnClickListener(this);


        View nameView = findViewById(R.id.create_public_class_name_layout);
        View addressView = findViewById(R.id.create_public_school_address_layout);
        View phoneNumberView = findViewById(R.id.create_public_school_phonenumber_layout);
        TextView nameTitleText = (TextView) nameView.findViewById(R.id.item_title);
        TextView nameAddressText = (TextView) addressView.findViewById(R.id.item_title);
        TextView nameTitle = (TextView) phoneNumberView.findViewById(R.id.item_title);
        nameTitleText.setText(R.string.text_creata_public_class_name_title);
        nameAddressText.setText(R.string.text_creata_public_class_address_title);
        nameTitle.setText(R.string.text_creata_public_class_phonenumber_title);

        nameEdit = (EditText) nameView.findViewById(R.id.item_detail);
        nameEdit.setHint(R.string.text_creata_public_class_name_hint);
        addressEdit = (EditText) addressView.findViewById(R.id.item_detail);
        addressEdit.setHint(R.string.text_creata_public_class_address_hint);
        phoneEdit = (EditText) phoneNumberView.findViewById(R.id.item_detail);
        phoneEdit.setHint(R.string.text_creata_public_class_phonenumber_hint);

        View microcourseLayout = findViewById(R.id.create_public_class_microcourse_layout);
        View teacherLayout =  findViewById(R.id.create_public_class_teacher_layout);
        microcourseLayout.setOnClickListener(this);
        teacherLayout.setOnClickListener(this);

        TextView microcourseTitle = (TextView) microcourseLayout.findViewById(R.id.item_title);
        TextView teacherTitle = (TextView) teacherLayout.findViewById(R.id.item_title);
        microcourseTitle.setText(R.string.text_creata_public_class_add_microcourse);
        teacherTitle.setText(R.string.text_creata_public_class_teacher_instructions);

        // 预览
        findViewById(R.id.create_public_class_preview).setOnClickListener(this);

        descEdit = (EditText) findViewById(R.id.create_public_class_desc);
        microcourseCountText = (TextView) findViewById(R.id.create_public_class_microcourse_count);

        canBeShared = (CheckedTextView) findViewById(R.id.canBeShared);
        canBeShared.setCheckMarkDrawable(R.drawable.cb_bg_selector);
        canBeShared.setOnClickListener(new CheckToggleClickListener(this));

        // Read before the intent, because the new-class branch below dereferences it.
        currentUser = getCurrentUser();
        Serializable object = getIntent().getSerializableExtra("public_class_info");
        if (object instanceof PublicClassInfo) {
            publicClassInfo = (PublicClassInfo) object;
        }

        // Editing pre-fills the text fields and seeds the cache with the class's courses, so they
        // become the preview's courseIds unless removed.
        if (publicClassInfo != null) {
            // 公开课设置/修改页面进入
            titleText.setText(R.string.text_modify_public_class);

            nameEdit.setText(publicClassInfo.name);
            addressEdit.setText(publicClassInfo.address);
            phoneEdit.setText(publicClassInfo.tel);
            descEdit.setText(publicClassInfo.dspt);

            AppLogger.debug("CreateSchoolHomePageActivity---courseInfos=" + publicClassInfo.courseInfos);
            if (publicClassInfo.courseInfos != null) {
                for (MicroCourseInfo course : publicClassInfo.courseInfos) {
                    MicroCourseCache.getInstance().addCourse(course);
                }
            }

            // An existing cover id above zero shows the cover area at once.
            if (publicClassInfo.cover > 0) {
                showCoverImage();
            }
        } else {
            titleText.setText(R.string.text_creata_public_class);

            // For a new class the cache was just cleared, so the count is 0, and address and phone
            // default to the teacher's own.
            microcourseCountText.setText("0");
            addressEdit.setText(currentUser.schoolAddress);
            phoneEdit.setText(currentUser.phoneNumber);
        }


    }
    /**
     * Shows the cover area and disables the title, so later changes go through the change button;
     * runs after a successful crop or when editing a class with a cover.
     */
    private void showCoverImage() {
        // 设置封面时，封面总是以封面的图片为主。而不是文字
        coverRightLayout.setVisibility(View.VISIBLE);
        coverTitleView.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the singleton cache from keeping a reference to this
        // activity and updating its label after it is destroyed.
        MicroCourseCache.getInstance().removeListener(courseListener);
    }
}
