/*
 * Part of the stub server (stand-in for the app's backends): the Q&A square (/LoginServer/aq/...).
 * Pupils' questions live in table "question" (status "open", "claimed" by a teacher, or
 * "answered"); the teachers who may answer, with the stages and subjects they answer
 * ("小学:数学,语文;初中:数学"), in table "answerTeacher". A teacher claims an open question of
 * his subjects (one at a time), gives it up or finishes it; the micro-course he then publishes for
 * it (the question as its topic) is the answer. His answer record and totals are counted from the
 * questions he answered. A run asks a question as a pupil would through POST /stub/ask (pupilId,
 * subjectType, stage, knowledgePoint, message, topicUrl).
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Answers {
    private static final int PAGE_SIZE = 10;
    private static final String[] SUBJECTS = {"chinese/语文", "math/数学", "english/英语", "physics/物理",
            "chemistry/化学", "biology/生物", "politics/政治", "history/历史", "geography/地理"};

    private final Store store;

    private Answers(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        Answers a = new Answers(store);
        a.path(router, "/LoginServer/aq/teacher/findAll.json", a::square);
        a.path(router, "/LoginServer/aq/teacher/findOneQuestioningByYouself.json",
                r -> SchoolBackend.ok(a.questions(q -> "claimed".equals(q.getString("status"))
                        && q.getString("teacherId").equals(r.param("teacherId")))));
        a.path(router, "/LoginServer/aq/teacher/preAnswer.json", a::claim);
        a.path(router, "/LoginServer/aq/teacher/cancelAnswer.json", a::giveUp);
        a.path(router, "/LoginServer/aq/teacher/finishAnswer.json", a::finish);
        a.path(router, "/LoginServer/aq/teacher.json", r -> SchoolBackend.ok(a.page(r, a.questions(q ->
                "answered".equals(q.getString("status")) && q.getString("teacherId").equals(r.param("teacherId"))))));
        a.path(router, "/LoginServer/aq/teacher/findAnswerInfo.json", a::info);
        a.path(router, "/LoginServer/aq/teacher/setConcernedSubjects.json", a::setSubjects);
        a.path(router, "/LoginServer/aq/teacher/answerRecord.json", a::record);
        a.path(router, "/LoginServer/aq/teacher/answerstatus.json", r -> a.status(r, a.pupilsOfTeacher(r.intParam("teacherId", -1))));
        a.path(router, "/LoginServer/aq/school/answerstatus.json", r -> a.status(r, a.pupilsOfSchool(r.param("schoolId"))));
        router.operation("check_is_answer_support", r -> {
            synchronized (store) {
                return a.teacher(r.param("userId")) == null ? SchoolBackend.fail("未开通答疑") : SchoolBackend.ok(null);
            }
        });
        a.path(router, "/stub/ask", a::ask);
    }

    private void path(Router router, String path, Router.Handler h) {
        router.path(path, Router.locked(store, h));
    }

    private JSONObject teacher(Object teacherId) {
        return store.find("answerTeacher", "teacherId", teacherId);
    }

    /**
     * The open questions, newest first, a page at a time: those of the teacher's stages and
     * subjects, or all of them for a teacher who answers none (he may only look at them).
     */
    private Object square(Request r) {
        JSONObject teacher = teacher(r.param("teacherId"));
        String subjects = teacher == null ? null : teacher.getString("concernedSubjects");
        return SchoolBackend.ok(page(r, questions(q -> "open".equals(q.getString("status"))
                && (subjects == null || concerns(subjects, q)))));
    }

    private static boolean concerns(String subjects, JSONObject q) {
        String name = subjectName(q.getString("subjectType"));
        for (String stage : subjects.split(";")) {
            String[] pair = stage.split(":");
            if (pair.length == 2 && pair[0].equals(q.getString("stage")) && (pair[1] + ",").contains(name + ",")) {
                return true;
            }
        }
        return false;
    }

    private static String subjectName(String type) {
        for (String s : SUBJECTS) {
            if (s.startsWith(type + "/")) {
                return s.substring(s.indexOf('/') + 1);
            }
        }
        return String.valueOf(type);
    }

    private Object claim(Request r) {
        JSONObject q = store.find("question", "id", r.param("questionId"));
        String teacherId = r.param("teacherId");
        if (teacher(teacherId) == null) {
            return SchoolBackend.fail("未开通答疑");
        }
        if (q == null || !"open".equals(q.getString("status"))) {
            return SchoolBackend.fail("该问题已被其他老师认领");
        }
        for (JSONObject other : store.where("question", "teacherId", teacherId)) {
            if ("claimed".equals(other.getString("status"))) {
                return SchoolBackend.fail("请先完成未完成的答疑");
            }
        }
        q.put("status", "claimed");
        q.put("teacherId", Integer.valueOf(teacherId));
        q.put("estimatedTimes", r.param("estimatedTimes"));
        q.put("claimTime", System.currentTimeMillis());
        return SchoolBackend.ok(null);
    }

    private JSONObject claimed(Request r) {
        JSONObject q = store.find("question", "id", r.param("questionId"));
        return q != null && "claimed".equals(q.getString("status"))
                && q.getString("teacherId").equals(r.param("teacherId")) ? q : null;
    }

    private Object giveUp(Request r) {
        JSONObject q = claimed(r);
        if (q == null) {
            return SchoolBackend.fail("没有认领这道题");
        }
        q.put("status", "open");
        q.remove("teacherId");
        q.remove("estimatedTimes");
        q.remove("claimTime");
        return SchoolBackend.ok(null);
    }

    /** The question is answered; the micro-course the teacher then publishes for it is its answer. */
    private Object finish(Request r) {
        JSONObject q = claimed(r);
        if (q == null) {
            return SchoolBackend.fail("没有认领这道题");
        }
        long now = System.currentTimeMillis();
        q.put("status", "answered");
        q.put("answerTime", now);
        q.put("answerSeconds", (int) ((now - q.getLongValue("claimTime")) / 1000));
        return SchoolBackend.ok(null);
    }

    private List<JSONObject> answered(Object teacherId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : store.where("question", "teacherId", teacherId)) {
            if ("answered".equals(q.getString("status"))) {
                out.add(q);
            }
        }
        return out;
    }

    /** The teacher's totals (all time and this month) and subjects. */
    private Object info(Request r) {
        JSONObject teacher = teacher(r.param("teacherId"));
        if (teacher == null) {
            return SchoolBackend.fail("未开通答疑");
        }
        Calendar now = Calendar.getInstance();
        int time = 0, amount = 0, value = 0, monthTime = 0, monthAmount = 0, monthValue = 0;
        for (JSONObject q : answered(teacher.get("teacherId"))) {
            time += q.getIntValue("answerSeconds");
            amount++;
            value += q.getIntValue("score");
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(q.getLongValue("answerTime"));
            if (at.get(Calendar.YEAR) == now.get(Calendar.YEAR) && at.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                monthTime += q.getIntValue("answerSeconds");
                monthAmount++;
                monthValue += q.getIntValue("score");
            }
        }
        JSONObject d = new JSONObject(new LinkedHashMap<>());
        d.put("teacherId", teacher.get("teacherId"));
        d.put("concernedSubjects", teacher.get("concernedSubjects"));
        d.put("createTime", teacher.get("createTime"));
        d.put("updateTime", teacher.get("updateTime"));
        d.put("answerTotalTime", time);
        d.put("answerAmount", amount);
        d.put("totalEvalValue", value);
        d.put("answerTimeThisMonth", monthTime);
        d.put("answerAmountThisMonth", monthAmount);
        d.put("totalEvalValueThisMonth", monthValue);
        return SchoolBackend.ok(d);
    }

    private Object setSubjects(Request r) {
        String subjects = r.param("concernedSubjects", "");
        if (subjects.isEmpty() || store.find("user", "id", r.param("teacherId")) == null) {
            return SchoolBackend.fail("设置失败");
        }
        JSONObject teacher = teacher(r.param("teacherId"));
        if (teacher == null) {
            teacher = new JSONObject();
            teacher.put("teacherId", r.intParam("teacherId", -1));
            teacher.put("createTime", System.currentTimeMillis());
            store.insert("answerTeacher", teacher);
        }
        teacher.put("concernedSubjects", subjects);
        teacher.put("updateTime", System.currentTimeMillis());
        return SchoolBackend.ok(null);
    }

    /** The teacher's answers by month, newest month first. */
    private Object record(Request r) {
        Map<String, JSONObject> months = new LinkedHashMap<>();
        for (JSONObject q : answered(r.param("teacherId"))) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(q.getLongValue("answerTime"));
            String key = at.get(Calendar.YEAR) + "-" + (at.get(Calendar.MONTH) + 1);
            JSONObject m = months.computeIfAbsent(key, k -> {
                JSONObject row = new JSONObject();
                row.put("year", at.get(Calendar.YEAR));
                row.put("month", at.get(Calendar.MONTH) + 1);
                return row;
            });
            m.put("answerAmount", m.getIntValue("answerAmount") + 1);
            m.put("answerTime", m.getIntValue("answerTime") + q.getIntValue("answerSeconds"));
            m.put("totalValue", m.getIntValue("totalValue") + q.getIntValue("score"));
        }
        List<JSONObject> rows = new ArrayList<>(months.values());
        rows.sort(Comparator.comparingInt((JSONObject m) -> -(m.getIntValue("year") * 12 + m.getIntValue("month"))));
        return SchoolBackend.ok(page(r, rows));
    }

    private List<Object> pupilsOfTeacher(int teacherId) {
        List<Object> pupils = new ArrayList<>();
        for (JSONObject c : store.table("class")) {
            if (c.getIntValue("createUserId") == teacherId || ("," + c.getString("coopTeacherIds") + ",").contains("," + teacherId + ",")) {
                for (JSONObject cp : store.where("classPupil", "classId", c.get("id"))) {
                    pupils.add(String.valueOf(cp.get("pupilId")));
                }
            }
        }
        return pupils;
    }

    private List<Object> pupilsOfSchool(String schoolId) {
        List<Object> pupils = new ArrayList<>();
        for (JSONObject u : store.where("user", "schoolId", schoolId)) {
            if ("pupil".equals(u.getString("userType"))) {
                pupils.add(String.valueOf(u.get("id")));
            }
        }
        return pupils;
    }

    /** The questions of these pupils, answered ("isAnswer" true) or not, with the pupil and the answer. */
    private Object status(Request r, List<Object> pupils) {
        boolean isAnswer = "true".equals(r.param("isAnswer"));
        return SchoolBackend.ok(page(r, questions(q -> pupils.contains(q.getString("pupilId"))
                && "answered".equals(q.getString("status")) == isAnswer)));
    }

    /** The matching questions, newest first, as the app's parsers read them. */
    private List<JSONObject> questions(Predicate<JSONObject> which) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : store.table("question")) {
            if (which.test(q)) {
                out.add(shown(q));
            }
        }
        out.sort(Comparator.comparingLong((JSONObject d) -> -d.getLongValue("createTimeForAnswer")));
        return out;
    }

    private JSONObject shown(JSONObject q) {
        JSONObject d = new JSONObject(new LinkedHashMap<>(q));
        d.put("questionId", q.get("id"));
        d.put("createTimeForAnswer", q.get("createTime"));
        JSONObject pupil = store.find("user", "id", q.get("pupilId"));
        if (pupil != null) {
            JSONObject p = new JSONObject();
            p.put("pupilHeaderPic", pupil.getString("headerImage"));
            p.put("pupilName", pupil.getString("realname"));
            p.put("pupilUsername", pupil.getString("username"));
            d.put("pupilInfo", p);
        }
        JSONObject course = answer(q);
        if (course != null && "answered".equals(q.getString("status"))) {
            JSONObject c = new JSONObject(new LinkedHashMap<>(course));
            c.put("userId", course.get("createUserId"));
            c.put("newVideoIds", course.getString("videoIds"));
            d.put("courseEntity", c);
        }
        return d;
    }

    /** The answer's micro-course: the seed's, or the answering teacher's latest course for this question (its topic). */
    private JSONObject answer(JSONObject q) {
        JSONObject course = store.find("course", "id", q.get("courseId"));
        for (JSONObject c : store.where("course", "topicId", q.get("id"))) {
            if (c.getString("createUserId").equals(q.getString("teacherId"))) {
                course = c;
            }
        }
        return course;
    }

    private List<JSONObject> page(Request r, List<JSONObject> rows) {
        int from = Math.min((Math.max(1, r.intParam("_pageNum", 1)) - 1) * PAGE_SIZE, rows.size());
        return new ArrayList<>(rows.subList(from, Math.min(from + PAGE_SIZE, rows.size())));
    }

    /** Stub-only: a pupil asks a question (what the pupils' app would send). */
    private Object ask(Request r) {
        JSONObject pupil = store.find("user", "id", r.param("pupilId"));
        if (pupil == null || !"pupil".equals(pupil.getString("userType"))) {
            return SchoolBackend.fail("没有这个学生");
        }
        JSONObject q = new JSONObject();
        q.put("pupilId", pupil.get("id"));
        q.put("subjectType", r.param("subjectType", "math"));
        q.put("stage", r.param("stage", "小学"));
        q.put("knowledgePoint", r.param("knowledgePoint", ""));
        q.put("message", r.param("message", ""));
        q.put("topicUrl", r.param("topicUrl", "question-" + store.nextId() + ".jpg"));
        q.put("createTime", System.currentTimeMillis());
        q.put("status", "open");
        store.insert("question", q);
        return SchoolBackend.ok(q.get("id"));
    }
}
