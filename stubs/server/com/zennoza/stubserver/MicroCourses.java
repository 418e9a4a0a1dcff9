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
