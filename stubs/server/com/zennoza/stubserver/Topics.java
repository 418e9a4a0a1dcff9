/*
 * Part of the stub server (stand-in for the app's backends): pupils' mistake questions. A topic a
 * teacher records for a pupil (appServlet teacherUploadTopic, table "topic", the table the class
 * screens read) and its edits (updateTopic); the knowledge points of a subject (table
 * "knowledge") and the tags of wrong questions (table "tag", its categories in "tagType"); the
 * topics a teacher will speak about (table "spokenTopic"), a class's topics filtered by pupils or
 * knowledge points, the new and the teacher's own topics of a class.
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Topics {
    private final Store store;

    private Topics(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        Topics t = new Topics(store);
        t.operation(router, "teacherUploadTopic", t::upload);
        t.operation(router, "updateTopic", t::update);
        t.operation(router, "getKnowledgePoints", t::knowledgePoints);
        t.operation(router, "getTagInfos", t::tags);
        t.operation(router, "addTagInfos", t::addTags);
        t.operation(router, "delTagInfo", t::deleteTag);
        t.operation(router, "topic_Tospoken", r -> t.willTeach(r, r.param("teacherId"), r.param("topicId")));
        t.operation(router, "remove_spoken_topic", r -> t.notToTeach(r, false));
        t.operation(router, "spoken_topic_finish", r -> t.notToTeach(r, true));
        t.operation(router, "teacher_get_spoken_byclass", t::willTeachList);
        t.operation(router, "teacher_get_allspoken", t::willTeachList);
        t.operation(router, "find_teacher_topic", t::teacherTopics);
        t.operation(router, "find_teacher_topic_detail", t::teacherTopicDetail);
        t.operation(router, "copy_to_others", t::copyToOthers);
        t.operation(router, "count_topic_course_simi", t::courseCounts);
        t.operation(router, "find_topic_course_simi", r -> SchoolBackend.ok(t.relatedCourses(r.param("topicId"))));
        t.operation(router, "find_topic_course_simi_sended", r -> SchoolBackend.ok(t.sentCourses(r.param("topicId"))));
        for (String by : new String[] {"class", "teacher", "school"}) {
            t.operation(router, "topic_filter_by_" + by, r -> SchoolBackend.ok(t.filtered(r, by)));
            t.operation(router, "knowledge_find_in_topic_by_" + by, r -> SchoolBackend.ok(t.knowledgesOf(t.scope(r, by))));
        }
        t.operation(router, "knowledge_find_in_topic_by_student", r -> SchoolBackend.ok(t.knowledgesOf(store.where("topic", "pupilId", r.param("student_id")))));
        t.operation(router, "topic_point_similarity_byId_forClass", r -> t.similar(r, true));
        t.operation(router, "topic_point_similarity_byId_forGrade", r -> t.similar(r, false));
        router.path("/LoginServer/topic/viewNewTopics", r -> {
            synchronized (store) {
                return t.newTopics(r);
            }
        });
    }

    private void operation(Router router, String dataType, Router.Handler h) {
        router.operation(dataType, Router.locked(store, h));
    }

    private static Map<String, Object> result(Object result) {
        Map<String, Object> m = SchoolBackend.ok(null);
        m.put("result", result);
        return m;
    }

    /** The fields of a topic as the app sends them (lower-case keys) into the row's names. */
    private static void copy(JSONObject sent, JSONObject topic) {
        String[][] names = {{"topicurl", "topicUrl"}, {"answerurl", "answerUrl"}, {"textanswer", "textAnswer"},
                {"topictype", "topicType"}, {"knowledgepoint", "knowledgePoint"}, {"faultanilysis", "faultAnilysis"},
                {"importance", "importance"}, {"surmmarize", "surmmarize"}, {"subjecttype", "subjectType"},
                {"topicCategory", "topicCategory"}, {"topicSource", "topicSource"}, {"topicTag", "topicTag"}};
        for (String[] n : names) {
            if (sent.containsKey(n[0])) {
                topic.put(n[1], sent.get(n[0]));
            }
        }
    }

    /** A topic a teacher recorded for a pupil of a class; its id. */
    private Object upload(Request r) {
        JSONObject sent = JSON.parseObject(r.param("topicInfo", "{}"));
        if (sent.getString("topicurl") == null || sent.getString("topicurl").isEmpty()) {
            return SchoolBackend.fail("没有题目图片");
        }
        JSONObject topic = new JSONObject(true);
        copy(sent, topic);
        topic.put("pupilId", sent.getIntValue("userid"));
        topic.put("teacherId", sent.getIntValue("teacherId"));
        topic.put("classId", sent.getIntValue("classId"));
        topic.put("errorNum", Math.max(1, sent.getIntValue("errornum")));
        topic.put("createTime", System.currentTimeMillis());
        store.insert("topic", topic);
        return result(topic.getIntValue("id"));
    }

    /** A topic's pictures, answer and knowledge points changed. */
    private Object update(Request r) {
        JSONObject sent = JSON.parseObject(r.param("topicInfo", "{}"));
        JSONObject topic = store.find("topic", "id", sent.containsKey("id") ? sent.get("id") : r.param("id"));
        if (topic == null) {
            return SchoolBackend.fail("题目不存在");
        }
        copy(sent, topic);
        topic.put("lastModify", System.currentTimeMillis());
        return result(topic.getIntValue("id"));
    }

    /** A subject's knowledge points of a grade (all grades when none is given). */
    private Object knowledgePoints(Request r) {
        String grade = r.param("grade", "");
        JSONArray out = new JSONArray();
        for (JSONObject k : store.where("knowledge", "subjectType", r.param("subjectType"))) {
            String g = k.getString("grade");
            if (grade.isEmpty() || g.contains(grade) || grade.contains(g)) {
                out.add(k);
            }
        }
        Map<String, Object> m = SchoolBackend.ok(null);
        m.put("knowledgePoints", out);
        return m;
    }

    /** The tags of a subject by category: everyone's (no userName) and the user's own. */
    private Object tags(Request r) {
        String user = r.param("userName", "");
        JSONArray out = new JSONArray();
        for (JSONObject type : store.table("tagType")) {
            JSONObject category = new JSONObject(true);
            category.put("id", String.valueOf(type.get("id")));
            category.put("typeName", type.get("typeName"));
            category.put("alias", type.get("alias"));
            JSONArray tags = new JSONArray();
            for (JSONObject tag : store.where("tag", "tagTypeId", type.get("id"))) {
                String owner = tag.getString("userName");
                boolean mine = owner == null || owner.equals(user);
                if (mine && r.param("subjectType", "").equals(tag.getString("subjectType"))) {
                    tags.add(tagData(tag));
                }
            }
            category.put("tags", tags);
            out.add(category);
        }
        return result(out);
    }

    private static JSONObject tagData(JSONObject tag) {
        JSONObject d = new JSONObject(new LinkedHashMap<>(tag));
        d.put("id", String.valueOf(tag.get("id")));
        d.put("tagId", String.valueOf(tag.get("id")));
        d.put("tagTypeId", String.valueOf(tag.get("tagTypeId")));
        return d;
    }

    /** A user's own tags; each with its new id. */
    private Object addTags(Request r) {
        JSONArray sent = JSON.parseArray(r.param("tagInfos", "[]"));
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < sent.size(); i++) {
            JSONObject s = sent.getJSONObject(i);
            String text = s.getString("topicTag");
            if (text == null || text.trim().isEmpty()) {
                continue;
            }
            JSONObject tag = new JSONObject(true);
            tag.put("subjectType", s.getString("subjectType"));
            tag.put("userName", s.getString("userName"));
            tag.put("topicTag", text.trim());
            tag.put("tagTypeId", s.getString("tagTypeId"));
            store.insert("tag", tag);
            out.add(tagData(tag));
        }
        if (out.isEmpty()) {
            return SchoolBackend.fail("标签不能为空");
        }
        return result(out);
    }

    /** The topic as the lists that read lower-case keys take it (the pupil under "userid"). */
    private static JSONObject lower(JSONObject t) {
        JSONObject d = new JSONObject(true);
        d.put("id", t.get("id"));
        d.put("topicurl", t.getString("topicUrl"));
        d.put("answerurl", t.getString("answerUrl"));
        d.put("subjecttype", t.getString("subjectType"));
        d.put("textanswer", t.getString("textAnswer"));
        d.put("topictype", t.getString("topicType"));
        d.put("knowledgepoint", t.getString("knowledgePoint"));
        d.put("faultanilysis", t.getString("faultAnilysis"));
        d.put("importance", t.getString("importance"));
        d.put("errornum", t.getIntValue("errorNum"));
        d.put("surmmarize", t.getString("surmmarize"));
        d.put("createTime", t.getLongValue("createTime"));
        d.put("topicCategory", t.getString("topicCategory"));
        d.put("topicSource", t.getString("topicSource"));
        d.put("topicTag", t.getString("topicTag"));
        d.put("userid", t.getIntValue("pupilId"));
        return d;
    }

    private List<JSONObject> classPupils(Object classId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject link : store.where("classPupil", "classId", classId)) {
            out.add(store.find("user", "id", link.get("pupilId")));
        }
        return out;
    }

    /** The class of the teacher that holds the topic's pupil (the topic's own class first). */
    private int classOf(JSONObject topic, int teacherId) {
        if (topic.getIntValue("classId") > 0) {
            return topic.getIntValue("classId");
        }
        for (JSONObject link : store.where("classPupil", "pupilId", topic.get("pupilId"))) {
            JSONObject c = store.find("class", "id", link.get("classId"));
            if (c != null && Classes.teaches(c, teacherId)) {
                return c.getIntValue("id");
            }
        }
        return 0;
    }

    /** The topics of a class's pupils (those named, or all) in a subject, newest first. */
    private Object newTopics(Request r) {
        List<String> chosen = new ArrayList<>();
        for (String id : r.param("pupilIds", "").split(",")) {
            if (!id.trim().isEmpty()) {
                chosen.add(id.trim());
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject pupil : classPupils(r.param("classId"))) {
            if (pupil == null || (!chosen.isEmpty() && !chosen.contains(String.valueOf(pupil.get("id"))))) {
                continue;
            }
            for (JSONObject t : store.where("topic", "pupilId", pupil.get("id"))) {
                if (r.param("subjectType", "").isEmpty() || r.param("subjectType").equals(t.getString("subjectType"))) {
                    out.add(lower(t));
                }
            }
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return SchoolBackend.ok(out);
    }

    /** The topics teachers recorded for a class (or one pupil of it), 10 a page, newest first. */
    private Object teacherTopics(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : store.where("topic", "classId", r.param("classId"))) {
            if (t.getIntValue("teacherId") > 0 && (r.param("pupilId") == null || r.param("pupilId").equals(String.valueOf(t.get("pupilId"))))) {
                JSONObject pupil = store.find("user", "id", t.get("pupilId"));
                JSONObject d = new JSONObject(new LinkedHashMap<>(t));
                d.put("topicId", t.get("id"));
                d.put("pupilName", pupil == null ? "" : pupil.get("realname"));
                out.add(d);
            }
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        int from = Math.min((Math.max(1, r.intParam("_pageNum", 1)) - 1) * 10, out.size());
        return SchoolBackend.ok(out.subList(from, Math.min(from + 10, out.size())));
    }

    /** One topic with the pupils who have it (the pupil it was recorded for and those it was copied to). */
    private Object teacherTopicDetail(Request r) {
        JSONObject t = store.find("topic", "id", r.param("topicId"));
        if (t == null) {
            return SchoolBackend.fail("题目不存在");
        }
        JSONObject d = new JSONObject(new LinkedHashMap<>(t));
        d.put("_Id", t.get("id"));
        d.put("summarize", t.get("surmmarize"));
        JSONArray pupils = new JSONArray();
        for (JSONObject copy : store.where("topic", "copyOf", t.get("id"))) {
            pupils.add(pupilData(copy.get("pupilId")));
        }
        pupils.add(0, pupilData(t.get("pupilId")));
        d.put("pupils", pupils);
        return SchoolBackend.ok(d);
    }

    private JSONObject pupilData(Object id) {
        JSONObject p = store.find("user", "id", id);
        JSONObject d = new JSONObject(true);
        d.put("pupilId", id);
        d.put("realName", p == null ? "" : p.get("realname"));
        d.put("pupilUserName", p == null ? "" : p.get("username"));
        return d;
    }

    /** A topic copied to other pupils: each gets a topic of his own with the same pictures and answer. */
    private Object copyToOthers(Request r) {
        JSONObject t = store.find("topic", "id", r.param("topicId"));
        if (t == null) {
            return SchoolBackend.fail("题目不存在");
        }
        int copied = 0;
        for (String id : r.param("pupilIds", "").split(",")) {
            if (id.trim().isEmpty() || store.find("user", "id", id.trim()) == null || id.trim().equals(String.valueOf(t.get("pupilId")))) {
                continue;
            }
            JSONObject copy = new JSONObject(new LinkedHashMap<>(t));
            copy.remove("id");
            copy.put("pupilId", Integer.parseInt(id.trim()));
            copy.put("copyOf", t.get("id"));
            copy.put("teacherId", r.intParam("teacherId", t.getIntValue("teacherId")));
            copy.put("classId", r.intParam("classId", t.getIntValue("classId")));
            copy.put("createTime", System.currentTimeMillis());
            store.insert("topic", copy);
            copied++;
        }
        return copied == 0 ? SchoolBackend.fail("没有学生") : SchoolBackend.ok(copied);
    }

    /** A topic the teacher will speak about in its class. */
    private Object willTeach(Request r, String teacherId, String topicId) {
        JSONObject t = store.find("topic", "id", topicId);
        if (t == null || teacherId == null) {
            return SchoolBackend.fail("题目不存在");
        }
        store.remove("spokenTopic", "key", teacherId + "-" + topicId);
        JSONObject row = new JSONObject(true);
        row.put("key", teacherId + "-" + topicId);
        row.put("teacherId", Integer.parseInt(teacherId));
        row.put("topicId", t.getIntValue("id"));
        row.put("classId", classOf(t, Integer.parseInt(teacherId)));
        row.put("spoken", 0);
        row.put("createTime", System.currentTimeMillis());
        store.insert("spokenTopic", row);
        return SchoolBackend.ok(null);
    }

    /** Taken off the list, or marked as spoken about. */
    private Object notToTeach(Request r, boolean finished) {
        JSONObject row = store.find("spokenTopic", "key", r.param("teacher_id") + "-" + r.param("topic_id"));
        if (row == null) {
            return SchoolBackend.fail("题目不在题库中");
        }
        if (finished) {
            row.put("spoken", 1);
        } else {
            store.remove("spokenTopic", "key", row.get("key"));
        }
        return SchoolBackend.ok(null);
    }

    /** The teacher's topic library (of one class, or all), newest first, as CreateTopicInfo's fields. */
    private Object willTeachList(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : store.where("spokenTopic", "teacherId", r.param("teacherId"))) {
            JSONObject t = store.find("topic", "id", row.get("topicId"));
            if (t == null || (r.param("classId") != null && !r.param("classId").equals(String.valueOf(row.get("classId"))))) {
                continue;
            }
            JSONObject pupil = store.find("user", "id", t.get("pupilId"));
            JSONObject d = new JSONObject(new LinkedHashMap<>(t));
            d.put("topicId", t.get("id"));
            d.put("pupilName", pupil == null ? "" : pupil.get("realname"));
            d.put("pupilUsername", pupil == null ? "" : pupil.get("username"));
            d.put("tempClassId", row.get("classId"));
            d.put("isLearn", row.get("spoken"));
            d.put("addTime", row.get("createTime"));
            out.add(d);
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("addTime"), a.getLongValue("addTime")));
        return SchoolBackend.ok(out);
    }

    /** The topics of the pupils of a class (in its subject, or subject_name's), of a teacher's classes or of a school. */
    private List<JSONObject> scope(Request r, String by) {
        List<JSONObject> classes = new ArrayList<>();
        for (JSONObject c : store.table("class")) {
            boolean in = "class".equals(by) ? String.valueOf(c.get("id")).equals(r.param("class_id"))
                    : "teacher".equals(by) ? Classes.teaches(c, r.intParam("teacher_id", -1))
                    : String.valueOf(c.get("schoolId")).equals(r.param("school_id"));
            if (in) {
                classes.add(c);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : classes) {
            String subjectName = r.param("subject_name", "").isEmpty() ? c.getString("subject") : r.param("subject_name");
            JSONObject subject = store.find("subject", "name", subjectName);
            for (JSONObject pupil : classPupils(c.get("id"))) {
                for (JSONObject t : store.where("topic", "pupilId", pupil == null ? null : pupil.get("id"))) {
                    if (!out.contains(t) && subject != null && subject.getString("type").equals(t.getString("subjectType"))) {
                        out.add(t);
                    }
                }
            }
        }
        return out;
    }

    /** The knowledge points the topics are on, each once. */
    private List<String> knowledgesOf(List<JSONObject> topics) {
        List<String> out = new ArrayList<>();
        for (JSONObject t : topics) {
            for (String k : String.valueOf(t.getString("knowledgePoint")).split(",")) {
                if (!k.isEmpty() && !"null".equals(k) && !out.contains(k)) {
                    out.add(k);
                }
            }
        }
        return out;
    }

    /**
     * The scope's topics of the chosen pupils (student_ids) or on the chosen knowledge points
     * (knowledges), of today only (is_today=1) or in the teacher's library (is_spoken=1), newest first.
     */
    private List<JSONObject> filtered(Request r, String by) {
        List<String> pupils = java.util.Arrays.asList(r.param("student_ids", "").split(","));
        List<String> points = java.util.Arrays.asList(r.param("knowledges", "").split(","));
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 0);
        today.set(java.util.Calendar.SECOND, 0);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : scope(r, by)) {
            boolean pupilOk = r.param("student_ids", "").isEmpty() || pupils.contains(String.valueOf(t.get("pupilId")));
            boolean pointOk = r.param("knowledges", "").isEmpty();
            for (String k : String.valueOf(t.getString("knowledgePoint")).split(",")) {
                pointOk |= points.contains(k);
            }
            boolean todayOk = !"1".equals(r.param("is_today")) || t.getLongValue("createTime") >= today.getTimeInMillis();
            boolean spokenOk = !"1".equals(r.param("is_spoken")) || !store.where("spokenTopic", "topicId", t.get("id")).isEmpty();
            if (pupilOk && pointOk && todayOk && spokenOk) {
                JSONObject pupil = store.find("user", "id", t.get("pupilId"));
                JSONObject d = new JSONObject(new LinkedHashMap<>(t));
                d.put("topicId", t.get("id"));
                d.put("pupilName", pupil == null ? "" : pupil.get("realname"));
                d.put("pupilUsername", pupil == null ? "" : pupil.get("username"));
                out.add(d);
            }
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return out;
    }

    /**
     * The topic first, then the other pupils' topics on one of its knowledge points: of the class's
     * pupils, or of the pupils of the same grade of the school.
     */
    private Object similar(Request r, boolean ofClass) {
        JSONObject t = store.find("topic", "id", r.param("topicId"));
        if (t == null) {
            return SchoolBackend.fail("题目不存在");
        }
        JSONObject owner = store.find("user", "id", t.get("pupilId"));
        List<JSONObject> pupils = new ArrayList<>();
        if (ofClass) {
            pupils.addAll(classPupils(r.param("classId")));
        } else if (owner != null) {
            for (JSONObject u : store.where("user", "grade", owner.get("grade"))) {
                if (String.valueOf(u.get("schoolId")).equals(String.valueOf(owner.get("schoolId")))) {
                    pupils.add(u);
                }
            }
        }
        List<String> points = java.util.Arrays.asList(String.valueOf(t.getString("knowledgePoint")).split(","));
        List<JSONObject> out = new ArrayList<>();
        out.add(withPupil(t));
        for (JSONObject pupil : pupils) {
            for (JSONObject other : store.where("topic", "pupilId", pupil == null ? null : pupil.get("id"))) {
                boolean shared = false;
                for (String k : String.valueOf(other.getString("knowledgePoint")).split(",")) {
                    shared |= points.contains(k);
                }
                if (shared && other != t && other.getIntValue("pupilId") != t.getIntValue("pupilId")
                        && t.getString("subjectType") != null && t.getString("subjectType").equals(other.getString("subjectType"))) {
                    out.add(withPupil(other));
                }
            }
        }
        return SchoolBackend.ok(out);
    }

    private JSONObject withPupil(JSONObject t) {
        JSONObject pupil = store.find("user", "id", t.get("pupilId"));
        JSONObject d = new JSONObject(new LinkedHashMap<>(t));
        d.put("topicId", t.get("id"));
        d.put("pupilName", pupil == null ? "" : pupil.get("realname"));
        d.put("pupilUsername", pupil == null ? "" : pupil.get("username"));
        return d;
    }

    /** The published micro-courses on one of the topic's knowledge points. */
    private List<JSONObject> relatedCourses(String topicId) {
        JSONObject t = store.find("topic", "id", topicId);
        List<JSONObject> out = new ArrayList<>();
        if (t == null || t.getString("knowledgePoint") == null) {
            return out;
        }
        List<String> points = java.util.Arrays.asList(t.getString("knowledgePoint").split(","));
        for (JSONObject c : store.table("course")) {
            if (c.getBooleanValue("isDraft") || c.getString("knowledgePoint") == null) {
                continue;
            }
            for (String p : c.getString("knowledgePoint").split(",")) {
                if (points.contains(p)) {
                    out.add(c);
                    break;
                }
            }
        }
        return out;
    }

    /** The micro-courses pushed to pupils about the topic. */
    private List<JSONObject> sentCourses(String topicId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject push : store.where("coursePush", "topicId", topicId)) {
            JSONObject c = store.find("course", "id", push.get("courseId"));
            if (c != null && !out.contains(c)) {
                out.add(c);
            }
        }
        return out;
    }

    private Object courseCounts(Request r) {
        JSONObject d = new JSONObject(true);
        d.put("total", relatedCourses(r.param("topicId")).size());
        d.put("sended", sentCourses(r.param("topicId")).size());
        return SchoolBackend.ok(d);
    }

    private Object deleteTag(Request r) {
        JSONObject tag = store.find("tag", "id", r.param("tagInfoId"));
        if (tag == null || tag.getString("userName") == null) {
            return SchoolBackend.fail("不能删除此标签");
        }
        store.remove("tag", "id", tag.get("id"));
        return SchoolBackend.ok(null);
    }
}
