/*
 * Exercises the teacher's public-class screens against the stub server's data. openList signs a
 * teacher in and opens the list from the me tab, open finds a class by name in the list's adapter
 * and opens its page, and more picks an entry from the page's bottom dialog by its text. One test
 * publishes a new class through the form, the micro-course picker and the cover crop. The others
 * read and delete one class, edit another and open a head master's school list. Results are
 * checked on screen and by querying the classes the stub server stored.
 */
package com.zennoza.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.common.PublicClassInfo;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.fragment.NewPersonalFragment;
import com.zennoza.teacher.player.MediaPlayActivityForMicroCourse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** K4: a teacher's public classes, from the me tab: the list, a new class published, a class's pupils and courses, a class changed, a class deleted. */
@RunWith(DeviceRunner.class)
public class PublicClassTest {

    /** The signed-in teacher's public-class list, opened from the me tab's entry. */
    private static PublicClassListActivity openList() {
        // The teacher is signed in before MainActivity starts, so the main screen opens signed in.
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        MainActivity main = Screens.start(MainActivity.class);
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), main.getString(R.string.text_public_class));
        return Screens.follow(main, PublicClassListActivity.class);
    }

    private static ListView rows(PublicClassListActivity list) {
        return list.findViewById(R.id.find_class_listview);
    }

    /** Types into the input of one of the form's rows. */
    /** The cover: a picture from the gallery, as the crop screen writes it. */
    private static void pickCover(CreatePulicClassActivity create) throws Exception {
        Screens.tap(create, R.id.create_public_class_cover_title);
        Flows.crop(create, Color.rgb(90, 160, 220));
    }

    /** The list's row of the class with this name, tapped: the class's page. */
    private static PreviewPublicClassActivity open(PublicClassListActivity list, String name) {
        ListView classes = rows(list);
        // The list fills asynchronously; the search loop below has no bound and relies on this
        // wait having already seen the name.
        Screens.waitFor("the class " + name, () -> SignedIn.rows(classes).contains(name));
        int row = 0;
        // Matching on the adapter's PublicClassInfo.name gives the adapter position, which is then
        // passed to performItemClick as both position and id.
        while (!name.equals(((PublicClassInfo) classes.getAdapter().getItem(row)).name)) {
            row++;
        }
        classes.performItemClick(SignedIn.row(classes, row), row, row);
        return Screens.follow(list, PreviewPublicClassActivity.class);
    }

    /** The entry of the page's "更多" menu with this text, tapped. */
    private static void more(PreviewPublicClassActivity page, String entry) {
        // btn_common on the class page opens the bottom dialog. Its entries are matched by their
        // shown text, not by position, and a missing entry fails with the texts that were present.
        Screens.tap(page, R.id.btn_common);
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_select_dialog_listview);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // A row view is built from the adapter for the click, with index i as both its
            // position and its id.
            android.view.View item = items.getAdapter().getView(i, null, items);
            if (SignedIn.rows(items).get(i).equals(entry)) {
                items.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + entry + " in " + SignedIn.rows(items));
    }

    private static String teachersClasses() throws Exception {
        // Reads every class stored for user 11 as raw JSON text; callers check it with substring
        // matches.
        return SignedIn.stub("/LoginServer/openCourse/findAllByUser.json", "userId", "11");
    }

    @Test
    public void publishANewPublicClass() throws Exception {
        PublicClassListActivity list = openList();

        Screens.tap(list, R.id.txt_add);
        CreatePulicClassActivity create = Screens.follow(list, CreatePulicClassActivity.class);
        // Previewing the empty form is refused with the toast asking for a name.
        Screens.tap(create, R.id.create_public_class_preview);
        Screens.waitForToast("请输入名称");
        Screens.fill(create, R.id.create_public_class_name_layout, "周末数学公开课");
        Screens.fill(create, R.id.create_public_school_address_layout, "河滨路1号 二楼");
        Screens.fill(create, R.id.create_public_school_phonenumber_layout, "0571-88880003");
        Screens.type(create, R.id.create_public_class_desc, "分数与小数的转换");

        // Three micro-courses of the school's library (its first subject's page, newest first), then the third taken out again.
        Screens.tap(create, R.id.create_public_class_microcourse_layout);
        AddMicroCourseList courses = Screens.follow(create, AddMicroCourseList.class);
        Screens.tap(courses, R.id.add_micro_course_btn);
        AddMicroCourseTypeList source = Screens.follow(courses, AddMicroCourseTypeList.class);
        TextView schoolCount = source.findViewById(R.id.add_micro_course_all_school);
        // The school source's label must read the count string formatted with 3 before it is
        // tapped, so the library behind it is waited on for exactly three courses.
        Screens.waitFor("the school's count", () -> source.getString(R.string.school_micro_couse_count, 3).equals(schoolCount.getText().toString()));
        Screens.tap(source, R.id.add_micro_course_all_school);
        MicroCourseLibAllSubjectsActivity library = Screens.follow(source, MicroCourseLibAllSubjectsActivity.class);
        ListView libraryRows = library.findViewById(R.id.micro_course_listview);
        Screens.waitFor("the school's courses", () -> libraryRows.getAdapter() != null && libraryRows.getAdapter().getCount() == 3);
        // All three school courses are clicked so that each is picked.
        for (int i = 0; i < 3; i++) {
            libraryRows.performItemClick(libraryRows.getAdapter().getView(i, null, libraryRows), i, i);
        }
        Screens.tap(library, R.id.btn_common);
        // Confirming in the library goes back through the source screen to the course list, which
        // then holds the three picked courses.
        Screens.returnTo(source, library);
        RecyclerView picked = courses.findViewById(R.id.recycleView);
        assertEquals(3, picked.getAdapter().getItemCount());
        Screens.texts(courses);
        // Deleting child 2 takes out the third picked course; the class saved later carries
        // courseIds "303,302", so the other two are kept in that order.
        Screens.tap(picked.getChildAt(2).findViewById(R.id.item_add_mic_course_delete));
        assertEquals(2, picked.getAdapter().getItemCount());
        // A picked course without a video cannot be played.
        Screens.texts(courses);
        // Previewing child 0 shows the no-video toast instead of opening a player.
        Screens.tap(picked.getChildAt(0).findViewById(R.id.item_add_mic_course_preview));
        Screens.waitForToast(courses.getString(R.string.text_no_video_tips));
        Screens.tap(courses, R.id.btn_common);
        // Confirming the picked list hands the count back to the form: 2 after the deletion.
        assertEquals("2", ((TextView) create.findViewById(R.id.create_public_class_microcourse_count)).getText().toString());

        pickCover(create);

        // With the cover set, the preview now opens; the form by then has a name, address, phone,
        // description, two courses and a cover.
        Screens.tap(create, R.id.create_public_class_preview);
        PreviewPublicClassActivity preview = Screens.follow(create, PreviewPublicClassActivity.class);
        assertTrue(Screens.texts(preview).containsAll(Arrays.asList("周末数学公开课", "分数与小数的转换", "0571-88880003")));
        Screens.tap(preview, R.id.btn_common);
        // The dialog is waited for by its type, because publishing finishes asynchronously.
        Screens.waitFor("the published dialog", () -> ShadowDialog.getLatestDialog() instanceof PreviewPublicClassActivity.PublishSuccessDialog);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(preview.getString(R.string.text_add_publish_success_waiting)));
        // Closing it closes the preview and the form.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_close));
        assertTrue(preview.isFinishing());
        // The form is finishing once the preview returns to it, so closing the dialog ends both
        // screens.
        Screens.returnTo(create, preview);
        assertTrue(create.isFinishing());

        String saved = teachersClasses();
        // A new class is stored unaudited, which is why the list row below shows it with the 审核中
        // status.
        assertTrue(saved, saved.contains("\"name\":\"周末数学公开课\"") && saved.contains("\"courseIds\":\"303,302\"")
                && saved.contains("\"tel\":\"0571-88880003\"") && saved.contains("\"status\":\"UNAUDITED\""));
        // The list heard of the new class.
        Screens.waitFor("the new class in the list", () -> SignedIn.rows(rows(list)).containsAll(Arrays.asList("周末数学公开课", "审核中")));
    }

    @Test
    public void aClassesPupilsAndCoursesThenTheClassDeleted() throws Exception {
        PublicClassListActivity list = openList();
        Screens.waitFor("the teacher's class", () -> SignedIn.rows(rows(list)).contains("古诗朗读公开课"));
        // The list row shows the class's pupil count, text_pupil_num formatted with 4.
        assertTrue(SignedIn.rows(rows(list)).contains(list.getString(R.string.text_pupil_num, 4)));

        PreviewPublicClassActivity detail = open(list, "古诗朗读公开课");
        TextView signUps = detail.findViewById(R.id.preview_public_class_stu_count);
        // The page's sign-up count is also 4, matching the pupils below: three in the school tab
        // and one in the other tab.
        Screens.waitFor("the sign-ups", () -> signUps.isShown() && detail.getString(R.string.text_public_class_stu_count, 4).equals(signUps.getText().toString()));

        Screens.tap(detail, R.id.preview_public_class_look_stu);
        PublicClassStuListActivity pupils = Screens.follow(detail, PublicClassStuListActivity.class);
        ListView pupilRows = pupils.findViewById(R.id.lsv_stu_list);
        Screens.waitFor("the pupils in the school", () -> pupilRows.getAdapter().getCount() == 3);
        assertTrue(SignedIn.rows(pupilRows).containsAll(Arrays.asList("王小明", "赵小红", "陈佳佳")));
        // A name no pupil has empties the list; clearing the search brings all three back.
        Screens.type(pupils, R.id.et_search, "林小雨");
        // The search filters the adapter at once: a name that belongs only to the other tab's
        // pupil gives 0 rows, and an empty search restores all 3.
        assertEquals(0, pupilRows.getAdapter().getCount());
        Screens.type(pupils, R.id.et_search, "");
        assertEquals(3, pupilRows.getAdapter().getCount());
        Screens.tap(pupils, R.id.all_micro_course);
        // The tab just opened is taken as the last fragment the manager holds.
        java.util.List<android.app.Fragment> tabs = pupils.getFragmentManager().getFragments();
        ListView others = tabs.get(tabs.size() - 1).getView().findViewById(R.id.lsv_stu_list);
        Screens.waitFor("the pupil of another school", () -> SignedIn.rows(others).contains("林小雨") && others.getAdapter().getCount() == 1);

        // Its micro-courses play from the first.
        Screens.waitFor("the class's courses", () -> detail.publicClassInfo.courseInfos != null);
        Screens.tap(detail, R.id.preview_public_class_look_public);
        // The play intent is inspected rather than run: it names the micro-course player, starts
        // at course 301 and carries both of the class's courses.
        Intent play = Screens.opened(detail);
        assertEquals(MediaPlayActivityForMicroCourse.class.getName(), play.getComponent().getClassName());
        assertEquals(301, play.getIntExtra("course_id", 0));
        assertEquals(2, ((java.util.List<?>) play.getSerializableExtra("micro_infos")).size());

        // Deleting asks for confirmation; button1 confirms, the page finishes, and the class is
        // gone from both the server and the list.
        more(detail, "删除");
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.tap(confirm.findViewById(R.id.button1));
        Screens.waitFor("the detail closes", detail::isFinishing);
        assertFalse(teachersClasses().contains("古诗朗读公开课"));
        assertFalse(SignedIn.rows(rows(list)).contains("古诗朗读公开课"));
    }

    @Test
    public void editAClass() throws Exception {
        PublicClassListActivity list = openList();
        PreviewPublicClassActivity page = open(list, "英语绘本公开课");
        Screens.waitFor("the class's course", () -> page.publicClassInfo.courseInfos != null);
        // Not through the audit: not to be shared yet.
        more(page, "分享");
        Screens.waitForToast(page.getString(R.string.text_share_tips));
        more(page, "编辑");
        CreatePulicClassActivity edit = Screens.follow(page, CreatePulicClassActivity.class);
        // The same form opens in modify mode, titled with text_modify_public_class and filled with
        // the class's name, its description and one course.
        assertEquals(edit.getString(R.string.text_modify_public_class), ((TextView) edit.findViewById(R.id.txt_title)).getText().toString());
        assertTrue(Screens.texts(edit).toString(), Screens.texts(edit).containsAll(Arrays.asList("英语绘本公开课", "一起读英语绘本")));
        assertEquals("1", ((TextView) edit.findViewById(R.id.create_public_class_microcourse_count)).getText().toString());
        Screens.fill(edit, R.id.create_public_class_name_layout, "英语绘本公开课（第二期）");
        // A changed class is shown with a newly picked cover.
        Screens.tap(edit, R.id.create_public_class_preview);
        // The edit form opens without a cover, so the preview is refused until one is picked
        // again.
        Screens.waitForToast("请添加封面");
        pickCover(edit);
        Screens.tap(edit, R.id.create_public_class_preview);
        PreviewPublicClassActivity preview = Screens.follow(edit, PreviewPublicClassActivity.class);
        Screens.tap(preview, R.id.btn_common);
        Screens.waitForToast(preview.getString(R.string.modify_public_class_success));

        // Class 402 is read back from the server: it has the new name and still names its course.
        String saved = SignedIn.stub("/LoginServer/openCourse/findOne.json", "id", "402");
        assertTrue(saved, saved.contains("\"name\":\"英语绘本公开课（第二期）\"") && saved.contains("《静夜思》朗读指导"));
        Screens.waitFor("the list shows the new name", () -> SignedIn.rows(rows(list)).contains("英语绘本公开课（第二期）"));
    }

    /** A head master sees his school's public classes, whoever made them. */
    @Test
    public void aHeadMasterSeesTheSchoolsClasses() {
        // A head master is signed in through SmallClassesTest.headMaster in place of the teacher
        // that openList uses.
        SmallClassesTest.headMaster();
        MainActivity main = Screens.start(MainActivity.class);
        MeTabTest.tapText(MeTabTest.open(main).getView(), main.getString(R.string.text_public_class));
        PublicClassListActivity list = Screens.follow(main, PublicClassListActivity.class);
        // The school's list rows show a class's name together with its maker's name and its audit
        // status.
        Screens.waitFor("the school's classes", () -> SignedIn.rows(rows(list)).containsAll(Arrays.asList("分数的初步认识", "王老师", "审核中")));
    }
}
