/*
 * Has head master 91 open the new-teacher approvals and answer two waiting join requests, one
 * approved and one refused. answer opens an application's detail screen and taps approve or
 * refuse. It checks the detail closes with RESULT_OK, hands that result back to the list, and
 * returns the intent the detail was started with. The test then checks the server's bound-teacher
 * list and each teacher's school, and the answered tab's list. It reopens the refused application
 * from its old intent to check that approving it now fails and changes nothing.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.texts;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.Screens.waitForToast;
import static com.zennoza.teacher.SignedIn.rows;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.ApproveFragment;
import com.zennoza.teacher.fragment.MeTabTest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * J2: the head master answers the two teachers who asked to join the school (seed): one approved
 * (he becomes the school's), one refused; both then stand under the answered tab.
 */
@RunWith(DeviceRunner.class)
public class ApproveTest {

    /** Opens the application's detail from the list and taps approve or refuse on it. */
    private static Intent answer(ApproveActivity approve, ListView list, String teacher, int button) {
        SignedIn.tapRows(list, teacher);
        Intent opened = Screens.opened(approve);
        ApproveDetailActivity detail = Screens.start(ApproveDetailActivity.class, opened);
        // Before any answer, the detail must show the applicant and the waiting status.
        assertTrue(texts(detail).containsAll(Arrays.asList("申请人：" + teacher, "审核结果：等待审核")));
        tap(detail, button);
        waitFor("the answer kept", detail::isFinishing);
        // The detail finishes with RESULT_OK, and returnTo hands that result back to the list
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Screens.returnTo(approve, detail);
        // The intent is returned so a refused application's screen can be started again later.
        return opened;
    }

    @Test
    public void theHeadMasterApprovesOneAndRefusesTheOther() throws Exception {
        MainActivity main = SchoolManager.headMaster(91, "13900000091");
        ApproveTypeActivity types = SchoolManager.open(main, R.string.text_approve, ApproveTypeActivity.class);
        texts(types);
        MeTabTest.tapText(types.getWindow().getDecorView(), "新加入老师");
        ApproveActivity approve = follow(types, ApproveActivity.class);
        ListView waiting = (ListView) approve.findViewById(R.id.listview);
        // The application's text is awaited too, so the rows are fully filled, not only the names.
        waitFor("the waiting applications", () -> rows(waiting).containsAll(Arrays.asList("吴老师", "郑老师", "我教小学语文五年，想加入贵校")));

        answer(approve, waiting, "吴老师", R.id.approve_detail_ok_tv);
        waitFor("吴老师 answered", () -> !rows(waiting).contains("吴老师"));
        Intent refused = answer(approve, waiting, "郑老师", R.id.approve_detail_refuse_tv);
        waitFor("郑老师 answered", () -> !rows(waiting).contains("郑老师"));

        // With binding_flag 1 the server lists answered applications; both teachers must appear
        // with their ids, 201 and 202.
        String answered = stub("/LoginServer/px.json", "dataType", "find_binding_school_list", "school_id", "1", "binding_flag", "1");
        assertTrue(answered, answered.contains("\"teacherId\":201,\"teacherName\":\"吴老师\"") && answered.contains("\"teacherId\":202,\"teacherName\":\"郑老师\""));
        // Only the approved teacher's user record gains schoolId 1; the refused one has no
        // schoolId field.
        assertTrue(stub("/LoginServer/px.json", "dataType", "user_find", "userId", "201").contains("\"schoolId\":1"));
        assertFalse(stub("/LoginServer/px.json", "dataType", "user_find", "userId", "202").contains("\"schoolId\""));

        tap(approve, R.id.approve_has_approve_rb);
        // The second tab's own list (the first tab's list stays, hidden).
        ListView done = (ListView) approve.getFragmentManager().getFragments().stream().filter(f -> f instanceof ApproveFragment)
                .reduce((first, second) -> second).get().getView().findViewById(R.id.listview);
        waitFor("the answered applications", () -> rows(done).containsAll(Arrays.asList("吴老师", "已通过", "郑老师", "拒绝")));

        // The refused application's screen, still open elsewhere, approved after all: refused by the server.
        ApproveDetailActivity stale = Screens.start(ApproveDetailActivity.class, refused);
        tap(stale, R.id.approve_detail_ok_tv);
        waitForToast("请求失败!");
        assertFalse(stub("/LoginServer/px.json", "dataType", "user_find", "userId", "202").contains("\"schoolId\""));
    }
}
