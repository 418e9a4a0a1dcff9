/*
 * Part of the stub server (stand-in for the app's backends): a school's people as its head master
 * and education admins manage them (px/school.json and px.json): education admins made and
 * removed, the school's page info, teachers handed classes or unbound from the school, pupils
 * listed by whether they are in a class, taken out of the school or a class and put into one,
 * the teacher headcount, how many teachers use the app and the pupils active each day.
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * register makes one instance over the Store and binds each operation name and path to a handler
 * through Router.locked; the handlers look rows up in the user, school, class, classPupil, grade,
 * course and topic tables and answer through SchoolBackend.ok or fail. Ids are compared by their
 * string form (same), so a numeric id in a row matches the string id of a request parameter. Class
 * membership lives only in classPupil link rows: inClass and classesOf derive it, schoolPupils
 * splits pupils by whether classesOf is empty, and removeFromSchool deletes a pupil's links in the
 * school's classes before clearing his schoolId. PAGE ties savePage, which stores each sent field
 * under its second name, to SchoolPages.homePage, which reads it back under the first. Education
 * admins are user rows of type edu_admin whose schoolId equals the head master's, so adminsOf
 * finds them without reading headMasterId.
 */
final class SchoolStaff {
    /**
     * The school page fields save_schoolInfo keeps, as sent, under the names find_school_by_id
     * answers; find_schoolInfo (SchoolPages) answers them as sent, the video as logoVideo.
     */
    static final String[][] PAGE = {{"coverImage", "coverImage"}, {"logovideo", "logovideo"},
            {"phonenumber", "phoneNumber"}, {"schoolName", "schoolName"}, {"schoolAddress", "schoolAddress"},
            {"dspt", "dspt"}, {"pictureDspt", "pictureDspt"}};

    private final Store store;

    private SchoolStaff(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        SchoolStaff s = new SchoolStaff(store);
        s.operation(router, "add_edu_admin", s::addAdmin);
        s.operation(router, "del_edu_admin", s::deleteAdmin);
        s.operation(router, "find_all_edu_admins", s::admins);
        s.operation(router, "save_schoolInfo", s::savePage);
        s.operation(router, "find_school_by_id", s::school);
        s.operation(router, "modify_class_teacher", s::handOver);
        s.operation(router, "unbind_school", s::unbind);
        s.operation(router, "remove_pupil_fromschool", s::removeFromSchool);
        s.operation(router, "remove_pupil_fromclass_byschool", s::removeFromClass);
        s.operation(router, "find_class_inschool_byKeyword_bypupilId", s::schoolClasses);
        s.operation(router, "stu_bind_class", s::putIntoClass);
        s.operation(router, "school_update", s::updateSchool);
        s.operation(router, "school_find_user_num", s::userNumbers);
        s.operation(router, "school_active_student_num", s::activePupils);
        s.path(router, "/LoginServer/pupil/findAllByBindSchool.json", s::schoolPupils);
        s.path(router, "/LoginServer/class/findAllByPupilInSchool.json", s::pupilClasses);
        s.path(router, "/LoginServer/user/findAllBySchool.json", s::schoolStaff);
    }

    private void operation(Router router, String dataType, Router.Handler h) {
        router.operation(dataType, Router.locked(store, h));
    }

    private void path(Router router, String path, Router.Handler h) {
        router.path(path, Router.locked(store, h));
    }

    private JSONObject user(Object id) {
        return store.find("user", "id", id);
    }

