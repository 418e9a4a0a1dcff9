/*
 * Part of the stub server (stand-in for the app's backends): the micro-course library's lists, a
 * teacher's own courses and those of the teachers of a school, from table "course" (its author
 * in "createUserId"), a page at a time, searched by keyword, newest first or best rated first; and
 * the courses pushed to a class's pupils or to one pupil (table "coursePush"). The library's
 * searches (/LoginServer/course/...) take a school's or some teachers' published courses, narrowed
 * by stage, subjects and knowledge points, as a page of courses or as counts per subject or per
 * knowledge point (most first).
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

final class CourseLibrary {
    private final Store store;

    private CourseLibrary(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        CourseLibrary c = new CourseLibrary(store);
        router.operation("course_find_by_teacher", r -> c.list(r, course ->
                course.getString("createUserId").equals(r.param("teacher_id"))
                        && course.getBooleanValue("isDraft") == "1".equals(r.param("is_draft"))));
        router.operation("course_find_by_school", r -> c.list(r, course -> !course.getBooleanValue("isDraft")
                && Objects.equals(String.valueOf(c.author(course).get("schoolId")), r.param("school_id"))));
        router.operation("course_find_by_class", r -> c.list(r, course -> c.pushedTo(course, pupil ->
                store.where("classPupil", "classId", r.intParam("class_id", -1)).stream().anyMatch(row -> row.getIntValue("pupilId") == pupil))));
        c.search(router, "findAllBySchoolAndKnowledge", (course, r) -> c.ofSchool(course, r), null);
        c.search(router, "findAllByTeachersAndKnowledge", (course, r) -> c.ofTeachers(course, r), null);
        c.search(router, "countBySchoolGroupBySubject", (course, r) -> c.ofSchool(course, r), "subjectName");
        c.search(router, "countByTeacherGroupBySubject", (course, r) -> c.ofTeachers(course, r), "subjectName");
        c.search(router, "countBySchoolGroupByKnowledge", (course, r) -> c.ofSchool(course, r), "knowledgePoint");
        c.search(router, "countByTeachersGroupByKnowledge", (course, r) -> c.ofTeachers(course, r), "knowledgePoint");
        router.operation("course_find_by_stu", r -> c.list(r, course -> c.pushedTo(course, pupil -> pupil == r.intParam("stu_id", -1))));
    }

    private boolean ofSchool(JSONObject course, Request r) {
        return Objects.equals(String.valueOf(author(course).get("schoolId")), r.param("schoolId"));
    }

    private boolean ofTeachers(JSONObject course, Request r) {
        return Arrays.asList(r.param("teacherIds", "").split(",")).contains(course.getString("createUserId"));
    }

    /** A published course of the stage, one of the subjects and one of the knowledge points asked for (each when given). */
    private static boolean narrowed(JSONObject course, Request r) {
        return !course.getBooleanValue("isDraft")
                && (r.param("stage", "").isEmpty() || Arrays.asList(r.param("stage").split(",")).contains(course.getString("stage")))
                && (r.param("subjectNames", "").isEmpty() || Arrays.asList(r.param("subjectNames").split(",")).contains(course.getString("subjectName")))
                && (r.param("knowledge", "").isEmpty() || Arrays.asList(r.param("knowledge").split(",")).contains(course.getString("knowledgePoint")));
    }

    /** The courses found, a page of them, or with a field to group by, the count of each value. */
    private void search(Router router, String name, java.util.function.BiPredicate<JSONObject, Request> whose, String groupBy) {
        Router.Handler h = r -> {
            if (groupBy == null) {
                return list(r, course -> whose.test(course, r) && narrowed(course, r));
            }
            synchronized (store) {
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (JSONObject course : store.table("course")) {
                    if (whose.test(course, r) && narrowed(course, r) && course.getString(groupBy) != null) {
                        counts.merge(course.getString(groupBy), 1, Integer::sum);
                    }
                }
                List<JSONObject> out = new ArrayList<>();
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    JSONObject d = new JSONObject(new LinkedHashMap<>());
                    d.put(groupBy.equals("subjectName") ? "subjectName" : "knowledge", e.getKey());
                    JSONObject subject = store.find("subject", "name", e.getKey());
                    if (subject != null) {
                        d.put("subjectType", subject.get("type"));
                    }
                    d.put("num", e.getValue());
                    out.add(d);
                }
                out.sort(Comparator.comparingInt(d -> -d.getIntValue("num")));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("flag", 0);
                m.put("data", out);
                return m;
            }
        };
        // The app names one of these with a doubled slash, which a servlet container reads as one.
        router.path("/LoginServer/course/" + name + ".json", h);
        router.path("/LoginServer/course//" + name + ".json", h);
    }

    private boolean pushedTo(JSONObject course, java.util.function.IntPredicate pupils) {
        for (JSONObject push : store.where("coursePush", "courseId", course.get("id"))) {
            if (pupils.test(push.getIntValue("pupilId"))) {
                return true;
            }
        }
        return false;
    }

    private JSONObject author(JSONObject course) {
        return store.find("user", "id", course.get("createUserId"));
    }

    private Object list(Request r, Predicate<JSONObject> which) {
        synchronized (store) {
            String keyword = r.param("keyword", "");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject course : store.table("course")) {
                if (which.test(course) && (course.getString("title") + course.getString("description")).contains(keyword)) {
                    found.add(listed(course));
                }
            }
            Comparator<JSONObject> newest = Comparator.comparingLong(d -> -d.getLongValue("createTime"));
            found.sort("true".equals(r.param("sortByPoint"))
                    ? Comparator.<JSONObject>comparingDouble(d -> -score(d)).thenComparing(newest) : newest);
            int size = r.intParam("_pageSize", 5);
            int from = Math.min((Math.max(1, r.intParam("_pageNum", 1)) - 1) * size, found.size());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("flag", 0);
            m.put("data", found.subList(from, Math.min(from + size, found.size())));
            return m;
        }
    }

    private static double score(JSONObject d) {
        return d.getIntValue("numberOfVotes") == 0 ? 0 : d.getDoubleValue("totalScore") / d.getIntValue("numberOfVotes");
    }

    /** A course with its author, under both the camelCase names and the snake_case ones the parsers read. */
    private JSONObject listed(JSONObject course) {
        JSONObject author = author(course);
        JSONObject d = new JSONObject(new LinkedHashMap<>(course));
        d.put("userId", author.get("id"));
        d.put("userType", author.get("userType"));
        d.put("realname", author.get("realname"));
        d.put("createUsername", author.get("realname"));
        for (String k : new ArrayList<>(d.keySet())) {
            d.putIfAbsent(k.replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT), d.get(k));
        }
        return d;
    }
}
