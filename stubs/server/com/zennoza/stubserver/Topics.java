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
        router.path("/LoginServer/topic/viewNewTopics", r -> {
            synchronized (store) {
                return t.newTopics(r);
            }
        });
    }

    private void operation(Router router, String dataType, Router.Handler h) {
        router.operation(dataType, r -> {
            synchronized (store) {
                return h.handle(r);
            }
        });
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

    private Object deleteTag(Request r) {
        JSONObject tag = store.find("tag", "id", r.param("tagInfoId"));
        if (tag == null || tag.getString("userName") == null) {
            return SchoolBackend.fail("不能删除此标签");
        }
        store.remove("tag", "id", tag.get("id"));
        return SchoolBackend.ok(null);
    }
}
