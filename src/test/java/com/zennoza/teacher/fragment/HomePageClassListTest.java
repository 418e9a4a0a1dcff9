package com.zennoza.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.activity.ClassDetailActivityNew;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** B4 and C4: the home tab's class cards, and a card's class page with its counts. */
@RunWith(DeviceRunner.class)
public class HomePageClassListTest {

    /** The id of the class newTeacherWithClass or createClass made last. */
    public static int lastClassId;

    /** A class of 数学 that the teacher's earlier session created (co-teachers and pupils: ids or ""); its id. */
    public static int createClass(int teacher, String className, String coopTeacherIds, String pupilIds) throws Exception {
        String made = com.zennoza.teacher.SignedIn.stub("/LoginServer/px.json", "dataType", "teacher_create_class2", "teacherId", String.valueOf(teacher),
                "gradeId", "3", "className", className, "subjectName", "数学", "coopTeacherIds", coopTeacherIds, "stuIds", pupilIds);
        return lastClassId = com.alibaba.fastjson.JSON.parseObject(made).getJSONObject("data").getIntValue("id");
    }

    /** A seeded teacher of the school, as a previous sign-in stored him. */
    public static void signedIn(int id, String realName) {
        BasePreference.getInstance().setIsFirstLogin(false);
        UserInfo user = new UserInfo();
        user.userId = id;
        user.userType = "teacher";
        user.realName = realName;
        user.schoolId = 1;
        DatabaseController.replaceUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    /** Seed teacher 11, as a previous sign-in stored him. */
    public static void signedInTeacher() {
        BasePreference.getInstance().setIsFirstLogin(false);
        UserInfo user = new UserInfo();
        user.userId = 11;
        user.userType = "teacher";
        user.realName = "李老师";
        user.phoneNumber = "13900000011";
        user.schoolId = 1;
        DatabaseController.replaceUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    /** The home tab's row that shows the class's card title, once the list has come (scrolled to it). */
    public static TextView classCard(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.recycleView);
        TextView[] card = new TextView[1];
        Screens.waitFor("the card of " + title, () -> {
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int p = 0; p < Math.max(count, 1); p++) {
                list.scrollToPosition(p);
                Screens.texts(main);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView name = list.getChildAt(i).findViewById(R.id.class_name);
                    if (name != null && title.equals(name.getText().toString())) {
                        card[0] = name;
                        return true;
                    }
                }
            }
            return false;
        });
        return card[0];
    }

    /**
     * A new teacher (registered on the app's screens, no school) on his main screen, with a class
     * of 数学 that his earlier session created with these pupils (comma-separated ids, or ""); the
     * home tab pulled to show it. Tests that change classes or pupils work on such a class, so the
     * seeded ones stay as the other tests expect them.
     */
    public static MainActivity newTeacherWithClass(String className, String pupilIds) throws Exception {
        MainActivity main = com.zennoza.teacher.Flows.newTeacher(com.zennoza.teacher.Flows.newPhone());
        lastClassId = createClass(DatabaseController.getUserInfo(main).userId, className, "", pupilIds);
        ((HomePageClassListFragment) main.getFragmentManager().findFragmentById(R.id.fl_main_content)).onRefresh();
        return main;
    }

    @Test
    public void classCardsOpenTheClassPage() {
        signedInTeacher();
        MainActivity main = Screens.start(MainActivity.class);
        TextView card = classCard(main, "数学/三年级一班");
        // The class's pupils.
        assertTrue(Screens.texts(main).containsAll(java.util.Arrays.asList("王小明", "赵小红")));

        Screens.tap(card);
        ClassDetailActivityNew page = Screens.follow(main, ClassDetailActivityNew.class);
        assertEquals("三年级一班", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        TextView students = page.findViewById(R.id.class_detail_more_student_count_tv);
        Screens.waitFor("the pupil count", () -> "2".equals(students.getText().toString()));
        // The class's topics on its time line: 王小明's seeded one.
        android.widget.ListView topics = page.findViewById(R.id.look_topic_listview);
        Screens.waitFor("the class's topics", () -> com.zennoza.teacher.SignedIn.rows(topics).contains("分数的加法"));
    }

    /** B2: a pupil's "add" on his card, a subject and a choice question open the topic screen for him. */
    @Test
    public void aMistakeForAPupilOfTheCard() {
        signedInTeacher();
        // The subjects the app keeps since the teacher's sign-up.
        new com.zennoza.teacher.network.request.SubjectsRequest(RuntimeEnvironment.getApplication(), 11).run();
        MainActivity main = Screens.start(MainActivity.class);
        TextView card = classCard(main, "数学/三年级一班");
        RecyclerView pupils = ((View) card.getParent()).findViewById(R.id.recycleview);
        View wang = null;
        for (int i = 0; i < pupils.getChildCount(); i++) {
            TextView name = pupils.getChildAt(i).findViewById(R.id.student_name);
            if ("王小明".equals(name.getText().toString())) {
                wang = pupils.getChildAt(i);
            }
        }
        Screens.tap(wang);
        android.widget.ListView items = ((HomePageClassListFragment) main.getFragmentManager().findFragmentById(R.id.fl_main_content))
                .itemPopup.getContentView().findViewById(R.id.listview);
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);

        android.widget.PopupWindow subjects = org.robolectric.util.ReflectionHelpers.getField(main, "subjectPopup");
        assertTrue(subjects.isShowing());
        Screens.pass(3000);
        View root = subjects.getContentView();
        Screens.tap(find(root, "数学"));
        Screens.tap(root.findViewById(R.id.btn_choice_topic));
        Screens.pass(1000);
        android.content.Intent topic = Screens.opened(main);
        assertEquals(com.zennoza.teacher.activity.CreateTopicActivity.class.getName(), topic.getComponent().getClassName());
        com.zennoza.teacher.common.CreateTopicInfo info = (com.zennoza.teacher.common.CreateTopicInfo) topic.getSerializableExtra(android.content.Intent.EXTRA_SUBJECT);
        assertEquals(21, info.getPupilId());
        assertEquals("math", info.getSubjectType());
        assertEquals("singleOption", info.getTopicCategory());
    }

    /** A second finger laid on the home list during a pull does not refresh it at once; lifted, the pull goes on. */
    @Test
    public void aSecondFingerKeepsThePullWhereItWas() {
        signedInTeacher();
        MainActivity main = Screens.start(MainActivity.class);
        classCard(main, "数学/三年级一班");
        SwipeRefreshLayout pull =
                ((HomePageClassListFragment) main.getFragmentManager().findFragmentById(R.id.fl_main_content)).swipeRefreshLayout;
        float dp = main.getResources().getDisplayMetrics().density;
        touch(pull, MotionEvent.ACTION_DOWN, 10 * dp);
        touch(pull, MotionEvent.ACTION_MOVE, 30 * dp);
        touch(pull, MotionEvent.ACTION_MOVE, 40 * dp);
        touch(pull, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 40 * dp, 240 * dp);
        touch(pull, MotionEvent.ACTION_MOVE, 50 * dp, 250 * dp);
        assertFalse("refreshed as the second finger came down", pull.isRefreshing());
        touch(pull, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50 * dp, 250 * dp);
        touch(pull, MotionEvent.ACTION_MOVE, 300 * dp);
        assertTrue("not refreshed by the full pull after the second finger left", pull.isRefreshing());
        touch(pull, MotionEvent.ACTION_UP, 300 * dp);
    }

    /** One finger at each height in ys, all across the middle of the view. */
    private static void touch(View view, int action, float... ys) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = view.getWidth() / 2f;
            at[i].y = ys[i];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, ys.length, ids, at, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
