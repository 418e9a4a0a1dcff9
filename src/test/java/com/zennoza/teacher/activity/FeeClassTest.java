/*
 * Covers a head master's fee class work: the payment gate, creating a class through its
 * sub-screens, previewing and publishing it, editing one, and searching the teacher picker. The
 * static helpers build the shared path. signedIn seeds a user of school 1 and the lists the app
 * expects before opening the main screen, and feeClasses walks from the me tab to the class list.
 * listShowing, pickDay and pickUser drive a list, the date dialog and the user picker. Each
 * sub-screen is started from the intent its parent recorded, filled, confirmed and handed back
 * with returnTo, and the class the server then holds is read back through the stub and checked
 * field by field. FeeClassOrderTest reuses signedIn and feeClasses.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.opened;
import static com.zennoza.teacher.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.Stub;
import com.zennoza.teacher.TestServer;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.fragment.FeeClassListFragment;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.fragment.NewPersonalFragment;
import com.zennoza.teacher.network.request.GradeListRequest;
import com.zennoza.teacher.network.request.SubjectsRequest;
import com.zennoza.teacher.view.CalendarView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** K1: a head master whose payment is recorded creates a fee class from the me tab, previews and publishes it. */
@RunWith(DeviceRunner.class)
public class FeeClassTest {

    /** A seeded user of school 1 as a sign-in stored him, on the main screen. */
    static MainActivity signedIn(int userId, String userType, String realName) {
        // The server is started before anything below talks to it; the requests and the main
        // screen that follow all use it.
        TestServer.start();
        BasePreference.getInstance().setIsFirstLogin(false);
        UserInfo user = new UserInfo();
        user.userId = userId;
        user.userType = userType;
        user.realName = realName;
        user.schoolId = 1;
        // The test that signs in two users one after the other relies on each call storing its own
        // user here before the main screen starts.
        DatabaseController.replaceUserInfo(RuntimeEnvironment.getApplication(), user);
        // The grade and subject lists the app keeps since the sign-up.
        new GradeListRequest(RuntimeEnvironment.getApplication()).run();
        // Calling run directly does both requests on the test thread, before MainActivity starts.
        new SubjectsRequest(RuntimeEnvironment.getApplication(), userId).run();
        return Screens.start(MainActivity.class);
    }

