/*
 * Part of the stub server (stand-in for the app's backends): small classes, the paid online
 * classes a school sells in its shop. Table "smallClass" holds each class ({id = classId,
 * className, ip (its live room), goodsId (its shop item), schoolId, teacherId, teacherIds (the
 * teachers picked for it), createUserId, status ONLINE / INCOMPLETE / END, subjectType, gradeName,
 * price, teacherPassword, teacherUrl, periods, filePath/cover/advertisementPic (its pictures),
 * description, pupilIds (the pupils placed in it)}); "smallClassTimeTag" the lesson dates and times
 * offered per class name ({userName, subjectType DateTag / timeTag, topicTag}); the school orders'
 * table "order" (bno SMALL_CLASS) the orders made through the payment QR: they stay NOT_PAY, only a
 * test's own POST /stub/payOrder?orderId= pays one (SUCCESS; fee classes' orders too), and a small
 * class's orderer then gets the chat message (custom type 22) that it was paid;
 * "smallClassConsult" the people who asked about a class in the shop; "smallClassPlayback" the
 * recorded lessons of a room; "smallClassRecommender" the phone numbers accepted as referrers;
 * "smallClassFeature" whether the referrer field is on.
 * The shop's back office opens a class for a school with POST /stub/newSmallClass schoolId=&
 * className=&price=: it waits for a head teacher, and the school's head masters get the chat
 * message (custom type 24) that tells them so.
 * The shop's pages (a school's class list, fee classes open for registration among them; one
 * class's page) and the class pictures are served from the classes held here.
 */
package com.zennoza.stubserver;

