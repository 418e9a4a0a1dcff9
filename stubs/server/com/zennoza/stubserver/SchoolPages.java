/*
 * Part of the stub server (stand-in for the app's backends): a school's pages and money. The home
 * page a head master edits (find_schoolInfo, save_schoolInfo on the table "school"); the school's
 * orders (table "order", made by parents' payments in another app: no payment succeeds here),
 * grouped by day and product (/order/dailyOrderDetails, /order/orderDetails, /order/findOne,
 * /order/tagged); the account (income from the paid orders, balance less what was applied for) and
 * the withdrawals, each an application the server records (table "withdraw", status NOT_PAY, with
 * the commission rate of the school row, "withdrawRate").
 */
package com.zennoza.stubserver;

import static com.zennoza.stubserver.SchoolBackend.fail;
import static com.zennoza.stubserver.SchoolBackend.ok;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class SchoolPages {
    private static final String PAID = "SUCCESS";
    private static final String[] PAGE_FIELDS = {"coverImage", "logoVideo", "phonenumber", "schoolName", "schoolAddress", "dspt", "pictureDspt"};

    private final Store store;

    private SchoolPages(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        SchoolPages p = new SchoolPages(store);
        router.operation("find_schoolInfo", Router.locked(store, p::homePage));
        router.operation("save_schoolInfo", Router.locked(store, p::saveHomePage));
        p.path(router, "/LoginServer/account/water/index.json", p::account);
        p.path(router, "/LoginServer/withdraw/findAll.json", p::withdrawals);
        p.path(router, "/LoginServer/withdraw/getWithdrawCommissionProportion.json", p::commission);
        p.path(router, "/LoginServer/payment/withdraw/apply.json", p::applyWithdraw);
        p.path(router, "/LoginServer/order/dailyOrderDetails.json", p::dailyOrders);
        p.path(router, "/LoginServer/order/orderDetails.json", p::dayOrders);
        p.path(router, "/LoginServer/order/findOne.json", r -> {
            JSONObject order = store.find("order", "id", r.intParam("orderId", -1));
            return order == null ? fail("订单不存在") : ok(order);
        });
        p.path(router, "/LoginServer/order/tagged.json", p::tagged);
    }

    private void path(Router router, String path, Router.Handler h) {
        router.path(path, Router.locked(store, h));
    }

    // --- the home page

    private Object homePage(Request r) {
        JSONObject school = store.find("school", "id", r.intParam("school_id", -1));
        if (school == null) {
            return fail("学校不存在");
        }
        JSONObject d = new JSONObject(new LinkedHashMap<>());
        d.put("id", school.get("id"));
        for (String k : PAGE_FIELDS) {
            d.put(k, school.get(k));
        }
        return ok(d);
    }

    private Object saveHomePage(Request r) {
        JSONObject school = store.find("school", "id", r.intParam("school_id", -1));
        if (school == null) {
            return fail("学校不存在");
        }
        if (r.param("schoolName", "").isEmpty()) {
            return fail("请输入学校名称");
        }
        for (String k : PAGE_FIELDS) {
            // The app sends the video as "logovideo".
            String v = r.param("logoVideo".equals(k) ? "logovideo" : k);
            if (v != null) {
                school.put(k, v);
            }
        }
        return ok(null);
    }

    // --- orders

    private List<JSONObject> paidOrders(Object schoolId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : store.where("order", "bnoSchoolId", schoolId)) {
            if (PAID.equals(o.getString("orderStatus"))) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createTime")).reversed());
        return out;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /** A school's paid orders by day, newest first, and within a day by product (bno, bnoId). */
    private Object dailyOrders(Request r) {
        Map<String, Map<String, JSONObject>> days = new LinkedHashMap<>();
        for (JSONObject o : paidOrders(r.param("schoolId"))) {
            Map<String, JSONObject> products = days.computeIfAbsent(day(o.getLongValue("createTime")), k -> new LinkedHashMap<>());
            JSONObject product = products.get(o.getString("bno") + o.getIntValue("bnoId"));
            if (product == null) {
                product = new JSONObject(new LinkedHashMap<>());
                product.put("bno", o.getString("bno"));
                product.put("bnoId", o.getIntValue("bnoId"));
                product.put("orderTitle", o.getString("orderTitle"));
                product.put("orderContent", o.getString("orderContent"));
                product.put("totalAmount", 0);
                products.put(o.getString("bno") + o.getIntValue("bnoId"), product);
            }
            product.put("totalAmount", product.getIntValue("totalAmount") + o.getIntValue("totalPrice"));
        }
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, Map<String, JSONObject>> e : days.entrySet()) {
            JSONObject d = new JSONObject(new LinkedHashMap<>());
            d.put("date", e.getKey());
            int total = 0;
            for (JSONObject product : e.getValue().values()) {
                total += product.getIntValue("totalAmount");
            }
            d.put("totalAmount", total);
            d.put("list", new ArrayList<>(e.getValue().values()));
            all.add(d);
        }
        return ok(page(all, r));
    }

    /** The paid orders of one product on one day. */
    private Object dayOrders(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : store.where("order", "bnoId", r.param("bnoId"))) {
            if (PAID.equals(o.getString("orderStatus")) && Objects.equals(o.getString("bno"), r.param("bno"))
                    && day(o.getLongValue("createTime")).equals(r.param("date"))) {
                out.add(o);
            }
        }
        return ok(out);
    }

    private Object tagged(Request r) {
        JSONObject order = store.find("order", "id", r.intParam("orderId", -1));
        if (order == null) {
            return fail("订单不存在");
        }
        order.put("tagged", Boolean.parseBoolean(r.param("tagged")));
        return ok(null);
    }

    // --- the account and withdrawals

    private List<JSONObject> withdrawalsOf(Object schoolId) {
        List<JSONObject> out = store.where("withdraw", "schoolId", schoolId);
        out.sort(Comparator.comparingLong((JSONObject w) -> w.getLongValue("createTime")).reversed()
                .thenComparing(Comparator.comparingInt((JSONObject w) -> w.getIntValue("id")).reversed()));
        return out;
    }

    /** Income less every withdrawal that did not fail, in cents. */
    private int balance(Object schoolId) {
        int balance = 0;
        for (JSONObject o : paidOrders(schoolId)) {
            balance += o.getIntValue("totalPrice");
        }
        for (JSONObject w : store.where("withdraw", "schoolId", schoolId)) {
            if (!"FAIL".equals(w.getString("status"))) {
                balance -= w.getIntValue("amount");
            }
        }
        return balance;
    }

    private Object account(Request r) {
        String schoolId = r.param("schoolId");
        if (store.find("school", "id", schoolId) == null) {
            return fail("学校不存在");
        }
        int income = 0;
        int yesterday = 0;
        String yesterdayDay = day(System.currentTimeMillis() - 24L * 3600 * 1000);
        for (JSONObject o : paidOrders(schoolId)) {
            income += o.getIntValue("totalPrice");
            if (day(o.getLongValue("createTime")).equals(yesterdayDay)) {
                yesterday += o.getIntValue("totalPrice");
            }
        }
        JSONObject d = new JSONObject(new LinkedHashMap<>());
        d.put("income", income);
        d.put("incomeYestoday", yesterday);
        d.put("balance", balance(schoolId));
        return ok(d);
    }

    private Object withdrawals(Request r) {
        return ok(page(withdrawalsOf(r.param("schoolId")), r));
    }

    private double rate(JSONObject school) {
        return school.containsKey("withdrawRate") ? school.getDoubleValue("withdrawRate") : 0;
    }

    private Object commission(Request r) {
        JSONObject school = store.find("school", "id", r.param("schoolId"));
        return school == null ? fail("学校不存在") : ok(rate(school));
    }

    private Object applyWithdraw(Request r) {
        JSONObject school = store.find("school", "id", r.param("schoolId"));
        JSONObject user = store.find("user", "id", r.param("userId"));
        if (school == null || user == null || !Objects.equals(user.getString("schoolId"), school.getString("id"))) {
            return fail("无权提现");
        }
        int amount = r.intParam("amount", 0);
        int balance = balance(school.get("id"));
        if (amount <= 0) {
            return fail("请输入金额");
        }
        if (amount > balance) {
            return fail("不能超过提现余额");
        }
        long now = System.currentTimeMillis();
        JSONObject w = new JSONObject(new LinkedHashMap<>());
        w.put("id", store.nextId());
        w.put("schoolId", school.get("id"));
        w.put("userId", user.get("id"));
        w.put("amount", amount);
        w.put("actualAmount", amount - (int) Math.floor(amount * rate(school)));
        w.put("balanceAfterWithdraw", balance - amount);
        w.put("status", "NOT_PAY");
        w.put("orderNo", "W" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + w.getIntValue("id"));
        w.put("operUser", user.getString("realname"));
        w.put("operUserPhone", user.getString("phoneNumber"));
        w.put("createTime", now);
        store.insert("withdraw", w);
        return ok(w);
    }

    /** Page _pageNum (from 1) of _pageSize rows. */
    private static <T> List<T> page(List<T> rows, Request r) {
        int size = r.intParam("_pageSize", 10);
        int from = (r.intParam("_pageNum", 1) - 1) * size;
        return from >= rows.size() || from < 0 ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
