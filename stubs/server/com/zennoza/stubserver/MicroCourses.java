/*
 * Part of the stub server (stand-in for the app's backends): a teacher's micro-courses as he makes
 * and sends them. Courses go to table "course" (as CourseLibrary lists them), each push of a
 * course to a pupil to table "coursePush":
 *   course_add_and_push  a new course (course_code once only), with receiver_ids pushed to them;
 *                        data = the course with "id", "createTime" and "send_num"
 *   course_update        the course "courseId" with what was sent, pushed to receiver_ids if any
 *   course_push          the courses course_ids pushed to receiver_ids; data = pushes made
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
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
    }

    private void operation(Router router, String dataType, Router.Handler h) {
        router.operation(dataType, r -> {
            synchronized (store) {
                return h.handle(r);
            }
        });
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
