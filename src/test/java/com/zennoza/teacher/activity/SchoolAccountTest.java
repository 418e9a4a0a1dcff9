/*
 * Robolectric tests of a head master's school account screens. They compare the screens with what
 * the account and withdrawal endpoints return through SignedIn.stub. openAccount signs in the head
 * master of school 300 and opens the account screen. From there the tests follow a withdrawal
 * application, the paid orders grouped by day, and an order id that the server does not know.
 * Amounts read from the server are in cents, and the screens show them in yuan with two decimals.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.text;
import static com.zennoza.teacher.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.MeTabTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J8: the school's account, its orders by day and a withdrawal the server records as an application. */
@RunWith(DeviceRunner.class)
public class SchoolAccountTest {

    /**
     * Reads the account data of school 300; balance is an integer amount in cents.
     */
    private static JSONObject account() throws Exception {
        return JSON.parseObject(SignedIn.stub("/LoginServer/account/water/index.json", "schoolId", "300")).getJSONObject("data");
    }

    private static JSONArray withdrawals() throws Exception {
        // Fetches only the first page of up to 50 withdrawals, so the size counts at most 50
        // records.
        return JSON.parseObject(SignedIn.stub("/LoginServer/withdraw/findAll.json", "schoolId", "300", "_pageNum", "1", "_pageSize", "50")).getJSONArray("data");
    }

    private static SchoolAccountActivity openAccount() {
        // Signs in the seeded head master that SchoolHomePageTest defines.
        MainActivity main = SchoolManager.headMaster(SchoolHomePageTest.HEAD_MASTER, SchoolHomePageTest.HEAD_MASTER_PHONE);
        return SchoolManager.open(main, R.string.text_school_account, SchoolAccountActivity.class);
    }

    @Test
    public void applyForAWithdrawal() throws Exception {
        int balance = account().getIntValue("balance");
        int before = withdrawals().size();
        SchoolAccountActivity account = openAccount();
        // Builds the expected balance text from cents. For example, 123456 cents becomes
        // "当前余额(元)1234.56".
        String shown = String.format("当前余额(元)%.2f", balance / 100f);
        Screens.waitFor("the balance shows", () -> shown.equals(text(account, R.id.tv_current_balance)));
        // Waits a fixed time before the accumulated income is read.
        Screens.pass(2500);
        assertEquals("累计收入(元)2101.00", text(account, R.id.tv_accumulated_income));
        ListView records = account.findViewById(R.id.lsv_withdraw_list);
        // The list must show exactly as many withdrawals as the server had before this test
        // applies.
        Screens.waitFor("the withdrawals show", () -> records.getAdapter().getCount() == before);

        tap(account, R.id.tv_take_out_money);
        WithDrawActivity withdraw = follow(account, WithDrawActivity.class);
        tap(withdraw, R.id.btn_next);
        Screens.waitForToast("请输入金额");
        // One yuan above the whole-yuan balance. For example, 50000 cents types "501", which
        // exceeds 500.00 and must be refused.
        type(withdraw, R.id.et_input_money, String.valueOf(balance / 100 + 1));
        tap(withdraw, R.id.btn_next);
        Screens.waitForToast("不能超过提现余额");
        type(withdraw, R.id.et_input_money, "300.3");
        tap(withdraw, R.id.btn_next);
        Screens.waitFor("the amount after the fee shows", () -> withdraw.findViewById(R.id.ll_actual_money_container).getVisibility() == View.VISIBLE);
        assertEquals("扣除1%手续费后实际到账(元)", text(withdraw, R.id.tv_commission_proportion));
        // After the 1% fee, 300.3 leaves 297.297. The screen shows 297.29, cutting off the third
        // decimal rather than rounding it up.
        assertEquals("297.29", text(withdraw, R.id.tv_actual_money));
        tap(withdraw, R.id.btn_confirm);
        ApplyWithdrawSuccessActivity success = follow(withdraw, ApplyWithdrawSuccessActivity.class);
        assertTrue(text(success, R.id.tv_withdraw_tip).startsWith("申请提现成功"));

        // The server holds the application; the money stays until it is paid out.
        JSONArray after = withdrawals();
        assertEquals(before + 1, after.size());
        JSONObject applied = after.getJSONObject(0);
        // The application is stored in cents: 300.3 becomes 30030, and the amount after the fee,
        // 297.29, becomes 29729.
        assertEquals(30030, applied.getIntValue("amount"));
        assertEquals(29729, applied.getIntValue("actualAmount"));
        assertEquals("NOT_PAY", applied.getString("status"));
        // The balance is checked to have dropped by the full 30030 cents, not by the amount after
        // the fee.
        assertEquals(balance - 30030, account().getIntValue("balance"));

        account.onRefresh();
        // After onRefresh, the list grows by one entry.
        Screens.waitFor("the application is listed", () -> records.getAdapter().getCount() == before + 1);
        assertTrue(SignedIn.rows(records).contains("提现中"));
        // Position 0 is taken to be the new application, as after.getJSONObject(0) was above, so
        // its orderNo can be compared.
        records.performItemClick(records.getAdapter().getView(0, null, records), 0, 0);
        WithdrawDetailActivity detail = follow(account, WithdrawDetailActivity.class);
        assertEquals(applied.getString("orderNo"), text(detail, R.id.tv_order_number));
        assertEquals("提现中", text(detail, R.id.tv_order_status));
    }

