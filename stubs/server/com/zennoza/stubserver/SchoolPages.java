/*
 * Part of the stub server (stand-in for the app's backends): a school's pages and money. The home
 * page a head master edits (find_schoolInfo, save_schoolInfo on the table "school"); the school's
 * orders (table "order", made by parents' payments in another app: no payment succeeds here),
 * grouped by day and product (/order/dailyOrderDetails, /order/orderDetails, /order/findOne,
 * /order/tagged); the account (income from the paid orders, balance less what was applied for) and
 * the withdrawals, each an application the server records (table "withdraw", status NOT_PAY, with
 * the commission rate of the school row, "withdrawRate"). Campus activities: the templates (table
 * "actTemplate": name, cover and pages, each page a background, image boxes and text boxes placed in
 * percent; their art is served as plain PNGs of one colour each), the preview pages a teacher builds
 * from one (table "actPage", /act/pagePreview, /act/deletePage), the activities saved from a preview
 * (table "activity") and the pages WebViews open, rendered as HTML from what is stored.
 */
package com.zennoza.stubserver;

import static com.zennoza.stubserver.SchoolBackend.fail;
import static com.zennoza.stubserver.SchoolBackend.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * register creates one instance over the shared Store and binds each path, prefix and operation
 * name to a handler, each wrapped by Router.locked; the handlers read Request parameters, look
 * rows up in the Store's tables and answer through ok or fail, or with PNG bytes or an HTML
 * string. Order views start from the rows with orderStatus SUCCESS sorted newest first, so the
 * LinkedHashMaps in dailyOrders keep days newest first and products in the order they are first
 * met. balance is recomputed on each call from all paid orders less every withdrawal whose status
 * is not FAIL, and applyWithdraw checks the amount against it. Activity pages come from preview
 * rows named p plus their id, or from templates addressed as t plus their id, and page turns their
 * percent boxes into absolutely placed elements; saveActivity accepts only a url whose last
 * segment names a stored preview.
 */
final class SchoolPages {
    private static final String PAID = "SUCCESS";

    private final Store store;

    private SchoolPages(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        SchoolPages p = new SchoolPages(store);
        router.operation("find_schoolInfo", Router.locked(store, p::homePage));
        p.path(router, "/LoginServer/account/water/index.json", p::account);
        p.path(router, "/LoginServer/withdraw/findAll.json", p::withdrawals);
        p.path(router, "/LoginServer/withdraw/getWithdrawCommissionProportion.json", p::commission);
        p.path(router, "/LoginServer/payment/withdraw/apply.json", p::applyWithdraw);
        p.path(router, "/LoginServer/order/dailyOrderDetails.json", p::dailyOrders);
        p.path(router, "/LoginServer/order/orderDetails.json", p::dayOrders);
        Router.Handler order = r -> {
            JSONObject o = store.find("order", "id", r.intParam("orderId", -1));
            return o == null ? fail("订单不存在") : ok(o);
        };
        p.path(router, "/LoginServer/order/findOne.json", order);
        p.path(router, "/LoginServer/order/findOne", order); // the small classes' order screen's path
        p.path(router, "/LoginServer/order/tagged.json", p::tagged);
        p.path(router, "/LoginServer/act/templates", p::templates);
        p.prefix(router, "/LoginServer/act/templateDetail/", r -> {
            JSONObject t = store.find("actTemplate", "id", last(r));
            return t == null ? fail("模板不存在") : ok(t.getJSONArray("pages"));
        });
        p.path(router, "/LoginServer/file/template/download", p::templateArt);
        p.path(router, "/LoginServer/act/pagePreview", p::previewPage);
        p.path(router, "/LoginServer/act/deletePage", r -> store.remove("actPage", "name", r.param("pageName")) ? ok(null) : fail("页面不存在"));
        p.path(router, "/LoginServer/act/saveActivity", p::saveActivity);
        p.prefix(router, "/LoginServer/act/activities/", r -> ok(store.where("activity", "teacherId", last(r))));
        p.prefix(router, "/LoginServer/act/activityDetail/", r -> {
            JSONObject a = store.find("activity", "id", last(r));
            return a == null ? fail("活动不存在") : ok(base(r) + a.getString("page"));
        });
        p.prefix(router, "/LoginServer/act/deleteActivity/", r -> store.remove("activity", "id", last(r)) ? ok(null) : fail("活动不存在"));
        p.path(router, "/LoginServer/file/img/delete", p::deleteImages);
        p.prefix(router, "/LoginServer/act/page/", p::page);
    }