    /** The me tab's 收费课 entry: the fee classes screen. */
    static FeeClassActivity feeClasses(MainActivity main) {
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), main.getString(R.string.text_charge_class));
        return follow(main, FeeClassActivity.class);
    }

    /** The list of the screen's shown tab, once it holds a row with this text. */
    static ListView listShowing(FeeClassActivity screen, String text) {
        // Waits until a visible list fragment has a list with an adapter and a row holding the
        // text; the adapter check keeps the rows from being read before the list is filled.
        Screens.waitFor("the fee class " + text, () -> {
            for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
                if (f instanceof FeeClassListFragment && f.isVisible()) {
                    ListView list = f.getView().findViewById(R.id.listview);
                    if (list.getAdapter() != null && SignedIn.rows(list).contains(text)) {
                        return true;
                    }
                }
            }
            return false;
        });
        // The wait's condition can only answer true or false, so the visible fragment is found
        // again here to return its list; null comes back only if no list fragment is visible any
        // longer.
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof FeeClassListFragment && f.isVisible()) {
                return f.getView().findViewById(R.id.listview);
            }
        }
        return null;
    }

    /** On the open date dialog: next month, then the day in that month's row (1-5) and column. */
    static void pickDay(int row, int column) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is moved to the next month before picking, so every chosen day falls after
        // the current date.
        tap(dialog.findViewById(R.id.calendar_right));
        CalendarView calendar = dialog.findViewById(R.id.calendarView);
        // The calendar is measured and laid out by hand at 700 by 700 pixels, which gives its
        // cells fixed places for the touches below.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 700);
        // Each cell is taken as 100 pixels square and the touch goes to its centre, one cell below
        // the top: row 3, column 1 gives x 150 and y 450.
        float x = 100 * (column + 0.5f);
        float y = 100 * (row + 1.5f);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a single tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.pass(10);
    }

    /** On the school's user picker: the row of this name (once the other is listed too), then OK. */
    static void pickUser(SchoolUserListActivity users, String name, String other) {
        android.support.v7.widget.RecyclerView list = users.findViewById(R.id.rv_user_list);
        // Waiting for both names shows the list is filled before the row is tapped.
        Screens.waitFor("the school's teachers", () -> {
            java.util.List<String> shown = Screens.texts(list);
            return shown.contains(name) && shown.contains(other);
        });
        tap(Screens.child(list, name));
        tap(users, R.id.btn_common);
    }

    @Test
    public void createAndPublishAFeeClass() throws Exception {
        // The payment gate: a teacher of the school, unpaid, may not make one.
        FeeClassActivity gated = feeClasses(signedIn(11, "teacher", "李老师"));
        // User 11 was never marked paid, so adding a class must end in the no-permission toast.
        tap(gated, R.id.txt_add);
        Screens.waitForToast(gated.getString(R.string.text_no_permisstion));

        // Only user 91 is marked paid, and signing in as him is what opens the add path.
        Stub.markPaid(91);
        FeeClassActivity list = feeClasses(signedIn(91, "head_master", "周校长"));
        listShowing(list, "暑期数学提高班");
        tap(list, R.id.txt_add);
        CreateFeeClassActivity create = follow(list, CreateFeeClassActivity.class);

        Screens.fill(create, R.id.school_name_layout, "秋季奥数冲刺班");
        Screens.fill(create, R.id.school_address_layout, "阳光实验学校二号楼201");
        Screens.fill(create, R.id.school_phonenumber_layout, "010-62000002");
        Screens.type(create, R.id.school_intructions, "每周两次，专攻竞赛题型");

        // The cover, as the crop screen writes it.
        tap(create, R.id.school_cover_title);
        // The cover is set through the crop flow with a picture of one solid colour.
        Flows.crop(create, Color.rgb(30, 136, 229));
        // Two pictures of the class from the gallery.
        for (int i = 0; i < 2; i++) {
            // The add tile is the grid's last item and each added picture pushes it along, so it
            // is looked up again on every pass; getView with no view to reuse builds it fresh.
            GridView grid = create.findViewById(R.id.school_image_grid_view);
            View add = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid);
            tap(add.findViewById(R.id.iv_school));
            Intent pick = opened(create);
            File file = Screens.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "class" + i + ".jpg"),
                    i == 0 ? Color.RED : Color.GREEN);
            // The gallery's answer is fed back as the result of the recorded pick intent, with a
            // generated JPEG of a different colour each time.
            shadowOf(create).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setDataAndType(Uri.fromFile(file), "image/jpeg"));
        }

        // Class information: grade and subject, class dates, class time.
        tap(create, R.id.create_charge_class_info);
        Intent infoIntent = opened(create);
        FeeClassInfoActivity info = Screens.start(FeeClassInfoActivity.class, infoIntent);
        tap(info, R.id.charge_class_info_class_info);
        Intent pickIntent = opened(info);
        SelectNeedAddClassActivity pick = Screens.start(SelectNeedAddClassActivity.class, pickIntent);
        AddClassTest.pickGradeAndSubject(pick, "五年级", null);
        Screens.returnTo(info, pick);
        tap(info, R.id.charge_class_info_date_begin_layout);
        pickDay(3, 1);
        tap(info, R.id.charge_class_info_date_end_layout);
        pickDay(4, 5);
        // Confirming without a class time is refused with a toast, so the field is filled and
        // confirmed again.
        tap(info, R.id.btn_common);
        Screens.waitForToast("请输入上课时间");
        Screens.fill(info, R.id.class_time_layout, "每周二、周五晚上7:00-8:30");
        tap(info, R.id.btn_common);
        Screens.returnTo(create, info);

        // Price, places and the registration dates.
        tap(create, R.id.create_charge_class_price);
        Intent priceIntent = opened(create);
        FeeClassPriceActivity price = Screens.start(FeeClassPriceActivity.class, priceIntent);
        // An empty price and a lone dot are both refused with the same lowest-price toast before a
        // valid price is entered.
        tap(price, R.id.btn_common);
        Screens.waitForToast("最低定价一分");
        Screens.fill(price, R.id.fee_class_price_input_price_layout, ".");
        tap(price, R.id.btn_common);
        Screens.waitForToast("最低定价一分");
        // 300.3 is stored in hundredths: the saved regPrice is checked below as 30030.
        Screens.fill(price, R.id.fee_class_price_input_price_layout, "300.3");
        Screens.fill(price, R.id.fee_class_price_input_count_layout, "25");
        tap(price, R.id.fee_class_price_date_begin_layout);
        // Registration runs from row 1, column 1 to row 2, column 6 of next month; the saved start
        // is checked below to come before the end.
        pickDay(1, 1);
        tap(price, R.id.fee_class_price_date_end_layout);
        pickDay(2, 6);
        tap(price, R.id.btn_common);
        Screens.returnTo(create, price);

        // The teacher who introduces it, from the school's teachers.
        tap(create, R.id.create_charge_class_teacher_profile);
        Intent usersIntent = opened(create);
        SchoolUserListActivity users = Screens.start(SchoolUserListActivity.class, usersIntent);
        // The other teacher's name is waited for as well, so the full list is loaded. Picking this
        // teacher is later expected to save user 92 as the introducer.
        pickUser(users, "赵老师", "李老师");
        Screens.returnTo(create, users);
        Screens.waitForToast(create.getString(R.string.text_fee_class_select_teacher_success_tips));

        // Preview, then publish: the pictures go up first.
        tap(create, R.id.school_home_page_preview);
        Intent previewIntent = opened(create);
        PreviewFeeClassActivity preview = Screens.start(PreviewFeeClassActivity.class, previewIntent);
        assertTrue(Screens.texts(preview).toString(), Screens.texts(preview).contains("秋季奥数冲刺班"));
        // The introducing teacher's name fills in after the preview opens, so the test waits for
        // it rather than reading it at once.
        Screens.waitFor("the introducing teacher", () -> "赵老师".equals(preview.teacherNameText.getText().toString()));
        tap(preview, R.id.btn_common);
        // The success dialog appears only once publishing is done, so the test waits for it.
        // Closing the dialog finishes the preview, and handing the preview's result back finishes
        // the create screen.
        Screens.waitFor("the publish dialog", () -> ShadowDialog.getLatestDialog() instanceof PreviewFeeClassActivity.PublishSuccessDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_close));
        assertTrue(preview.isFinishing());
        Screens.returnTo(create, preview);
        assertTrue(create.isFinishing());

        // The list shows it, waiting for review; the server holds it as entered.
        ListView rows = listShowing(list, "秋季奥数冲刺班");
        assertTrue(SignedIn.rows(rows).toString(), SignedIn.rows(rows).contains(list.getString(R.string.text_fee_class_status_unaudit)));
        com.alibaba.fastjson.JSONObject saved = null;
        // Scans every class of school 1 the server holds and keeps the last one with the new name.
        // If none matches, saved stays null and the checks below fail.
        for (Object o : com.alibaba.fastjson.JSON.parseObject(SignedIn.stub("/LoginServer/feeClass/findAllBySchool.json", "schoolId", "1")).getJSONArray("data")) {
            if ("秋季奥数冲刺班".equals(((com.alibaba.fastjson.JSONObject) o).getString("name"))) {
                saved = (com.alibaba.fastjson.JSONObject) o;
            }
        }
        assertEquals(30030, saved.getIntValue("regPrice"));
        assertEquals(25, saved.getIntValue("numberLimit"));
        assertEquals("五年级", saved.getString("grade"));
        assertEquals("每周二、周五晚上7:00-8:30", saved.getString("classTime"));
        assertEquals(92, saved.getIntValue("introductionUserId"));
        assertEquals("UNAUDITED", saved.getString("status"));
        assertTrue(saved.getIntValue("cover") > 0);
        // The two uploaded pictures are saved as two ids joined by a comma.
        assertTrue(saved.getString("picsDspt"), saved.getString("picsDspt").matches("\\d+,\\d+"));
        assertTrue(saved.getLongValue("regStartTime") < saved.getLongValue("regEndTime"));
        assertTrue(saved.getLongValue("startTime") < saved.getLongValue("endTime"));
    }

    /** K1's edit: from a class's detail, changed and sent for review again. */
    @Test
    public void editAFeeClass() throws Exception {
        Stub.markPaid(91);
        FeeClassActivity list = feeClasses(signedIn(91, "head_master", "周校长"));
        FeeClassDetailActivity detail = FeeClassDetailTest.detail(list, "书法兴趣班");
        MeTabTest.tapText(detail.getWindow().getDecorView(), detail.getString(R.string.text_fee_class_detail_item_modify));
        // Editing asks for confirmation first; its OK opens the create screen filled from the
        // class, as the name check below shows.
        MeTabTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.buttonOK));
        CreateFeeClassActivity edit = follow(detail, CreateFeeClassActivity.class);
        TextView name = edit.findViewById(R.id.school_name_layout).findViewById(R.id.item_detail);
        assertEquals("书法兴趣班", name.getText().toString());
        Screens.fill(edit, R.id.school_name_layout, "书法兴趣班（提高）");
        Screens.type(edit, R.id.school_intructions, "楷书、行书两个方向");

        tap(edit, R.id.school_home_page_preview);
        Intent previewIntent = opened(edit);
        PreviewFeeClassActivity preview = Screens.start(PreviewFeeClassActivity.class, previewIntent);
        // The class never had a cover.
        tap(preview, R.id.btn_common);
        Screens.waitForToast("请添加封面");
        // The preview is closed by hand after the refusal, so the edit screen is back in front for
        // the cover to be added.
        preview.finish();

        tap(edit, R.id.school_cover_title);
        Flows.crop(edit, Color.rgb(142, 36, 170));
        // A single place is the lowest limit.
        tap(edit, R.id.create_charge_class_price);
        Intent priceIntent = opened(edit);
        FeeClassPriceActivity price = Screens.start(FeeClassPriceActivity.class, priceIntent);
        Screens.fill(price, R.id.fee_class_price_input_count_layout, "1");
        tap(price, R.id.btn_common);
        Screens.returnTo(edit, price);
        tap(edit, R.id.school_home_page_preview);
        Intent againIntent = opened(edit);
        PreviewFeeClassActivity again = Screens.start(PreviewFeeClassActivity.class, againIntent);
        tap(again, R.id.btn_common);
        Screens.waitForToast(again.getString(R.string.modify_public_class_success));
        assertTrue(again.isFinishing());
        Screens.returnTo(edit, again);
        assertTrue(edit.isFinishing());

        com.alibaba.fastjson.JSONObject saved = FeeClassDetailTest.held("书法兴趣班（提高）");
        assertEquals("楷书、行书两个方向", saved.getString("dspt"));
        assertEquals("UNAUDITED", saved.getString("status"));
        assertTrue(saved.getIntValue("cover") > 0);
        // Only the count was filled on the price page, so the price is expected to stay at 29900.
        assertEquals(29900, saved.getIntValue("regPrice"));
        assertEquals(1, saved.getIntValue("numberLimit"));
        // The renamed class must also show in the list screen that was opened before the edit.
        listShowing(list, "书法兴趣班（提高）");
    }

    /** A name nobody in the school has: the teacher picker shows nobody. */
    @Test
    public void searchingTheTeacherPickerForNobodyEmptiesIt() {
        Stub.markPaid(91);
        FeeClassActivity list = feeClasses(signedIn(91, "head_master", "周校长"));
        listShowing(list, "暑期数学提高班");
        tap(list, R.id.txt_add);
        CreateFeeClassActivity create = follow(list, CreateFeeClassActivity.class);
        tap(create, R.id.create_charge_class_teacher_profile);
        SchoolUserListActivity users = Screens.start(SchoolUserListActivity.class, opened(create));
        android.support.v7.widget.RecyclerView rows = users.findViewById(R.id.rv_user_list);
        Screens.waitFor("the school's teachers", () -> Screens.texts(rows).contains("赵老师"));
        // Typing a name that nobody has filters the loaded list down to no rows.
        Screens.type(users, R.id.et_search, "无此老师");
        Screens.waitFor("nobody listed", () -> rows.getAdapter().getItemCount() == 0);
    }
}
