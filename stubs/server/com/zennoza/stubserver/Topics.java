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

    private Object deleteTag(Request r) {
        JSONObject tag = store.find("tag", "id", r.param("tagInfoId"));
        if (tag == null || tag.getString("userName") == null) {
            return SchoolBackend.fail("不能删除此标签");
        }
        store.remove("tag", "id", tag.get("id"));
        return SchoolBackend.ok(null);
    }
}
