/*
 * Part of the stub server (stand-in for the app's backends): the public classes ("open courses")
 * a school's teachers hold, in table "openCourse", and the pupils signed up for them, in table
 * "openCoursePupil" (a pupil's sign-up is made by the pupils' app; the seed holds some):
 *   /LoginServer/openCourse/save.json          a new class (no id; it waits for the audit:
 *                                              status UNAUDITED) or the class "id" changed
 *   /LoginServer/openCourse/findAllByUser.json  the classes userId created, newest first, each
 *                                              with its creator's name, school and sign-ups
 *   /LoginServer/openCourse/findAllBySchool.json  the same for the classes of schoolId
 *   /LoginServer/openCourse/findOne.json        the class "id" with its micro-courses ("courses")
 *   /LoginServer/openCourse/del.json            the class "id" and its sign-ups go
 *   /LoginServer/pupil/findAllByOpenCourse.json the pupils signed up for openCourseId, those in
 *                                              the class's school or not (isInSchool), ten a page
 * and, for the courses picked for a class, how many published micro-courses (table "course") the
 * user made and his school's teachers made, per subject:
 *   /LoginServer/course/countByUserWithSchoolGroupByKnowledge.json   userId
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class PublicClasses {
    /** What a class keeps as the app sends it. */
    private static final String[] FIELDS = {"name", "courseIds", "address", "tel", "dspt", "canBeShared"};

    private static final int PAGE = 10;

    private final Store store;

    private PublicClasses(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        PublicClasses p = new PublicClasses(store);
        p.path(router, "/LoginServer/openCourse/save.json", p::save);
        p.path(router, "/LoginServer/openCourse/findAllByUser.json", r -> p.list(c -> c.getIntValue("createUserId") == r.intParam("userId", -1)));
        p.path(router, "/LoginServer/openCourse/findAllBySchool.json", r -> p.list(c -> c.getIntValue("schoolId") == r.intParam("schoolId", -1)));
        p.path(router, "/LoginServer/openCourse/findOne.json", p::findOne);
        p.path(router, "/LoginServer/openCourse/del.json", p::delete);
        p.path(router, "/LoginServer/pupil/findAllByOpenCourse.json", p::pupils);
        p.path(router, "/LoginServer/course/countByUserWithSchoolGroupByKnowledge.json", p::courseCounts);
    }

    private void path(Router router, String path, Router.Handler h) {
        router.path(path, Router.locked(store, h));
    }

    private Object save(Request r) {
        if (r.param("name", "").trim().isEmpty()) {
            return SchoolBackend.fail("公开课名称不能为空");
        }
        JSONObject row;
        if (r.param("id") != null) {
            row = store.find("openCourse", "id", r.param("id"));
            if (row == null) {
                return SchoolBackend.fail("公开课不存在");
            }
        } else {
            JSONObject creator = store.find("user", "id", r.intParam("createUserId", -1));
            if (creator == null || creator.getIntValue("schoolId") <= 0) {
                return SchoolBackend.fail("未加入学校");
            }
            row = new JSONObject(true);
            row.put("createUserId", creator.get("id"));
            row.put("schoolId", creator.get("schoolId"));
            row.put("createTime", System.currentTimeMillis());
            row.put("status", "UNAUDITED");
            store.insert("openCourse", row);
        }
        for (String f : FIELDS) {
            row.put(f, r.param(f, ""));
        }
        row.put("cover", r.intParam("cover", 0));
        return SchoolBackend.ok(row.get("id"));
    }

    private Object list(Predicate<JSONObject> which) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.table("openCourse")) {
            if (which.test(c)) {
                out.add(shown(c));
            }
        }
        out.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("createTime")).reversed());
        return SchoolBackend.ok(out);
    }

    /** A class as the lists show it: with its creator's name, its school's and its sign-ups. */
    private JSONObject shown(JSONObject c) {
        JSONObject d = new JSONObject(true);
        d.putAll(c);
        JSONObject creator = store.find("user", "id", c.get("createUserId"));
        d.put("createUsername", creator == null ? "" : creator.getString("realname"));
        JSONObject school = store.find("school", "id", c.get("schoolId"));
        d.put("schoolName", school == null ? "" : school.getString("schoolName"));
        d.put("studentNum", store.where("openCoursePupil", "openCourseId", c.get("id")).size());
        return d;
    }

    private Object findOne(Request r) {
        JSONObject c = store.find("openCourse", "id", r.param("id"));
        if (c == null) {
            return SchoolBackend.fail("公开课不存在");
        }
        JSONObject d = shown(c);
        List<JSONObject> courses = new ArrayList<>();
        for (String id : c.getString("courseIds").split(",")) {
            JSONObject course = store.find("course", "id", id.trim());
            if (course != null) {
                JSONObject shown = new JSONObject(true);
                shown.putAll(course);
                shown.put("userId", course.get("createUserId"));
                JSONObject maker = store.find("user", "id", course.get("createUserId"));
                shown.put("username", maker == null ? "" : maker.getString("realname"));
                courses.add(shown);
            }
        }
        d.put("courses", courses);
        return SchoolBackend.ok(d);
    }

    private Object delete(Request r) {
        if (!store.remove("openCourse", "id", r.intParam("id", -1))) {
            return SchoolBackend.fail("公开课不存在");
        }
        store.remove("openCoursePupil", "openCourseId", r.intParam("id", -1));
        return SchoolBackend.ok(null);
    }

    private Object pupils(Request r) {
        JSONObject c = store.find("openCourse", "id", r.param("openCourseId"));
        if (c == null) {
            return SchoolBackend.fail("公开课不存在");
        }
        String inSchool = r.param("isInSchool");
        String keyword = r.param("keyword", "");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject signUp : store.where("openCoursePupil", "openCourseId", c.get("id"))) {
            JSONObject pupil = store.find("user", "id", signUp.get("pupilId"));
            if (pupil == null || !String.valueOf(pupil.getString("realname")).contains(keyword)) {
                continue;
            }
            boolean ofSchool = pupil.getIntValue("schoolId") == c.getIntValue("schoolId");
            if (inSchool != null && Boolean.parseBoolean(inSchool) != ofSchool) {
                continue;
            }
            JSONObject d = new JSONObject(true);
            d.put("pupilId", pupil.get("id"));
            d.put("pupilUsername", pupil.get("username"));
            d.put("pupilName", pupil.get("realname"));
            d.put("pupilPhonenumber", pupil.get("phoneNumber"));
            d.put("grade", pupil.get("grade"));
            d.put("gender", pupil.get("gender"));
            JSONObject im = new JSONObject(true);
            im.put("userType", "student");
            im.put("accid", pupil.get("accid"));
            im.put("userId", pupil.get("id"));
            d.put("im", im);
            out.add(d);
        }
        return SchoolBackend.ok(SchoolBackend.page(out, r.intParam("pageNum", 1), PAGE));
    }

    private Object courseCounts(Request r) {
        JSONObject user = store.find("user", "id", r.intParam("userId", -1));
        if (user == null) {
            return SchoolBackend.fail("用户不存在");
        }
        Map<String, Integer> mine = new LinkedHashMap<>();
        Map<String, Integer> school = new LinkedHashMap<>();
        for (JSONObject course : store.table("course")) {
            if (course.getBooleanValue("isDraft")) {
                continue;
            }
            JSONObject maker = store.find("user", "id", course.get("createUserId"));
            if (maker == null) {
                continue;
            }
            if (maker.getIntValue("id") == user.getIntValue("id")) {
                mine.merge(course.getString("subjectName"), 1, Integer::sum);
            }
            if (user.getIntValue("schoolId") > 0 && maker.getIntValue("schoolId") == user.getIntValue("schoolId")) {
                school.merge(course.getString("subjectName"), 1, Integer::sum);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("courseOfUser", bySubject(mine));
        d.put("courseOfSchool", bySubject(school));
        return SchoolBackend.ok(d);
    }

    private List<JSONObject> bySubject(Map<String, Integer> counts) {
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JSONObject subject = store.find("subject", "name", e.getKey());
            JSONObject d = new JSONObject(true);
            d.put("subjectName", e.getKey());
            d.put("subjectType", subject == null ? "" : subject.getString("type"));
            d.put("num", e.getValue());
            out.add(d);
        }
        return out;
    }
}