import static com.zennoza.stubserver.SchoolBackend.fail;
import static com.zennoza.stubserver.SchoolBackend.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class SmallClasses {
    private static final int PAGE = 10;

    private final Store store;

    private SmallClasses(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        SmallClasses s = new SmallClasses(store);
        s.operation(router, "find_online_small_class", s::online);
        s.operation(router, "get_small_class_detail", s::detail);
        s.operation(router, "update_small_class_info", s::update);
        s.operation(router, "get_incomplete_small_class", s::incomplete);
        s.operation(router, "addHeadTeacher", s::addHeadTeacher);
        s.operation(router, "get_order_small_class", s::orderClasses);
        s.operation(router, "get_consult_person", s::consults);
        s.operation(router, "get_arranged_students", s::arranged);
        s.operation(router, "get_smallclass_timeTagByName", s::timeTags);
        s.operation(router, "get_ticket_feature_status", s::ticketFeature);
        s.operation(router, "recommender_ischecked", s::recommender);
        s.path(router, "/LoginServer/order/findOrderList", s::orders);
        s.path(router, "/LoginServer/payment/smallClass/getOrder", s::createOrder);
        s.path(router, "/LoginServer/smallClassMall/getPlayBack", s::playback);
        s.path(router, "/stub/payOrder", s::pay);
        s.path(router, "/stub/newSmallClass", s::open);
        s.path(router, "/stub/consult", s::ask);
        s.path(router, "/SmallClass/smallClass/list.html", s::listPage);
        s.path(router, "/SmallClass/smallClass/particulars.html", s::classPage);
        router.prefix("/SmallClass/playback/", Router.locked(store, s::playbackPage));
        router.prefix("/SmallClassPage/", Router.locked(store, s::picture));
    }

    private void operation(Router router, String dataType, Router.Handler h) {
        router.operation(dataType, Router.locked(store, h));
    }

    private void path(Router router, String path, Router.Handler h) {
        router.path(path, Router.locked(store, h));
    }

    /** A class as the app reads it: its own fields, its id as classId and its teacher's profile. */
    private Map<String, Object> course(JSONObject c) {
        Map<String, Object> d = new LinkedHashMap<>(c);
        d.put("classId", c.get("id"));
        JSONObject teacher = store.find("user", "id", c.getIntValue("teacherId"));
        JSONObject school = store.find("school", "id", c.getIntValue("schoolId"));
        d.put("realname", teacher == null ? "" : teacher.getString("realname"));
        d.put("username", teacher == null ? "" : teacher.getString("username"));
        d.put("headerPicture", teacher == null ? "" : teacher.getString("headerImage"));
        d.put("graduatedSchool", teacher == null ? "" : teacher.getString("graduatedSchool"));
        d.put("schoolAge", teacher == null ? "" : teacher.getString("schoolAge"));
        d.put("schoolName", school == null ? "" : school.getString("schoolName"));
        return d;
    }

    private static List<Object> page(List<?> rows, Request r) {
        return new ArrayList<>(SchoolBackend.page(rows, r.intParam("_pageNum", 1), PAGE));
    }

    private static boolean teaches(JSONObject c, int userId) {
        if (c.getIntValue("teacherId") == userId) {
            return true;
        }
        JSONArray ids = c.getJSONArray("teacherIds");
        return ids != null && ids.contains(userId);
    }

    /**
     * A teacher's classes (he teaches them), or for the school's managers all its classes: status
     * 0 those running or still to be completed, 1 those ended.
     */
    private Object online(Request r) {
        JSONObject user = store.find("user", "id", r.intParam("userId", -1));
        if (user == null) {
            return fail("用户不存在");
        }
        boolean ended = r.intParam("status", 0) == 1;
        boolean teacher = "teacher".equals(user.getString("userType"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (JSONObject c : store.table("smallClass")) {
            boolean mine = teacher ? teaches(c, user.getIntValue("id")) : c.getIntValue("schoolId") == user.getIntValue("schoolId");
            if (mine && "END".equals(c.getString("status")) == ended) {
                found.add(course(c));
            }
        }
        return ok(page(found, r));
    }

    /** One class, by its live room (ipFlag true) or by its shop item (the shop page's ip). */
    private Object detail(Request r) {
        JSONObject c = store.find("smallClass", "true".equals(r.param("ipFlag")) ? "ip" : "goodsId", r.param("ip"));
        return c == null ? fail("小班课不存在") : ok(course(c));
    }

    /** A manager completes a class: its teachers (the first teaches it) and its introduction. */
    private Object update(Request r) {
        JSONObject c = store.find("smallClass", "ip", r.param("ip"));
        JSONArray ids = new JSONArray();
        for (String id : r.param("teacherId", "").split(",")) {
            if (!id.trim().isEmpty() && store.find("user", "id", id.trim()) != null) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        if (c == null || ids.isEmpty()) {
            return fail("小班课或老师不存在");
        }
        c.put("teacherIds", ids);
        c.put("teacherId", ids.get(0));
        c.put("description", r.param("desc", ""));
        if ("INCOMPLETE".equals(c.getString("status"))) {
            c.put("status", "ONLINE");
        }
        return ok(String.valueOf(c.get("id")));
    }

    /** The school's new classes that have no head teacher yet. */
    private Object incomplete(Request r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (JSONObject c : store.where("smallClass", "schoolId", r.param("schoolId"))) {
            if ("INCOMPLETE".equals(c.getString("status"))) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("classId", c.get("id"));
                d.put("className", c.get("className"));
                found.add(d);
            }
        }
        return ok(page(found, r));
    }

    /** A class's head teacher and subject (the subject's name, as the picker lists it). */
    private Object addHeadTeacher(Request r) {
        JSONObject c = store.find("smallClass", "id", r.intParam("classId", -1));
        JSONObject teacher = store.find("user", "id", r.intParam("userId", -1));
        String subject = subjectType(r.param("subject", ""));
        if (c == null || teacher == null || subject == null) {
            return fail("参数错误");
        }
        if (!"INCOMPLETE".equals(c.getString("status"))) {
            return fail("该小班已有班主任");
        }
        c.put("headTeacherId", teacher.get("id"));
        c.put("teacherId", teacher.get("id"));
        c.put("subjectType", subject);
        c.put("status", "ONLINE");
        return ok(c.get("id"));
    }

    private static String subjectType(String name) {
        for (String pair : "chinese/语文,math/数学,english/英语,physics/物理,chemistry/化学,biology/生物,politics/政治,history/历史,geography/地理".split(",")) {
            if (pair.endsWith("/" + name)) {
                return pair.substring(0, pair.indexOf('/'));
            }
        }
        return null;
    }

    /** The school's classes that sell (not those still to be completed), for their orders. */
    private Object orderClasses(Request r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (JSONObject c : store.where("smallClass", "schoolId", r.param("schoolId"))) {
            if (!"INCOMPLETE".equals(c.getString("status"))) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("classId", c.get("id"));
                d.put("className", c.get("className"));
                found.add(d);
            }
        }
        return ok(found);
    }

    /** The paid orders of one class (its pupils and income), newest first, a page at a time. */
    private Object orders(Request r) {
        if (!"SMALL_CLASS".equals(r.param("bno"))) {
            return null;
        }
        List<JSONObject> found = SchoolPages.paidOrders(store, "SMALL_CLASS", r.param("classId"));
        return ok(SchoolBackend.page(found, r.intParam("_pageNum", 1), Math.max(1, r.intParam("_pageSize", PAGE))));
    }

    /**
     * An order for a pupil of a class, paid through the QR code it answers with. A referrer's
     * phone must be one the school accepts (flag 1 otherwise). The order stays NOT_PAY.
     */
    private Object createOrder(Request r) {
        JSONObject c = store.find("smallClass", "id", r.intParam("smallClassId", -1));
        if (c == null || r.param("username", "").isEmpty() || r.param("userPhone", "").isEmpty()) {
            return fail("订单信息不完整");
        }
        String presenter = r.param("presenterPhone", "");
        if (!presenter.isEmpty() && store.find("smallClassRecommender", "phoneNumber", presenter) == null) {
            return fail("推荐人手机号不正确");
        }
        String method = "weixin".equals(r.param("paymentMethod")) ? "weixin" : "alipay";
        JSONObject o = new JSONObject();
        o.put("bno", "SMALL_CLASS");
        o.put("bnoId", c.get("id"));
        o.put("bnoSchoolId", c.get("schoolId"));
        o.put("orderTitle", c.get("className"));
        o.put("orderUserId", r.intParam("orderUserId", 0));
        o.put("orderUserType", r.param("orderUserType", ""));
        o.put("paymentType", method.toUpperCase(java.util.Locale.ROOT));
        o.put("username", r.param("username"));
        o.put("userPhone", r.param("userPhone"));
        o.put("userGender", r.param("userGender", ""));
        o.put("grade", r.param("grade", ""));
        o.put("smallClassTime", r.param("time", ""));
        o.put("presenterPhone", presenter);
        o.put("totalPrice", Math.round(Double.parseDouble(c.getString("price")) * 100));
        o.put("orderStatus", "NOT_PAY");
        o.put("createTime", System.currentTimeMillis());
        store.insert("order", o);
        o.put("orderNo", "SC" + o.get("id"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderId", o.get("id"));
        if ("weixin".equals(method)) {
            d.put("codeUrl", "weixin://wxpay/" + o.get("orderNo"));
        } else {
            d.put("qrCode", "https://qr.alipay.example/" + o.get("orderNo"));
        }
        return ok(d);
    }

    /** The test's own payment of any school order (nothing else pays one); the orderer is told by chat. */
    private Object pay(Request r) {
        JSONObject o = store.find("order", "id", r.intParam("orderId", -1));
        if (o == null) {
            return null;
        }
        o.put("orderStatus", "SUCCESS");
        o.putIfAbsent("paymentType", r.param("paymentType", "WEIXIN"));
        o.put("updateTime", System.currentTimeMillis());
        JSONObject user = store.find("user", "id", o.getIntValue("orderUserId"));
        if (user != null && user.getString("accid") != null) {
            message(user.getString("accid"), new JSONObject().fluentPut("type", 22)
                    .fluentPut("data", new JSONObject().fluentPut("orderId", o.get("id")).fluentPut("msg", o.get("orderTitle") + " 已支付")));
        }
        return "ok";
    }

    /** A chat message with a custom attachment to the account, from the school's shop. */
    private void message(String to, JSONObject attach) {
        store.insert("im_msg", new JSONObject().fluentPut("uuid", java.util.UUID.randomUUID().toString())
                .fluentPut("from", "shop").fluentPut("to", to).fluentPut("sessionType", "P2P")
                .fluentPut("msgType", "custom").fluentPut("attach", attach.toJSONString()).fluentPut("time", System.currentTimeMillis())
                .fluentPut("history", true).fluentPut("delivered", new JSONArray()).fluentPut("deleted", new JSONArray()));
    }

    /** The shop's back office opens a class for the school; its head masters are told to complete it. */
    private Object open(Request r) {
        JSONObject school = store.find("school", "id", r.intParam("schoolId", -1));
        if (school == null || r.param("className", "").isEmpty()) {
            return fail("参数错误");
        }
        JSONObject c = new JSONObject();
        c.put("className", r.param("className"));
        c.put("schoolId", school.get("id"));
        c.put("teacherId", 0);
        c.put("teacherIds", new JSONArray());
        c.put("status", "INCOMPLETE");
        c.put("price", r.param("price", "0"));
        c.put("periods", new JSONArray());
        c.put("pupilIds", new JSONArray());
        store.insert("smallClass", c);
        c.put("ip", "room-" + c.get("id"));
        c.put("goodsId", String.valueOf(c.get("id")));
        c.put("filePath", String.valueOf(c.get("id")));
        c.put("cover", "cover.png");
        c.put("advertisementPic", "");
        JSONObject attach = new JSONObject().fluentPut("type", 24)
                .fluentPut("data", new JSONObject().fluentPut("classId", c.get("id")).fluentPut("className", c.get("className")));
        for (JSONObject master : store.where("user", "schoolId", school.get("id"))) {
            if ("head_master".equals(master.getString("userType")) && master.getString("accid") != null) {
                message(master.getString("accid"), attach);
            }
        }
        return ok(c.get("id"));
    }

    /** The school's people who asked, six a page, as the app's list reads them. */
    private Object consults(Request r) {
        return ok(SchoolBackend.page(store.where("smallClassConsult", "schoolId", r.param("schoolId")), r.intParam("_pageNum", 1), 6));
    }

    /** A parent asks about a class in the shop (the parents' app's part). */
    private Object ask(Request r) {
        JSONObject c = store.find("smallClass", "className", r.param("className"));
        if (c == null) {
            return fail("参数错误");
        }
        return store.insert("smallClassConsult", new JSONObject().fluentPut("schoolId", c.get("schoolId")).fluentPut("name", c.get("className"))
                .fluentPut("consultantName", r.param("consultantName", "")).fluentPut("phoneNumber", r.param("phoneNumber", ""))).get("id");
    }

    /** The school's classes with the pupils placed in each. */
    private Object arranged(Request r) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (JSONObject c : store.where("smallClass", "schoolId", r.param("schoolId"))) {
            JSONArray ids = c.getJSONArray("pupilIds");
            if (ids == null || ids.isEmpty()) {
                continue;
            }
            List<Map<String, Object>> pupils = new ArrayList<>();
            for (Object id : ids) {
                JSONObject p = store.find("user", "id", id);
                if (p != null) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("pupilId", p.get("id"));
                    d.put("pupilName", p.get("realname"));
                    d.put("pupilUsername", p.get("username"));
                    d.put("pupilPhoneNumber", p.get("phoneNumber"));
                    d.put("grade", p.get("grade"));
                    pupils.add(d);
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("classId", c.get("id"));
            d.put("className", c.get("className"));
            d.put("pupils", pupils);
            found.add(d);
        }
        return ok(found);
    }

    private Object timeTags(Request r) {
        return ok(store.where("smallClassTimeTag", "userName", r.param("userName")));
    }

    private Object ticketFeature(Request r) {
        JSONObject f = store.find("smallClassFeature", "name", "ticket");
        return f != null && f.getBooleanValue("on") ? ok(null) : fail("未开通");
    }

    private Object recommender(Request r) {
        return store.find("smallClassRecommender", "phoneNumber", r.param("phoneNumber")) != null ? ok(null) : fail("不是推荐人");
    }

    /** The addresses of a room's recorded lessons, oldest first. */
    private Object playback(Request r) {
        List<String> urls = new ArrayList<>();
        for (JSONObject p : store.where("smallClassPlayback", "ip", r.param("ip"))) {
            urls.add(System.getProperty(StubServer.PROPERTY) + "/SmallClass/playback/" + p.get("id") + ".html");
        }
        return ok(urls);
    }

    private Object playbackPage(Request r) {
        JSONObject p = store.find("smallClassPlayback", "id", r.path.replaceAll("\\D", ""));
        return p == null ? null : html(p.getString("title"), "<p>" + p.getString("title") + "</p>");
    }

    /**
     * The shop: a school's selling small classes and its fee classes open for registration (those
     * of FeeClasses' table "feeClass"), each linking to its page.
     */
    private Object listPage(Request r) {
        JSONObject school = store.find("school", "id", r.intParam("schoolId", -1));
        StringBuilder body = new StringBuilder("<ul>");
        for (JSONObject c : store.where("smallClass", "schoolId", r.param("schoolId"))) {
            if ("ONLINE".equals(c.getString("status"))) {
                body.append("<li><a href=\"particulars.html?schoolId=").append(c.get("schoolId")).append("&ip=").append(c.get("goodsId"))
                        .append("&shop=").append(c.get("className")).append("&classId=").append(c.get("id")).append("\">")
                        .append(c.get("className")).append(" ￥").append(c.get("price")).append("</a></li>");
            }
        }
        for (JSONObject f : store.where("feeClass", "schoolId", r.param("schoolId"))) {
            if ("ONLINE".equals(f.getString("status")) && f.getBooleanValue("regEnable")) {
                body.append("<li><a href=\"/LoginServer/resources/feeClass/index.html?feeClassId=").append(f.get("id")).append("&schoolId=")
                        .append(f.get("schoolId")).append("\">").append(f.get("name")).append("</a> ")
                        .append(String.format(java.util.Locale.CHINA, "%.2f", f.getIntValue("regPrice") / 100.0)).append("</li>");
            }
        }
        return html(school == null ? "" : school.getString("schoolName"), body.append("</ul>").toString());
    }

    /** One class's page in the shop (the ip of its address is the class's shop item). */
    private Object classPage(Request r) {
        JSONObject c = store.find("smallClass", "goodsId", r.param("ip"));
        if (c == null) {
            return null;
        }
        Map<String, Object> d = course(c);
        StringBuilder periods = new StringBuilder();
        JSONArray list = c.getJSONArray("periods");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject p = list.getJSONObject(i);
            periods.append("<li>").append(p.get("classStartDate")).append('~').append(p.get("classEndDate")).append(' ')
                    .append(p.get("period")).append(' ').append(p.get("classStartTime")).append('-').append(p.get("classEndTime")).append("</li>");
        }
        return html(c.getString("className"), "<img src=\"/SmallClassPage/" + c.get("filePath") + "/" + c.get("cover") + "\">"
                + "<h1>" + c.get("className") + "</h1><p>￥" + c.get("price") + "</p><p>授课：" + d.get("realname") + "</p><ul>"
                + periods + "</ul><p>" + c.getString("description") + "</p>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /** A class's cover (blue) or ad poster (orange), drawn as a plain placeholder picture. */
    private Object picture(Request r) throws IOException {
        String[] parts = r.path.substring("/SmallClassPage/".length()).split("/");
        if (parts.length != 2) {
            return null;
        }
        for (JSONObject c : store.where("smallClass", "filePath", parts[0])) {
            boolean cover = parts[1].equals(c.getString("cover"));
            if (cover || parts[1].equals(c.getString("advertisementPic"))) {
                BufferedImage image = new BufferedImage(cover ? 200 : 300, cover ? 200 : 400, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(cover ? new Color(0x3A7BD5) : new Color(0xF5A623));
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return png.toByteArray();
            }
        }
        return null;
    }
}
