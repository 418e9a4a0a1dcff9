/*
 * Part of the stub server (stand-in for the app's backends): exam scores and learning reports
 * (/LoginServer/sc/...). A teacher's classes with their pupils (tables "class", "classPupil"),
 * exams entered for a class ("exam", with one "examResult" row per pupil), reports sent to the
 * pupils of a class ("report", one row per pupil, the rows of one sending sharing "batch"); ranks,
 * trends and histories are computed from those rows. Also removing a pupil from a class and the
 * pending join requests ("classApply") that the reports tab lists.
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Reports {
    private static final long DAY = 24L * 3600 * 1000;

    private final Store store;

    private Reports(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        Reports s = new Reports(store);
        s.path(router, "/LoginServer/sc/initReportPage", s::reportPage);
        s.path(router, "/LoginServer/sc/class", s::classList);
        s.path(router, "/LoginServer/sc/saveResults", s::saveResults);
        s.path(router, "/LoginServer/sc/examList", s::examList);
        s.path(router, "/LoginServer/sc/examDetail", s::examDetail);
        s.path(router, "/LoginServer/sc/updateExamDetail", s::updateExam);
        s.path(router, "/LoginServer/sc/batchSendReportNew", s::sendReports);
        s.path(router, "/LoginServer/sc/reportsRecord", s::reportsRecord);
        s.path(router, "/LoginServer/sc/reportsRecordDetail", s::reportsRecordDetail);
        s.path(router, "/LoginServer/sc/recordScore", s::recordScore);
        s.path(router, "/LoginServer/sc/recordTrend", s::recordTrend);
        s.path(router, "/LoginServer/sc/reportsHistory", s::reportsHistory);
        s.path(router, "/LoginServer/sc/reportDetail", s::reportDetail);
        s.operation(router, "teacher_remove_students_out_of_class", s::removePupils);
        s.operation(router, "teacher_get_stu_bind_class_apply", s::joinRequests);
    }

    private void path(Router router, String path, Router.Handler h) {
        router.path(path, Router.locked(store, h));
    }

    private void operation(Router router, String dataType, Router.Handler h) {
        router.operation(dataType, Router.locked(store, h));
    }

    // ---- classes and pupils

    private List<JSONObject> classesOf(int teacherId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.table("class")) {
            if (c.getIntValue("createUserId") == teacherId
                    || ("," + c.getString("coopTeacherIds") + ",").contains("," + teacherId + ",")) {
                out.add(c);
            }
        }
        return out;
    }

    private JSONObject pupil(int pupilId) {
        JSONObject u = store.find("user", "id", pupilId);
        JSONObject d = new JSONObject(true);
        d.put("pupilId", pupilId);
        d.put("pupilName", u == null ? "" : u.getString("name"));
        d.put("pupilUsername", u == null ? "" : u.getString("username"));
        d.put("pupilPhonenumber", u == null ? "" : u.getString("phoneNumber"));
        d.put("grade", u == null ? "" : u.getString("grade"));
        d.put("pupilHeaderPic", u == null ? "" : u.getString("headerImage"));
        d.put("gender", u == null ? "" : u.getString("gender"));
        JSONObject im = new JSONObject(true);
        im.put("accid", u == null ? "" : u.getString("accid"));
        d.put("im", im);
        return d;
    }

    private List<JSONObject> pupils(int classId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject cp : store.where("classPupil", "classId", classId)) {
            out.add(pupil(cp.getIntValue("pupilId")));
        }
        return out;
    }

    private static <T> List<T> page(List<T> all, Request r, int size) {
        int from = Math.min((Math.max(1, r.intParam("_pageNum", 1)) - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    /** The reports tab: the teacher's classes, each with its pupils and whether one has had a report today. */
    private Object reportPage(Request r) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : page(classesOf(r.intParam("teacherId", -1)), r, 10)) {
            JSONObject item = new JSONObject(true);
            item.put("classId", c.get("id"));
            item.put("className", c.get("name"));
            item.put("subjectName", c.get("subject"));
            List<JSONObject> pupils = pupils(c.getIntValue("id"));
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (JSONObject p : pupils) {
                List<JSONObject> reports = reportsOf(c.getIntValue("id"), p.getIntValue("pupilId"));
                p.put("hasSendReport", !reports.isEmpty()
                        && today.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(reports.get(0).getLongValue("createTime")))));
            }
            item.put("pupils", pupils);
            items.add(item);
        }
        return SchoolBackend.ok(items);
    }

    /** The classes to pick one for a learning report, as the class list parser reads them. */
    private Object classList(Request r) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : page(classesOf(r.intParam("teacherId", -1)), r, r.intParam("_pageSize", 10))) {
            JSONObject d = new JSONObject(true);
            d.put("classId", c.get("id"));
            d.put("className", c.get("name"));
            d.put("subjectName", c.get("subject"));
            d.put("gradeId", c.get("gradeId"));
            d.put("createUserName", c.get("createUserName"));
            d.put("pupils", pupils(c.getIntValue("id")));
            items.add(d);
        }
        return SchoolBackend.ok(items);
    }

    private Object removePupils(Request r) {
        int classId = r.intParam("classId", -1);
        JSONObject c = store.find("class", "id", classId);
        if (c == null || !classesOf(r.intParam("teacherId", -1)).contains(c)) {
            return SchoolBackend.fail("没有这个班级");
        }
        for (String id : r.param("stuIds", "").split(",")) {
            store.table("classPupil").removeIf(cp -> cp.getIntValue("classId") == classId && id.trim().equals(cp.getString("pupilId")));
        }
        return SchoolBackend.ok(null);
    }

    /** Pupils asking to join one of the teacher's classes. */
    private Object joinRequests(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : classesOf(r.intParam("teacherId", -1))) {
            for (JSONObject apply : store.where("classApply", "classId", c.get("id"))) {
                JSONObject d = pupil(apply.getIntValue("pupilId"));
                d.put("classId", c.get("id"));
                d.put("className", c.get("name"));
                out.add(d);
            }
        }
        return SchoolBackend.ok(out);
    }

    // ---- exams

    private Object saveResults(Request r) {
        String name = r.param("examName", "").trim();
        JSONObject c = store.find("class", "id", r.intParam("classId", -1));
        if (name.isEmpty() || "null".equals(name)) {
            return SchoolBackend.fail("请输入考试名称");
        }
        if (c == null) {
            return SchoolBackend.fail("没有这个班级");
        }
        JSONObject exam = new JSONObject(true);
        exam.put("classId", c.get("id"));
        exam.put("teacherId", r.intParam("teacherId", -1));
        exam.put("examName", name);
        exam.put("createTime", System.currentTimeMillis());
        store.insert("exam", exam);
        for (Object o : JSON.parseArray(r.param("examResults", "[]"))) {
            JSONObject in = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            row.put("examId", exam.get("id"));
            row.put("pupilId", in.getIntValue("pupilId"));
            row.put("score", score(in.getString("score")));
            row.put("remark", in.getString("remark"));
            store.insert("examResult", row);
        }
        return SchoolBackend.ok(exam);
    }

    private static double score(String s) {
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s.replace(',', '.'));
    }

    private static String text(double score) {
        return String.format(Locale.ROOT, "%.1f", score);
    }

    /** The exam's results, best first, each with its rank (equal scores share one). */
    private List<JSONObject> results(JSONObject exam) {
        List<JSONObject> rows = new ArrayList<>(store.where("examResult", "examId", exam.get("id")));
        rows.sort(Comparator.comparingDouble(row -> -row.getDoubleValue("score")));
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.get(i);
            JSONObject d = pupil(row.getIntValue("pupilId"));
            d.put("examId", exam.get("id"));
            d.put("examName", exam.get("examName"));
            d.put("score", text(row.getDoubleValue("score")));
            d.put("remark", row.getString("remark"));
            d.put("createTime", exam.get("createTime"));
            d.put("rank", i > 0 && row.getDoubleValue("score") == rows.get(i - 1).getDoubleValue("score")
                    ? out.get(i - 1).getIntValue("rank") : i + 1);
            out.add(d);
        }
        return out;
    }

    private List<JSONObject> examsOf(int classId) {
        List<JSONObject> exams = new ArrayList<>(store.where("exam", "classId", classId));
        exams.sort(Comparator.comparingLong(e -> -e.getLongValue("createTime")));
        return exams;
    }

    /** Rows grouped under their month, newest first, as the score and report lists show them. */
    private static List<JSONObject> byMonth(List<JSONObject> rows, String listName) {
        Map<String, JSONObject> months = new LinkedHashMap<>();
        for (JSONObject row : rows) {
            String month = new SimpleDateFormat("yyyy年MM月").format(new Date(row.getLongValue("createTime")));
            months.computeIfAbsent(month, m -> new JSONObject(true).fluentPut("month", m).fluentPut(listName, new JSONArray()))
                    .getJSONArray(listName).add(row);
        }
        return new ArrayList<>(months.values());
    }

    private Object examList(Request r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject exam : page(examsOf(r.intParam("classId", -1)), r, 10)) {
            JSONObject d = new JSONObject(true);
            d.put("examId", exam.get("id"));
            d.put("examName", exam.get("examName"));
            d.put("teacherId", exam.get("teacherId"));
            d.put("tempTime", exam.get("createTime"));
            d.put("createTime", exam.get("createTime"));
            rows.add(d);
        }
        List<JSONObject> months = byMonth(rows, "examData");
        for (JSONObject m : months) {
            for (Object o : m.getJSONArray("examData")) {
                ((JSONObject) o).put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((JSONObject) o).getLongValue("tempTime"))));
            }
        }
        return SchoolBackend.ok(months);
    }

    private Object examDetail(Request r) {
        JSONObject exam = store.find("exam", "id", r.intParam("examId", -1));
        if (exam == null) {
            return SchoolBackend.fail("没有这次考试");
        }
        List<JSONObject> results = results(exam);
        double sum = 0;
        for (JSONObject d : results) {
            sum += score(d.getString("score"));
        }
        JSONObject data = new JSONObject(true);
        data.put("examId", exam.get("id"));
        data.put("examName", exam.get("examName"));
        data.put("average", text(results.isEmpty() ? 0 : sum / results.size()));
        data.put("examResults", results);
        return SchoolBackend.ok(data);
    }

    private Object updateExam(Request r) {
        int examId = r.intParam("examId", -1);
        if (store.find("exam", "id", examId) == null) {
            return SchoolBackend.fail("没有这次考试");
        }
        for (Object o : JSON.parseArray(r.param("examResults", "[]"))) {
            JSONObject in = (JSONObject) o;
            for (JSONObject row : store.where("examResult", "examId", examId)) {
                if (row.getIntValue("pupilId") == in.getIntValue("pupilId")) {
                    row.put("score", score(in.getString("score")));
                }
            }
        }
        return SchoolBackend.ok(null);
    }

    /** The pupil's result in the exam (score and rank), or null. */
    private JSONObject resultOf(JSONObject exam, int pupilId) {
        for (JSONObject d : results(exam)) {
            if (d.getIntValue("pupilId") == pupilId) {
                return d;
            }
        }
        return null;
    }

    // ---- reports

    private Object sendReports(Request r) {
        JSONObject c = store.find("class", "id", r.intParam("classId", -1));
        if (c == null) {
            return SchoolBackend.fail("没有这个班级");
        }
        Map<Integer, JSONObject> overall = new LinkedHashMap<>();
        for (Object o : JSON.parseArray(r.param("overallScore", "[]"))) {
            overall.put(((JSONObject) o).getIntValue("pupilId"), (JSONObject) o);
        }
        int batch = store.nextId();
        long now = System.currentTimeMillis();
        for (JSONObject p : pupils(c.getIntValue("id"))) {
            JSONObject report = new JSONObject(true);
            report.put("batch", batch);
            report.put("classId", c.get("id"));
            report.put("teacherId", r.intParam("teacherId", -1));
            report.put("pupilId", p.get("pupilId"));
            report.put("createTime", now);
            report.put("examId", r.intParam("examId", 0));
            report.put("subjectType", r.param("subjectType"));
            JSONObject merit = overall.get(p.getIntValue("pupilId"));
            report.put("overallScore", merit == null ? -1 : (int) Math.round(score(merit.getString("score"))));
            report.put("overallRemark", merit == null ? "" : merit.getString("remark"));
            report.put("summarize", JSON.parseObject(r.param("summarize", "{}")));
            report.put("homework", JSON.parseObject(r.param("homework", "{}")));
            store.insert("report", report);
        }
        return SchoolBackend.ok(null);
    }

    private List<JSONObject> reportsOf(int classId, int pupilId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject report : store.where("report", "classId", classId)) {
            if (report.getIntValue("pupilId") == pupilId) {
                out.add(report);
            }
        }
        out.sort(Comparator.comparingLong(rep -> -rep.getLongValue("createTime")));
        return out;
    }

    /** The class's sendings, newest first: the ids of the sending's reports, in pupil order. */
    private Object reportsRecord(Request r) {
        Map<Integer, JSONObject> batches = new LinkedHashMap<>();
        for (JSONObject report : store.where("report", "classId", r.intParam("classId", -1))) {
            JSONObject b = batches.computeIfAbsent(report.getIntValue("batch"),
                    k -> new JSONObject(true).fluentPut("reportId", "").fluentPut("createTime", report.get("createTime")));
            String ids = b.getString("reportId");
            b.put("reportId", ids.isEmpty() ? report.getString("id") : ids + "," + report.get("id"));
        }
        List<JSONObject> rows = new ArrayList<>(batches.values());
        rows.sort(Comparator.comparingLong(b -> -b.getLongValue("createTime")));
        return SchoolBackend.ok(byMonth(page(rows, r, 10), "reportData"));
    }

    private Object reportsRecordDetail(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : r.param("reportId", "").split(",")) {
            JSONObject report = store.find("report", "id", id.trim());
            if (report != null) {
                JSONObject p = pupil(report.getIntValue("pupilId"));
                p.put("pupilHeadPic", p.get("pupilHeaderPic"));
                out.add(new JSONObject(true).fluentPut("reportId", report.get("id")).fluentPut("pupil", p));
            }
        }
        return SchoolBackend.ok(out);
    }

    /** The pupil's last exam score and rank in the class, and last overall score. */
    private Object recordScore(Request r) {
        int classId = r.intParam("classId", -1);
        int pupilId = r.intParam("pupilId", -1);
        JSONObject data = new JSONObject(true);
        data.put("examScore", null);
        data.put("rank", null);
        data.put("overallScore", null);
        for (JSONObject exam : examsOf(classId)) {
            JSONObject result = resultOf(exam, pupilId);
            if (result != null) {
                data.put("examScore", result.get("score"));
                data.put("rank", result.get("rank"));
                break;
            }
        }
        for (JSONObject report : reportsOf(classId, pupilId)) {
            if (report.getIntValue("overallScore") >= 0) {
                data.put("overallScore", report.get("overallScore"));
                break;
            }
        }
        return SchoolBackend.ok(data);
    }

    /** The pupil's exam scores in the class, oldest first. */
    private List<JSONObject> examTrend(int classId, int pupilId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject exam : examsOf(classId)) {
            JSONObject result = resultOf(exam, pupilId);
            if (result != null) {
                out.add(0, new JSONObject(true).fluentPut("score", result.get("score")));
            }
        }
        return out;
    }

    /** The pupil's topics per day over the last 30 days. */
    private List<JSONObject> topicTrend(int pupilId) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject topic : store.where("topic", "pupilId", pupilId)) {
            long time = topic.getLongValue("createTime");
            if (time > System.currentTimeMillis() - 30 * DAY) {
                counts.merge(day.format(new Date(time)), 1, Integer::sum);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        counts.forEach((d, n) -> out.add(new JSONObject(true).fluentPut("day", d).fluentPut("count", n)));
        return out;
    }

    private Object recordTrend(Request r) {
        int classId = r.intParam("classId", -1);
        int pupilId = r.intParam("pupilId", -1);
        List<JSONObject> overall = new ArrayList<>();
        for (JSONObject report : reportsOf(classId, pupilId)) {
            if (report.getIntValue("overallScore") >= 0) {
                overall.add(0, new JSONObject(true).fluentPut("score", String.valueOf(report.get("overallScore"))));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("examTrend", examTrend(classId, pupilId));
        data.put("overallTrend", overall);
        data.put("topicsTrend", new JSONObject(true).fluentPut("trend", topicTrend(pupilId)));
        return SchoolBackend.ok(data);
    }

    private Object reportsHistory(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject report : page(reportsOf(r.intParam("classId", -1), r.intParam("pupilId", -1)), r, r.intParam("_pageSize", 5))) {
            JSONObject exam = store.find("exam", "id", report.get("examId"));
            JSONObject result = exam == null ? null : resultOf(exam, report.getIntValue("pupilId"));
            JSONObject d = new JSONObject(true);
            d.put("reportId", report.get("id"));
            d.put("ctime", report.get("createTime"));
            d.put("pupilRank", result == null ? null : result.get("rank"));
            d.put("examSocre", result == null ? null : result.get("score"));
            d.put("overallScore", report.getIntValue("overallScore") < 0 ? null : report.get("overallScore"));
            out.add(d);
        }
        return SchoolBackend.ok(out);
    }

    private Object reportDetail(Request r) {
        JSONObject report = store.find("report", "id", r.intParam("reportId", -1));
        if (report == null || report.getIntValue("pupilId") != r.intParam("pupilId", -1)) {
            return SchoolBackend.fail("没有这份报告");
        }
        JSONObject data = new JSONObject(true);
        JSONObject exam = store.find("exam", "id", report.get("examId"));
        if (exam != null) {
            data.put("examId", exam.get("id"));
            data.put("examName", exam.get("examName"));
        }
        data.put("examTrend", examTrend(report.getIntValue("classId"), report.getIntValue("pupilId")));
        if (report.getIntValue("overallScore") >= 0) {
            data.put("overallMerit", new JSONObject(true).fluentPut("score", report.get("overallScore"))
                    .fluentPut("remark", report.get("overallRemark")));
        }
        for (String part : new String[]{"knowledge", "summarize", "homework"}) {
            JSONObject given = report.getJSONObject(part);
            if (given != null && !given.isEmpty()) {
                data.put(part, given);
            }
        }
        // A report from the pupil's own report screen has his topics of the last 30 days: his
        // rank in the class by their number and the pictures of the class's first five.
        JSONObject topics = report.getJSONObject("topicTrend");
        if (topics != null && !topics.isEmpty()) {
            List<JSONObject> pupils = pupils(report.getIntValue("classId"));
            for (JSONObject p : pupils) {
                int count = 0;
                for (JSONObject day : topicTrend(p.getIntValue("pupilId"))) {
                    count += day.getIntValue("count");
                }
                p.put("count", count);
            }
            pupils.sort(Comparator.comparingInt(p -> -p.getIntValue("count")));
            int rank = 0;
            for (int i = 0; i < pupils.size(); i++) {
                rank = pupils.get(i).getIntValue("pupilId") == report.getIntValue("pupilId") ? i + 1 : rank;
            }
            data.put("topicAdvice", topics.getString("topicAdvice"));
            data.put("topicTrend", new JSONObject(true).fluentPut("rank", rank)
                    .fluentPut("pupilInfo", pupils.subList(0, Math.min(5, pupils.size())))
                    .fluentPut("trend", topicTrend(report.getIntValue("pupilId"))));
        }
        return SchoolBackend.ok(data);
    }
}
