/*
 * Part of the stub server (stand-in for the app's backends): homework. A teacher's homework topics
 * (appServlet uploadTopic, table "topic"), the homework made of them and sent to pupils (tables
 * "homework" and "homeworkPupil"), the pupils' answers per topic (table "homeworkAnswer"), the
 * teacher's lists and statistics, the deadline, the marking of each answer and the print page of
 * chosen topics; a pupil's homework report (/sc/sendReport, kept in table "report") with the
 * class's last exam (tables "exam" and "examResult") and the pupil's topics of the last 30 days.
 * A pupil's phone hands a homework in through /stub/submitHomework (what the
 * pupils' app would send): choice answers are marked against the standard answer at once, the
 * others wait for the teacher.
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Homework {
    private static final String PATH = "/LoginServer/homework/";
    /** Answer states as the app names them (HomeworkPupilTopicInfo). */
    private static final int NO_ANSWER = 0, WRONG = 1, RIGHT = 2, UNCHECKED = 3;

    private final Store store;

    private Homework(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        Homework h = new Homework(store);
        h.operation(router, "uploadTopic", h::uploadTopic);
        h.path(router, "teacher/addHomework.json", h::add);
        h.path(router, "teacher/sendHomeWork.json", h::send);
        h.path(router, "teacher/findHomeWorkStatus.json", h::list);
        h.path(router, "teacher/findHomeWorkDetailByHwId.json", h::detail);
        h.path(router, "teacher/modifyHWClosingDate", h::closingDate);
        h.path(router, "teacher/findInCorrectRateHWForEveryTopic.json", h::topicRates);
        h.path(router, "teacher/findHWForEveryTopicDetail.json", h::topicDetail);
        h.path(router, "teacher/findHomeWorkStatusDetail.json", h::pupils);
        h.path(router, "findOneHWAllTopicInfoByPupilId.json", h::pupilAnswers);
        h.path(router, "teacher/correctingHomeWorkForPupilId.json", h::mark);
        h.path(router, "teacher/confirmCorrectingFinish.json", h::finishMarking);
        h.path(router, "/LoginServer/sc/sendReport", h::sendReport);
        h.path(router, "/LoginServer/sc/lastExamResults", h::lastExam);
        h.path(router, "/LoginServer/sc/topicsTrend", h::topicsTrend);
        router.path("/LoginServer/resources/topic/print.html", r -> {
            synchronized (store) {
                return h.print(r);
            }
        });
        // Stub-only: the reports a pupil has been sent, as his phone would show them.
        router.path("/stub/reports", r -> {
            synchronized (store) {
                return SchoolBackend.ok(store.where("report", "pupilId", r.param("pupilId")));
            }
        });
        router.path("/stub/submitHomework", r -> {
            synchronized (store) {
                return h.submit(r);
            }
        });
    }

    private void operation(Router router, String dataType, Router.Handler handler) {
        router.operation(dataType, r -> {
            synchronized (store) {
                return handler.handle(r);
            }
        });
    }

    private void path(Router router, String path, Router.Handler handler) {
        router.path(path.startsWith("/") ? path : PATH + path, r -> {
            synchronized (store) {
                return handler.handle(r);
            }
        });
    }

    /** A homework topic as the teacher made it (question and answer pictures, standard answer). */
    private Object uploadTopic(Request r) {
        JSONObject sent = JSON.parseObject(r.param("topicInfo", "{}"));
        JSONObject topic = new JSONObject(true);
        topic.put("teacherId", sent.getIntValue("teacherId"));
        topic.put("pupilId", 0);
        topic.put("topicUrl", sent.getString("topicurl"));
        topic.put("answerUrl", sent.getString("answerurl"));
        topic.put("textAnswer", sent.getString("textanswer"));
        topic.put("subjectType", sent.getString("subjecttype"));
        topic.put("topicCategory", sent.getString("topicCategory"));
        topic.put("createTime", System.currentTimeMillis());
        if (topic.getString("topicUrl") == null || topic.getString("topicUrl").isEmpty()) {
            return SchoolBackend.fail("没有题目图片");
        }
        store.insert("topic", topic);
        Map<String, Object> m = SchoolBackend.ok(null);
        m.put("result", topic.getIntValue("id"));
        return m;
    }

    private Object add(Request r) {
        List<JSONObject> topics = topics(r.param("allTopics", ""));
        if (topics.isEmpty()) {
            return SchoolBackend.fail("没有题目");
        }
        JSONObject hw = new JSONObject(true);
        hw.put("teacherId", r.intParam("teacherId", 0));
        hw.put("allTopics", r.param("allTopics"));
        hw.put("subjectName", r.param("subjectName"));
        hw.put("grade", r.intParam("grade", 0));
        hw.put("schoolId", r.intParam("schoolId", 0));
        hw.put("classID", r.intParam("classId", 0));
        hw.put("closingDate", Long.parseLong(r.param("days", "0")));
        hw.put("homeWorkDes", r.param("homeworkDes", ""));
        hw.put("homeWorkName", r.param("homeworkName"));
        hw.put("homeWorkNum", topics.size());
        hw.put("createTime", System.currentTimeMillis());
        hw.put("updateTime", System.currentTimeMillis());
        store.insert("homework", hw);
        return SchoolBackend.ok(homework(hw));
    }

    private Object send(Request r) {
        JSONObject hw = store.find("homework", "id", r.param("homeworkId"));
        if (hw == null) {
            return SchoolBackend.fail("作业不存在");
        }
        int sent = 0;
        for (String id : r.param("pupilIds", "").split(",")) {
            JSONObject pupil = store.find("user", "id", id.trim());
            if (pupil == null || !"pupil".equals(pupil.getString("userType"))) {
                continue;
            }
            store.remove("homeworkPupil", "key", hw.get("id") + "-" + id.trim());
            JSONObject row = new JSONObject(true);
            row.put("key", hw.get("id") + "-" + id.trim());
            row.put("homeworkId", hw.getIntValue("id"));
            row.put("pupilId", pupil.getIntValue("id"));
            row.put("teacherId", hw.getIntValue("teacherId"));
            row.put("submit", false);
            row.put("correcting", false);
            row.put("createTime", System.currentTimeMillis());
            store.insert("homeworkPupil", row);
            sent++;
        }
        return sent == 0 ? SchoolBackend.fail("没有接收人") : SchoolBackend.ok(null);
    }

    /**
     * A teacher's homework, newest first, 10 a page: still open (submited=false) or past its
     * deadline (true), of the classes whose name holds className.
     */
    private Object list(Request r) {
        boolean closed = "true".equals(r.param("submited"));
        String className = r.param("className", "");
        long now = System.currentTimeMillis();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject hw : store.where("homework", "teacherId", r.param("teacherId"))) {
            JSONObject d = homework(hw);
            String name = d.getJSONObject("classInfo") == null ? "" : d.getJSONObject("classInfo").getString("name");
            if ((hw.getLongValue("closingDate") < now) == closed && name.contains(className)) {
                found.add(d);
            }
        }
        found.sort(Comparator.comparingLong(d -> -d.getLongValue("createTime")));
        int from = Math.min((Math.max(1, r.intParam("_pageNum", 1)) - 1) * 10, found.size());
        return SchoolBackend.ok(found.subList(from, Math.min(from + 10, found.size())));
    }

    private Object detail(Request r) {
        JSONObject hw = store.find("homework", "id", r.param("homeworkId"));
        if (hw == null) {
            return SchoolBackend.fail("作业不存在");
        }
        JSONObject d = homework(hw);
        d.put("topicInfo", topics(hw.getString("allTopics")));
        return SchoolBackend.ok(d);
    }

    private Object closingDate(Request r) {
        JSONObject hw = store.find("homework", "id", r.param("homeworkId"));
        long date = Long.parseLong(r.param("date", "0"));
        if (hw == null) {
            return SchoolBackend.fail("作业不存在");
        }
        if (date < System.currentTimeMillis()) {
            return SchoolBackend.fail("截止日期不能早于现在");
        }
        hw.put("closingDate", date);
        hw.put("updateTime", System.currentTimeMillis());
        return SchoolBackend.ok(null);
    }

    /** Per topic of a homework: its number, standard answer, marked and wrong answers. */
    private Object topicRates(Request r) {
        JSONObject hw = store.find("homework", "id", r.param("homeworkId"));
        if (hw == null) {
            return SchoolBackend.fail("作业不存在");
        }
        List<JSONObject> rates = new ArrayList<>();
        List<JSONObject> topics = topics(hw.getString("allTopics"));
        for (int i = 0; i < topics.size(); i++) {
            JSONObject topic = topics.get(i);
            int marked = 0, wrong = 0, waiting = 0;
            for (JSONObject a : answers(hw, topic)) {
                int status = a.getIntValue("answerStatus");
                marked += status == RIGHT || status == WRONG ? 1 : 0;
                wrong += status == WRONG ? 1 : 0;
                waiting += status == UNCHECKED ? 1 : 0;
            }
            JSONObject d = new JSONObject(true);
            d.put("topicId", topic.get("id"));
            d.put("questionNumber", String.valueOf(i + 1));
            d.put("stdAnswer", topic.getString("textAnswer"));
            d.put("questionType", topic.getString("topicCategory"));
            d.put("correctingNum", marked);
            d.put("inCorrectNum", wrong);
            d.put("toBeCorrect", waiting > 0);
            rates.add(d);
        }
        return SchoolBackend.ok(rates);
    }

    /** One topic of a homework with the pupils who answered it right and wrong. */
    private Object topicDetail(Request r) {
        JSONObject hw = store.find("homework", "id", r.param("homeworkId"));
        JSONObject topic = store.find("topic", "id", r.param("topicId"));
        if (hw == null || topic == null) {
            return SchoolBackend.fail("题目不存在");
        }
        JSONObject d = new JSONObject(new LinkedHashMap<>(topic));
        List<JSONObject> right = new ArrayList<>();
        List<JSONObject> wrong = new ArrayList<>();
        for (JSONObject a : answers(hw, topic)) {
            int status = a.getIntValue("answerStatus");
            if (status == RIGHT || status == WRONG) {
                (status == RIGHT ? right : wrong).add(pupil(a.getIntValue("pupilId")));
            }
        }
        d.put("rigthPupils", right);
        d.put("wrongPupils", wrong);
        return SchoolBackend.ok(d);
    }

    /** The pupils a homework went to who handed it in (submited=true) or not. */
    private Object pupils(Request r) {
        boolean submitted = "true".equals(r.param("submited"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : store.where("homeworkPupil", "homeworkId", r.param("homeworkId"))) {
            if (row.getBooleanValue("submit") == submitted) {
                JSONObject d = new JSONObject(new LinkedHashMap<>(row));
                d.remove("key");
                d.put("pupilInfo", pupil(row.getIntValue("pupilId")));
                int right = 0, answered = 0;
                for (JSONObject a : store.where("homeworkAnswer", "key", row.getString("key"))) {
                    right += a.getIntValue("answerStatus") == RIGHT ? 1 : 0;
                    answered += a.getIntValue("answerStatus") == NO_ANSWER ? 0 : 1;
                }
                d.put("rightNum", right);
                d.put("submitNum", answered);
                out.add(d);
            }
        }
        return SchoolBackend.ok(out);
    }

    /** A pupil's answer to each topic of a homework, with the topic. */
    private Object pupilAnswers(Request r) {
        JSONObject row = store.find("homeworkPupil", "key", r.param("homeworkId") + "-" + r.param("pupilId"));
        if (row == null) {
            return SchoolBackend.fail("没有这份作业");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : store.where("homeworkAnswer", "key", row.getString("key"))) {
            JSONObject d = new JSONObject(new LinkedHashMap<>(a));
            d.remove("key");
            d.put("topicInfo", store.find("topic", "id", a.get("topicId")));
            out.add(d);
        }
        return SchoolBackend.ok(out);
    }

    /** The teacher marks one answer right or wrong, with the picture he drew on, if any. */
    private Object mark(Request r) {
        JSONObject answer = null;
        for (JSONObject a : store.where("homeworkAnswer", "key", r.param("homeworkId") + "-" + r.param("pupilId"))) {
            if (a.getString("topicId").equals(r.param("topicId"))) {
                answer = a;
            }
        }
        int status = r.intParam("answerStatus", -1);
        if (answer == null || (status != RIGHT && status != WRONG)) {
            return SchoolBackend.fail("批改失败");
        }
        answer.put("answerStatus", status);
        if (r.param("correctingUrlForTeacher") != null) {
            answer.put("correctingUrlForTeacher", r.param("correctingUrlForTeacher"));
        }
        answer.put("updateTime", System.currentTimeMillis());
        return SchoolBackend.ok(null);
    }

    private Object finishMarking(Request r) {
        JSONObject row = store.find("homeworkPupil", "key", r.param("homeworkId") + "-" + r.param("pupilId"));
        if (row == null || !row.getBooleanValue("submit")) {
            return SchoolBackend.fail("作业未提交");
        }
        // The teacher may finish with topics left unmarked (the app asks him first).
        row.put("correcting", true);
        row.put("updateTime", System.currentTimeMillis());
        return SchoolBackend.ok(null);
    }

    /** The chosen topics, one after the other, as a page to print. */
    private Object print(Request r) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>打印错题</title></head><body>");
        int n = 0;
        for (JSONObject topic : topics(r.param("topicIds", ""))) {
            page.append("<div class=\"topic\"><h3>第").append(++n).append("题</h3>");
            for (String key : String.valueOf(topic.getString("topicUrl")).split(",")) {
                page.append("<img src=\"/LoginServer/downloadServlet/").append(key).append("\"/>");
            }
            page.append("</div>");
        }
        return page.append("</body></html>").toString();
    }

    /**
     * A pupil hands a homework in: "answers" holds his text answer to each topic in order, comma
     * separated ("" for none), "pictures" the file id of his photographed answer to each (the same
     * way). Choice answers are marked at once.
     */
    private Object submit(Request r) {
        JSONObject row = store.find("homeworkPupil", "key", r.param("homeworkId") + "-" + r.param("pupilId"));
        if (row == null) {
            return SchoolBackend.fail("没有这份作业");
        }
        JSONObject hw = store.find("homework", "id", row.get("homeworkId"));
        List<JSONObject> topics = topics(hw.getString("allTopics"));
        String[] answers = r.param("answers", "").split(",", -1);
        String[] pictures = r.param("pictures", "").split(",", -1);
        store.remove("homeworkAnswer", "key", row.getString("key"));
        for (int i = 0; i < topics.size(); i++) {
            JSONObject topic = topics.get(i);
            String text = i < answers.length ? answers[i].trim() : "";
            String picture = i < pictures.length ? pictures[i].trim() : "";
            int status = text.isEmpty() && picture.isEmpty() ? NO_ANSWER : UNCHECKED;
            if (status == UNCHECKED && "singleOption".equals(topic.getString("topicCategory"))) {
                status = text.equalsIgnoreCase(topic.getString("textAnswer")) ? RIGHT : WRONG;
            }
            JSONObject a = new JSONObject(true);
            a.put("key", row.getString("key"));
            a.put("homeworkId", row.get("homeworkId"));
            a.put("pupilId", row.get("pupilId"));
            a.put("teacherId", row.get("teacherId"));
            a.put("topicId", topic.get("id"));
            a.put("textAnswer", text);
            a.put("answerUrl", picture);
            a.put("answerStatus", status);
            a.put("createTime", System.currentTimeMillis());
            store.insert("homeworkAnswer", a);
        }
        row.put("submit", true);
        row.put("updateTime", System.currentTimeMillis());
        return "ok";
    }

    /** A pupil's report from its sections (each a JSON object, absent when left empty). */
    private Object sendReport(Request r) {
        JSONObject pupil = store.find("user", "id", r.param("pupilId"));
        if (pupil == null || store.find("class", "id", r.param("classId")) == null) {
            return SchoolBackend.fail("没有这个学生");
        }
        JSONObject report = new JSONObject(true);
        report.put("batch", store.nextId());
        report.put("classId", r.intParam("classId", -1));
        report.put("teacherId", r.intParam("teacherId", -1));
        report.put("pupilId", pupil.getIntValue("id"));
        report.put("subjectType", r.param("subjectType"));
        report.put("createTime", System.currentTimeMillis());
        JSONObject exam = JSON.parseObject(r.param("examResults", "{}"));
        JSONObject merit = JSON.parseObject(r.param("overallMerit", "{}"));
        report.put("examId", exam.getIntValue("examId"));
        report.put("examRemark", exam.getString("remark"));
        report.put("overallScore", merit.containsKey("overallScore") ? merit.getIntValue("overallScore") : -1);
        report.put("overallRemark", merit.getString("remark"));
        for (String section : new String[]{"knowledge", "summarize", "homework", "topicTrend"}) {
            report.put(section, JSON.parseObject(r.param(section, "{}")));
        }
        store.insert("report", report);
        return SchoolBackend.ok(null);
    }

    /** The class's newest exam: each pupil's score and remark, best first. */
    private Object lastExam(Request r) {
        JSONObject exam = null;
        for (JSONObject e : store.where("exam", "classId", r.param("classId"))) {
            if (exam == null || e.getLongValue("createTime") >= exam.getLongValue("createTime")) {
                exam = e;
            }
        }
        List<JSONObject> results = new ArrayList<>();
        for (JSONObject row : exam == null ? new ArrayList<JSONObject>() : store.where("examResult", "examId", exam.get("id"))) {
            JSONObject d = pupil(row.getIntValue("pupilId"));
            d.put("examId", exam.get("id"));
            d.put("examName", exam.getString("examName"));
            d.put("score", row.getString("score"));
            d.put("remark", row.getString("remark"));
            d.put("createTime", exam.get("createTime"));
            results.add(d);
        }
        results.sort(Comparator.comparingDouble(d -> -Double.parseDouble(d.getString("score"))));
        JSONObject data = new JSONObject(true);
        data.put("examResults", results);
        return SchoolBackend.ok(data);
    }

    /**
     * A pupil's topics of the last 30 days, a count a day ("day" as yyyy-MM-dd), his rank in the
     * class by the number of topics (1: the most) and the headers of the class's first five.
     */
    private Object topicsTrend(Request r) {
        long since = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        String subject = r.param("subjectType", "");
        Map<String, Integer> days = new java.util.TreeMap<>();
        List<JSONObject> pupils = new ArrayList<>();
        for (JSONObject cp : store.where("classPupil", "classId", r.param("classId"))) {
            JSONObject p = pupil(cp.getIntValue("pupilId"));
            int count = 0;
            for (JSONObject t : store.where("topic", "pupilId", cp.get("pupilId"))) {
                if (t.getLongValue("createTime") >= since && (subject.isEmpty() || subject.equals(t.getString("subjectType")))) {
                    count++;
                    if (r.param("pupilId").equals(cp.getString("pupilId"))) {
                        days.merge(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(t.getLongValue("createTime"))), 1, Integer::sum);
                    }
                }
            }
            p.put("count", count);
            pupils.add(p);
        }
        pupils.sort(Comparator.comparingInt(p -> -p.getIntValue("count")));
        int rank = 0;
        for (int i = 0; i < pupils.size(); i++) {
            if (String.valueOf(pupils.get(i).get("pupilId")).equals(r.param("pupilId"))) {
                rank = i + 1;
            }
        }
        List<JSONObject> trend = new ArrayList<>();
        for (Map.Entry<String, Integer> e : days.entrySet()) {
            trend.add(new JSONObject(true).fluentPut("day", e.getKey()).fluentPut("count", e.getValue()));
        }
        JSONObject data = new JSONObject(true);
        data.put("rank", rank);
        data.put("pupilInfo", pupils.subList(0, Math.min(5, pupils.size())));
        data.put("trend", trend);
        return SchoolBackend.ok(data);
    }

    /** The topics named in a comma separated list of ids, in its order. */
    private List<JSONObject> topics(String ids) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            JSONObject topic = store.find("topic", "id", id.trim());
            if (topic != null) {
                JSONObject d = new JSONObject(new LinkedHashMap<>(topic));
                d.put("topicId", topic.get("id"));
                out.add(d);
            }
        }
        return out;
    }

    /** The answers handed in to one topic of a homework. */
    private List<JSONObject> answers(JSONObject hw, JSONObject topic) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : store.where("homeworkAnswer", "homeworkId", hw.get("id"))) {
            if (a.getString("topicId").equals(String.valueOf(topic.get("id")))) {
                out.add(a);
            }
        }
        return out;
    }

    /** A homework with its class and the counts of pupils it went to, who handed in and were marked. */
    private JSONObject homework(JSONObject hw) {
        JSONObject d = new JSONObject(new LinkedHashMap<>(hw));
        JSONObject c = store.find("class", "id", hw.get("classID"));
        if (c != null) {
            d.put("classInfo", c);
        }
        int sent = 0, submitted = 0, marked = 0;
        for (JSONObject row : store.where("homeworkPupil", "homeworkId", hw.get("id"))) {
            sent++;
            submitted += row.getBooleanValue("submit") ? 1 : 0;
            marked += row.getBooleanValue("correcting") ? 1 : 0;
        }
        d.put("sendNum", sent);
        d.put("receiveNum", submitted);
        d.put("submitNum", submitted);
        d.put("correctingNum", marked);
        return d;
    }

    /** A pupil as the app's StudentBean reads him. */
    private JSONObject pupil(int id) {
        JSONObject user = store.find("user", "id", id);
        JSONObject d = new JSONObject(true);
        d.put("pupilId", id);
        d.put("pupilName", user == null ? "" : user.getString("realname"));
        d.put("pupilUsername", user == null ? "" : user.getString("username"));
        d.put("pupilHeaderPic", user == null ? "" : user.getString("headerImage"));
        d.put("gender", user == null ? "" : user.getString("gender"));
        return d;
    }
}
