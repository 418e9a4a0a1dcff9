package com.zennoza.teacher;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.opened;
import static com.zennoza.teacher.Screens.returnTo;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;
import static com.zennoza.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.zennoza.teacher.activity.CompleteUserInfoActivity;
import com.zennoza.teacher.activity.KnowledgePointActivity;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.activity.PictureCropActivity;
import com.zennoza.teacher.activity.RegisterInfoPickActivity;
import com.zennoza.teacher.activity.RegisterNewActivity;
import com.zennoza.teacher.activity.SelectPayMethodActivity;
import com.zennoza.teacher.activity.SelectSubjectActivity;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.promosaic.ProMosaic;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The account steps a new user takes on the app's own screens, shared by the tests: register with
 * the code the server sent, then complete the profile.
 */
public final class Flows {

    public static final String PASSWORD = "abc12345";

    private static final SecureRandom RANDOM = new SecureRandom();

    private Flows() {
    }

    /** A phone number nobody has registered on this server yet. */
    public static String newPhone() {
        return String.format("13%09d", RANDOM.nextInt(1000000000));
    }

    /**
     * On the register screen: picks the identity, fills the form, asks for a code and types the
     * one the server sent (or the given wrong one), and taps register.
     */
    public static void fillRegistration(RegisterNewActivity screen, boolean headMaster, String phone, String password, String wrongCode) {
        tap(screen, headMaster ? R.id.iv_register_head_master : R.id.iv_register_teacher);
        tap(screen, R.id.tv_first_next);
        if (headMaster) {
            // "Your identity cannot be changed later": confirm.
            Dialog confirm = ShadowDialog.getLatestDialog();
            tap(confirm.findViewById(R.id.button1));
        }
        type(screen, R.id.user_name, "new" + phone.substring(7));
        type(screen, R.id.phone_number, phone);
        tap(screen, R.id.get_verification_code);
        String[] code = new String[1];
        waitFor("the server has sent a code to " + phone, () -> (code[0] = Stub.verifyCode(phone)) != null);
        type(screen, R.id.verification_code, wrongCode != null ? wrongCode : code[0]);
        type(screen, R.id.password, password);
        tap(screen, R.id.tv_register);
    }

    /** Registers on the register screen and returns the profile screen it opens. */
    public static CompleteUserInfoActivity register(RegisterNewActivity screen, boolean headMaster, String phone) {
        fillRegistration(screen, headMaster, phone, PASSWORD, null);
        return follow(screen, CompleteUserInfoActivity.class);
    }

    /**
     * On the profile screen: a picture from the gallery, cropped on the crop screen, the real
     * name, next.
     */
    public static void fillProfile(CompleteUserInfoActivity screen, String realName) throws IOException {
        tap(screen, R.id.iv_select_header_icon);
        tap(screen, R.id.tv_pick_picture);
        crop(screen, Color.rgb(240, 180, 120));
        type(screen, R.id.et_input_real_name, realName);
        tap(screen, R.id.tv_next_step);
    }

    /** A teacher's profile: picture and name, then stage and subject; lands on the main screen. */
    public static MainActivity completeTeacher(CompleteUserInfoActivity screen, String realName) throws IOException {
        fillProfile(screen, realName);
        RegisterInfoPickActivity pick = follow(screen, RegisterInfoPickActivity.class);
        tap(pick, R.id.rb_select_primary_school);
        tap(pick, R.id.tv_select_subjects);
        GridView subjects = pick.findViewById(R.id.subjects_list);
        subjects.performItemClick(subjects.getAdapter().getView(1, null, subjects), 1, 1);
        tap(pick, R.id.tv_complete_register);
        return follow(pick, MainActivity.class);
    }

    /** A head master's profile: picture and name; lands on the payment screen. */
    public static SelectPayMethodActivity completeHeadMaster(CompleteUserInfoActivity screen, String realName) throws IOException {
        fillProfile(screen, realName);
        return follow(screen, SelectPayMethodActivity.class);
    }

