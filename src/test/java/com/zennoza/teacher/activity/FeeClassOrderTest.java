/*
 * Drives two fee class flows end to end against the test server: the bill of paid orders with one
 * order's detail, and a teacher leaving a class he consults for. The first test seeds three
 * enrolments through the same endpoint a parent's phone uses and pays two of them through the
 * stub. It then signs in as the paid head master and walks from the class list to the bill and
 * into one order. The second test signs in as a teacher and opens his consult classes from the me
 * tab. He quits one from its preview, and the test checks both the reloaded list and the server's
 * record.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.Stub;
import com.zennoza.teacher.TestServer;
import com.zennoza.teacher.fragment.FeeClassOrderListFragment;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.fragment.NewPersonalFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** K3: a fee class's bill and an order in it; the classes a teacher answers parents for. */
@RunWith(DeviceRunner.class)
public class FeeClassOrderTest {

    /** A parent's enrolment from the class's page (its form), as his phone sends it: the order's id. */
    private static int enrol(int feeClassId, String pupil, String phone) throws Exception {
        // Posts the enrolment form for the class and returns the id found under data in the JSON
        // answer; the gender sent is the same on every call.
        String answer = SignedIn.stub("/LoginServer/feeClass/order/add.json", "feeClassId", String.valueOf(feeClassId),
                "username", pupil, "userPhone", phone, "userGender", "男");
        return JSON.parseObject(answer).getJSONObject("data").getIntValue("id");
    }

    /** What the server pays: only a test's own call. */
    private static void pay(int orderId) throws Exception {
        // The stub answers the literal ok on success; any other answer fails the test here, before
        // any screen is opened. The order detail below is checked for the label that matches this
        // payment type.
        assertEquals("ok", SignedIn.stub("/stub/payOrder", "orderId", String.valueOf(orderId), "paymentType", "WEIXIN"));
    }

    @Test
    public void theBillShowsThePaidOrders() throws Exception {
        TestServer.start();
        int first = enrol(351, "王小明", "13900000031");
        int second = enrol(351, "赵小红", "13900000032");
        enrol(351, "陈佳佳", "13900000033");
        // Only the first two enrolments are paid; the third stays unpaid so the bill can be
        // checked for leaving it out.
        pay(first);
        pay(second);

        Stub.markPaid(91);
        FeeClassActivity list = FeeClassTest.feeClasses(FeeClassTest.signedIn(91, "head_master", "周校长"));
        FeeClassDetailActivity detail = FeeClassDetailTest.detail(list, "暑期数学提高班");
        MeTabTest.tapText(detail.getWindow().getDecorView(), detail.getString(R.string.text_fee_class_detail_item_look_bill));
        FeeClassOrderListActivity bill = follow(detail, FeeClassOrderListActivity.class);
        FeeClassOrderListFragment orders = (FeeClassOrderListFragment) bill.getFragmentManager().findFragmentById(R.id.fee_class_list_fragment);
        RecyclerView rows = orders.getView().findViewById(R.id.recycleView);
        Screens.waitFor("the paid orders", () -> Screens.texts(rows).contains("王小明") && Screens.texts(rows).contains("赵小红"));
        // Not paid: not in the bill.
        assertFalse(Screens.texts(rows).contains("陈佳佳"));
        // Two paid orders at 199 each, the single price the order detail below shows, give the
        // 398.00 total.
        assertTrue(Screens.texts(rows).toString(), Screens.texts(rows).contains("总收入￥398.00"));
        // Pulled up for more: the next page is empty, and the pull after it says so.
        Screens.waitFor("no more orders", () -> {
            // Each retry pulls up once more. String.valueOf turns a missing toast into the text
            // null, so the loop keeps going until the pull after the empty page raises the
            // expected toast.
            orders.onLoadMore2();
            return "暂无更多".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        });

        View row = Screens.child(rows, "赵小红");
        tap(row);
        FeeClassOrderDetailActivity order = follow(bill, FeeClassOrderDetailActivity.class);
        ListView fields = order.findViewById(R.id.list_view);
        List<String> shown = SignedIn.rows(fields);
        // The detail list must hold the pupil's name, her phone, the payment label, the single
        // price of 199.0 and the order id that enrol returned.
        assertTrue(shown.toString(), shown.contains("赵小红") && shown.contains("13900000032") && shown.contains("微信")
                && shown.contains("￥199.0") && shown.contains(String.valueOf(second)));
    }

    @Test
    public void aTeacherLeavesAClassHeAnswersFor() throws Exception {
        MainActivity main = FeeClassTest.signedIn(93, "teacher", "钱老师");
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), main.getString(R.string.text_consult_class));
        ConsultClassActivity consult = follow(main, ConsultClassActivity.class);
        RecyclerView classes = consult.findViewById(R.id.recycler_consult_class_list);
        Screens.waitFor("his classes", () -> Screens.texts(classes).contains("少儿编程班") && Screens.texts(classes).contains("科学实验班"));
        // Pulled up again: nothing new.
        consult.onLoadMore2();
        Screens.waitForToast("已经是最新的数据了");

        View row = Screens.child(classes, "少儿编程班");
        tap(row);
        android.content.Intent previewIntent = Screens.opened(consult);
        // The tap only recorded the intent, so the preview is started from it by hand.
        PreviewFeeClassActivity preview = Screens.start(PreviewFeeClassActivity.class, previewIntent);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_fee_class_bottom_view_animator).getVisibility());
        tap(preview, R.id.preview_fee_class_quit);
        MeTabTest.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), preview.getString(R.string.buttonOK));
        Screens.waitForToast("已退出");
        assertTrue(preview.isFinishing());
        // The screen reloads its list on the request thread and tells the adapter from its handler;
        // a layout in between finds rows gone under it, so the rows are read once the adapter is told.
        boolean[] told = new boolean[1];
        // The one-element array lets this anonymous observer set a flag that the waiting lambda
        // reads. It is registered before returning to the list, so the notify from the reload
        // cannot be missed.
        classes.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        Screens.returnTo(consult, preview);
        Screens.waitFor("the class left", () -> told[0] && classes.getAdapter().getItemCount() == 1);
        assertTrue(Screens.texts(classes).toString(), !Screens.texts(classes).contains("少儿编程班") && Screens.texts(classes).contains("科学实验班"));
        // The server's record of the class just left must now name user 91 as its consultant
        // rather than teacher 93, who quit it.
        assertEquals(91, FeeClassDetailTest.held("少儿编程班").getIntValue("consultUserId"));
    }
}
