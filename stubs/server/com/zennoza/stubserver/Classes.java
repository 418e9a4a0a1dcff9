/*
 * Part of the stub server (stand-in for the app's backends): a teacher's classes and their pupils
 * (tables "class" and "classPupil"): the home page's class cards, a class's counts and its last
 * seven days of topics, a co-teacher leaving a class.
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Classes {
    private final Store store;

    private Classes(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        Classes c = new Classes(store);
        c.operation(router, "init_new_topics", c::homePage);
        c.operation(router, "class_statistic", c::statistic);
        c.operation(router, "topic_get_statist_for_one_week", c::lastWeek);
        c.operation(router, "coopTeacher_unbind_class", c::leave);
        c.operation(router, "teacher_create_class2", c::create);
        c.operation(router, "teacher_update_class", c::update);
        c.operation(router, "find_teachers_by_school", c::schoolTeachers);
        c.path(router, "/LoginServer/user/coopTeacherList", c::coopTeachers);
        c.path(router, "/LoginServer/classCourse/getClassCourseList", c::classCourses);
        c.path(router, "/LoginServer/classCourse/save", c::saveClassCourses);
        c.path(router, "/LoginServer/classCourse/delete", c::deleteClassCourse);
    }

    private void operation(Router router, String dataType, Router.Handler h) {
        router.operation(dataType, r -> {
            synchronized (store) {
                return h.handle(r);
            }
        });
    }

    private void path(Router router, String path, Router.Handler h) {
        router.path(path, r -> {
            synchronized (store) {
                return h.handle(r);
            }
        });
    }

    static boolean teaches(JSONObject c, int userId) {
        return c.getIntValue("createUserId") == userId
                || ("," + c.getString("coopTeacherIds") + ",").contains("," + userId + ",");
    }

    List<JSONObject> pupils(Object classId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject link : store.where("classPupil", "classId", classId)) {
            JSONObject pupil = store.find("user", "id", link.get("pupilId"));
            if (pupil != null) {
                out.add(pupil);
            }
        }
        return out;
    }

    private String subjectType(JSONObject c) {
        JSONObject subject = store.find("subject", "name", c.get("subject"));
        return subject == null ? "" : subject.getString("type");
    }

    /** The pupil's topics in the class's subject. */
    private List<JSONObject> topics(JSONObject c, JSONObject pupil) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : store.where("topic", "pupilId", pupil.get("id"))) {
            if (subjectType(c).equals(t.getString("subjectType"))) {
                out.add(t);
            }
        }
        return out;
    }

    /** The classes the user teaches, 10 a page, each with its pupils and their topic counts. */
    private Object homePage(Request r) {
        int userId = r.intParam("user_id", -1);
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject c : store.table("class")) {
            if (!teaches(c, userId) || c.getIntValue("classOver") == 1) {
                continue;
            }
            JSONObject d = new JSONObject(true);
            d.put("classId", c.get("id"));
            d.put("className", c.get("name"));
            d.put("subjectName", c.get("subject"));
            d.put("subjectType", subjectType(c));
            d.put("coopTeacherIds", c.get("coopTeacherIds"));
            d.put("gradeId", c.get("gradeId"));
            d.put("beCreator", c.getIntValue("createUserId") == userId);
            d.put("createUserName", c.get("createUserName"));
            d.put("createrUserId", c.get("createUserId"));
            d.put("teacherTopicCount", store.where("teacherTopic", "classId", c.get("id")).size());
            List<JSONObject> pupils = new ArrayList<>();
            for (JSONObject p : pupils(c.get("id"))) {
                JSONObject s = new JSONObject(true);
                s.put("pupilId", p.get("id"));
                s.put("pupilName", p.get("realname"));
                s.put("pupilUsername", p.get("username"));
                s.put("grade", p.get("grade"));
                s.put("newTopicCount", topics(c, p).size());
                s.put("classId", c.get("id"));
                s.put("className", c.get("name"));
                pupils.add(s);
            }
            d.put("pupils", pupils);
            cards.add(d);
        }
        int from = (Math.max(1, r.intParam("_pageNum", 1)) - 1) * 10;
        return SchoolBackend.ok(cards.subList(Math.min(from, cards.size()), Math.min(from + 10, cards.size())));
    }

    /** A class's counts: pupils, topics to speak about, learning reports and class micro-courses. */
    private Object statistic(Request r) {
        JSONObject c = store.find("class", "id", r.param("class_id"));
        if (c == null) {
            return SchoolBackend.fail("班级不存在");
        }
        JSONObject d = new JSONObject(true);
        d.put("student", store.where("classPupil", "classId", c.get("id")).size());
        d.put("spoken_topic", store.where("spokenTopic", "classId", c.get("id")).size());
        d.put("analysisReportNum", store.where("report", "classId", c.get("id")).size());
        d.put("classCourseNum", store.where("classCourse", "classId", c.get("id")).size());
        return SchoolBackend.ok(d);
    }

    /** The class's pupils' topics of each of the last seven days, as "yyyy-MM-dd": count. */
    private Object lastWeek(Request r) {
        JSONObject c = store.find("class", "id", r.param("classId"));
        if (c == null) {
            return SchoolBackend.fail("班级不存在");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i = 0; i < 7; i++) {
            Calendar d = Calendar.getInstance();
            d.add(Calendar.DAY_OF_MONTH, -i);
            counts.put(day.format(d.getTime()), 0);
        }
        for (JSONObject p : pupils(c.get("id"))) {
            for (JSONObject t : topics(c, p)) {
                String key = day.format(new Date(t.getLongValue("createTime")));
                if (counts.containsKey(key)) {
                    counts.put(key, counts.get(key) + 1);
                }
            }
        }
        List<JSONObject> data = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JSONObject o = new JSONObject();
            o.put(e.getKey(), e.getValue());
            data.add(o);
        }
        return SchoolBackend.ok(data);
    }

    /** A co-teacher leaves a class: he is taken off its co-teachers. */
    private Object leave(Request r) {
        JSONObject c = store.find("class", "id", r.param("class_id"));
        String teacher = r.param("teacher_id");
        if (c == null || !("," + c.getString("coopTeacherIds") + ",").contains("," + teacher + ",")) {
            return SchoolBackend.fail("不是该班级的合作老师");
        }
        List<String> rest = new ArrayList<>();
        for (String id : String.valueOf(c.getString("coopTeacherIds")).split(",")) {
            if (!id.isEmpty() && !id.equals(teacher)) {
                rest.add(id);
            }
        }
        c.put("coopTeacherIds", String.join(",", rest));
        return SchoolBackend.ok(null);
    }

    /** A class's micro-courses (table "classCourse"), newest first, a page at a time, as the list parser reads them. */
    private Object classCourses(Request r) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject link : store.where("classCourse", "classId", r.param("classId"))) {
            JSONObject course = store.find("course", "id", link.get("courseId"));
            if (course == null) {
                continue;
            }
            JSONObject author = store.find("user", "id", course.get("createUserId"));
            JSONObject d = new JSONObject(true);
            d.put("id", course.get("id"));
            d.put("create_time", course.get("createTime"));
            d.put("user_id", course.get("createUserId"));
            d.put("title", course.get("title"));
            d.put("description", course.get("description"));
            d.put("subject_name", course.get("subjectName"));
            d.put("knowledge_point", course.get("knowledgePoint"));
            d.put("course_code", course.get("courseCode"));
            d.put("stage", course.get("stage"));
            d.put("username", author == null ? "" : author.get("realname"));
            d.put("user_type", author == null ? "" : author.get("userType"));
            d.put("totalScore", course.get("totalScore"));
            d.put("numberOfVotes", course.get("numberOfVotes"));
            found.add(d);
        }
        found.sort((a, b) -> Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time")));
        int size = r.intParam("_pageSize", 5);
        int from = Math.min((Math.max(1, r.intParam("_pageNum", 1)) - 1) * size, found.size());
        return SchoolBackend.ok(found.subList(from, Math.min(from + size, found.size())));
    }

    /** Adds the courses (comma-separated ids) to the class; a course already there stays once. */
    private Object saveClassCourses(Request r) {
        JSONObject c = store.find("class", "id", r.param("classId"));
        if (c == null) {
            return SchoolBackend.fail("班级不存在");
        }
        for (String id : r.param("courseIds", "").split(",")) {
            if (id.isEmpty() || store.find("course", "id", id) == null) {
                continue;
            }
            boolean there = false;
            for (JSONObject link : store.where("classCourse", "classId", c.get("id"))) {
                there |= id.equals(link.getString("courseId"));
            }
            if (!there) {
                JSONObject link = new JSONObject(true);
                link.put("classId", c.get("id"));
                link.put("courseId", Integer.valueOf(id));
                link.put("createUserId", r.intParam("createUserId", -1));
                link.put("createTime", System.currentTimeMillis());
                store.insert("classCourse", link);
            }
        }
        return SchoolBackend.ok(null);
    }

    private Object deleteClassCourse(Request r) {
        String classId = r.param("classId");
        String courseId = r.param("courseId");
        boolean removed = store.table("classCourse").removeIf(link -> String.valueOf(link.get("classId")).equals(classId)
                && String.valueOf(link.get("courseId")).equals(courseId));
        return removed ? SchoolBackend.ok(null) : SchoolBackend.fail("班级中没有该微课");
    }

    /** A new class of the teacher (pupils join it later by its code); answered as the app reads it. */
    private Object create(Request r) {
        JSONObject teacher = store.find("user", "id", r.param("teacherId"));
        String name = r.param("className", "");
        if (teacher == null || name.isEmpty() || r.param("subjectName", "").isEmpty()) {
            return SchoolBackend.fail("请填写班级名称和学科");
        }
        JSONObject c = new JSONObject(true);
        c.put("name", name);
        c.put("schoolId", teacher.get("schoolId"));
        c.put("gradeId", r.intParam("gradeId", -1));
        c.put("subject", r.param("subjectName"));
        c.put("createUserId", teacher.get("id"));
        c.put("createUserName", teacher.get("realname"));
        c.put("classOver", 0);
        c.put("coopTeacherIds", r.param("coopTeacherIds", ""));
        c.put("createTime", System.currentTimeMillis());
        store.insert("class", c);
        for (String pupil : r.param("stuIds", "").split(",")) {
            if (!pupil.isEmpty()) {
                JSONObject link = new JSONObject(true);
                link.put("classId", c.get("id"));
                link.put("pupilId", Integer.valueOf(pupil));
                store.insert("classPupil", link);
            }
        }
        return SchoolBackend.ok(classData(c));
    }

    private static JSONObject classData(JSONObject c) {
        JSONObject d = new JSONObject(true);
        d.put("id", c.get("id"));
        d.put("gradeId", c.get("gradeId"));
        d.put("createUserId", c.get("createUserId"));
        d.put("name", c.get("name"));
        d.put("subjectName", c.get("subject"));
        d.put("classOver", c.get("classOver"));
        d.put("createUserName", c.get("createUserName"));
        d.put("coopTeacherIds", c.get("coopTeacherIds"));
        return d;
    }

    /** The creator renames a class, changes its grade or subject, and adds or removes co-teachers. */
    private Object update(Request r) {
        JSONObject c = store.find("class", "id", r.param("classId"));
        if (c == null || !String.valueOf(c.get("createUserId")).equals(r.param("teacherId"))) {
            return SchoolBackend.fail("只有创建者可以修改班级");
        }
        if (!r.param("className", "").isEmpty()) {
            c.put("name", r.param("className"));
        }
        if (!r.param("subjectName", "").isEmpty()) {
            c.put("subject", r.param("subjectName"));
        }
        if (r.intParam("gradeId", -1) > 0) {
            c.put("gradeId", r.intParam("gradeId", -1));
        }
        List<String> coop = new ArrayList<>();
        for (String id : String.valueOf(c.get("coopTeacherIds")).split(",")) {
            if (!id.isEmpty() && !"null".equals(id) && !("," + r.param("removedTeacher", "") + ",").contains("," + id + ",")) {
                coop.add(id);
            }
        }
        for (String id : r.param("addedTeacher", "").split(",")) {
            if (!id.isEmpty() && !coop.contains(id)) {
                coop.add(id);
            }
        }
        c.put("coopTeacherIds", String.join(",", coop));
        return SchoolBackend.ok(classData(c));
    }

    /** A teacher as the teacher-list parsers read him. */
    private JSONObject teacherData(JSONObject t) {
        JSONObject d = new JSONObject(true);
        d.put("id", t.get("id"));
        d.put("name", t.get("username"));
        d.put("realname", t.get("realname"));
        d.put("stage", t.get("stage"));
        d.put("phone_number", t.get("phoneNumber"));
        d.put("interest_subjects", t.get("interestSubjects"));
        d.put("schoolId", t.get("schoolId"));
        int classes = 0;
        for (JSONObject c : store.table("class")) {
            classes += teaches(c, t.getIntValue("id")) ? 1 : 0;
        }
        d.put("classNum", classes);
        d.put("courseNum", store.where("course", "createUserId", t.get("id")).size());
        JSONObject im = new JSONObject(true);
        im.put("userType", t.get("userType"));
        im.put("accid", t.get("accid"));
        d.put("im", im);
        return d;
    }

    /** The teachers of a school (head masters and admins aside). */
    private Object schoolTeachers(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : store.where("user", "schoolId", r.param("schoolId"))) {
            if ("teacher".equals(t.getString("userType"))
                    && (t.getString("realname") + t.getString("username")).contains(r.param("keyword", ""))) {
                out.add(teacherData(t));
            }
        }
        return SchoolBackend.ok(out);
    }

    /** A class's co-teachers; "msg" carries the school of the class. */
    private Object coopTeachers(Request r) {
        JSONObject c = store.find("class", "id", r.param("classId"));
        if (c == null) {
            return SchoolBackend.fail("班级不存在");
        }
        List<JSONObject> out = new ArrayList<>();
        for (String id : String.valueOf(c.get("coopTeacherIds")).split(",")) {
            JSONObject t = store.find("user", "id", id);
            if (t != null) {
                out.add(teacherData(t));
            }
        }
        Map<String, Object> m = SchoolBackend.ok(out);
        m.put("msg", c.get("schoolId"));
        return m;
    }
}
