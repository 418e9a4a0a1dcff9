/*
 * Has head master 91 open the approvals screen, choose the fee-class type by its label, and review
 * two waiting classes. review opens a class's preview page from the list, taps pass or refuse,
 * waits for the toast, and checks that the page closed. The test then reads the school's audited
 * classes from the server to check each status. Last, it checks that both classes appear under the
 * reviewed tab.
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
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.ApproveFeeClassFragment;
import com.zennoza.teacher.fragment.MeTabTest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J3: the head master reviews the school's two fee classes waiting for review: one goes online, one is refused. */
@RunWith(DeviceRunner.class)
public class ApproveFeeClassTest {

    /** The fee class's page from the list, in review mode, answered with the button. */
    private static void review(ApproveFeeClassActivity approve, ListView list, String name, int button, String toast) {
        // SignedIn.tapRows taps the list row that shows the name.
        SignedIn.tapRows(list, name);
        PreviewFeeClassActivity page = follow(approve, PreviewFeeClassActivity.class);
        assertTrue(texts(page).contains(name));
        tap(page, button);
        waitForToast(toast);
        // The preview page must close itself after the toast.
        assertTrue(page.isFinishing());
    }

    @Test
    public void oneGoesOnlineTheOtherIsRefused() throws Exception {
        MainActivity main = SchoolManager.headMaster(91, "13900000091");
        ApproveTypeActivity types = SchoolManager.open(main, R.string.text_approve, ApproveTypeActivity.class);
        texts(types);
        MeTabTest.tapText(types.getWindow().getDecorView(), "收费班级");
        ApproveFeeClassActivity approve = follow(types, ApproveFeeClassActivity.class);
        ListView waiting = (ListView) approve.findViewById(R.id.listview);
        // Both classes must be listed before the first review starts.
        waitFor("the classes waiting for review", () -> rows(waiting).containsAll(Arrays.asList("英语口语班", "美术素描班")));

        review(approve, waiting, "英语口语班", R.id.preview_fee_class_approve_status_pass, "上线成功");
        // The other one listed again too: the reload empties the list on its request thread first.
        waitFor("英语口语班 reviewed", () -> !rows(waiting).contains("英语口语班") && rows(waiting).contains("美术素描班"));
        review(approve, waiting, "美术素描班", R.id.preview_fee_class_approve_status_refuse, "拒绝成功");
        waitFor("美术素描班 reviewed", () -> !rows(waiting).contains("美术素描班"));

        // Each audited class's id maps to its status; if an id came twice, the later entry would
        // win.
        Map<Integer, String> status = new HashMap<>();
        JSONArray reviewed = JSON.parseObject(stub("/LoginServer/feeClass/findAllAuditedBySchool.json", "schoolId", "1")).getJSONArray("data");
        for (int i = 0; i < reviewed.size(); i++) {
            status.put(reviewed.getJSONObject(i).getIntValue("id"), reviewed.getJSONObject(i).getString("status"));
        }
        // The passed class is expected under id 353 as ONLINE and the refused one under id 212 as
        // AUDITED_FAIL.
        assertEquals("ONLINE", status.get(353));
        assertEquals("AUDITED_FAIL", status.get(212));

        tap(approve, R.id.approve_has_approve_rb);
        // Both tabs' fragments stay in the fragment manager. reduce keeps the last
        // ApproveFeeClassFragment, taken as the reviewed tab's, and get() throws if none is found.
        ListView done = (ListView) approve.getFragmentManager().getFragments().stream().filter(f -> f instanceof ApproveFeeClassFragment)
                .reduce((first, second) -> second).get().getView().findViewById(R.id.listview);
        waitFor("the reviewed classes", () -> rows(done).containsAll(Arrays.asList("英语口语班", "美术素描班")));
    }
}
