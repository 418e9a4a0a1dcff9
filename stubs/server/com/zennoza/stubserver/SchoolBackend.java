/*
 * Part of the stub server (stand-in for the app's backends): the school backend's account
 * operations (verify codes, sign-up, login, password, profile, IM token and account, school info,
 * feedback), a teacher's class list, grades and subjects, pupils' topics, device tokens, the app
 * version check, file upload and download, and the head master's paid check. Passwords are kept as
 * they arrive (encrypted by the app) and compared as such.
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

final class SchoolBackend {
    private static final Random RANDOM = new Random();
    /** Profile fields the update operations copy as sent. */
    private static final String[] PROFILE = {"realname", "gender", "stage", "interestSubjects",
            "videoDescription", "teachingFeature", "schoolAge", "degree", "graduatedSchool", "workIn",
            "contactForCourse"};

    private final Store store;

    private SchoolBackend(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        SchoolBackend b = new SchoolBackend(store);
        for (JSONObject user : store.table("user")) {
            fill(user);
        }
        b.operation(router, "getVerifyCode", b::verifyCode);
        b.operation(router, "register", r -> b.register(r, "head_master", r.param("phone_number")));
        b.operation(router, "teacher_register", r -> b.register(r, "teacher", r.param("phoneNumber")));
        b.operation(router, "login", b::login);
        b.operation(router, "forget_password", b::forgetPassword);
        b.operation(router, "user_find", b::userFind);
        b.operation(router, "user_update", r -> b.update(r, "userId", "headerPic", "oldPassword"));
        b.operation(router, "teacher_update", r -> b.update(r, "teacherId", "header_pic", null));
        b.operation(router, "teacher_update_header", r -> b.update(r, "user_id", "header_pic", null));
        b.operation(router, "teacher_update_password", r -> b.update(r, "user_id", null, "old_password"));
        b.operation(router, "update_phone_number", b::updatePhoneNumber);
        b.operation(router, "user_feedback_add", b::feedback);
        b.operation(router, "check_if_paid", b::checkIfPaid);
        b.operation(router, "teacher_get_classes", b::teacherClasses);
        b.operation(router, "getSubjects", b::subjects);
        b.operation(router, "teacher_get_grade", r -> ok(store.table("grade")));
        b.operation(router, "find_topic_by_id", b::topic);
        b.path(router, "/LoginServer/umeng/upload_device_token.json", b::deviceToken);
        b.path(router, "/LoginServer/versionUpdateServlet", b::checkVersion);
        b.path(router, "/LoginServer/im/getToken.json", r -> b.imToken(r, false));
        b.path(router, "/LoginServer/im/updateToken.json", r -> b.imToken(r, true));
        b.path(router, "/LoginServer/im/getAccid.json", b::imAccount);
        b.path(router, "/LoginServer/user/schoolInfo", b::schoolInfo);
        b.path(router, "/LoginServer/px/file/upload.json", b::upload);
        b.path(router, "/LoginServer/servlet/FileUpload", b::upload);
        b.path(router, "/LoginServer/px/file/download.json", r -> b.download(r.param("file_id")));
        router.prefix("/LoginServer/downloadServlet/", r -> {
            synchronized (store) {
                return b.download(r.path.substring(r.path.lastIndexOf('/') + 1));
            }
        });
        // Stub-only: what a phone would receive, the payment that only a test may make, and the
        // feedback a user sent (which the app's makers read elsewhere).
        b.path(router, "/stub/verifyCode", r -> b.codeOf(r.param("phone")));
        b.path(router, "/stub/markPaid", b::markPaid);
        b.path(router, "/stub/feedback", r -> store.where("feedback", "contactWay", r.param("contactWay")));
    }

    // One request at a time touches the tables.
    private void operation(Router router, String dataType, Router.Handler h) {
        router.operation(dataType, Router.locked(store, h));
    }

    private void path(Router router, String path, Router.Handler h) {
        router.path(path, Router.locked(store, h));
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flag", 0);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flag", 1);
        m.put("msg", msg);
        return m;
    }

    /** Page pageNum (from 1) of size rows; past the end, none. */
    static <T> List<T> page(List<T> rows, int pageNum, int size) {
        int from = Math.max(0, (Math.max(pageNum, 1) - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private JSONObject user(Request r, String idParam) {
        return store.find("user", "id", r.intParam(idParam, -1));
    }

    /** Gives a user the fields the other parts read: IM account and token, display name, header. */
    static void fill(JSONObject user) {
        // The IM account is the user's type and id, as the app reads it back ("student_21").
        String type = user.getString("userType");
        user.putIfAbsent("accid", ("pupil".equals(type) ? "student" : type) + "_" + user.getIntValue("id"));
        user.putIfAbsent("imToken", newToken());
        String realname = user.getString("realname");
        user.put("name", realname == null || realname.isEmpty() ? user.getString("username") : realname);
        int header = user.getIntValue("headerPicture");
        user.put("headerImage", header > 0 ? String.valueOf(header) : "");
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The user as the login, sign-up and profile parsers read it (no password, no IM token). */
    private JSONObject userData(JSONObject user) {
        JSONObject d = new JSONObject(new LinkedHashMap<>(user));
        d.remove("password");
        d.remove("imToken");
        d.put("user_type", user.get("userType"));
        d.put("paid_flag", user.getString("paid_flag") == null ? "false" : user.getString("paid_flag"));
        JSONObject school = store.find("school", "id", user.get("schoolId"));
        if (school != null) {
            for (String k : new String[]{"schoolName", "schoolAddress", "schoolCode", "platformAddr", "location", "rank"}) {
                d.put(k, school.get(k));
            }
            d.put("teaNumber", school.getIntValue("teacherNum"));
        }
        return d;
    }

    private Object verifyCode(Request r) {
        String phone = r.param("phoneNumber", "");
        if (phone.isEmpty()) {
            return fail("请输入手机号");
        }
        store.remove("verifyCode", "phone", phone);
        JSONObject row = new JSONObject();
        row.put("phone", phone);
        row.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        row.put("mode", r.param("verifyCodeMode"));
        store.insert("verifyCode", row);
        Map<String, Object> m = ok(null);
        m.put("result", phone);
        return m;
    }

    /** Checks the code sent to the phone; a matching code is used up. */
    private boolean useCode(String phone, String code) {
        JSONObject row = store.find("verifyCode", "phone", phone);
        if (row == null || code == null || !code.equals(row.getString("code"))) {
            return false;
        }
        store.remove("verifyCode", "phone", phone);
        return true;
    }

    private Object codeOf(String phone) {
        JSONObject row = store.find("verifyCode", "phone", phone);
        return row == null ? null : row.getString("code");
    }

    private Object register(Request r, String userType, String phone) {
        if (phone == null || phone.isEmpty()) {
            return fail("请输入手机号");
        }
        if (store.find("user", "phoneNumber", phone) != null) {
            return fail("该手机号已注册");
        }
        if (!useCode(phone, r.param("verifyCode"))) {
            return fail("验证码错误");
        }
        JSONObject user = new JSONObject(true);
        user.put("userType", userType);
        user.put("username", r.param("userName", phone));
        user.put("phoneNumber", phone);
        user.put("password", r.param("password"));
        user.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.insert("user", user);
        fill(user);
        return ok(userData(user));
    }

    private Object login(Request r) {
        String account = r.param("account", "");
        JSONObject user = store.find("user", "phoneNumber", account);
        if (user == null) {
            user = store.find("user", "username", account);
        }
        if (user == null || user.getString("password") == null || !user.getString("password").equals(r.param("password"))) {
            return fail("账号或密码错误");
        }
        JSONObject d = userData(user);
        JSONObject im = new JSONObject();
        im.put("accid", user.getString("accid"));
        im.put("token", user.getString("imToken"));
        d.put("imToken", im);
        return ok(d);
    }

    private Object forgetPassword(Request r) {
        String phone = r.param("phone_number", "");
        JSONObject user = store.find("user", "phoneNumber", phone);
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (!useCode(phone, r.param("verify_code"))) {
            return fail("验证码错误");
        }
        user.put("password", r.param("password"));
        return ok(null);
    }

    private Object userFind(Request r) {
        JSONObject user = user(r, "userId");
        return user == null ? fail("用户不存在") : ok(userData(user));
    }

    /** The profile updates: the fields sent, a new header, or a new password after the old one. */
    private Object update(Request r, String idParam, String headerParam, String oldPasswordParam) {
        JSONObject user = user(r, idParam);
        if (user == null) {
            return fail("用户不存在");
        }
        if (oldPasswordParam != null && r.params.containsKey("password")) {
            if (!String.valueOf(user.getString("password")).equals(r.param(oldPasswordParam))) {
                return fail("原密码错误");
            }
            user.put("password", r.param("password"));
        }
        for (String k : PROFILE) {
            if (r.params.containsKey(k)) {
                user.put(k, r.param(k));
            }
        }
        if (headerParam != null && r.params.containsKey(headerParam)) {
            user.put("headerPicture", r.intParam(headerParam, -1));
        }
        fill(user);
        return ok(null);
    }

    private Object updatePhoneNumber(Request r) {
        JSONObject user = user(r, "userId");
        String phone = r.param("newPhoneNumber", "");
        if (user == null) {
            return fail("用户不存在");
        }
        JSONObject other = store.find("user", "phoneNumber", phone);
        if (other != null && other != user) {
            return fail("该手机号已注册");
        }
        if (!useCode(phone, r.param("verifyCode"))) {
            return fail("验证码错误");
        }
        user.put("phoneNumber", phone);
        return ok(null);
    }

    private Object imToken(Request r, boolean renew) {
        JSONObject user = user(r, "userId");
        if (user == null) {
            return fail("用户不存在");
        }
        if (renew) {
            user.put("imToken", newToken());
        }
        JSONObject d = new JSONObject();
        d.put("accid", user.getString("accid"));
        d.put("token", user.getString("imToken"));
        return ok(d);
    }

    /** A user's IM account, by id and the type the app names ("student" for a pupil). */
    private Object imAccount(Request r) {
        JSONObject user = store.find("user", "accid", r.param("userType") + "_" + r.param("userId"));
        return user == null ? fail("用户不存在") : ok(user.getString("accid"));
    }

    /** A pupil's wrong-answer topic, by id. */
    private Object topic(Request r) {
        JSONObject topic = store.find("topic", "id", r.param("topic_id"));
        return topic == null ? fail("题目不存在") : ok(topic);
    }

    private Object schoolInfo(Request r) {
        JSONObject user = user(r, "userId");
        JSONObject school = user == null ? null : store.find("school", "id", user.get("schoolId"));
        if (school == null) {
            return fail("未加入学校");
        }
        JSONObject d = new JSONObject();
        d.put("id", school.get("id"));
        d.put("schoolName", school.get("schoolName"));
        d.put("schoolAddress", school.get("schoolAddress"));
        return ok(d);
    }

    private Object feedback(Request r) {
        JSONObject row = new JSONObject();
        for (String k : new String[]{"type", "content", "contactWay"}) {
            row.put(k, r.param(k));
        }
        store.insert("feedback", row);
        return ok(null);
    }

    private Object checkIfPaid(Request r) {
        JSONObject user = user(r, "head_master_id");
        JSONObject d = new JSONObject();
        d.put("paid_flag", user != null && "true".equals(user.getString("paid_flag")) ? "true" : "false");
        return ok(d);
    }

    /**
     * The classes a teacher created or teaches with others (isTeacher 0: all classes of the
     * user's school), 10 a page from _pageNum 1, with the pupil count and whether the user created
     * each one.
     */
    private Object teacherClasses(Request r) {
        JSONObject user = user(r, "teacherId");
        if (user == null) {
            return fail("用户不存在");
        }
        int id = user.getIntValue("id");
        List<JSONObject> classes = new ArrayList<>();
        for (JSONObject c : store.table("class")) {
            boolean mine = c.getIntValue("createUserId") == id
                    || ("," + c.getString("coopTeacherIds") + ",").contains("," + id + ",");
            if ("0".equals(r.param("isTeacher")) ? Objects.equals(c.get("schoolId"), user.get("schoolId")) : mine) {
                JSONObject d = new JSONObject(new LinkedHashMap<>(c));
                d.put("numberOfStus", store.where("classPupil", "classId", c.get("id")).size());
                d.put("beCreator", c.getIntValue("createUserId") == id);
                classes.add(d);
            }
        }
        int from = (Math.max(1, r.intParam("_pageNum", 1)) - 1) * 10;
        return ok(classes.subList(Math.min(from, classes.size()), Math.min(from + 10, classes.size())));
    }

    /**
     * The subjects a user may teach: those of the user's stage (a subject row may name its stages
     * in "stage"; one that names none is taught at every stage), or all with getAll.
     */
    private Object subjects(Request r) {
        JSONObject user = user(r, "userId");
        String stage = user == null ? null : user.getString("stage");
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (JSONObject s : store.table("subject")) {
            if ("true".equals(r.param("getAll")) || s.getString("stage") == null || stage == null
                    || s.getString("stage").contains(stage)) {
                JSONObject d = new JSONObject(true);
                d.put("subjectId", s.get("id"));
                d.put("subjectType", s.get("type"));
                d.put("subjectName", s.get("name"));
                d.put("pupilId", -1);
                list.add(d);
            }
        }
        Map<String, Object> m = ok(null);
        m.put("subjects", list);
        return m;
    }

    /** The push token of a user's device (the "json" parameter: userId, userType, token, deviceType). */
    private Object deviceToken(Request r) {
        JSONObject sent = JSONObject.parseObject(r.param("json", "{}"));
        JSONObject user = store.find("user", "id", sent.getInteger("userId"));
        if (user == null) {
            return fail("用户不存在");
        }
        user.put("deviceToken", sent.getString("token"));
        return ok(null);
    }

    /** Code 100 with the newest release when one is newer than the app's version, else 101. */
    private Object checkVersion(Request r) {
        JSONObject newest = null;
        for (JSONObject rel : store.table("release")) {
            if (rel.getIntValue("code") > r.intParam("version", 0)
                    && (newest == null || rel.getIntValue("code") > newest.getIntValue("code"))) {
                newest = rel;
            }
        }
        JSONObject info = new JSONObject(true);
        if (newest == null) {
            info.put("code", 101);
        } else {
            info.put("code", 100);
            info.put("version", newest.get("code"));
            info.put("size", newest.get("size"));
            String url = newest.getString("downloadUrl");
            // A path on this server is given as a full URL, by the host the app asked.
            info.put("downloadUrl", url.startsWith("/") ? "http://" + r.exchange.getRequestHeaders().getFirst("Host") + url : url);
            info.put("desc", newest.get("desc"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("versionInfo", info);
        return m;
    }

    private Object markPaid(Request r) {
        JSONObject user = user(r, "userId");
        if (user == null) {
            return null;
        }
        user.put("paid_flag", "true");
        return "ok";
    }

    /**
     * Keeps the first uploaded file. The multipart file name may carry the file's key behind
     * "#topicUrl#notJjwUser#"; the file is then served under that key too. px/file/upload.json
     * answers the file's id and name, servlet/FileUpload the id.
     */
    private Object upload(Request r) {
        if (r.files.isEmpty()) {
            return fail("没有文件");
        }
        Request.Part part = r.files.values().iterator().next();
        String name = part.fileName;
        JSONObject row = new JSONObject();
        row.put("fileName", name.contains("#") ? name.substring(0, name.indexOf('#')) : name);
        row.put("key", name.contains("#") ? name.substring(name.lastIndexOf('#') + 1) : name);
        row.put("type", r.param("type"));
        row.put("contentType", part.contentType);
        row.put("bytes", part.data);
        store.insert("file", row);
        if (r.path.endsWith("FileUpload")) {
            return ok(row.getIntValue("id"));
        }
        JSONObject d = new JSONObject();
        d.put("id", row.get("id"));
        d.put("fileName", row.get("fileName"));
        return ok(d);
    }

    /** A kept file, by its id, name or key (with or without the extension). */
    private Object download(String ref) {
        if (ref == null) {
            return null;
        }
        String bare = ref.contains(".") ? ref.substring(0, ref.lastIndexOf('.')) : ref;
        for (JSONObject row : store.table("file")) {
            for (String k : new String[]{"id", "fileName", "key"}) {
                String v = row.getString(k);
                String vBare = v != null && v.contains(".") ? v.substring(0, v.lastIndexOf('.')) : v;
                if (ref.equals(v) || bare.equals(vBare)) {
                    return row.getBytes("bytes");
                }
            }
        }
        return null;
    }
}
