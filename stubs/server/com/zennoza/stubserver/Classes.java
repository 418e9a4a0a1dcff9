/*
 * Part of the stub server (stand-in for the app's backends): a teacher's classes and their pupils
 * (tables "class" and "classPupil"): the home page's class cards, a class's counts and its last
 * seven days of topics, a co-teacher leaving a class. Each pupil listed carries how many study
 * plans and micro-courses went to him (tables "studyPlanPush" and "coursePush" of MicroCourses).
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

/**
 * Answers the class operations and paths by reading and changing rows of the shared Store (tables
 * such as class, classPupil, classApply, classMessage, classCourse, topic and user), with each
 * handler registered through Router.locked and each reply built by SchoolBackend.ok or fail. A
 * user teaches a class when he created it or his id is one of the comma-joined coopTeacherIds; a
 * class's pupils come from its classPupil links, and their topics are kept only when they match
 * the subject type of the class. A pupil joins by scanning the class's code, which leaves a
 * classApply row for the teacher to allow or refuse; join skips a pupil who is already linked.
 * Paged lists take _pageNum, raised to at least 1, and cut their sublist to the list size, so a
 * page past the end comes back empty.
 */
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
        c.operation(router, "statistic_new_student_and_topic_by_teacher", c::teacherCounts);
        c.operation(router, "delete_class", c::delete);
        c.operation(router, "find_classes_by_school", c::schoolClasses);
        c.operation(router, "school_find_simply", c::schoolCounts);
        c.operation(router, "find_students_by_class", c::classPupils);
        c.operation(router, "student_find_by_teacher", c::teacherPupils);
        c.operation(router, "student_find_by_school", c::schoolPupils);
        c.operation(router, "teacher_put_students_in_class", c::putPupils);
        c.operation(router, "teacher_allow_stu_bind_class", r -> c.answerApply(r, true));
        c.operation(router, "teacher_refuse_stu_bind_class", r -> c.answerApply(r, false));
        c.operation(router, "teacher_allow_all_bind_class", c::allowAll);
        c.operation(router, "find_questions_by_student", c::pupilTopics);
        c.operation(router, "find_questions_by_class", r -> c.classTopics(r, false));
        c.operation(router, "get_highfrequency_topics_classId_removedu", r -> c.classTopics(r, true));
        c.operation(router, "class_message_add", c::addMessage);
        c.operation(router, "class_message_find_all_by_class", c::classMessages);
        c.operation(router, "message_box_find_all_by_user", c::mailBox);
        // Stub-only: what a pupil's phone sends when it scans a class's QR code (the code's text).
        c.path(router, "/stub/scanClassCode", c::scanCode);
        c.operation(router, "class_over", c::over);
        c.path(router, "/LoginServer/user/coopTeacherList", c::coopTeachers);
        c.path(router, "/LoginServer/classCourse/getClassCourseList", c::classCourses);
        c.path(router, "/LoginServer/classCourse/save", c::saveClassCourses);
        c.path(router, "/LoginServer/classCourse/delete", c::deleteClassCourse);
    }

    private void operation(Router router, String dataType, Router.Handler h) {
        router.operation(dataType, Router.locked(store, h));
    }

    private void path(Router router, String path, Router.Handler h) {
        router.path(path, Router.locked(store, h));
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
        c.put("classType", "NORMAL");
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
        d.put("classType", c.get("classType"));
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

    /**
     * The teachers of a school (head masters and admins aside), by a part of the name, of a stage
     * and teaching a subject when asked, most courses or classes first when sortField names one.
     */
    private Object schoolTeachers(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : store.where("user", "schoolId", r.param("schoolId"))) {
            if ("teacher".equals(t.getString("userType"))
                    && (t.getString("realname") + t.getString("username")).contains(r.param("keyword", ""))
                    && r.param("stage", String.valueOf(t.get("stage"))).equals(String.valueOf(t.get("stage")))
                    && String.valueOf(t.get("interestSubjects")).contains(r.param("subjectName", ""))) {
                out.add(teacherData(t));
            }
        }
        if (r.param("sortField") != null) {
            out.sort((a, b) -> b.getIntValue(r.param("sortField")) - a.getIntValue(r.param("sortField")));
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

    private static boolean today(long millis) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        return day.format(new Date(millis)).equals(day.format(new Date()));
    }

    /** The teacher's pupils (all of his classes), those who joined today and today's topics. */
    private Object teacherCounts(Request r) {
        int teacher = r.intParam("teacher_id", -1);
        java.util.Set<Object> pupils = new java.util.HashSet<>();
        int newPupils = 0;
        int newTopics = 0;
        for (JSONObject c : store.table("class")) {
            if (!teaches(c, teacher)) {
                continue;
            }
            for (JSONObject link : store.where("classPupil", "classId", c.get("id"))) {
                pupils.add(link.get("pupilId"));
                newPupils += today(link.getLongValue("joinTime")) ? 1 : 0;
            }
            for (JSONObject p : pupils(c.get("id"))) {
                for (JSONObject t : topics(c, p)) {
                    newTopics += today(t.getLongValue("createTime")) ? 1 : 0;
                }
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("new_student", newPupils);
        d.put("new_topic", newTopics);
        d.put("total_student", pupils.size());
        return SchoolBackend.ok(d);
    }

    /** The creator, or the head master or an admin of its school, dissolves a class; its pupils leave it. */
    private Object delete(Request r) {
        JSONObject c = store.find("class", "id", r.param("classId"));
        JSONObject user = store.find("user", "id", r.param("userId"));
        boolean manager = user != null && ("head_master".equals(user.getString("userType")) || "edu_admin".equals(user.getString("userType")))
                && c != null && String.valueOf(c.get("schoolId")).equals(String.valueOf(user.get("schoolId")));
        if (c == null || !manager && !String.valueOf(c.get("createUserId")).equals(r.param("userId"))) {
            return SchoolBackend.fail("只有创建者可以解散班级");
        }
        store.remove("class", "id", c.get("id"));
        store.remove("classPupil", "classId", c.get("id"));
        return SchoolBackend.ok(null);
    }

    /** The class is over (kept, marked). */
    private Object over(Request r) {
        JSONObject c = store.find("class", "id", r.param("class_id"));
        if (c == null) {
            return SchoolBackend.fail("班级不存在");
        }
        c.put("classOver", 1);
        return SchoolBackend.ok(null);
    }

    /** All classes of a school, 10 a page, with their pupil counts. */
    private Object schoolClasses(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.where("class", "schoolId", r.param("schoolId"))) {
            JSONObject d = new JSONObject(new java.util.LinkedHashMap<>(c));
            d.put("numberOfStus", store.where("classPupil", "classId", c.get("id")).size());
            out.add(d);
        }
        int from = (Math.max(1, r.intParam("_pageNum", 1)) - 1) * 10;
        return SchoolBackend.ok(out.subList(Math.min(from, out.size()), Math.min(from + 10, out.size())));
    }

    /** A school's name and its numbers of pupils, teachers, micro-courses and classes. */
    private Object schoolCounts(Request r) {
        JSONObject school = store.find("school", "id", r.param("school_id"));
        if (school == null) {
            return SchoolBackend.fail("学校不存在");
        }
        int pupils = 0;
        int teachers = 0;
        int courses = 0;
        for (JSONObject u : store.where("user", "schoolId", school.get("id"))) {
            pupils += "pupil".equals(u.getString("userType")) ? 1 : 0;
            if ("teacher".equals(u.getString("userType"))) {
                teachers++;
                courses += store.where("course", "createUserId", u.get("id")).size();
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("id", school.get("id"));
        d.put("schoolName", school.get("schoolName"));
        d.put("address", school.get("schoolAddress"));
        d.put("pupilNum", pupils);
        d.put("teacherNum", teachers);
        d.put("courseNum", courses);
        d.put("classNum", store.where("class", "schoolId", school.get("id")).size());
        // Founded: as the school row says, else when its first class was made.
        long created = school.getLongValue("createTime");
        for (JSONObject c : store.where("class", "schoolId", school.get("id"))) {
            created = created > 0 && created <= c.getLongValue("createTime") ? created : c.getLongValue("createTime");
        }
        d.put("createTime", created);
        return SchoolBackend.ok(d);
    }

    /** A pupil as the pupil-list parsers read him, with his IM account. */
    private JSONObject pupilData(JSONObject p, JSONObject c) {
        JSONObject d = new JSONObject(true);
        d.put("pupilId", p.get("id"));
        d.put("pupilName", p.get("realname"));
        d.put("pupilUsername", p.get("username"));
        d.put("pupilPhonenumber", p.get("phoneNumber"));
        d.put("grade", p.get("grade"));
        d.put("gender", p.get("gender"));
        d.put("pupilHeaderPic", p.get("headerImage"));
        d.put("spp_count", sentTo(p.get("id"), "studyPlan", "studyPlanPush", "studyPlanId"));
        d.put("cp_count", sentTo(p.get("id"), "course", "coursePush", "courseId"));
        if (c != null) {
            d.put("classId", c.get("id"));
            d.put("className", c.get("name"));
        }
        JSONObject im = new JSONObject(true);
        im.put("accid", p.get("accid"));
        d.put("im", im);
        return d;
    }

    /** How many rows of the table went to the pupil (each once, however often it was pushed). */
    private int sentTo(Object pupilId, String table, String pushes, String idField) {
        int n = 0;
        for (JSONObject row : store.table(table)) {
            n += store.where(pushes, idField, row.get("id")).stream()
                    .anyMatch(push -> String.valueOf(push.get("pupilId")).equals(String.valueOf(pupilId))) ? 1 : 0;
        }
        return n;
    }

    private Object pupilsWhere(java.util.function.Predicate<JSONObject> classes) {
        List<JSONObject> out = new ArrayList<>();
        java.util.Set<Object> seen = new java.util.HashSet<>();
        for (JSONObject c : store.table("class")) {
            if (classes.test(c)) {
                for (JSONObject p : pupils(c.get("id"))) {
                    if (seen.add(p.get("id"))) {
                        out.add(pupilData(p, c));
                    }
                }
            }
        }
        return SchoolBackend.ok(out);
    }

    /** A class's pupils, with their IM accounts. */
    private Object classPupils(Request r) {
        return pupilsWhere(c -> String.valueOf(c.get("id")).equals(r.param("classId")));
    }

    private Object teacherPupils(Request r) {
        int teacher = r.intParam("teacher_id", -1);
        return pupilsWhere(c -> teaches(c, teacher));
    }

    private Object schoolPupils(Request r) {
        return pupilsWhere(c -> String.valueOf(c.get("schoolId")).equals(r.param("school_id")));
    }

    private boolean inClass(Object classId, Object pupilId) {
        for (JSONObject link : store.where("classPupil", "classId", classId)) {
            if (String.valueOf(link.get("pupilId")).equals(String.valueOf(pupilId))) {
                return true;
            }
        }
        return false;
    }

    private void join(JSONObject c, Object pupilId) {
        if (!inClass(c.get("id"), pupilId)) {
            JSONObject link = new JSONObject(true);
            link.put("classId", c.get("id"));
            link.put("pupilId", Integer.valueOf(String.valueOf(pupilId)));
            link.put("joinTime", System.currentTimeMillis());
            store.insert("classPupil", link);
        }
    }

    /** The teacher puts pupils (comma-separated ids) into one of his classes; data is the number added. */
    private Object putPupils(Request r) {
        JSONObject c = store.find("class", "id", r.param("classId"));
        if (c == null || !teaches(c, r.intParam("teacherId", -1))) {
            return SchoolBackend.fail("没有这个班级");
        }
        int added = 0;
        for (String id : r.param("stuIds", "").split(",")) {
            if (!id.trim().isEmpty() && !inClass(c.get("id"), id.trim())) {
                join(c, id.trim());
                added++;
            }
        }
        return SchoolBackend.ok(added);
    }

    /** A pupil scans a class's code ("/px.json/classId/{id}/teacherId/{id}"): he asks to join it. */
    private Object scanCode(Request r) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("classId/(\\d+)").matcher(r.param("code", ""));
        JSONObject pupil = store.find("user", "id", r.param("pupilId"));
        JSONObject c = m.find() ? store.find("class", "id", m.group(1)) : null;
        if (c == null || pupil == null || !"pupil".equals(pupil.getString("userType"))) {
            return SchoolBackend.fail("二维码无效");
        }
        if (!inClass(c.get("id"), pupil.get("id")) && findApply(c.get("id"), pupil.get("id")) == null) {
            JSONObject apply = new JSONObject(true);
            apply.put("classId", c.get("id"));
            apply.put("pupilId", pupil.get("id"));
            apply.put("createTime", System.currentTimeMillis());
            store.insert("classApply", apply);
        }
        return SchoolBackend.ok(null);
    }

    private JSONObject findApply(Object classId, Object pupilId) {
        for (JSONObject a : store.where("classApply", "classId", classId)) {
            if (String.valueOf(a.get("pupilId")).equals(String.valueOf(pupilId))) {
                return a;
            }
        }
        return null;
    }

    /** The teacher lets a pupil who asked join the class, or refuses him. */
    private Object answerApply(Request r, boolean allow) {
        JSONObject apply = findApply(r.param("classId"), r.param("pupilId"));
        if (apply == null) {
            return SchoolBackend.fail("没有这个申请");
        }
        store.table("classApply").remove(apply);
        if (allow) {
            join(store.find("class", "id", apply.get("classId")), apply.get("pupilId"));
        }
        return SchoolBackend.ok(null);
    }

    /** Every pupil asking to join one of the teacher's classes joins it. */
    private Object allowAll(Request r) {
        int teacher = r.intParam("teacherId", -1);
        for (JSONObject apply : new ArrayList<>(store.table("classApply"))) {
            JSONObject c = store.find("class", "id", apply.get("classId"));
            if (c != null && teaches(c, teacher)) {
                store.table("classApply").remove(apply);
                join(c, apply.get("pupilId"));
            }
        }
        return SchoolBackend.ok(null);
    }

    /** A pupil's topics, of one subject when subject_type is given, newest first. */
    private Object pupilTopics(Request r) {
        JSONObject pupil = store.find("user", "id", r.param("student_id"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : store.where("topic", "pupilId", r.param("student_id"))) {
            if (r.param("subject_type", "").isEmpty() || r.param("subject_type").equals(t.getString("subjectType"))) {
                JSONObject d = new JSONObject(new java.util.LinkedHashMap<>(t));
                d.put("pupilName", pupil == null ? "" : pupil.get("realname"));
                d.put("pupilUsername", pupil == null ? "" : pupil.get("username"));
                out.add(d);
            }
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return SchoolBackend.ok(out);
    }

    /** A message as the message parsers read it, with its sender's and receiver's names. */
    private JSONObject messageData(JSONObject m) {
        JSONObject sender = store.find("user", "id", m.get("senderId"));
        JSONObject receiver = store.find("user", "id", m.get("receiverId"));
        JSONObject d = new JSONObject(new java.util.LinkedHashMap<>(m));
        d.put("senderName", sender == null ? "" : sender.get("name"));
        d.put("senderHeader", sender == null ? "" : sender.get("headerImage"));
        d.put("receiverName", receiver == null ? "" : receiver.get("name"));
        return d;
    }

    /** A message on a class's board (sender_type/sender_id), to the class or to one member (receiver_*). */
    private Object addMessage(Request r) {
        JSONObject c = store.find("class", "id", r.param("class_id"));
        String content = r.param("content", "").trim();
        if (c == null || content.isEmpty()) {
            return SchoolBackend.fail("留言不能为空");
        }
        JSONObject m = new JSONObject(true);
        m.put("classId", c.get("id"));
        m.put("senderId", r.intParam("sender_id", -1));
        m.put("senderType", r.param("sender_type"));
        m.put("receiverId", r.intParam("receiver_id", -1));
        m.put("receiverType", r.param("receiver_type", ""));
        m.put("content", content);
        m.put("createTime", System.currentTimeMillis());
        store.insert("classMessage", m);
        return SchoolBackend.ok(messageData(m));
    }

    /** A class's board, newest first, 10 a page. */
    private Object classMessages(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : store.where("classMessage", "classId", r.param("class_id"))) {
            out.add(messageData(m));
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        int from = Math.min((Math.max(1, r.intParam("_pageNum", 1)) - 1) * 10, out.size());
        return SchoolBackend.ok(out.subList(from, Math.min(from + 10, out.size())));
    }

    /**
     * A user's mailbox, newest first: the messages sent to him, and for a teacher those that
     * others left on the boards of his classes.
     */
    private Object mailBox(Request r) {
        int user = r.intParam("user_id", -1);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : store.table("classMessage")) {
            JSONObject c = store.find("class", "id", m.get("classId"));
            boolean toHim = m.getIntValue("receiverId") == user;
            boolean onHisBoard = m.getIntValue("receiverId") <= 0 && m.getIntValue("senderId") != user && c != null && teaches(c, user);
            if (toHim || onHisBoard) {
                JSONObject sender = store.find("user", "id", m.get("senderId"));
                JSONObject d = new JSONObject(true);
                d.put("id", String.valueOf(m.get("id")));
                d.put("createTime", m.get("createTime"));
                d.put("userId", String.valueOf(m.get("senderId")));
                d.put("userType", m.get("senderType"));
                String from = sender == null ? "" : sender.getString("name") + (c == null ? "" : "（" + c.getString("name") + "）") + "：";
                d.put("content", from + m.getString("content"));
                out.add(d);
            }
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return SchoolBackend.ok(out);
    }

    /**
     * The topics of a class's pupils in its subject, 5 a page: newest first, or the most often
     * wrong first (highFrequency).
     */
    private Object classTopics(Request r, boolean highFrequency) {
        JSONObject c = store.find("class", "id", r.param("classId"));
        if (c == null) {
            return SchoolBackend.fail("班级不存在");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : pupils(c.get("id"))) {
            for (JSONObject t : topics(c, p)) {
                JSONObject d = new JSONObject(new java.util.LinkedHashMap<>(t));
                d.put("pupilName", p.get("realname"));
                d.put("pupilUsername", p.get("username"));
                out.add(d);
            }
        }
        java.util.Comparator<JSONObject> newest = (a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime"));
        out.sort(highFrequency ? java.util.Comparator.<JSONObject>comparingInt(d -> -d.getIntValue("errorNum")).thenComparing(newest) : newest);
        int from = Math.min((Math.max(1, r.intParam("_pageNum", 1)) - 1) * 5, out.size());
        return SchoolBackend.ok(out.subList(from, Math.min(from + 5, out.size())));
    }
}
