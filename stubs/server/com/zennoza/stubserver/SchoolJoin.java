/*
 * Part of the stub server (stand-in for the app's backends): joining a school and the school's
 * own switches. A teacher applies to join a school (apply_for_bind_school, table "schoolApply":
 * {id, teacherId, schoolId, applyContent, applyTime, bindingFlag 0 waiting / 1 approved /
 * -1 refused}); the school's head master or education admin lists the applications
 * (find_binding_school_list) and answers them (check_bind_school), an approved teacher becoming
 * the school's. The head master's switch that lets the school's teachers add each other as friends
 * (GET /LoginServer/px/school?dataType=edit_friends_privilege, kept as the school's "isAllowAll").
 * Daily sign-in (/LoginServer/signin/{save,info,teachers,pupils,classes}, table "signin": {userId,
 * userType "1" teacher / "2" pupil, day yyyy-MM-dd, time}); a pupil's app signs in through the same
 * /LoginServer/signin/save with userType=2. Tests read a school's row with GET /stub/school?id=.
 */
package com.zennoza.stubserver;

import static com.zennoza.stubserver.SchoolBackend.fail;
import static com.zennoza.stubserver.SchoolBackend.ok;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class SchoolJoin {
    private static final int WAITING = 0;
    private static final int WEEK_STANDARD = 4;

    private final Store store;

    private SchoolJoin(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        SchoolJoin s = new SchoolJoin(store);
        router.operation("apply_for_bind_school", Router.locked(store, s::apply));
        router.operation("find_binding_school_list", Router.locked(store, s::applications));
        router.operation("check_bind_school", Router.locked(store, s::answer));
        router.path("/LoginServer/px/school", Router.locked(store, r -> "edit_friends_privilege".equals(r.param("dataType")) ? s.friendsPrivilege(r) : null));
        router.path("/stub/school", Router.locked(store, r -> store.find("school", "id", r.param("id"))));
        router.path("/LoginServer/signin/save", Router.locked(store, s::signIn));
        router.path("/LoginServer/signin/info", Router.locked(store, s::signInfo));
        router.path("/LoginServer/signin/teachers", Router.locked(store, s::teachers));
        router.path("/LoginServer/signin/pupils", Router.locked(store, s::pupils));
        router.path("/LoginServer/signin/classes", Router.locked(store, s::classes));
    }

    private Object apply(Request r) {
        JSONObject teacher = store.find("user", "id", r.param("teacherId"));
        JSONObject school = store.find("school", "id", r.param("schoolId"));
        if (teacher == null || school == null) {
            return fail("学校不存在");
        }
        if (String.valueOf(school.get("id")).equals(String.valueOf(teacher.get("schoolId")))) {
            return fail("您已是该校老师");
        }
        for (JSONObject a : store.where("schoolApply", "teacherId", teacher.get("id"))) {
            if (a.getIntValue("bindingFlag") == WAITING && String.valueOf(school.get("id")).equals(a.getString("schoolId"))) {
                return fail("已提交过申请，请等待审核");
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("teacherId", teacher.get("id"));
        row.put("schoolId", school.get("id"));
        row.put("applyContent", r.param("applyContent", ""));
        row.put("applyTime", System.currentTimeMillis());
        row.put("bindingFlag", WAITING);
        store.insert("schoolApply", row);
        return ok(null);
    }

    /** binding_flag 0: the waiting applications; otherwise the answered ones. Newest first. */
    private Object applications(Request r) {
        boolean waiting = r.intParam("binding_flag", 0) == WAITING;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : store.where("schoolApply", "schoolId", r.param("school_id"))) {
            if ((a.getIntValue("bindingFlag") == WAITING) == waiting) {
                JSONObject teacher = store.find("user", "id", a.get("teacherId"));
                JSONObject d = new JSONObject(true);
                d.put("id", a.get("id"));
                d.put("teacherId", a.get("teacherId"));
                d.put("teacherName", teacher == null ? "" : teacher.getString("name"));
                d.put("headerPicture", teacher == null ? "" : teacher.getString("headerImage"));
                d.put("phoneNumber", teacher == null ? "" : teacher.getString("phoneNumber"));
                d.put("applyTime", a.get("applyTime"));
                d.put("bindingFlag", a.get("bindingFlag"));
                d.put("applyContent", a.get("applyContent"));
                out.add(d);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject d) -> d.getLongValue("applyTime")).reversed());
        return ok(out);
    }

    /** The school's head master or education admin approves (flag 1) or refuses (-1) a waiting application. */
    private Object answer(Request r) {
        JSONObject apply = store.find("schoolApply", "id", r.param("arrangeId"));
        JSONObject user = store.find("user", "id", r.param("userId"));
        int flag = r.intParam("flag", 0);
        if (apply == null || apply.getIntValue("bindingFlag") != WAITING || (flag != 1 && flag != -1)) {
            return fail("申请不存在或已审批");
        }
        if (!isManager(user, apply.get("schoolId"))) {
            return fail("没有审批权限");
        }
        apply.put("bindingFlag", flag);
        apply.put("answerUserId", user.get("id"));
        apply.put("answerTime", System.currentTimeMillis());
        if (flag == 1) {
            JSONObject teacher = store.find("user", "id", apply.get("teacherId"));
            if (teacher != null) {
                teacher.put("schoolId", apply.get("schoolId"));
            }
        }
        return ok(null);
    }

    private Object friendsPrivilege(Request r) {
        JSONObject school = store.find("school", "id", r.param("schoolId"));
        if (school == null) {
            return fail("学校不存在");
        }
        school.put("isAllowAll", Boolean.parseBoolean(r.param("isAllowAll")));
        return ok(true);
    }

    private boolean isManager(JSONObject user, Object schoolId) {
        String type = user == null ? null : user.getString("userType");
        return ("head_master".equals(type) || "edu_admin".equals(type)) && String.valueOf(schoolId).equals(user.getString("schoolId"));
    }

    // ---- sign-in ----

    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The days of a period: this or last week (Monday to Sunday) or month, up to today. */
    private static List<String> period(boolean month, boolean current) {
        Calendar c = today();
        Calendar end = today();
        if (month) {
            if (!current) {
                c.add(Calendar.MONTH, -1);
            }
            c.set(Calendar.DAY_OF_MONTH, 1);
            if (!current) {
                end = (Calendar) c.clone();
                end.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        } else {
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            if (c.after(end)) {
                c.add(Calendar.DAY_OF_MONTH, -7);
            }
            if (!current) {
                c.add(Calendar.DAY_OF_MONTH, -7);
                end = (Calendar) c.clone();
                end.add(Calendar.DAY_OF_MONTH, 6);
            }
        }
        List<String> days = new ArrayList<>();
        while (!c.after(end)) {
            days.add(day(c));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private List<JSONObject> signins(Object userId, String userType) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : store.where("signin", "userId", userId)) {
            if (userType.equals(s.getString("userType"))) {
                out.add(s);
            }
        }
        return out;
    }

    private int days(Object userId, String userType, List<String> period) {
        int n = 0;
        for (JSONObject s : signins(userId, userType)) {
            n += period.contains(s.getString("day")) ? 1 : 0;
        }
        return n;
    }

    private Object signIn(Request r) {
        String type = r.param("userType", "1");
        JSONObject user = store.find("user", "id", r.param("userId"));
        if (user == null) {
            return fail("用户不存在");
        }
        String today = day(today());
        for (JSONObject s : signins(user.get("id"), type)) {
            if (today.equals(s.getString("day"))) {
                return fail("今天已签到");
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("userId", user.get("id"));
        row.put("userType", type);
        row.put("day", today);
        row.put("time", System.currentTimeMillis());
        store.insert("signin", row);
        return ok(null);
    }

    /** This week's signed days (Mon … Sun), whether today is signed and the totals. */
    private Object signInfo(Request r) throws Exception {
        String type = r.param("userType", "1");
        List<String> week = period(false, true);
        String today = day(today());
        List<String> signedDays = new ArrayList<>();
        Set<String> weeks = new LinkedHashSet<>();
        boolean signedIn = false;
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<JSONObject> all = signins(r.param("userId"), type);
        for (JSONObject s : all) {
            String d = s.getString("day");
            signedIn |= today.equals(d);
            if (week.contains(d)) {
                signedDays.add(new SimpleDateFormat("EEE", Locale.US).format(dayFormat.parse(d)));
            }
            Calendar c = today();
            c.setTime(dayFormat.parse(d));
            weeks.add(c.getWeekYear() + "-" + c.get(Calendar.WEEK_OF_YEAR));
        }
        JSONObject d = new JSONObject(true);
        d.put("signedIn", signedIn);
        d.put("signedDays", signedDays);
        d.put("totalDay", all.size());
        d.put("totalWeek", weeks.size());
        d.put("reachedStd", signedDays.size() >= WEEK_STANDARD);
        return ok(d);
    }

    private static boolean month(Request r) {
        return "month".equals(r.param("dataType"));
    }

    private static boolean current(Request r) {
        return !"false".equals(r.param("thisMonthOrWeek"));
    }

    /** The page asked for (pageNum from 1, pageSize rows), or all rows when none is asked. */
    private static List<JSONObject> page(Request r, List<JSONObject> rows) {
        int size = r.intParam("pageSize", 0);
        return size <= 0 ? rows : SchoolBackend.page(rows, r.intParam("pageNum", 1), size);
    }

    /** The school's teachers by their sign-in days in the period, most first. */
    private Object teachers(Request r) {
        List<String> period = period(month(r), current(r));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : store.where("user", "schoolId", r.param("schoolId"))) {
            if ("teacher".equals(u.getString("userType"))) {
                JSONObject d = new JSONObject(true);
                d.put("userId", u.get("id"));
                d.put("realname", u.getString("realname"));
                d.put("username", u.getString("username"));
                d.put("headerPicture", u.getIntValue("headerPicture"));
                d.put("days", days(u.get("id"), "1", period));
                out.add(d);
            }
        }
        out.sort(Comparator.comparingInt((JSONObject d) -> d.getIntValue("days")).reversed());
        return ok(page(r, out));
    }

    /** A class's pupils by their sign-in days in the period; by month they stand under "pupils". */
    private Object pupils(Request r) {
        List<String> period = period(month(r), current(r));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject cp : store.where("classPupil", "classId", r.param("classId"))) {
            JSONObject p = store.find("user", "id", cp.get("pupilId"));
            if (p != null) {
                JSONObject d = new JSONObject(true);
                d.put("pupilId", p.get("id"));
                d.put("pupilName", p.getString("realname"));
                d.put("pupilUserName", p.getString("username"));
                d.put("pupilHeaderPic", p.getString("headerImage"));
                d.put("days", days(p.get("id"), "2", period));
                out.add(d);
            }
        }
        out.sort(Comparator.comparingInt((JSONObject d) -> d.getIntValue("days")).reversed());
        List<JSONObject> shown = page(r, out);
        if (month(r)) {
            JSONObject d = new JSONObject(true);
            d.put("pupils", shown);
            return ok(d);
        }
        return ok(shown);
    }

    /** The school's classes by their pupils' sign-ins in the period, as a share of the days so far. */
    private Object classes(Request r) {
        List<String> period = period(month(r), current(r));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.where("class", "schoolId", r.param("schoolId"))) {
            List<JSONObject> pupils = store.where("classPupil", "classId", c.get("id"));
            int signed = 0;
            for (JSONObject cp : pupils) {
                signed += days(cp.get("pupilId"), "2", period);
            }
            int possible = pupils.size() * period.size();
            JSONObject teacher = store.find("user", "id", c.get("createUserId"));
            JSONObject d = new JSONObject(true);
            d.put("teacherId", c.get("createUserId"));
            d.put("classId", c.get("id"));
            d.put("realname", teacher == null ? "" : teacher.getString("realname"));
            d.put("username", teacher == null ? "" : teacher.getString("username"));
            d.put("name", c.getString("name"));
            d.put("percent", (possible == 0 ? 0 : signed * 100 / possible) + "%");
            out.add(d);
        }
        out.sort(Comparator.comparingInt((JSONObject d) -> Integer.parseInt(d.getString("percent").replace("%", ""))).reversed());
        return ok(page(r, out));
    }
}