    private static boolean same(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    /** The school's teachers, head master and admins whose name holds the keyword, with their course counts. */
    private Object schoolStaff(Request r) {
        JSONObject school = store.find("school", "id", r.param("schoolId"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : store.where("user", "schoolId", r.param("schoolId"))) {
            String type = u.getString("userType");
            if (!"pupil".equals(type) && !"parent".equals(type)
                    && (u.getString("realname") + u.getString("username")).contains(r.param("keyword", ""))) {
                JSONObject d = new JSONObject(new LinkedHashMap<>(u));
                d.remove("password");
                d.remove("imToken");
                d.put("schoolName", school == null ? "" : school.get("schoolName"));
                d.put("courseNum", store.where("course", "createUserId", u.get("id")).size());
                out.add(d);
            }
        }
        return SchoolBackend.ok(out);
    }

    /** The head master's new education admin: a login of his school under a user name nobody has. */
    private Object addAdmin(Request r) {
        JSONObject master = user(r.param("head_master_id"));
        if (master == null || !"head_master".equals(master.getString("userType"))) {
            return SchoolBackend.fail("只有校长可以添加管理员");
        }
        String name = r.param("edu_admin_name", "");
        if (name.isEmpty() || r.param("edu_admin_password", "").isEmpty()) {
            return SchoolBackend.fail("请填写用户名和密码");
        }
        if (store.find("user", "username", name) != null || store.find("user", "phoneNumber", name) != null) {
            return SchoolBackend.fail("该用户名已被使用");
        }
        JSONObject admin = new JSONObject(true);
        admin.put("userType", "edu_admin");
        admin.put("username", name);
        admin.put("realname", r.param("edu_admin_realname", ""));
        // Kept as it arrives (encrypted like a login's password), so the admin can log in with it.
        admin.put("password", r.param("edu_admin_password"));
        admin.put("schoolId", master.get("schoolId"));
        admin.put("headMasterId", master.get("id"));
        admin.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.insert("user", admin);
        SchoolBackend.fill(admin);
        JSONObject d = new JSONObject(true);
        d.put("id", admin.get("id"));
        d.put("username", name);
        d.put("realname", admin.get("realname"));
        return SchoolBackend.ok(d);
    }

    private List<JSONObject> adminsOf(JSONObject master) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : store.where("user", "userType", "edu_admin")) {
            if (same(u.get("schoolId"), master.get("schoolId"))) {
                out.add(u);
            }
        }
        return out;
    }

    private Object admins(Request r) {
        JSONObject master = user(r.param("head_master_id"));
        if (master == null) {
            return SchoolBackend.fail("用户不存在");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : adminsOf(master)) {
            JSONObject d = new JSONObject(true);
            d.put("id", u.get("id"));
            d.put("username", u.get("username"));
            d.put("phoneNumber", u.get("phoneNumber"));
            d.put("realname", u.get("realname"));
            d.put("gender", u.get("gender"));
            d.put("headerPic", u.get("headerPicture"));
            out.add(d);
        }
        return SchoolBackend.ok(out);
    }

    private Object deleteAdmin(Request r) {
        JSONObject master = user(r.param("head_master_id"));
        JSONObject admin = user(r.param("edu_admin_id"));
        if (master == null || admin == null || !adminsOf(master).contains(admin)) {
            return SchoolBackend.fail("管理员不存在");
        }
        store.table("user").remove(admin);
        return SchoolBackend.ok(null);
    }

    /** The school's home page info, kept in its row. */
    private Object savePage(Request r) {
        JSONObject school = store.find("school", "id", r.param("school_id"));
        if (school == null) {
            return SchoolBackend.fail("学校不存在");
        }
        for (String[] k : PAGE) {
            if (r.params.containsKey(k[0])) {
                school.put(k[1], r.param(k[0]));
            }
        }
        return SchoolBackend.ok(null);
    }

    /** A school and its head master, as the school info parser reads them. */
    private Object school(Request r) {
        JSONObject school = store.find("school", "id", r.param("school_id"));
        if (school == null) {
            return SchoolBackend.fail("学校不存在");
        }
        JSONObject d = new JSONObject(new LinkedHashMap<>(school));
        d.put("address", school.get("schoolAddress"));
        for (JSONObject u : store.where("user", "schoolId", school.get("id"))) {
            if ("head_master".equals(u.getString("userType"))) {
                d.put("headMaster", u.get("id"));
                d.put("realname", u.get("realname"));
                d.put("headMasterHeader", u.get("headerImage"));
                d.put("headMasterAccount", u.get("username"));
                d.put("headMasterNumber", u.get("phoneNumber"));
                d.put("paidFlag", u.getString("paid_flag") == null ? "false" : u.getString("paid_flag"));
            }
        }
        return SchoolBackend.ok(d);
    }

