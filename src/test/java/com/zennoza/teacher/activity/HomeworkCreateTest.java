/*
 * Builds a homework entirely through the screens: name, description and subject, then a choice
 * topic and an open topic each with an album photo. It sets a deadline three days on and two
 * receivers, and the preview sends it. Several missing fields are tried first, to check each one's
 * toast. The stub's homework list and detail then confirm the name, the counts, the topic photos
 * and the closing day.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.opened;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.Screens.waitForToast;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.common.Event;

import java.io.File;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** D1: a homework of two topics made on the app's screens and sent to two pupils of a class. */
@RunWith(DeviceRunner.class)
public class HomeworkCreateTest {

    @Before
    public void setUp() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aHomeworkOfTwoTopicsIsSentToTwoPupils() throws Exception {
        HomeworkListActivitiy list = HomeworkListTest.openFromMain();
        tap(list, R.id.fab);
        CreateHomeworkActivity create = follow(list, CreateHomeworkActivity.class);

        // Tapping next before a name is entered only shows the name toast.
        tap(create, R.id.tv_next_step);
        waitForToast("请填写作业名称");
        type(create, R.id.et_homework_title, "分数的加减");
        type(create, R.id.et_homework_detail, "周五前交");

        // Adding topics before a subject is picked is refused with a toast.
        tap(create, R.id.create_homework_add_layout);
        waitForToast(create.getString(R.string.text_not_select_subject));
        tap(create, R.id.create_homework_subject_layout);
        Flows.pickSubject(create, "数学");

        tap(create, R.id.create_homework_add_layout);
        AddHomeworkListActivity topics = follow(create, AddHomeworkListActivity.class);
        tap(topics, R.id.btn_add_homework_option);
        AddHomeworkActivity choice = follow(topics, AddHomeworkActivity.class);
        addPicture(choice);
        LinearLayout boxes = choice.findViewById(R.id.checkbox_layout);
        ((CheckBox) boxes.getChildAt(2)).setChecked(true);
        tap(choice, R.id.save);
        waitFor("the choice topic saved", choice::isFinishing);
        Screens.returnTo(topics, choice);

        tap(topics, R.id.btn_add_homework_other);
        AddHomeworkActivity other = follow(topics, AddHomeworkActivity.class);
        // Saving the open topic while it is empty is refused with the no-topic toast. The photo
        // and the answer 5/6 are added after that.
        tap(other, R.id.save);
        waitForToast(other.getString(R.string.no_topic_tips));
        addPicture(other);
        type(other, R.id.add_homework_other_answer_content, "5/6");
        tap(other, R.id.save);
        waitFor("the open topic saved", other::isFinishing);
        Screens.returnTo(topics, other);
        RecyclerView rows = topics.findViewById(R.id.recycleview);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Confirming the two topics returns to the create screen, which shows the total count.
        tap(topics, R.id.toolbar_confirm);
        Screens.returnTo(create, topics);
        assertTrue(Screens.texts(create).contains("共2题"));

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        tap(create, R.id.create_homework_date_layout);
        // The date dialog is set three days on and confirmed. The next-step tap then stops at the
        // missing receivers.
        DatePickerDialog deadline = (DatePickerDialog) ShadowDialog.getLatestDialog();
        deadline.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        tap(deadline.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(create, R.id.tv_next_step);
        waitForToast("请选择接收人");

        // The receivers: the two pupils of 三年级一班, the teacher's first class.
        tap(create, R.id.create_homework_receiver_layout);
        SelectStudentActivity picker = follow(create, SelectStudentActivity.class);
        ExpandableListView classes = picker.findViewById(R.id.elv_select_student);
        // Waits for at least three classes, with two pupils in the first, before expanding that
        // class.
        waitFor("the classes and their pupils", () -> classes.getExpandableListAdapter().getGroupCount() >= 3
                && classes.getExpandableListAdapter().getChildrenCount(0) == 2);
        classes.expandGroup(0);
        for (int child = 0; child < 2; child++) {
            // Each child's flat position is taken after the group is expanded, because it counts
            // the rows shown above it. In group 0 the two children sit at flat positions 1 and 2.
            int flat = classes.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
            classes.performItemClick(classes.getAdapter().getView(flat, null, classes), flat, flat);
        }
        tap(picker, R.id.btn_common);
        Screens.returnTo(create, picker);
        // Both picked pupils show on the receiver row, separated by a comma.
        assertTrue(Screens.texts(create).contains("王小明,赵小红"));

        tap(create, R.id.tv_next_step);
        HomeworkDetailActivity preview = follow(create, HomeworkDetailActivity.class);
        assertTrue(Screens.texts(preview).contains("分数的加减"));
        tap(preview, R.id.confirm_upload);
        waitForToast("发送作业成功");
        assertTrue(preview.isFinishing());

        // The stub's homework not yet handed in must show the new name, two receivers and two
        // topics. Its first entry is taken as the new homework.
        String sent = stub("/LoginServer/homework/teacher/findHomeWorkStatus.json", "teacherId", "11", "submited", "false");
        assertTrue(sent, sent.contains("\"homeWorkName\":\"分数的加减\"") && sent.contains("\"sendNum\":2")
                && sent.contains("\"homeWorkNum\":2"));
        JSONObject homework = JSON.parseObject(sent).getJSONArray("data").getJSONObject(0);
        String detail = stub("/LoginServer/homework/teacher/findHomeWorkDetailByHwId.json", "homeworkId", homework.getString("id"));
        // Every topic of the new homework must have a photo whose download is not empty.
        for (Object topic : JSON.parseObject(detail).getJSONObject("data").getJSONArray("topicInfo")) {
            String photo = ((JSONObject) topic).getString("topicUrl");
            assertTrue(photo, stub("/LoginServer/px/file/download.json", "file_id", photo).length() > 0);
        }
        Calendar held = Calendar.getInstance();
        held.setTimeInMillis(homework.getLongValue("closingDate"));
        // The closing date must fall on the same day of the year as the date picked in the dialog.
        assertEquals(day.get(Calendar.DAY_OF_YEAR), held.get(Calendar.DAY_OF_YEAR));
    }


    /** A question photo: from the album, marked up on the mosaic screen. */
    private static void addPicture(AddHomeworkActivity screen) throws Exception {
        RecyclerView pictures = screen.findViewById(R.id.add_homework_topic_recyleview);
        Screens.texts(screen);
        // The last child of the picture list is the add cell. Item 1 of the source dialog is
        // expected to be the album, because the intent it opens must be ACTION_PICK.
        View add = pictures.getChildAt(pictures.getChildCount() - 1).findViewById(R.id.item_image_add_root);
        tap(add);
        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_select_dialog_listview);
        sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1);
        Intent album = opened(screen);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File photo = Screens.picture(new File(Event.IMG_TEMP_PATH, "album7.jpg"), Color.WHITE);
        // The album's reply is fed back by hand, carrying a white picture written to the temporary
        // image folder.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        int shown = pictures.getAdapter().getItemCount();
        // Marking the picture up must add exactly one picture to the list.
        Flows.markUp(screen);
        assertEquals(shown + 1, pictures.getAdapter().getItemCount());
    }
}
