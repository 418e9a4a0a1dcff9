/*
 * Robolectric test of the school home page editor for the seeded head master of school 300. It
 * follows the screen flow from the editor to the preview and the save, including the empty-name
 * check, a cropped cover picture and two gallery pictures that pickFromGallery supplies. What was
 * saved is then read back from the find_schoolInfo endpoint. The page is then reopened, modified
 * and saved again, and the test checks that the pictures stayed the same while the introduction
 * changed.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.opened;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J7: a head master writes the school's home page, previews it and saves it. */
@RunWith(DeviceRunner.class)
public class SchoolHomePageTest {
    /** The seeded head master of school 300 (明德学校), who signs in behind the payment gate (SchoolManager.headMaster). */
    static final int HEAD_MASTER = 300;
    /**
     * The phone number that SchoolManager.headMaster signs in with, together with HEAD_MASTER;
     * SchoolAccountTest uses the same pair.
     */
    static final String HEAD_MASTER_PHONE = "13900000300";

    /**
     * Answers the screen's last opened intent as a gallery pick. It first asserts that the intent
     * is ACTION_PICK, then returns RESULT_OK with the file's Uri typed as image/jpeg to that same
     * request.
     */
    private static void pickFromGallery(Activity screen, File file) {
        Intent pick = opened(screen);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Intent data = new Intent();
        data.setDataAndType(Uri.fromFile(file), "image/jpeg");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, data);
    }

    @Test
    public void writePreviewAndSaveTheHomePage() throws Exception {
        // Signs in as the head master of school 300 and returns the main screen that the menu
        // entries are opened from.
        MainActivity main = SchoolManager.headMaster(HEAD_MASTER, HEAD_MASTER_PHONE);
        PreviewSchoolHomePageActivity first = SchoolManager.open(main, R.string.text_school_home_page, PreviewSchoolHomePageActivity.class);
        // No introduction yet: the editor opens with what the server has.
        CreateSchoolHomePageActivity edit = follow(first, CreateSchoolHomePageActivity.class);
        // The name field sits inside the school_name_layout item, so it is found in two steps. It
        // starts with the name the server holds.
        EditText name = edit.findViewById(R.id.school_name_layout).findViewById(R.id.item_detail);
        assertEquals("明德学校", name.getText().toString());

        name.setText("");
        tap(edit, R.id.school_home_page_preview);
        // Previewing with an empty name must show the empty-name message, and the page does not
        // proceed.
        Screens.waitForToast(edit.getString(R.string.text_school_name_is_empty_tips));

        name.setText("明德实验学校");
        Screens.fill(edit, R.id.school_address_layout, "文昌路8号");
        Screens.fill(edit, R.id.school_phonenumber_layout, "0571-88886666");
        type(edit, R.id.school_intructions, "百年老校，重在育人。");
        // The cover: a picture, cropped.
        tap(edit, R.id.school_cover_title);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_select_dialog_listview);
        // The first choice of the bottom dialog is taken, and Flows.crop then completes the crop
        // with a solid colour picture.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        Flows.crop(edit, Color.rgb(30, 120, 200));
        // Two pictures of the school from the gallery, each through the grid's add tile.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        for (int i = 0; i < 2; i++) {
            // The grid is looked up again on every pass because each picked picture changes its
            // cells.
            GridView grid = edit.findViewById(R.id.school_image_grid_view);
            Screens.texts(edit);
            // The last cell of the grid is the add tile, so each pass adds a picture after the
            // ones already there.
            tap(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_school));
            // Two distinct files, school0.jpg in green and school1.jpg in yellow, go in through
            // pickFromGallery.
            pickFromGallery(edit, Screens.picture(new File(dir, "school" + i + ".jpg"), i == 0 ? Color.GREEN : Color.YELLOW));
        }

        tap(edit, R.id.school_home_page_preview);
        PreviewSchoolHomePageActivity preview = follow(edit, PreviewSchoolHomePageActivity.class);
        assertEquals("明德实验学校", ((TextView) preview.findViewById(R.id.preview_school_home_page_name)).getText().toString());
        // The preview list has three rows: the two pictures plus one more.
        assertEquals(2 + 1, ((ListView) preview.findViewById(R.id.preview_school_home_page_listview)).getAdapter().getCount());
        tap(preview, R.id.preview_school_home_page_save);
        Screens.waitForToast(preview.getString(R.string.text_save_school_info_success));
        // The success toast and finishing show that the first save went through.
        assertTrue(preview.isFinishing());

        JSONObject page = JSON.parseObject(SignedIn.stub("/LoginServer/px/school.json", "dataType", "find_schoolInfo", "school_id", "300")).getJSONObject("data");
        assertEquals("明德实验学校", page.getString("schoolName"));
        assertEquals("文昌路8号", page.getString("schoolAddress"));
        assertEquals("百年老校，重在育人。", page.getString("dspt"));
        // The cover is stored as one number and the pictures as two numbers joined by a comma.
        // These values are compared again after the second save.
        assertTrue(page.getString("coverImage"), page.getString("coverImage").matches("[0-9]+"));
        assertTrue(page.getString("pictureDspt"), page.getString("pictureDspt").matches("[0-9]+,[0-9]+"));

        // Opened again, the page shows as saved, to be modified.
        PreviewSchoolHomePageActivity again = SchoolManager.open(main, R.string.text_school_home_page, PreviewSchoolHomePageActivity.class);
        Screens.waitFor("the saved page shows", () -> "明德实验学校".equals(((TextView) again.findViewById(R.id.preview_school_home_page_name)).getText().toString()));
        // A page that is already saved is offered for modifying, so the button shows text_modify.
        assertEquals(main.getString(R.string.text_modify), ((TextView) again.findViewById(R.id.preview_school_home_page_save)).getText().toString());
        assertTrue(Screens.texts(again).contains("0571-88886666"));

        // Modified: the saved pictures stay as they are (no upload), the new introduction is saved.
        tap(again, R.id.preview_school_home_page_save);
        CreateSchoolHomePageActivity modify = follow(again, CreateSchoolHomePageActivity.class);
        // The editor reopens with the two saved pictures plus the add tile.
        assertEquals(2 + 1, ((GridView) modify.findViewById(R.id.school_image_grid_view)).getAdapter().getCount());
        type(modify, R.id.school_intructions, "百年老校，重在育人。欢迎参观。");
        tap(modify, R.id.school_home_page_preview);
        PreviewSchoolHomePageActivity modified = follow(modify, PreviewSchoolHomePageActivity.class);
        // The first save's toast says the same: only a new one tells that this save has arrived.
        org.robolectric.shadows.ShadowToast.reset();
        // The toast list was cleared just before, so the toast awaited next can only come from
        // this second save.
        tap(modified, R.id.preview_school_home_page_save);
        Screens.waitForToast(modified.getString(R.string.text_save_school_info_success));
        JSONObject saved = JSON.parseObject(SignedIn.stub("/LoginServer/px/school.json", "dataType", "find_schoolInfo", "school_id", "300")).getJSONObject("data");
        assertEquals("百年老校，重在育人。欢迎参观。", saved.getString("dspt"));
        // The saved picture and cover values must match the first save, so no new upload happened.
        assertEquals(page.getString("pictureDspt"), saved.getString("pictureDspt"));
        assertEquals(page.getString("coverImage"), saved.getString("coverImage"));
    }
}