    /** A class of the school goes to another teacher of the school, who then created it. */
    private Object handOver(Request r) {
        JSONObject c = store.find("class", "id", r.param("classId"));
        JSONObject teacher = user(r.param("createUserId"));
        if (c == null || !same(c.get("schoolId"), r.param("schoolId")) || !same(c.get("createUserId"), r.param("originalUserId"))) {
            return SchoolBackend.fail("班级不存在");
        }
        if (teacher == null || !same(teacher.get("schoolId"), c.get("schoolId"))) {
            return SchoolBackend.fail("该教师不在本校");
        }
        c.put("createUserId", teacher.get("id"));
        c.put("createUserName", teacher.get("realname"));
        return SchoolBackend.ok(null);
    }

    /** The teacher leaves the school; the classes he created stay with the school. */
    private Object unbind(Request r) {
        JSONObject teacher = user(r.param("teacher_id"));
        if (teacher == null || !same(teacher.get("schoolId"), r.param("school_id"))) {
            return SchoolBackend.fail("该教师不在本校");
        }
        teacher.remove("schoolId");
        return SchoolBackend.ok(null);
    }

    private boolean inClass(Object classId, Object pupilId) {
        for (JSONObject link : store.where("classPupil", "classId", classId)) {
            if (same(link.get("pupilId"), pupilId)) {
                return true;
            }
        }
        return false;
    }

