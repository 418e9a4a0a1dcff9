/*
 * Part of the stub server (stand-in for the app's backends): the IM service that the NIM SDK
 * stand-in (stubs/sdk/com/netease/nimlib) talks to. Its users are the school's users (table
 * "user"; the profile goes out as the user's extension JSON: the row's "imExtension" when it has
 * one, else the row without its secrets). It keeps friends ("im_friend": account, friend, alias;
 * one row each way), teams ("im_team"), their members ("im_team_member": tid, account, type,
 * nick), messages per session with the accounts they reached ("im_msg"), system messages
 * ("im_sysmsg") and the files sent with messages ("im_file").
 * Every answer is {"code":200,"data":...} or {"code":n}: 302 wrong token, 403 not allowed, 404 no
 * such thing, 414 a parameter missing.
 * Stub only, for a run that acts as another account: POST /im/send with from=<that account> (a
 * "file" part for a picture or video goes into the attachment), /im/friend/add, /im/sysmsg/send.
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

final class ImService {
    /** A team's fields and what a new team has. */
    private static final String[][] TEAM_FIELDS = {{"name", ""}, {"introduce", ""}, {"announcement", ""}, {"extServer", ""},
            {"verifyType", "Apply"}, {"inviteMode", "Manager"}, {"beInviteMode", "NeedAuth"}, {"teamUpdateMode", "Manager"}};

    private ImService() {
    }

    static void register(Router router, Store store) {
        router.path("/im/login", r -> {
            JSONObject u = store.find("user", "accid", r.param("accid"));
            return u != null && u.getString("imToken") != null && u.getString("imToken").equals(r.param("token")) ? ok(null) : fail(302);
        });
        router.path("/im/users", r -> {
            JSONArray out = new JSONArray();
            for (String account : list(r.param("accids"))) {
                JSONObject u = store.find("user", "accid", account);
                if (u != null) {
                    out.add(userInfo(u));
                }
            }
            return ok(out);
        });

        router.path("/im/friends", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject f : store.where("im_friend", "account", r.param("accid"))) {
                out.add(new JSONObject().fluentPut("account", f.get("friend")).fluentPut("alias", f.get("alias")));
            }
            return ok(out);
        });
        router.path("/im/friend/add", r -> {
            addFriends(store, r.param("accid"), r.param("friend"));
            return ok(null);
        });
        router.path("/im/friend/delete", r -> {
            String a = r.param("accid");
            String b = r.param("friend");
            synchronized (store) {
                store.table("im_friend").removeIf(f -> a.equals(f.get("account")) && b.equals(f.get("friend"))
                        || b.equals(f.get("account")) && a.equals(f.get("friend")));
            }
            return ok(null);
        });
        router.path("/im/friend/update", r -> {
            for (JSONObject f : store.where("im_friend", "account", r.param("accid"))) {
                if (f.getString("friend").equals(r.param("friend"))) {
                    f.put("alias", r.param("alias"));
                    return ok(null);
                }
            }
            return fail(404);
        });

        router.path("/im/teams", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject m : store.where("im_team_member", "account", r.param("accid"))) {
                JSONObject team = store.find("im_team", "id", m.get("tid"));
                if (team != null) {
                    out.add(team(store, team, r.param("accid")));
                }
            }
            return ok(out);
        });
        router.path("/im/team", r -> {
            JSONObject team = store.find("im_team", "id", r.param("tid"));
            return team == null ? fail(404) : ok(team(store, team, r.param("accid")));
        });
        router.path("/im/team/members", r -> ok(store.where("im_team_member", "tid", r.param("tid"))));
        router.path("/im/team/create", r -> {
            String creator = r.param("accid");
            if (creator == null) {
                return fail(414);
            }
            JSONObject team = new JSONObject().fluentPut("creator", creator).fluentPut("type", r.param("type", "Advanced"));
            for (String[] field : TEAM_FIELDS) {
                team.put(field[0], r.param(field[0], field[1]));
            }
            String tid = store.insert("im_team", team).getString("id");
            addMember(store, tid, creator, "Owner");
            for (String account : list(r.param("members"))) {
                addMember(store, tid, account, "Normal");
            }
            return ok(team(store, team, creator));
        });
        router.path("/im/team/update", r -> {
            JSONObject team = store.find("im_team", "id", r.param("tid"));
            JSONObject me = member(store, r.param("tid"), r.param("accid"));
            if (team == null || !Arrays.asList("name", "introduce", "announcement", "extServer", "verifyType", "inviteMode",
                    "beInviteMode", "teamUpdateMode").contains(r.param("field"))) {
                return fail(404);
            }
            if (me == null || "Manager".equals(team.getString("teamUpdateMode")) && !manages(me)) {
                return fail(403);
            }
            team.put(r.param("field"), r.param("value", ""));
            return ok(null);
        });
        router.path("/im/team/add", r -> {
            JSONObject team = store.find("im_team", "id", r.param("tid"));
            JSONObject me = member(store, r.param("tid"), r.param("accid"));
            if (team == null || me == null || "Manager".equals(team.getString("inviteMode")) && !manages(me)) {
                return fail(403);
            }
            for (String account : list(r.param("members"))) {
                addMember(store, r.param("tid"), account, "Normal");
            }
            return ok(null);
        });
        router.path("/im/team/remove", r -> {
            JSONObject other = member(store, r.param("tid"), r.param("member"));
            if (!manages(member(store, r.param("tid"), r.param("accid"))) || other == null || "Owner".equals(other.get("type"))) {
                return fail(403);
            }
            store.table("im_team_member").remove(other);
            return ok(null);
        });
        router.path("/im/team/nick", r -> {
            JSONObject other = member(store, r.param("tid"), r.param("member"));
            if (other == null || !r.param("member").equals(r.param("accid")) && !manages(member(store, r.param("tid"), r.param("accid")))) {
                return fail(403);
            }
            other.put("nick", r.param("nick"));
            return ok(null);
        });
        router.path("/im/team/quit", r -> {
            JSONObject me = member(store, r.param("tid"), r.param("accid"));
            if (me == null || "Owner".equals(me.get("type"))) {
                return fail(403);
            }
            store.table("im_team_member").remove(me);
            return ok(null);
        });
        router.path("/im/team/dismiss", r -> {
            JSONObject me = member(store, r.param("tid"), r.param("accid"));
            if (me == null || !"Owner".equals(me.get("type"))) {
                return fail(403);
            }
            store.remove("im_team", "id", r.param("tid"));
            store.remove("im_team_member", "tid", r.param("tid"));
            return ok(null);
        });

        router.path("/im/send", r -> {
            String from = r.param("from");
            String to = r.param("to");
            String sessionType = r.param("sessionType", "P2P");
            if (from == null || to == null) {
                return fail(414);
            }
            if ("Team".equals(sessionType) && member(store, to, from) == null) {
                return fail(403);
            }
            String attach = r.param("attach");
            Request.Part file = r.files.get("file");
            if (file != null) {
                JSONObject a = attach == null ? new JSONObject() : JSON.parseObject(attach);
                a.putAll(saveFile(store, file.fileName, file.data));
                attach = a.toJSONString();
            }
            JSONObject m = new JSONObject().fluentPut("uuid", r.param("uuid", UUID.randomUUID().toString())).fluentPut("from", from)
                    .fluentPut("to", to).fluentPut("sessionType", sessionType).fluentPut("msgType", r.param("msgType", "text"))
                    .fluentPut("content", r.param("content")).fluentPut("attach", attach).fluentPut("pushContent", r.param("pushContent"))
                    .fluentPut("remoteExt", r.param("remoteExt"))
                    .fluentPut("time", Long.parseLong(r.param("time", String.valueOf(System.currentTimeMillis()))))
                    .fluentPut("history", !"false".equals(r.param("history")))
                    .fluentPut("delivered", new JSONArray().fluentAdd(from)).fluentPut("deleted", new JSONArray());
            return ok(store.insert("im_msg", m));
        });
        router.path("/im/inbox", r -> {
            String me = r.param("accid");
            JSONArray messages = new JSONArray();
            JSONArray system = new JSONArray();
            synchronized (store) {
                for (JSONObject m : store.table("im_msg")) {
                    boolean toMe = "P2P".equals(m.get("sessionType")) ? me.equals(m.get("to"))
                            : member(store, m.getString("to"), me) != null;
                    if (toMe && !m.getJSONArray("delivered").contains(me)) {
                        m.getJSONArray("delivered").add(me);
                        messages.add(m);
                    }
                }
                for (JSONObject s : store.where("im_sysmsg", "to", me)) {
                    if (!s.getBooleanValue("delivered")) {
                        s.put("delivered", true);
                        system.add(s);
                    }
                }
            }
            return ok(new JSONObject().fluentPut("messages", messages).fluentPut("system", system));
        });
        router.path("/im/history", r -> {
            String me = r.param("accid");
            String session = r.param("session");
            boolean p2p = "P2P".equals(r.param("sessionType", "P2P"));
            JSONArray out = new JSONArray();
            synchronized (store) {
                for (JSONObject m : store.table("im_msg")) {
                    boolean inSession = p2p
                            ? "P2P".equals(m.get("sessionType")) && (me.equals(m.get("from")) && session.equals(m.get("to"))
                            || session.equals(m.get("from")) && me.equals(m.get("to")))
                            : "Team".equals(m.get("sessionType")) && session.equals(m.get("to"));
                    if (inSession && m.getBooleanValue("history") && !m.getJSONArray("deleted").contains(me)) {
                        out.add(m);
                    }
                }
            }
            out.sort(Comparator.comparingLong(m -> ((JSONObject) m).getLongValue("time")));
            return ok(out);
        });
        router.path("/im/delete", r -> {
            JSONObject m = store.find("im_msg", "uuid", r.param("uuid"));
            if (m == null) {
                return fail(404);
            }
            m.getJSONArray("deleted").add(r.param("accid"));
            return ok(null);
        });
        router.path("/im/upload", r -> {
            Request.Part file = r.files.get("file");
            return ok(file != null ? saveFile(store, file.fileName, file.data) : saveFile(store, r.param("name"), r.body));
        });
        router.prefix("/im/file/", r -> {
            JSONObject f = store.find("im_file", "id", r.path.substring("/im/file/".length()));
            if (f == null) {
                throw new IllegalArgumentException("no such file: " + r.path);
            }
            return f.get("data");
        });

        router.path("/im/sysmsg/send", r -> {
            if (r.param("from") == null || r.param("to") == null) {
                return fail(414);
            }
            systemMessage(store, r.param("from"), r.param("to"), r.param("type", "AddFriend"), r.param("content"));
            return ok(null);
        });
        router.path("/im/sysmsg/unread", r -> {
            int n = 0;
            for (JSONObject s : store.where("im_sysmsg", "to", r.param("accid"))) {
                n += s.getBooleanValue("unread") && list(r.param("types")).contains(s.getString("type")) ? 1 : 0;
            }
            return ok(n);
        });
        router.path("/im/sysmsg/reset", r -> {
            for (JSONObject s : store.where("im_sysmsg", "to", r.param("accid"))) {
                if (list(r.param("types")).contains(s.getString("type"))) {
                    s.put("unread", false);
                }
            }
            return ok(null);
        });
    }

    /** Makes the two accounts friends of each other (the school part may call this when a request is accepted). */
    static void addFriends(Store store, String a, String b) {
        synchronized (store) {
            for (String[] pair : new String[][]{{a, b}, {b, a}}) {
                boolean known = false;
                for (JSONObject f : store.where("im_friend", "account", pair[0])) {
                    known |= f.getString("friend").equals(pair[1]);
                }
                if (!known) {
                    store.table("im_friend").add(new JSONObject().fluentPut("account", pair[0]).fluentPut("friend", pair[1]));
                }
            }
        }
    }

    /** A system message (type "AddFriend": a friend request) for the account; the school part may call this. */
    static void systemMessage(Store store, String from, String to, String type, String content) {
        store.insert("im_sysmsg", new JSONObject().fluentPut("from", from).fluentPut("to", to).fluentPut("type", type)
                .fluentPut("content", content).fluentPut("unread", true).fluentPut("delivered", false));
    }

    private static JSONObject userInfo(JSONObject u) {
        Object given = u.get("imExtension");
        JSONObject ext;
        if (given != null) {
            ext = given instanceof JSONObject ? (JSONObject) given : JSON.parseObject(given.toString());
        } else {
            ext = u.clone();
            ext.remove("imToken");
            ext.remove("password");
            if ("student".equals(u.getString("userType")) || "pupil".equals(u.getString("userType"))) {
                ext.putIfAbsent("pupilId", u.getIntValue("id"));
                ext.putIfAbsent("pupilName", u.get("name"));
                ext.putIfAbsent("pupilUsername", u.get("username"));
                ext.putIfAbsent("pupilHeaderPic", u.get("headerImage"));
            } else {
                // Only a pupil's profile carries a pupilId (a parent's row names the child's).
                ext.remove("pupilId");
                ext.putIfAbsent("realname", u.get("name"));
                ext.putIfAbsent("username", u.get("username"));
                ext.put("headerPicture", u.get("headerImage"));
                // The teacher's profile reads schoolId as a number; without a school it is -1, as
                // the app's login and profile parsers read a missing one.
                ext.putIfAbsent("schoolId", -1);
            }
        }
        return new JSONObject().fluentPut("account", u.get("accid")).fluentPut("name", u.get("name"))
                .fluentPut("avatar", u.get("headerImage")).fluentPut("extension", ext.toJSONString());
    }

    /** The team as the account sees it. */
    private static JSONObject team(Store store, JSONObject team, String account) {
        return team.clone().fluentPut("myTeam", member(store, team.getString("id"), account) != null)
                .fluentPut("memberCount", store.where("im_team_member", "tid", team.get("id")).size());
    }

    private static JSONObject member(Store store, String tid, String account) {
        for (JSONObject m : store.where("im_team_member", "tid", tid)) {
            if (m.getString("account").equals(account)) {
                return m;
            }
        }
        return null;
    }

    private static boolean manages(JSONObject member) {
        return member != null && !"Normal".equals(member.get("type"));
    }

    private static void addMember(Store store, String tid, String account, String type) {
        synchronized (store) {
            if (member(store, tid, account) == null) {
                store.table("im_team_member").add(new JSONObject().fluentPut("tid", tid).fluentPut("account", account)
                        .fluentPut("type", type));
            }
        }
    }

    private static JSONObject saveFile(Store store, String name, byte[] data) {
        JSONObject f = store.insert("im_file", new JSONObject().fluentPut("name", name).fluentPut("data", data));
        return new JSONObject().fluentPut("url", System.getProperty(StubServer.PROPERTY) + "/im/file/" + f.get("id"))
                .fluentPut("size", data.length).fluentPut("name", name);
    }

    private static List<String> list(String commaSeparated) {
        return commaSeparated == null || commaSeparated.isEmpty() ? Arrays.<String>asList() : Arrays.asList(commaSeparated.split(","));
    }

    private static JSONObject ok(Object data) {
        return new JSONObject().fluentPut("code", 200).fluentPut("data", data);
    }

    private static JSONObject fail(int code) {
        return new JSONObject().fluentPut("code", code);
    }
}
