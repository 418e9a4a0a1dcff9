/*
 * Part of the stub server (stand-in for the app's backends): fee (charge) classes, /feeClass/*.
 * A school's fee classes (table "feeClass": what the app sent, times in epoch milliseconds) made,
 * edited, audited, opened or closed for registration, taken offline, given a consult teacher; the
 * creator's, the school's and the consult teacher's lists; the orders parents place on a class
 * (table "order", bno "FEE_CLASS", bnoId the class) and the pupils of its paid orders. A class's
 * own page (/LoginServer/resources/feeClass/index.html), which the shop's list links to, is built
 * from the classes held here. Fee classes are a paid feature: only a user whose payment is recorded
 * (/stub/markPaid) may make them. A parent's order (the class page's enrol form,
 * /LoginServer/feeClass/order/add.json) stays unpaid: no payment succeeds here, only a test's own
 * /stub/payOrder (SmallClasses) marks one paid.
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class FeeClasses {
    private static final String PATH = "/LoginServer/feeClass/";
    private static final String UNAUDITED = "UNAUDITED", ONLINE = "ONLINE", OFFLINE = "OFFLINE";
    /** What the app sends as is (the times are parsed apart). */
    private static final String[] TEXT = {"grade", "subjectName", "name", "address", "tel", "dspt", "picsDspt", "classTime"};
    private static final String[] NUMBERS = {"numberLimit", "regPrice", "createUserId", "introductionUserId",
            "consultUserId", "priority", "cover"};
    private static final String[] TIMES = {"startTime", "endTime", "regStartTime", "regEndTime"};

    private final Store store;

    private FeeClasses(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        FeeClasses f = new FeeClasses(store);
        f.path(router, PATH + "hasPermission.json", f::hasPermission);
        f.path(router, PATH + "add.json", f::add);
        f.path(router, PATH + "update.json", f::update);
        f.path(router, PATH + "updateConsultUser.json", f::updateConsultUser);
        f.path(router, PATH + "consultUser/exit.json", f::exitConsult);
        f.path(router, PATH + "audit.json", f::audit);
        f.path(router, PATH + "findAllByUser.json", f::byUser);
        f.path(router, PATH + "findAllBySchool.json", f::bySchool);
        f.path(router, PATH + "findOngoingList.json", r -> f.byStatus(r, true));
        f.path(router, PATH + "findHasEndedList.json", r -> f.byStatus(r, false));
        f.path(router, PATH + "findAllUnauditedBySchool.json", r -> f.audited(r, false));
        f.path(router, PATH + "findAllAuditedBySchool.json", r -> f.audited(r, true));
        f.path(router, PATH + "findAllByConsultUser.json", f::byConsultUser);
        f.path(router, PATH + "findOrderList.json", f::orders);
        f.path(router, PATH + "paid/members.json", f::members);
        f.path(router, PATH + "order/add.json", f::order);
        f.path(router, "/LoginServer/resources/feeClass/index.html", f::page);
    }

    private void path(Router router, String path, Router.Handler h) {
        router.path(path, Router.locked(store, h));
    }

    private JSONObject user(Request r, String param) {
        return store.find("user", "id", r.intParam(param, -1));
    }

    private static boolean paid(JSONObject user) {
        return user != null && "true".equals(user.getString("paid_flag"));
    }

    private Object hasPermission(Request r) {
        return paid(user(r, "userId")) ? SchoolBackend.ok(null) : SchoolBackend.fail("未开通收费班级");
    }

    private Object add(Request r) throws ParseException {
        JSONObject creator = user(r, "createUserId");
        if (!paid(creator)) {
            return SchoolBackend.fail("未开通收费班级");
        }
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        fill(row, r);
        row.put("status", UNAUDITED);
        row.put("regEnable", true);
        row.put("schoolId", creator.getIntValue("schoolId"));
        JSONObject school = store.find("school", "id", creator.getIntValue("schoolId"));
        row.put("schoolName", school == null ? "" : school.getString("schoolName"));
        row.put("createTime", System.currentTimeMillis());
        store.insert("feeClass", row);
        return SchoolBackend.ok(view(row));
    }

    private Object update(Request r) throws ParseException {
        JSONObject row = store.find("feeClass", "id", r.intParam("id", -1));
        if (row == null) {
            return SchoolBackend.fail("收费班级不存在");
        }
        row.put("regEnable", Boolean.parseBoolean(r.param("regEnable", "true")));
        if (!"updateRegEnable".equals(r.param("update_type"))) {
            fill(row, r);
            String status = r.param("status", "").trim();
            if (!status.isEmpty()) {
                row.put("status", status);
            }
        }
        return SchoolBackend.ok(view(row));
    }

    private void fill(JSONObject row, Request r) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (String k : TEXT) {
            if (r.param(k) != null) {
                row.put(k, r.param(k));
            }
        }
        for (String k : NUMBERS) {
            if (r.param(k) != null) {
                row.put(k, r.intParam(k, 0));
            }
        }
        for (String k : TIMES) {
            if (r.param(k) != null) {
                row.put(k, format.parse(r.param(k)).getTime());
            }
        }
    }

    private Object updateConsultUser(Request r) {
        JSONObject row = store.find("feeClass", "id", r.intParam("id", -1));
        JSONObject consult = user(r, "consultUserId");
        if (row == null || consult == null) {
            return SchoolBackend.fail("修改咨询老师失败");
        }
        row.put("consultUserId", consult.getIntValue("id"));
        return SchoolBackend.ok(view(row));
    }

    /** The consult teacher leaves the class: its creator answers questions again. */
    private Object exitConsult(Request r) {
        JSONObject row = store.find("feeClass", "id", r.intParam("feeClassId", -1));
        if (row == null || row.getIntValue("consultUserId") != r.intParam("consultUserId", -1)) {
            return SchoolBackend.fail("您不是该班级的咨询老师");
        }
        row.put("consultUserId", row.getIntValue("createUserId"));
        return SchoolBackend.ok(null);
    }

    private Object audit(Request r) {
        JSONObject row = store.find("feeClass", "id", r.intParam("feeClassId", -1));
        String status = r.param("status", "");
        if (row == null || !(ONLINE.equals(status) || "AUDITED_FAIL".equals(status))) {
            return SchoolBackend.fail("审核失败");
        }
        row.put("status", status);
        return SchoolBackend.ok(null);
    }

    private Object byUser(Request r) {
        int userId = r.intParam("userId", -1);
        Map<String, Object> data = new LinkedHashMap<>();
        int pageNum = r.intParam("_pageNum", 1);
        data.put("created", SchoolBackend.page(views(store.where("feeClass", "createUserId", userId)), pageNum, 10));
        data.put("managed", SchoolBackend.page(views(store.where("feeClass", "consultUserId", userId)), pageNum, 10));
        return SchoolBackend.ok(data);
    }

    private Object bySchool(Request r) {
        String status = r.param("status", "");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : store.where("feeClass", "schoolId", r.intParam("schoolId", -1))) {
            if (status.isEmpty() || status.equals(row.getString("status"))) {
                out.add(row);
            }
        }
        return SchoolBackend.ok(SchoolBackend.page(views(out), r.intParam("_pageNum", 1), 10));
    }

    /**
     * The user's classes (those of his school when he heads it) that still run, or that have
     * ended: taken offline or past their last day. Ten a page.
     */
    private Object byStatus(Request r, boolean ongoing) {
        JSONObject user = user(r, "userId");
        if (user == null) {
            return SchoolBackend.fail("用户不存在");
        }
        boolean school = !"teacher".equals(user.getString("userType"));
        long now = System.currentTimeMillis();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : store.table("feeClass")) {
            boolean mine = school ? row.getIntValue("schoolId") == user.getIntValue("schoolId")
                    : row.getIntValue("createUserId") == user.getIntValue("id");
            boolean ended = OFFLINE.equals(row.getString("status")) || row.getLongValue("endTime") < now;
            if (mine && ended != ongoing) {
                out.add(row);
            }
        }
        return SchoolBackend.ok(SchoolBackend.page(views(out), r.intParam("_pageNum", 1), 10));
    }

    private Object audited(Request r, boolean audited) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : store.where("feeClass", "schoolId", r.intParam("schoolId", -1))) {
            if (UNAUDITED.equals(row.getString("status")) != audited) {
                out.add(row);
            }
        }
        return SchoolBackend.ok(views(out));
    }

    private Object byConsultUser(Request r) {
        List<JSONObject> out = views(store.where("feeClass", "consultUserId", r.intParam("userId", -1)));
        return SchoolBackend.ok(SchoolBackend.page(out, r.intParam("_pageNum", 1), r.intParam("_pageSize", 8)));
    }

    private List<JSONObject> feeClassOrders(int feeClassId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject order : store.where("order", "bnoId", feeClassId)) {
            if ("FEE_CLASS".equals(order.getString("bno"))) {
                out.add(order);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createTime")).reversed());
        return out;
    }

    /** The class's bill: its paid orders. */
    private Object orders(Request r) {
        List<JSONObject> paid = SchoolPages.paidOrders(store, "FEE_CLASS", r.intParam("feeClassId", -1));
        return SchoolBackend.ok(SchoolBackend.page(paid, r.intParam("_pageNum", 1), r.intParam("_pageSize", 10)));
    }

    /** The pupils of the class's paid orders. */
    private Object members(Request r) {
        List<Map<String, Object>> pupils = new ArrayList<>();
        for (JSONObject order : SchoolPages.paidOrders(store, "FEE_CLASS", r.intParam("feeClassId", -1))) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("pupilId", order.getIntValue("userId"));
            p.put("pupilName", order.getString("username"));
            p.put("pupilUsername", order.getString("username"));
            p.put("pupilPhonenumber", order.getString("userPhone"));
            p.put("grade", order.getString("grade"));
            p.put("gender", order.getString("userGender"));
            pupils.add(p);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pupils", pupils);
        return SchoolBackend.ok(data);
    }

    /** A parent's enrolment from the class's page: an order for the class's price, not paid. */
    private Object order(Request r) {
        JSONObject row = store.find("feeClass", "id", r.intParam("feeClassId", -1));
        String name = r.param("username", "").trim();
        String phone = r.param("userPhone", "").trim();
        if (row == null || !ONLINE.equals(row.getString("status")) || !row.getBooleanValue("regEnable")) {
            return SchoolBackend.fail("该班级暂不接受报名");
        }
        if (name.isEmpty() || phone.isEmpty()) {
            return SchoolBackend.fail("请填写姓名和电话");
        }
        if (feeClassOrders(row.getIntValue("id")).size() >= row.getIntValue("numberLimit")) {
            return SchoolBackend.fail("报名人数已满");
        }
        JSONObject order = new JSONObject(new LinkedHashMap<>());
        order.put("bno", "FEE_CLASS");
        order.put("bnoId", row.getIntValue("id"));
        order.put("bnoSchoolId", row.getIntValue("schoolId"));
        order.put("schoolName", row.getString("schoolName"));
        order.put("orderTitle", row.getString("name"));
        order.put("totalPrice", row.getIntValue("regPrice"));
        order.put("username", name);
        order.put("userPhone", phone);
        order.put("userGender", r.param("userGender", ""));
        order.put("grade", r.param("grade", row.getString("grade")));
        order.put("userId", r.intParam("userId", 0));
        order.put("userType", "parent");
        order.put("orderStatus", "NOT_PAY");
        order.put("createTime", System.currentTimeMillis());
        order.put("updateTime", System.currentTimeMillis());
        store.insert("order", order);
        order.put("orderNo", "FC" + order.getIntValue("id"));
        row.put("orderedNum", feeClassOrders(row.getIntValue("id")).size());
        return SchoolBackend.ok(order);
    }

    /** A class's own page, with the enrol form a parent sends. */
    private Object page(Request r) {
        JSONObject row = store.find("feeClass", "id", r.intParam("feeClassId", -1));
        if (row == null) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(row.getString("name"))
                + "</title></head><body><h1>" + esc(row.getString("name")) + "</h1><p>" + esc(row.getString("dspt"))
                + "</p><p>" + esc(row.getString("classTime")) + "</p><p>" + esc(row.getString("address")) + " "
                + esc(row.getString("tel")) + "</p><form method=\"post\" action=\"" + PATH + "order/add.json\">"
                + "<input type=\"hidden\" name=\"feeClassId\" value=\"" + row.getIntValue("id") + "\">"
                + "<input name=\"username\"><input name=\"userPhone\"><button>报名</button></form></body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The row as the app reads it, with the count of its orders. */
    private JSONObject view(JSONObject row) {
        row.put("orderedNum", feeClassOrders(row.getIntValue("id")).size());
        return row;
    }

    private List<JSONObject> views(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            out.add(view(row));
        }
        out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createTime")).reversed());
        return out;
    }

}