    /** The school's classes the pupil is in. */
    private List<JSONObject> classesOf(Object schoolId, Object pupilId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.where("class", "schoolId", schoolId)) {
            if (inClass(c.get("id"), pupilId)) {
                out.add(c);
            }
        }
        return out;
    }

    /** The school's pupils in a class (isInClass true) or in none, by a part of the name. */
    private Object schoolPupils(Request r) {
        boolean inClass = "true".equals(r.param("isInClass"));
        String keyword = r.param("keyword", "");
        JSONObject school = store.find("school", "id", r.param("schoolId"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : store.where("user", "schoolId", r.param("schoolId"))) {
            if ("pupil".equals(p.getString("userType")) && classesOf(p.get("schoolId"), p.get("id")).isEmpty() != inClass
                    && (p.getString("realname") + p.getString("username")).contains(keyword)) {
                JSONObject d = new JSONObject(true);
                d.put("pupilId", p.get("id"));
                d.put("pupilUsername", p.get("username"));
                d.put("pupilPhonenumber", p.get("phoneNumber"));
                d.put("pupilName", p.get("realname"));
                d.put("pupilHeaderPic", p.get("headerImage"));
                d.put("grade", p.get("grade"));
                d.put("school", school == null ? "" : school.get("schoolName"));
                out.add(d);
            }
        }
        return SchoolBackend.ok(out);
    }

    private Object pupilClasses(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : classesOf(r.param("schoolId"), r.param("pupilId"))) {
            JSONObject d = new JSONObject(true);
            d.put("id", c.get("id"));
            d.put("className", c.get("name"));
            d.put("gradeId", c.get("gradeId"));
            JSONObject grade = store.find("grade", "id", c.get("gradeId"));
            d.put("grade", grade == null ? "" : grade.get("name"));
            d.put("createUserId", c.get("createUserId"));
            d.put("teacherName", c.get("createUserName"));
            d.put("createTime", c.get("createTime"));
            d.put("subjectName", c.get("subject"));
            out.add(d);
        }
        return SchoolBackend.ok(out);
    }

    /** The school's classes whose name holds the keyword, with their pupil counts. */
    private Object schoolClasses(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.where("class", "schoolId", r.param("schoolid"))) {
            if (String.valueOf(c.get("name")).contains(r.param("keyword", ""))) {
                JSONObject d = new JSONObject(new LinkedHashMap<>(c));
                d.put("numberOfStus", store.where("classPupil", "classId", c.get("id")).size());
                out.add(d);
            }
        }
        return SchoolBackend.ok(out);
    }

    /** The pupil leaves the school and its classes. */
    private Object removeFromSchool(Request r) {
        JSONObject pupil = user(r.param("pupil_id"));
        if (pupil == null || !same(pupil.get("schoolId"), r.param("school_id"))) {
            return SchoolBackend.fail("该同学不在本校");
        }
        for (JSONObject c : classesOf(r.param("school_id"), pupil.get("id"))) {
            store.table("classPupil").removeIf(l -> same(l.get("classId"), c.get("id")) && same(l.get("pupilId"), pupil.get("id")));
        }
        pupil.remove("schoolId");
        return SchoolBackend.ok(null);
    }

    private Object removeFromClass(Request r) {
        JSONObject c = store.find("class", "id", r.param("class_id"));
        if (c == null || !same(c.get("schoolId"), r.param("school_id")) || !inClass(c.get("id"), r.param("pupil_id"))) {
            return SchoolBackend.fail("该同学不在这个班级");
        }
        store.table("classPupil").removeIf(l -> same(l.get("classId"), c.get("id")) && same(l.get("pupilId"), r.param("pupil_id")));
        return SchoolBackend.ok(null);
    }

    /** The pupil joins a class of his school. */
    private Object putIntoClass(Request r) {
        JSONObject c = store.find("class", "id", r.param("classId"));
        JSONObject pupil = user(r.param("stuId"));
        if (c == null || pupil == null || !same(c.get("schoolId"), pupil.get("schoolId"))) {
            return SchoolBackend.fail("加入班级失败");
        }
        if (inClass(c.get("id"), pupil.get("id"))) {
            return SchoolBackend.fail("学生已在该班级中");
        }
        JSONObject link = new JSONObject(true);
        link.put("classId", c.get("id"));
        link.put("pupilId", pupil.get("id"));
        link.put("joinTime", System.currentTimeMillis());
        store.insert("classPupil", link);
        return SchoolBackend.ok(null);
    }

    /** The school's teacher headcount. */
    private Object updateSchool(Request r) {
        JSONObject school = store.find("school", "id", r.param("schoolId"));
        int number = r.intParam("teacherNum", -1);
        if (school == null) {
            return SchoolBackend.fail("学校不存在");
        }
        if (number <= 0) {
            return SchoolBackend.fail("请输入正确的教师人数");
        }
        school.put("teacherNum", number);
        return SchoolBackend.ok(null);
    }

    /** Of the school's teacher headcount ("all"), how many have an account in the school ("used"). */
    private Object userNumbers(Request r) {
        JSONObject school = store.find("school", "id", r.param("schoolId"));
        if (school == null) {
            return SchoolBackend.fail("学校不存在");
        }
        int used = 0;
        for (JSONObject u : store.where("user", "schoolId", school.get("id"))) {
            used += "teacher".equals(u.getString("userType")) ? 1 : 0;
        }
        JSONObject d = new JSONObject(true);
        d.put("used", used);
        d.put("all", school.getIntValue("teacherNum"));
        return SchoolBackend.ok(d);
    }

    /** For each of the last seven days, the school's pupils who recorded a topic that day. */
    private Object activePupils(Request r) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JSONObject d = new JSONObject(true);
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            String key = day.format(cal.getTime());
            Set<Object> pupils = new HashSet<>();
            for (JSONObject t : store.table("topic")) {
                JSONObject p = user(t.get("pupilId"));
                if (p != null && same(p.get("schoolId"), r.param("schoolId"))
                        && key.equals(day.format(new Date(t.getLongValue("createTime"))))) {
                    pupils.add(p.get("id"));
                }
            }
            d.put(key, pupils.size());
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        return SchoolBackend.ok(d);
    }
}