    @Test
    public void ordersByDayDownToOneOrder() {
        SchoolAccountActivity account = openAccount();
        tap(account, R.id.tv_order_detail);
        AllOrderActivity days = follow(account, AllOrderActivity.class);
        RecyclerView list = days.findViewById(R.id.recycler_all_order_list);
        // Paid orders only: 12-12 书法 (one), 12-10 钢琴 (two) and 书法 (one).
        Screens.waitFor("the orders show", () -> list.getAdapter().getItemCount() == 3);
        // MeTabTest.find returns a view inside the row. Its parent is the row itself, which holds
        // the price and takes the tap.
        View piano = MeTabTest.find(list, "钢琴启蒙班");
        assertEquals("+ ￥1200.0", ((TextView) ((View) piano.getParent()).findViewById(R.id.tv_price)).getText().toString());
        tap((View) piano.getParent());

        CurrentDayOrderListActivity day = follow(days, CurrentDayOrderListActivity.class);
        ListView orders = day.findViewById(R.id.lsv_order_list);
        // The day list holds one row beside its two orders.
        Screens.waitFor("the day's orders show", () -> orders.getAdapter().getCount() == 1 + 2);
        assertEquals("共2人", text(day, R.id.tv_left));
        // Two people pay 1200.00 in total, which is 600 each, as the order detail below confirms.
        assertEquals("收入￥1200.00", text(day, R.id.tv_right));
        List<String> names = SignedIn.rows(orders);
        assertTrue(names.toString(), names.contains("王建国") && names.contains("赵丽"));

        // The order rows are taken to be positions 1 and 2. The code picks 1 when that row's name
        // field holds the wanted name, and 2 otherwise.
        int zhao = names.contains("赵丽") && "赵丽".equals(((TextView) orders.getAdapter().getView(1, null, orders).findViewById(R.id.item_order_user_name)).getText().toString()) ? 1 : 2;
        orders.performItemClick(orders.getAdapter().getView(zhao, null, orders), zhao, zhao);
        OrderDetailActivity order = follow(day, OrderDetailActivity.class);
        assertEquals("赵丽", text(order, R.id.tv_name));
        assertEquals("P20251210101502", text(order, R.id.tv_order_number));
        assertEquals("￥600.0", text(order, R.id.tv_price));
    }

    /** An order opened by its id that the server does not have: the server's reason shows. */
    @Test
    public void anOrderTheServerDoesNotHaveShowsWhy() {
        MainActivity main = SchoolManager.headMaster(SchoolHomePageTest.HEAD_MASTER, SchoolHomePageTest.HEAD_MASTER_PHONE);
        // Opens the order screen with id 9999, which the server does not have.
        OrderDetailActivity.startByOrderId(main, 9999);
        follow(main, OrderDetailActivity.class);
        // The toast carries the server's message saying that the order does not exist.
        Screens.waitForToast("订单不存在");
    }
}
