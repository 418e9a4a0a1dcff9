/*
 * Part of the stub server (stand-in for the app's backends): a teacher's micro-courses as he makes
 * and sends them. Courses go to table "course" (as CourseLibrary lists them), each push of a
 * course to a pupil to table "coursePush":
 *   course_add_and_push  a new course (course_code once only), with receiver_ids pushed to them;
 *                        data = the course with "id", "createTime" and "send_num"
 *   course_update        the course "courseId" with what was sent, pushed to receiver_ids if any
 *   course_push          the courses course_ids pushed to receiver_ids; data = pushes made
 *   /LoginServer/course/delete.json               id: the course goes
 *   /LoginServer/course/comment/add.json          a comment on courseId (table "courseComment")
 *   /LoginServer/course/comment/findAllByCourse.json   a course's comments, newest first, a page
 *   /LoginServer/pupil/findAllByCoursePushed.json the pupils a course went to (in classId if given)
 *   /LoginServer/course/findViewList.json         the same pupils with the score of their view
 *                                                 (table "courseView"), none if not watched
 *   /stub/courseView      courseId, pupilId, score: a pupil's app tells the course was watched
 * and the study plans a teacher sends (table "studyPlan", each pupil's copy in "studyPlanPush"):
 *   teacher_add_and_push_study_plan   a plan with its courses and attachments, pushed to receiver_ids
 *   study_plan_find_by_teacher / _by_school / _by_stu, findStudyPlans_by_class_and_subject   lists
 *   teacher_find_study_plan           a plan's pupils who finished it ("yes") or not ("no"), its courses
 *   feedback_study_plan_by_teacher    the teacher's feedback on a pupil's finished plan
 *   /LoginServer/pupil/findAllByStudyPlanPushed.json   the pupils a plan went to
 *   /stub/studyPlanDone   studyPlanId, pupilId, feedback: a pupil's app hands the plan in
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MicroCourses {
    /** The request's names and the table's, for what a course keeps as sent. */
    private static final String[][] FIELDS = {{"title", "title"}, {"description", "description"},
            {"question_ids", "questionIds"}, {"cover_id", "coverId"}, {"subject_name", "subjectName"},
            {"knowledge_point", "knowledgePoint"}, {"new_video_ids", "newVideoIds"}, {"stage", "stage"},
            {"topic_id", "topicId"}, {"price", "price"}, {"share_flag", "shareFlag"}, {"video_paths", "videoPaths"}};

    private final Store store;

    private MicroCourses(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        MicroCourses m = new MicroCourses(store);
        m.operation(router, "course_add_and_push", m::add);
        m.operation(router, "course_update", m::update);
        m.operation(router, "course_push", m::push);
        m.path(router, "/LoginServer/course/delete.json", m::delete);
        m.path(router, "/LoginServer/course/comment/add.json", m::comment);
        m.path(router, "/LoginServer/course/comment/findAllByCourse.json", m::comments);
        m.path(router, "/LoginServer/pupil/findAllByCoursePushed.json", r -> SchoolBackend.ok(m.pupils(m.pushes(r, "courseId"), r, false)));
        m.path(router, "/LoginServer/course/findViewList.json", r -> SchoolBackend.ok(m.pupils(m.pushes(r, "courseId"), r, true)));
        m.path(router, "/stub/courseView", m::view);
        m.operation(router, "teacher_add_and_push_study_plan", m::addPlan);
        m.operation(router, "study_plan_find_by_teacher", r -> m.plans(r, p -> p.getIntValue("teacherId") == r.intParam("teacher_id", -1)));
        m.operation(router, "study_plan_find_by_school", r -> m.plans(r, p -> m.schoolOf(p.getIntValue("teacherId")) == r.intParam("school_id", -1)));
        m.operation(router, "study_plan_find_by_stu", r -> m.plans(r, p -> m.pushedTo(p, r.intParam("stu_id", -1))));
        m.operation(router, "findStudyPlans_by_class_and_subject", r -> m.plans(r, p -> p.getIntValue("teacherId") == r.intParam("teacher_id", -1)
                && m.store.where("classPupil", "classId", r.intParam("class_id", -1)).stream().anyMatch(c -> m.pushedTo(p, c.getIntValue("pupilId")))));
        m.operation(router, "teacher_find_study_plan", m::plan);
        m.operation(router, "feedback_study_plan_by_teacher", m::feedback);
        m.path(router, "/LoginServer/pupil/findAllByStudyPlanPushed.json", r -> SchoolBackend.ok(m.pupils(m.planPushes(r), r, false)));
        m.path(router, "/stub/studyPlanDone", m::planDone);
    }

    private void operation(Router router, String dataType, Router.Handler h) {
        router.operation(dataType, Router.locked(store, h));
    }

    private void path(Router router, String path, Router.Handler h) {
        router.path(path, Router.locked(store, h));
    }

    private Object delete(Request r) {
        return store.remove("course", "id", r.intParam("id", -1)) ? SchoolBackend.ok(null) : SchoolBackend.fail("没有这个微课");
    }

    private Object comment(Request r) {
        JSONObject sender = store.find("user", "id", r.intParam("senderId", -1));
        if (store.find("course", "id", r.intParam("courseId", -1)) == null || sender == null || r.param("content", "").isEmpty()) {
            return SchoolBackend.fail("留言失败");
        }
        JSONObject c = new JSONObject(new LinkedHashMap<>());
        c.put("courseId", r.intParam("courseId", -1));
        c.put("senderId", sender.get("id"));
        c.put("senderType", r.param("senderType", ""));
        c.put("senderName", sender.get("realname"));
        c.put("senderHeader", sender.get("headerImage"));
        JSONObject receiver = store.find("user", "id", r.intParam("receiverId", -1));
        if (receiver != null) {
            c.put("receiverId", receiver.get("id"));
            c.put("receiverType", r.param("receiverType", ""));
            c.put("receiverName", receiver.get("realname"));
        }
        c.put("content", r.param("content"));
        c.put("createTime", System.currentTimeMillis());
        store.insert("courseComment", c);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("restResult", SchoolBackend.ok(null));
        m.put("courseCommentEntity", c);
        return m;
    }

    private Object comments(Request r) {
        List<JSONObject> all = new ArrayList<>(store.where("courseComment", "courseId", r.intParam("courseId", -1)));
        all.sort(Comparator.comparingLong(c -> -c.getLongValue("createTime")));
        int size = r.intParam("_pageSize", 10);
        int from = Math.min((Math.max(1, r.intParam("_pageNum", 1)) - 1) * size, all.size());
        return SchoolBackend.ok(all.subList(from, Math.min(from + size, all.size())));
    }

    /** The pushes of the course named by the parameter, to pupils of classId when it is given. */
    private List<JSONObject> pushes(Request r, String param) {
        List<JSONObject> out = new ArrayList<>();
        int classId = r.intParam("classId", -1);
        for (JSONObject push : store.where("coursePush", param, r.intParam(param, -1))) {
            if (classId <= 0 || inClass(push.getIntValue("pupilId"), classId)) {
                out.add(push);
            }
        }
        return out;
    }

    private boolean inClass(int pupilId, int classId) {
        for (JSONObject row : store.where("classPupil", "classId", classId)) {
            if (row.getIntValue("pupilId") == pupilId) {
                return true;
            }
        }
        return false;
    }

    /** Each pupil once, as the pupil lists read them; with views, the score of the pupil's view of the course. */
    private List<JSONObject> pupils(List<JSONObject> pushes, Request r, boolean views) {
        Map<Integer, JSONObject> out = new LinkedHashMap<>();
        for (JSONObject push : pushes) {
            JSONObject pupil = store.find("user", "id", push.get("pupilId"));
            if (pupil == null || out.containsKey(pupil.getIntValue("id"))) {
                continue;
            }
            JSONObject d = new JSONObject(new LinkedHashMap<>());
            d.put("pupilId", pupil.get("id"));
            d.put("pupilUsername", pupil.get("username"));
            d.put("pupilName", pupil.get("realname"));
            d.put("pupilHeaderPic", pupil.get("headerImage"));
            d.put("gender", pupil.get("gender"));
            d.put("grade", pupil.get("grade"));
            if (views) {
                for (JSONObject view : store.where("courseView", "pupilId", pupil.get("id"))) {
                    if (view.getIntValue("courseId") == push.getIntValue("courseId")) {
                        d.put("score", view.get("score"));
                    }
                }
            }
            out.put(pupil.getIntValue("id"), d);
        }
        return new ArrayList<>(out.values());
    }

    private Object view(Request r) {
        JSONObject v = new JSONObject(new LinkedHashMap<>());
        v.put("courseId", r.intParam("courseId", -1));
        v.put("pupilId", r.intParam("pupilId", -1));
        v.put("score", r.intParam("score", 0));
        store.insert("courseView", v);
        return "ok";
    }

    private Object addPlan(Request r) {
        JSONObject plan = new JSONObject(new LinkedHashMap<>());
        plan.put("teacherId", r.intParam("teacherId", -1));
        plan.put("title", r.param("title", ""));
        plan.put("subjectName", r.param("subject_name", ""));
        plan.put("remark", r.param("remark", ""));
        plan.put("attachmentIds", r.param("attachment_ids", ""));
        plan.put("courseIds", r.param("course_ids", ""));
        plan.put("topicId", r.intParam("topic_id", 0));
        plan.put("startTime", System.currentTimeMillis());
        plan.put("endTime", Long.parseLong(r.param("end_time", "0")));
        store.insert("studyPlan", plan);
        for (String pupil : r.param("receiver_ids", "").split(",")) {
            if (!pupil.trim().isEmpty()) {
                JSONObject push = new JSONObject(new LinkedHashMap<>());
                push.put("studyPlanId", plan.get("id"));
                push.put("pupilId", Integer.parseInt(pupil.trim()));
                store.insert("studyPlanPush", push);
            }
        }
        return SchoolBackend.ok(plan);
    }

    private int schoolOf(int userId) {
        JSONObject user = store.find("user", "id", userId);
        return user == null ? -2 : user.getIntValue("schoolId");
    }

    private boolean pushedTo(JSONObject plan, int pupilId) {
        for (JSONObject push : store.where("studyPlanPush", "studyPlanId", plan.get("id"))) {
            if (push.getIntValue("pupilId") == pupilId) {
                return true;
            }
        }
        return false;
    }

    /** The plans that match and whose title, subject or remark hold the keyword, newest first. */
    private Object plans(Request r, java.util.function.Predicate<JSONObject> which) {
        String keyword = r.param("keyword", "");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject plan : store.table("studyPlan")) {
            if (which.test(plan) && (plan.getString("title") + plan.getString("subjectName") + plan.getString("remark")).contains(keyword)) {
                out.add(plan);
            }
        }
        out.sort(Comparator.comparingLong(p -> -p.getLongValue("startTime")));
        return out.isEmpty() ? SchoolBackend.fail("还未创建学习单") : SchoolBackend.ok(out);
    }

    private List<JSONObject> planPushes(Request r) {
        List<JSONObject> out = new ArrayList<>();
        int classId = r.intParam("classId", -1);
        for (JSONObject push : store.where("studyPlanPush", "studyPlanId", r.intParam("studyPlanId", -1))) {
            if (classId <= 0 || inClass(push.getIntValue("pupilId"), classId)) {
                out.add(push);
            }
        }
        return out;
    }

    private Object plan(Request r) {
        JSONObject plan = store.find("studyPlan", "id", r.intParam("study_plan_id", -1));
        if (plan == null) {
            return SchoolBackend.fail("没有这个学习单");
        }
        List<JSONObject> yes = new ArrayList<>();
        List<JSONObject> no = new ArrayList<>();
        for (JSONObject push : store.where("studyPlanPush", "studyPlanId", plan.get("id"))) {
            JSONObject pupil = store.find("user", "id", push.get("pupilId"));
            JSONObject d = new JSONObject(new LinkedHashMap<>());
            d.put("pupilId", pupil.get("id"));
            d.put("pupilUsername", pupil.get("username"));
            d.put("pupilName", pupil.get("realname"));
            d.put("pupilHeaderPic", pupil.get("headerImage"));
            d.put("submitTime", push.get("submitTime"));
            d.put("studentFeedback", push.get("studentFeedback"));
            d.put("teacherFeedback", push.get("teacherFeedback"));
            (push.containsKey("submitTime") ? yes : no).add(d);
        }
        List<JSONObject> courses = new ArrayList<>();
        for (String id : plan.getString("courseIds").split(",")) {
            JSONObject course = id.trim().isEmpty() ? null : store.find("course", "id", Integer.parseInt(id.trim()));
            if (course != null) {
                JSONObject c = new JSONObject(new LinkedHashMap<>(course));
                JSONObject author = store.find("user", "id", course.get("createUserId"));
                c.put("userId", course.get("createUserId"));
                c.put("userType", author == null ? "" : author.get("userType"));
                c.put("realname", author == null ? "" : author.get("realname"));
                courses.add(c);
            }
        }
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("yes", yes);
        data.put("no", no);
        data.put("courses", courses);
        return SchoolBackend.ok(data);
    }

    private Object feedback(Request r) {
        for (JSONObject push : store.where("studyPlanPush", "studyPlanId", r.intParam("study_plan_id", -1))) {
            if (push.getIntValue("pupilId") == r.intParam("stu_id", -1) && push.containsKey("submitTime")) {
                push.put("teacherFeedback", r.param("feedback", ""));
                return SchoolBackend.ok(null);
            }
        }
        return SchoolBackend.fail("学生还未完成学习单");
    }

    private Object planDone(Request r) {
        for (JSONObject push : store.where("studyPlanPush", "studyPlanId", r.intParam("studyPlanId", -1))) {
            if (push.getIntValue("pupilId") == r.intParam("pupilId", -1)) {
                push.put("submitTime", System.currentTimeMillis());
                push.put("studentFeedback", r.param("feedback", ""));
                return "ok";
            }
        }
        return "none";
    }

    private Object add(Request r) {
        String code = r.param("course_code", "");
        if (code.isEmpty() || store.find("course", "courseCode", code) != null) {
            return SchoolBackend.fail("微课已存在");
        }
        JSONObject course = new JSONObject(new LinkedHashMap<>());
        course.put("id", store.nextId());
        course.put("createUserId", r.intParam("user_id", 0));
        course.put("courseCode", code);
        course.put("createTime", System.currentTimeMillis());
        course.put("numberOfVotes", 0);
        course.put("totalScore", 0);
        copy(r, course);
        store.insert("course", course);
        return answer(course, pushTo(r, course, r.intParam("user_id", 0)));
    }

    private Object update(Request r) {
        JSONObject course = store.find("course", "id", r.intParam("courseId", -1));
        if (course == null || course.getIntValue("createUserId") != r.intParam("user_id", -1)) {
            return SchoolBackend.fail("没有这个微课");
        }
        copy(r, course);
        return answer(course, pushTo(r, course, r.intParam("user_id", 0)));
    }

    private Object push(Request r) {
        int sent = 0;
        for (String id : r.param("course_ids", "").split(",")) {
            JSONObject course = id.trim().isEmpty() ? null : store.find("course", "id", Integer.parseInt(id.trim()));
            if (course == null) {
                return SchoolBackend.fail("没有这个微课");
            }
            sent += pushTo(r, course, r.intParam("sender_id", 0));
        }
        return SchoolBackend.ok(sent);
    }

    private static void copy(Request r, JSONObject course) {
        for (String[] f : FIELDS) {
            if (r.param(f[0]) != null) {
                course.put(f[1], r.param(f[0]));
            }
        }
        course.put("isDraft", "1".equals(r.param("is_draft")));
    }

    /** Pushes the course to each pupil in receiver_ids; how many. */
    private int pushTo(Request r, JSONObject course, int sender) {
        int sent = 0;
        for (String pupil : r.param("receiver_ids", "").split(",")) {
            if (!pupil.trim().isEmpty()) {
                JSONObject push = new JSONObject(new LinkedHashMap<>());
                push.put("courseId", course.get("id"));
                push.put("pupilId", Integer.parseInt(pupil.trim()));
                push.put("senderId", sender);
                push.put("topicId", r.param("topic_id", "0"));
                push.put("knowledgePoint", r.param("knowledge_point", ""));
                push.put("createTime", System.currentTimeMillis());
                store.insert("coursePush", push);
                sent++;
            }
        }
        return sent;
    }

    private static Map<String, Object> answer(JSONObject course, int sent) {
        JSONObject data = new JSONObject(new LinkedHashMap<>(course));
        data.put("send_num", sent);
        return SchoolBackend.ok(data);
    }
}