    private void prefix(Router router, String prefix, Router.Handler h) {
        router.prefix(prefix, Router.locked(store, h));
    }

    static String last(Request r) {
        return r.path.substring(r.path.lastIndexOf('/') + 1);
    }

    /** This server as the app reaches it ("http://host:port"). */
    private static String base(Request r) {
        return "http://" + r.exchange.getRequestHeaders().getFirst("Host");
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
        for (String[] k : SchoolStaff.PAGE) {
            d.put(k[0], school.get(k[1]));
        }
        d.put("logoVideo", d.remove("logovideo"));
        return ok(d);
    }

    // --- orders

    /** A product's paid orders (bno SMALL_CLASS, FEE_CLASS; bnoId the class), newest first. */
    static List<JSONObject> paidOrders(Store store, String bno, Object bnoId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : store.where("order", "bnoId", bnoId)) {
            if (PAID.equals(o.getString("orderStatus")) && bno.equals(o.getString("bno"))) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createTime")).reversed());
        return out;
    }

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
        w.put("actualAmount", amount - (int) Math.ceil(amount * rate(school)));
        w.put("balanceAfterWithdraw", balance - amount);
        w.put("status", "NOT_PAY");
        w.put("orderNo", "W" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + w.getIntValue("id"));
        w.put("operUser", user.getString("realname"));
        w.put("operUserPhone", user.getString("phoneNumber"));
        w.put("createTime", now);
        store.insert("withdraw", w);
        return ok(w);
    }

    // --- campus activities

    private static final String ART = "/LoginServer/file/template/download?file=";

    private Object templates(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : store.table("actTemplate")) {
            JSONObject d = new JSONObject(new LinkedHashMap<>());
            d.put("id", t.get("id"));
            d.put("name", t.get("name"));
            d.put("cover", base(r) + ART + t.getString("cover"));
            d.put("createTime", t.get("createTime"));
            d.put("page", "/LoginServer/act/page/t" + t.get("id") + ".html");
            out.add(d);
        }
        return ok(out);
    }

    /** A template's art: a PNG of one colour (from the name), for the files the templates name. */
    private Object templateArt(Request r) throws IOException {
        String name = r.param("file", "");
        boolean known = false;
        for (JSONObject t : store.table("actTemplate")) {
            known |= name.equals(t.getString("cover")) || t.getString("pages").contains("\"" + name + "\"");
        }
        if (!known) {
            return null;
        }
        boolean background = name.contains("_bg");
        BufferedImage image = new BufferedImage(background ? 300 : 120, background ? 480 : 90, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, background ? 0.15f : 0.6f, 0.95f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A preview page built from a template: kept until it is deleted or saved as an activity. */
    private Object previewPage(Request r) {
        JSONArray pages;
        try {
            pages = JSON.parseArray(r.param("detail", ""));
        } catch (RuntimeException e) {
            return fail("页面内容有误");
        }
        if (pages == null || pages.isEmpty() || store.find("actTemplate", "id", r.param("templateId")) == null) {
            return fail("页面内容有误");
        }
        JSONObject page = new JSONObject(new LinkedHashMap<>());
        page.put("id", store.nextId());
        page.put("name", "p" + page.get("id"));
        page.put("templateId", r.intParam("templateId", 0));
        page.put("title", r.param("name"));
        page.put("pages", pages);
        store.insert("actPage", page);
        return ok("/LoginServer/act/page/" + page.getString("name") + ".html");
    }

    private Object saveActivity(Request r) {
        String url = r.param("detail", "");
        JSONObject teacher = store.find("user", "id", r.param("teacherId"));
        String path = url.contains("/LoginServer/") ? url.substring(url.indexOf("/LoginServer/")) : url;
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
        if (teacher == null) {
            return fail("用户不存在");
        }
        if (r.param("name", "").isEmpty()) {
            return fail("请输入活动名称");
        }
        if (store.find("actPage", "name", name) == null) {
            return fail("页面不存在");
        }
        JSONObject a = new JSONObject(new LinkedHashMap<>());
        a.put("id", store.nextId());
        a.put("teacherId", teacher.get("id"));
        a.put("activityName", r.param("name"));
        a.put("coverImg", r.param("coverImg"));
        a.put("page", path);
        a.put("pageviews", 0);
        a.put("registerNumber", 0);
        a.put("createTime", System.currentTimeMillis());
        store.insert("activity", a);
        return ok(a.get("id"));
    }

    /** Files the app uploaded and no longer wants (ids, comma-separated). */
    private Object deleteImages(Request r) {
        for (String id : r.param("image", "").split(",")) {
            store.remove("file", "id", id.trim());
        }
        return ok(null);
    }

    /** A template's or a preview's page as the WebView shows it; an activity's page (?id=) counts a visit. */
    private Object page(Request r) {
        String name = last(r).replace(".html", "");
        JSONArray pages;
        String title;
        JSONObject page = store.find("actPage", "name", name);
        if (page != null) {
            pages = page.getJSONArray("pages");
            title = page.getString("title");
        } else {
            JSONObject t = name.startsWith("t") ? store.find("actTemplate", "id", name.substring(1)) : null;
            if (t == null) {
                return null;
            }
            pages = t.getJSONArray("pages");
            title = t.getString("name");
        }
        JSONObject activity = store.find("activity", "id", r.param("id"));
        if (activity != null) {
            activity.put("pageviews", activity.getIntValue("pageviews") + 1);
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body style=\"margin:0\">");
        for (int i = 0; i < pages.size(); i++) {
            JSONObject p = pages.getJSONObject(i);
            String bg = p.getString("bgImg");
            html.append("<section style=\"position:relative;width:100%;padding-top:160%;background:url('")
                    .append(bg.startsWith("/") ? bg : ART + bg).append("') center/cover\">");
            JSONArray images = p.getJSONArray("image");
            for (int j = 0; images != null && j < images.size(); j++) {
                JSONObject o = images.getJSONObject(j);
                String url = o.getString("url");
                html.append("<img style=\"").append(box(o)).append("\" src=\"").append(url.contains("/LoginServer") ? url : ART + url).append("\">");
            }
            JSONArray texts = p.getJSONArray("text");
            for (int j = 0; texts != null && j < texts.size(); j++) {
                JSONObject o = texts.getJSONObject(j);
                html.append("<p style=\"").append(box(o)).append(";margin:0;color:").append(o.getString("color"))
                        .append(";font-size:").append(o.getString("size")).append("px")
                        .append("true".equals(o.getString("bold")) ? ";font-weight:bold" : "").append("\">")
                        .append(escape(o.getString("content"))).append("</p>");
            }
            html.append("</section>");
        }
        return html.append("</body></html>").toString();
    }

    private static String box(JSONObject o) {
        return "position:absolute;left:" + o.get("left") + "%;top:" + o.get("top") + "%;width:" + o.get("width") + "%;height:" + o.get("height") + "%";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Page _pageNum (from 1) of _pageSize rows. */
    private static <T> List<T> page(List<T> rows, Request r) {
        return SchoolBackend.page(rows, r.intParam("_pageNum", 1), r.intParam("_pageSize", 10));
    }
}