    /** A new teacher, registered and complete, on the main screen. */
    public static MainActivity newTeacher(String phone) throws IOException {
        RegisterNewActivity register = Screens.start(RegisterNewActivity.class);
        return completeTeacher(register(register, false, phone), "王老师");
    }

    /**
     * The photo mark-up the caller has just opened: ProMosaic shows the picture, the mosaic button,
     * one stroke across the picture, crop and brightness, done; its result goes back to the caller.
     * The progress line the mosaic and brightness buttons put up goes once the picture has reloaded.
     */
    public static void markUp(Activity caller) {
        ProMosaic mosaic = follow(caller, ProMosaic.class);
        SeekBar level = mosaic.findViewById(R.id.seekbar_binary);
        waitFor("ProMosaic shows the picture", () -> level.getProgress() == 30);
        View picture = mosaic.findViewById(R.id.iv_content);
        View line = mosaic.findViewById(R.id.gif_progress_layout);
        Object shown = ReflectionHelpers.getField(picture, "bitmap");
        tap(mosaic, R.id.btn_moasic);
        waitFor("ProMosaic has kept the picture to mark, line gone", () -> ReflectionHelpers.getField(picture, "bitmap") != shown && line.getVisibility() == View.GONE);
        long down = SystemClock.uptimeMillis();
        float y = picture.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            picture.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, actions[i], picture.getWidth() * (i + 2) / 7f, y, 0));
        }
        Object marked = ReflectionHelpers.getField(picture, "bitmap");
        tap(mosaic, R.id.btn_crop);
        tap(mosaic, R.id.btn_bright);
        waitFor("ProMosaic has reloaded the marked picture, line gone", () -> ReflectionHelpers.getField(picture, "bitmap") != marked && line.getVisibility() == View.GONE);
        tap(mosaic, R.id.done);
        waitFor("ProMosaic is done", mosaic::isFinishing);
        returnTo(caller, mosaic);
    }

    /**
     * The picture crop the caller has just opened: PictureCropActivity asks the album, which hands
     * it a picture of this colour; it shows the picture under its crop box, and its complete button
     * leaves the cropped file; its result goes back to the caller.
     */
    public static void crop(Activity caller, int colour) throws IOException {
        PictureCropActivity crop = follow(caller, PictureCropActivity.class);
        Intent album = opened(crop);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File photo = Screens.picture(new File(Event.IMG_TEMP_PATH, "album_" + crop.getIntent().getStringExtra("cropedName")), colour);
        shadowOf(crop).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        View picture = crop.findViewById(R.id.cropImg);
        // The display draws the screen: the picture under the crop box.
        picture.draw(new Canvas(Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(crop, R.id.complete_select);
        waitFor("the crop screen is done", crop::isFinishing);
        returnTo(caller, crop);
    }

    /** The subject picker the caller has just opened: the subject tapped, 确定; its result goes back to the caller. */
    public static void pickSubject(Activity caller, String subject) {
        SelectSubjectActivity subjects = follow(caller, SelectSubjectActivity.class);
        ListView list = subjects.findViewById(R.id.lsv_select_subject);
        waitFor("the subjects", () -> list.getAdapter() != null && SignedIn.rows(list).contains(subject));
        SignedIn.tapRows(list, subject);
        tap(subjects, R.id.btn_common);
        returnTo(caller, subjects);
    }

    /**
     * The knowledge-point picker the caller has just opened: the first top-level point (数与代数 of
     * 小学 数学), the first `count` points under it, 确定; its result goes back to the caller.
     */
    public static void pickPoints(Activity caller, int count) {
        KnowledgePointActivity points = follow(caller, KnowledgePointActivity.class);
        ListView roots = points.findViewById(R.id.listview_items);
        waitFor("the first level", () -> roots.getAdapter() != null && roots.getAdapter().getCount() == 2);
        roots.performItemClick(SignedIn.row(roots, 0), 0, 0);
        ExpandableListView lower = points.findViewById(R.id.listview_items_second_catalog);
        for (int i = 0; i < count; i++) {
            lower.performItemClick(lower.getExpandableListAdapter().getGroupView(i, false, null, lower), i, i);
        }
        tap(points, R.id.btn_common);
        returnTo(caller, points);
    }
}
