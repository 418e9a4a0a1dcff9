/*
 * Part of the stub server (stand-in for the app's backends): the school backend's friend requests
 * ("friendRequest": userId, userType, fUserId, fUserType, status PENDING / PASS / REJECT, msg) and
 * a teacher's course and pupil counts. A new request reaches the friend as an IM system message
 * (type AddFriend); an accepted one makes the two IM friends; a deleted friend is gone both ways.
 * Also the requests a user received (deleted one by one), the users recommended to a user (the
 * school's teachers and pupils who are not yet friends) and a search of users by keyword.
 */
package com.zennoza.stubserver;

import static com.zennoza.stubserver.SchoolBackend.fail;
import static com.zennoza.stubserver.SchoolBackend.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class FriendRequests {
    private final Store store;

    private FriendRequests(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        FriendRequests f = new FriendRequests(store);
        f.path(router, "/LoginServer/friend/add.json", f::operate);
        f.path(router, "/LoginServer/friend/delete.json", f::delete);
        f.path(router, "/LoginServer/friend/request/findOne.json", f::findOne);
        f.path(router, "/LoginServer/user/teacher/courseNumAndPupilNum.json", f::teacherCounts);
        f.path(router, "/LoginServer/friend/getRequestList.json", f::requestList);
        f.path(router, "/LoginServer/friend/request/delete.json", f::deleteRequest);
        f.path(router, "/LoginServer/friend/recommend.json", f::recommend);
        f.path(router, "/LoginServer/user/searchByKeyword.json", f::search);
    }

    private void path(Router router, String path, Router.Handler h) {
        router.path(path, Router.locked(store, h));
    }

    private String accid(int userId) {
        JSONObject user = store.find("user", "id", userId);
        return user == null ? null : user.getString("accid");
    }

    /** The request from one user to the other, null if there is none. */
    private JSONObject request(int from, int to) {
        for (JSONObject q : store.table("friendRequest")) {
            if (q.getIntValue("userId") == from && q.getIntValue("fUserId") == to) {
                return q;
            }
        }
        return null;
    }

    /** PENDING sends a request to fUserId; PASS or REJECT answers the one fUserId sent to userId. */
    private Object operate(Request r) {
        int me = r.intParam("userId", -1);
        int other = r.intParam("fUserId", -1);
        String status = r.param("status", "");
        if (accid(me) == null || accid(other) == null) {
            return fail("用户不存在");
        }
        if ("PENDING".equals(status)) {
            if (me == other) {
                return fail("不能添加自己为好友");
            }
            JSONObject q = request(me, other);
            if (q == null) {
                q = store.insert("friendRequest", new JSONObject(true));
            }
            q.put("userId", me);
            q.put("userType", r.param("userType"));
            q.put("fUserId", other);
            q.put("fUserType", r.param("fUserType"));
            q.put("status", status);
            q.put("msg", r.param("msg"));
            q.put("createTime", System.currentTimeMillis());
            ImService.systemMessage(store, accid(me), accid(other), "AddFriend", r.param("msg"));
            return ok(null);
        }
        JSONObject q = request(other, me);
        if (q == null || !"PENDING".equals(q.getString("status")) || !("PASS".equals(status) || "REJECT".equals(status))) {
            return fail("没有待处理的好友请求");
        }
        q.put("status", status);
        if ("PASS".equals(status)) {
            ImService.addFriends(store, accid(me), accid(other));
        }
        return ok(null);
    }

    private Object delete(Request r) {
        int me = r.intParam("userId", -1);
        int other = r.intParam("fUserId", -1);
        String a = accid(me);
        String b = accid(other);
        if (a == null || b == null) {
            return fail("用户不存在");
        }
        store.table("im_friend").removeIf(f -> a.equals(f.get("account")) && b.equals(f.get("friend"))
                || b.equals(f.get("account")) && a.equals(f.get("friend")));
        store.table("friendRequest").removeIf(q -> q.getIntValue("userId") == me && q.getIntValue("fUserId") == other
                || q.getIntValue("userId") == other && q.getIntValue("fUserId") == me);
        return ok(null);
    }

    /** The request between the two users, either way round; no data when there is none. */
    private Object findOne(Request r) {
        int me = r.intParam("userId", -1);
        int other = r.intParam("fUserId", -1);
        JSONObject q = request(me, other);
        if (q == null) {
            q = request(other, me);
        }
        return ok(q);
    }

    /** The teacher's micro-courses and the pupils of the classes the teacher created or teaches. */
    private Object teacherCounts(Request r) {
        int id = r.intParam("userId", -1);
        if (store.find("user", "id", id) == null) {
            return fail("用户不存在");
        }
        Set<Object> pupils = new HashSet<>();
        for (JSONObject c : store.table("class")) {
            if (c.getIntValue("createUserId") == id || ("," + c.getString("coopTeacherIds") + ",").contains("," + id + ",")) {
                for (JSONObject p : store.where("classPupil", "classId", c.get("id"))) {
                    pupils.add(p.get("pupilId"));
                }
            }
        }
        List<JSONObject> courses = store.where("course", "createUserId", id);
        JSONObject d = new JSONObject(true);
        d.put("courseNum", courses.size());
        d.put("pupilNum", pupils.size());
        return ok(d);
    }

    /** The user's IM identity as the app's parsers read it. */
    private static JSONObject im(JSONObject user) {
        return new JSONObject(true).fluentPut("userId", user.get("id")).fluentPut("accid", user.get("accid"))
                .fluentPut("userType", user.get("userType"));
    }

    private static boolean isPupil(JSONObject user) {
        return "pupil".equals(user.getString("userType"));
    }

    /** The requests others sent to the user, with the sender's name, picture and IM identity. */
    private Object requestList(Request r) {
        JSONObject me = store.find("user", "id", r.intParam("userId", -1));
        if (me == null) {
            return fail("用户不存在");
        }
        JSONArray out = new JSONArray();
        for (JSONObject q : store.where("friendRequest", "fUserId", me.getIntValue("id"))) {
            JSONObject from = store.find("user", "id", q.getIntValue("userId"));
            if (from != null) {
                out.add(new JSONObject(true).fluentPut("id", q.get("id")).fluentPut("userId", from.get("id"))
                        .fluentPut("userType", from.get("userType")).fluentPut("username", from.get("name"))
                        .fluentPut("headerPic", from.getString("headerImage")).fluentPut("createTime", q.getLongValue("createTime"))
                        .fluentPut("status", q.get("status")).fluentPut("msg", q.get("msg")).fluentPut("im", im(from)).fluentPut("fim", im(me)));
            }
        }
        return ok(out);
    }

    private Object deleteRequest(Request r) {
        JSONObject q = store.find("friendRequest", "id", r.intParam("id", -1));
        if (q == null) {
            return fail("记录不存在");
        }
        store.table("friendRequest").remove(q);
        return ok(null);
    }

    /** The teachers and pupils of the user's school who are neither the user nor friends yet. */
    private Object recommend(Request r) {
        JSONObject me = store.find("user", "id", r.intParam("userId", -1));
        if (me == null) {
            return fail("用户不存在");
        }
        Set<Object> friends = new HashSet<>();
        for (JSONObject f : store.where("im_friend", "account", me.get("accid"))) {
            friends.add(f.get("friend"));
        }
        JSONArray out = new JSONArray();
        for (JSONObject u : store.table("user")) {
            if (u != me && u.get("schoolId") != null && u.get("schoolId").equals(me.get("schoolId")) && !friends.contains(u.get("accid"))) {
                out.add(new JSONObject(true).fluentPut("id", u.get("id")).fluentPut("userType", u.get("userType"))
                        .fluentPut("realname", u.get("realname")).fluentPut("username", u.get("username"))
                        .fluentPut("headerPicture", u.get("headerImage")).fluentPut("gender", u.get("gender")).fluentPut("im", im(u)));
            }
        }
        return ok(out);
    }

    /** Pupils and teachers whose user name, real name or phone contains the keyword. */
    private Object search(Request r) {
        String key = r.param("keyword", "");
        if (key.isEmpty()) {
            return fail("关键字为空");
        }
        JSONArray pupils = new JSONArray();
        JSONArray users = new JSONArray();
        for (JSONObject u : store.table("user")) {
            boolean match = false;
            for (String field : new String[]{"username", "realname", "phoneNumber"}) {
                match |= u.getString(field) != null && u.getString(field).contains(key);
            }
            if (!match) {
                continue;
            }
            if (isPupil(u)) {
                pupils.add(new JSONObject(true).fluentPut("pupilId", u.get("id")).fluentPut("pupilUsername", u.get("username"))
                        .fluentPut("pupilName", u.get("realname")).fluentPut("pupilHeaderPic", u.get("headerImage"))
                        .fluentPut("pupilPhonenumber", u.get("phoneNumber")).fluentPut("gender", u.get("gender"))
                        .fluentPut("grade", u.get("grade")).fluentPut("im", im(u)));
            } else if (!"parent".equals(u.getString("userType"))) {
                users.add(new JSONObject(true).fluentPut("id", u.get("id")).fluentPut("realname", u.get("realname"))
                        .fluentPut("username", u.get("username")).fluentPut("headerPicture", u.get("headerImage"))
                        .fluentPut("interestSubjects", u.get("interestSubjects")).fluentPut("im", im(u)));
            }
        }
        return ok(new JSONObject(true).fluentPut("pupils", pupils).fluentPut("users", users));
    }
}
