/*
 * Drives the teacher's profile screens under native graphics and checks what the server keeps
 * through ProfileTest.serverUser. One test fills the teacher file from the "me" tab, then checks
 * both the server record and a freshly opened screen. Another decodes the drawn QR image with
 * ZXing and saves it to storage. The third picks an intro video by delivering an activity result,
 * saves, and polls until the upload's id reaches the server.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.fragment.NewPersonalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** A11: the teacher's profile (the "me" menu's teacher file) and my QR code. */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeacherProfileTest {

    /**
     * Each profile row is a layout holding an EditText with id item_detail, so the row id picks
     * which field's text comes back; for example, the degree row after saving yields 硕士.
     */
    private static String shown(TeacherProfileActivity screen, int row) {
        return ((EditText) screen.findViewById(row).findViewById(R.id.item_detail)).getText().toString();
    }

    @Test
    public void teacherFileIsSaved() throws Exception {
        // A new phone number signs up as a new teacher, and the main screen this returns hosts the
        // "me" tab whose teacher-file entry is tapped by its string resource.
        MainActivity main = Flows.newTeacher(Flows.newPhone());
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), main.getString(R.string.text_teacher_desc_));
        TeacherProfileActivity profile = follow(main, TeacherProfileActivity.class);
        ((EditText) profile.findViewById(R.id.teacher_profile_teach_feature)).setText("擅长用生活中的例子讲数学");
        // The teaching feature is a plain EditText set directly, while the remaining fields sit in
        // row layouts that Screens.fill writes into.
        Screens.fill(profile, R.id.teacher_profile_teach_age_layout, "8");
        Screens.fill(profile, R.id.teacher_profile_degree_layout, "硕士");
        Screens.fill(profile, R.id.teacher_profile_graduate_layout, "北京师范大学");
        Screens.fill(profile, R.id.teacher_profile_work_in_layout, "阳光实验学校");
        Screens.fill(profile, R.id.teacher_profile_phonenumber_layout, "010-66668888");
        tap(profile, R.id.teacher_profile_save);
        // Saving finishes the screen, so waiting on isFinishing lets the save complete before the
        // server record is read.
        Screens.waitFor("the teacher file is saved", profile::isFinishing);

        // The server record uses its own field names: teachingFeature, schoolAge, degree,
        // graduatedSchool and contactForCourse map to the rows filled above.
        JSONObject user = ProfileTest.serverUser();
        assertEquals("擅长用生活中的例子讲数学", user.getString("teachingFeature"));
        assertEquals("8", user.getString("schoolAge"));
        assertEquals("硕士", user.getString("degree"));
        assertEquals("北京师范大学", user.getString("graduatedSchool"));
        assertEquals("010-66668888", user.getString("contactForCourse"));
        // A successful save also sets the preference flag that getIsLookTeachProfile reads.
        assertTrue(BasePreference.getInstance().getIsLookTeachProfile());

        // A newly started profile screen must show the saved values, so they are loaded back and
        // not only left in the finished screen's views.
        TeacherProfileActivity again = Screens.start(TeacherProfileActivity.class);
        assertEquals("硕士", shown(again, R.id.teacher_profile_degree_layout));
        assertEquals("阳光实验学校", shown(again, R.id.teacher_profile_work_in_layout));
    }

    @Test
    public void myQrCodeNamesMeAndIsSaved() throws Exception {
        BasicUserInfoActivity profile = ProfileTest.profile(Flows.newPhone());
        tap(profile, R.id.rl_my_qr_code);
        TeacherQRCodeActivity qr = follow(profile, TeacherQRCodeActivity.class);
        assertEquals("王老师", ((TextView) qr.findViewById(R.id.user_real_name)).getText().toString());

        // The QR view's drawable is a BitmapDrawable; its pixels are copied row by row, with the
        // stride equal to the width, into an RGBLuminanceSource so QRCodeReader can read back the
        // encoded text.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code_view)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The expected text joins the server's user id, the user type and the IM account held in
        // BasePreference, so a change in any of them changes the code.
        int userId = ProfileTest.serverUser().getIntValue("id");
        assertEquals("51cth://userId/" + userId + "/userType/teacher/accid/" + BasePreference.getInstance().getImAccount(), text);

        tap(qr, R.id.btn_save_picture_to_local);
        // String.valueOf turns a missing toast into the text null, so the startsWith check fails
        // with that message instead of throwing.
        String toast = String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(toast, toast.startsWith("图片已经保存到!"));
        // The rest of the toast after its prefix is the saved file's path, and a non-zero length
        // shows the picture was written.
        assertTrue(new java.io.File(toast.substring("图片已经保存到!".length())).length() > 0);
    }

    @Test
    public void introVideoIsUploadedAndKept() throws Exception {
        MicroCoursePublishTest.onWifi();
        MainActivity main = Flows.newTeacher(Flows.newPhone());
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), main.getString(R.string.text_teacher_desc_));
        TeacherProfileActivity profile = follow(main, TeacherProfileActivity.class);
        tap(profile, R.id.teacher_profile_video_desc_title);
        // Tapping the video title starts a picker for a result; the captured intent lets the
        // matching result be delivered back with the video file's Uri.
        android.content.Intent pick = Screens.opened(profile);
        java.io.File video = MicroCoursePublishTest.video("intro.mp4", "green");
        org.robolectric.Shadows.shadowOf(profile).receiveResult(pick, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(video)));
        // Once a video is chosen, the right-hand video layout becomes visible.
        assertTrue(profile.findViewById(R.id.teacher_profile_video_desc_layout_right).isShown());
        ((EditText) profile.findViewById(R.id.teacher_profile_teach_feature)).setText("一分钟讲清分数");
        tap(profile, R.id.teacher_profile_save);
        // The upload toast appears on save, before the screen finishes.
        Screens.waitForToast("开始上传视频...");
        Screens.waitFor("the teacher file is saved", profile::isFinishing);

        // When the video is in, the "me" tab saves its id as the teacher's video description.
        Screens.waitFor("the server keeps the video", () -> {
            // Each poll runs pending started services before asking the server for
            // videoDescription; checked exceptions are wrapped in AssertionError because the
            // lambda cannot throw them.
            Screens.runStartedServices();
            try {
                return !android.text.TextUtils.isEmpty(ProfileTest.serverUser().getString("videoDescription"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The teaching feature saved together with the video is kept as well.
        assertEquals("一分钟讲清分数", ProfileTest.serverUser().getString("teachingFeature"));
    }
}
