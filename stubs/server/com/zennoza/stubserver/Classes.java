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
    }

    private void operation(Router router, String dataType, Router.Handler h) {
        router.operation(dataType, r -> {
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
}
