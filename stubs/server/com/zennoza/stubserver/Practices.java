/*
 * Part of the stub server (stand-in for the app's backends): class practices (/LoginServer/scp/...).
 * A teacher saves a practice for a class (or some of its pupils), publishes it now or later, ends
 * it, marks the open answers and deletes one not yet published. Table "practice" holds each
 * practice with its questions ({questionNumber, questionType "0" choice / "1" other, stdAnswer,
 * stdAnswerUrl}); table "practiceAnswer" the pupils' answers ({practiceId, pupilId,
 * questionNumber, textAnswer, answerUrl, isCorrected 0 waiting / 1 wrong / 2 right}). Pupils answer
 * from their own app; here a run does it as a pupil with
 * POST /stub/practiceAnswer practiceId=&pupilId=&answers=[{questionNumber, textAnswer, answerUrl}].
 */
package com.zennoza.stubserver;

import static com.zennoza.stubserver.SchoolBackend.fail;
import static com.zennoza.stubserver.SchoolBackend.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class Practices {
    /** status: 0 running, 1 waiting to be published, 2 ended with answers to mark, 3 finished. */
    private static final int RUNNING = 0;
    private static final int WAITING = 1;
    private static final int TO_MARK = 2;
    private static final int FINISHED = 3;
    private static final int PAGE = 10;

    private final Store store;

    private Practices(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        Practices p = new Practices(store);
        p.path(router, "/LoginServer/scp/savePractice", p::save);
        p.path(router, "/LoginServer/scp/practiceList", p::list);
        p.path(router, "/LoginServer/scp/publishPractice", p::publish);
        p.path(router, "/LoginServer/scp/deletePractice", p::delete);
        p.path(router, "/LoginServer/scp/endPractice", p::end);
        p.path(router, "/LoginServer/scp/practiceDetail", p::detail);
        p.path(router, "/LoginServer/scp/questionNumberDetail", p::questionDetail);
        p.path(router, "/LoginServer/scp/correctPractice", p::correct);
        p.path(router, "/LoginServer/scp/pupil/practiceDetail", p::pupilDetail);
        p.path(router, "/stub/practiceAnswer", p::answer);
    }

    private void path(Router router, String path, Router.Handler h) {
        router.path(path, Router.locked(store, h));
    }

    private JSONObject practice(Request r) {
        return store.find("practice", "id", r.intParam("practiceId", -1));
    }

    private Object save(Request r) {
        JSONObject teacher = store.find("user", "id", r.intParam("teacherId", -1));
        JSONObject clazz = store.find("class", "id", r.intParam("classId", -1));
        JSONArray questions = JSON.parseArray(r.param("questions", "[]"));
        if (teacher == null || clazz == null) {
            return fail("班级不存在");
        }
        if (r.param("name", "").isEmpty() || questions.isEmpty()) {
            return fail("练习不完整");
        }
        long now = System.currentTimeMillis();
        JSONObject row = new JSONObject();
        row.put("teacherId", teacher.get("id"));
        row.put("name", r.param("name"));
        row.put("classId", clazz.get("id"));
        row.put("pupilIds", r.param("pupilIds", ""));
        row.put("status", r.intParam("status", WAITING) == RUNNING ? RUNNING : WAITING);
        row.put("questions", questions);
        row.put("createTime", now);
        row.put("updateTime", now);
        if (row.getIntValue("status") == RUNNING) {
            row.put("startTime", now);
        }
        store.insert("practice", row);
        return ok(row.get("id"));
    }

    /** A teacher's practices, unfinished (running or waiting) or finished, newest first. */
    private Object list(Request r) {
        boolean finished = "1".equals(r.param("finished"));
        List<Map<String, Object>> found = new ArrayList<>();
        List<JSONObject> rows = new ArrayList<>(store.where("practice", "teacherId", r.param("teacherId")));
        rows.sort(Comparator.comparingLong(p -> -p.getLongValue("updateTime")));
        for (JSONObject p : rows) {
            if ((p.getIntValue("status") >= TO_MARK) == finished) {
                JSONObject clazz = store.find("class", "id", p.get("classId"));
                JSONObject school = clazz == null ? null : store.find("school", "id", clazz.get("schoolId"));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", p.get("id"));
                d.put("name", p.get("name"));
                d.put("className", clazz == null ? "" : clazz.get("name"));
                d.put("schoolName", school == null ? "" : school.get("schoolName"));
                d.put("status", p.get("status"));
                d.put("accuracy", accuracy(p) + "%");
                d.put("updateTime", p.get("updateTime"));
                found.add(d);
            }
        }
        int from = Math.min((Math.max(1, r.intParam("pageNum", 1)) - 1) * PAGE, found.size());
        return ok(found.subList(from, Math.min(from + PAGE, found.size())));
    }

    private Object publish(Request r) {
        JSONObject p = practice(r);
        if (p == null || p.getIntValue("status") != WAITING) {
            return fail("练习不能发布");
        }
        long now = System.currentTimeMillis();
        p.put("status", RUNNING);
        p.put("startTime", now);
        p.put("updateTime", now);
        return ok(p.get("id"));
    }

    private Object delete(Request r) {
        JSONObject p = practice(r);
        if (p == null) {
            return fail("练习不存在");
        }
        store.remove("practice", "id", p.get("id"));
        store.remove("practiceAnswer", "practiceId", p.get("id"));
        return ok(null);
    }

    /** Ends a running practice: finished, or waiting for the teacher's marks on open answers. */
    private Object end(Request r) {
        JSONObject p = practice(r);
        if (p == null || p.getIntValue("status") != RUNNING) {
            return fail("练习未在进行中");
        }
        p.put("status", toMark(p) ? TO_MARK : FINISHED);
        p.put("updateTime", System.currentTimeMillis());
        return ok(null);
    }

    /** The pupils of a practice: those it was sent to, or the whole class. */
    private List<JSONObject> pupils(JSONObject p) {
        List<JSONObject> out = new ArrayList<>();
        String ids = p.getString("pupilIds");
        if (ids != null && !ids.isEmpty()) {
            for (String id : ids.split(",")) {
                JSONObject u = store.find("user", "id", id.trim());
                if (u != null) {
                    out.add(u);
                }
            }
        } else {
            for (JSONObject cp : store.where("classPupil", "classId", p.get("classId"))) {
                JSONObject u = store.find("user", "id", cp.get("pupilId"));
                if (u != null) {
                    out.add(u);
                }
            }
        }
        return out;
    }

    private List<JSONObject> answers(JSONObject p, Object questionNumber) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : store.where("practiceAnswer", "practiceId", p.get("id"))) {
            if (questionNumber == null || Objects.equals(a.getString("questionNumber"), String.valueOf(questionNumber))) {
                out.add(a);
            }
        }
        return out;
    }

    private JSONObject answerOf(JSONObject p, Object questionNumber, Object pupilId) {
        for (JSONObject a : answers(p, questionNumber)) {
            if (Objects.equals(a.getString("pupilId"), String.valueOf(pupilId))) {
                return a;
            }
        }
        return null;
    }

    private boolean toMark(JSONObject p) {
        for (JSONObject a : answers(p, null)) {
            if (a.getIntValue("isCorrected") == 0) {
                return true;
            }
        }
        return false;
    }

    /** Right answers as a whole percentage of all the answers the pupils owe. */
    private int accuracy(JSONObject p) {
        int owed = pupils(p).size() * p.getJSONArray("questions").size();
        int right = 0;
        for (JSONObject a : answers(p, null)) {
            right += a.getIntValue("isCorrected") == 2 ? 1 : 0;
        }
        return owed == 0 ? 0 : right * 100 / owed;
    }

    private static Map<String, Object> pupil(JSONObject u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("pupilId", u.get("id"));
        d.put("pupilName", u.get("realname"));
        d.put("pupilUsername", u.get("username"));
        d.put("pupilHeaderPic", u.getString("headerImage"));
        return d;
    }

    /**
     * One practice for the teacher's screens: for a running one its start, who has answered and
     * each question's answers ("statistics"); for an ended one each question's right and wrong
     * counts ("statistic") and the pupils by right answers ("rank").
     */
    private Object detail(Request r) {
        JSONObject p = practice(r);
        if (p == null) {
            return fail("练习不存在");
        }
        List<JSONObject> pupils = pupils(p);
        int finished = 0;
        List<Map<String, Object>> rank = new ArrayList<>();
        for (JSONObject u : pupils) {
            int answered = 0;
            int right = 0;
            for (JSONObject a : answers(p, null)) {
                if (Objects.equals(a.getString("pupilId"), u.getString("id"))) {
                    answered++;
                    right += a.getIntValue("isCorrected") == 2 ? 1 : 0;
                }
            }
            finished += answered > 0 ? 1 : 0;
            Map<String, Object> d = pupil(u);
            d.put("count", right);
            rank.add(d);
        }
        rank.sort(Comparator.comparingInt(d -> -(Integer) d.get("count")));
        List<Map<String, Object>> statistics = new ArrayList<>();
        List<Map<String, Object>> statistic = new ArrayList<>();
        for (int i = 0; i < p.getJSONArray("questions").size(); i++) {
            JSONObject q = p.getJSONArray("questions").getJSONObject(i);
            boolean choice = "0".equals(q.getString("questionType"));
            Map<String, Integer> counts = new LinkedHashMap<>();
            int rightNum = 0;
            int wrongNum = 0;
            boolean toBeCorrect = false;
            for (JSONObject a : answers(p, q.get("questionNumber"))) {
                counts.merge(choice ? a.getString("textAnswer") : a.getString("isCorrected"), 1, Integer::sum);
                rightNum += a.getIntValue("isCorrected") == 2 ? 1 : 0;
                wrongNum += a.getIntValue("isCorrected") == 1 ? 1 : 0;
                toBeCorrect |= a.getIntValue("isCorrected") == 0;
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put(choice ? "textAnswer" : "isCorrected", e.getKey());
                g.put("count", e.getValue());
                groups.add(g);
            }
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("questionNumber", q.get("questionNumber"));
            s.put("questionType", q.get("questionType"));
            s.put("stdAnswer", q.get("stdAnswer"));
            s.put("answers", groups);
            statistics.add(s);
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("questionNumber", q.get("questionNumber"));
            t.put("questionType", q.getIntValue("questionType"));
            t.put("stdAnswer", q.get("stdAnswer"));
            t.put("rightNum", rightNum);
            t.put("wrongNum", wrongNum);
            t.put("toBeCorrect", toBeCorrect);
            statistic.add(t);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("name", p.get("name"));
        d.put("status", p.get("status"));
        d.put("time", p.getLongValue("startTime"));
        d.put("finishedNum", finished);
        d.put("unFinishedNum", pupils.size() - finished);
        d.put("statistics", statistics);
        d.put("statistic", statistic);
        d.put("rank", rank);
        return ok(d);
    }

    /**
     * One question's answers: for a choice the pupils grouped by the letter they chose (those who
     * gave none under ""), for an open question each answer with its mark.
     */
    private Object questionDetail(Request r) {
        JSONObject p = practice(r);
        if (p == null) {
            return fail("练习不存在");
        }
        String number = r.param("questionNumber");
        List<Map<String, Object>> out = new ArrayList<>();
        if ("0".equals(r.param("questionType"))) {
            Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
            for (JSONObject u : pupils(p)) {
                JSONObject a = answerOf(p, number, u.get("id"));
                groups.computeIfAbsent(a == null ? "" : a.getString("textAnswer"), k -> new ArrayList<>()).add(pupil(u));
            }
            for (Map.Entry<String, List<Map<String, Object>>> e : groups.entrySet()) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("textAnswer", e.getKey());
                g.put("pupils", e.getValue());
                out.add(g);
            }
        } else {
            for (JSONObject u : pupils(p)) {
                JSONObject a = answerOf(p, number, u.get("id"));
                if (a != null) {
                    Map<String, Object> d = pupil(u);
                    d.put("answerUrl", a.getString("answerUrl"));
                    d.put("textAnswer", a.getString("textAnswer"));
                    d.put("isCorrected", a.getIntValue("isCorrected"));
                    out.add(d);
                }
            }
        }
        return ok(out);
    }

    /** The teacher's marks on one open question: results=[{pupilId, result: right or not}]. */
    private Object correct(Request r) {
        JSONObject p = practice(r);
        if (p == null) {
            return fail("练习不存在");
        }
        JSONArray results = JSON.parseArray(r.param("results", "[]"));
        for (int i = 0; i < results.size(); i++) {
            JSONObject result = results.getJSONObject(i);
            JSONObject a = answerOf(p, r.param("questionNumber"), result.get("pupilId"));
            if (a == null) {
                return fail("没有该学生的答案");
            }
            a.put("isCorrected", result.getBooleanValue("result") ? 2 : 1);
        }
        if (p.getIntValue("status") == TO_MARK && !toMark(p)) {
            p.put("status", FINISHED);
        }
        p.put("updateTime", System.currentTimeMillis());
        return ok(null);
    }

    /** One pupil's answers to each question of a practice, beside the standard answers. */
    private Object pupilDetail(Request r) {
        JSONObject p = practice(r);
        if (p == null) {
            return fail("练习不存在");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < p.getJSONArray("questions").size(); i++) {
            JSONObject q = p.getJSONArray("questions").getJSONObject(i);
            JSONObject a = answerOf(p, q.get("questionNumber"), r.param("pupilId"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("practiceId", p.get("id"));
            d.put("pupilId", r.intParam("pupilId", 0));
            d.put("status", p.get("status"));
            d.put("questionNumber", q.getIntValue("questionNumber"));
            d.put("questionType", q.getIntValue("questionType"));
            d.put("stdAnswer", q.get("stdAnswer"));
            d.put("stdAnswerUrl", q.get("stdAnswerUrl"));
            d.put("textAnswer", a == null ? "" : a.get("textAnswer"));
            d.put("answerUrl", a == null ? "" : a.get("answerUrl"));
            d.put("isCorrected", a == null ? 0 : a.get("isCorrected"));
            d.put("createTime", a == null ? 0 : a.get("createTime"));
            out.add(d);
        }
        return ok(out);
    }

    /** A pupil hands in a running practice (what the pupil's app would send). */
    private Object answer(Request r) {
        JSONObject p = practice(r);
        JSONObject u = store.find("user", "id", r.intParam("pupilId", -1));
        if (p == null || u == null || p.getIntValue("status") != RUNNING || !pupils(p).contains(u)) {
            return fail("不能作答");
        }
        JSONArray answers = JSON.parseArray(r.param("answers", "[]"));
        for (int i = 0; i < answers.size(); i++) {
            JSONObject given = answers.getJSONObject(i);
            JSONObject q = null;
            for (int j = 0; j < p.getJSONArray("questions").size(); j++) {
                JSONObject c = p.getJSONArray("questions").getJSONObject(j);
                if (Objects.equals(c.getString("questionNumber"), given.getString("questionNumber"))) {
                    q = c;
                }
            }
            if (q == null) {
                return fail("没有第" + given.getString("questionNumber") + "题");
            }
            JSONObject a = answerOf(p, q.get("questionNumber"), u.get("id"));
            if (a == null) {
                a = store.insert("practiceAnswer", new JSONObject());
            }
            a.put("practiceId", p.get("id"));
            a.put("pupilId", u.get("id"));
            a.put("questionNumber", q.getString("questionNumber"));
            a.put("textAnswer", given.getString("textAnswer"));
            a.put("answerUrl", given.getString("answerUrl"));
            a.put("createTime", System.currentTimeMillis());
            // A choice is marked at once against the standard answer; an open answer waits for the teacher.
            a.put("isCorrected", "0".equals(q.getString("questionType"))
                    ? (Objects.equals(q.getString("stdAnswer"), given.getString("textAnswer")) ? 2 : 1) : 0);
        }
        return ok(null);
    }
}
