/*
 * Part of the stub server (stand-in for the app's backends): the pupils who signed up for a campus
 * activity (the activities themselves are SchoolPages'). A pupil's app signs up through
 * POST /stub/actRegister (actId, pupilId): the sign-up is kept in the table "actRegister" and
 * counted in the activity's registerNumber; /act/registerPupils/{actId} lists who signed up, each
 * with the name and phone number of his user row.
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

final class Rest {

    private Rest() {
    }

    static void register(Router router, Store store) {
        router.prefix("/LoginServer/act/registerPupils/", Router.locked(store, r -> {
            String actId = SchoolPages.last(r);
            if (store.find("activity", "id", actId) == null) {
                return SchoolBackend.fail("活动不存在");
            }
            List<JSONObject> pupils = new ArrayList<>();
            for (JSONObject signUp : store.where("actRegister", "actId", actId)) {
                JSONObject user = store.find("user", "id", signUp.get("pupilId"));
                JSONObject p = new JSONObject(new LinkedHashMap<>());
                p.put("name", user.getString("realname"));
                p.put("phonenumber", user.getString("phoneNumber"));
                pupils.add(p);
            }
            return SchoolBackend.ok(pupils);
        }));
        router.path("/stub/actRegister", Router.locked(store, r -> {
            JSONObject activity = store.find("activity", "id", r.param("actId"));
            JSONObject pupil = store.find("user", "id", r.param("pupilId"));
            if (activity == null || pupil == null || !"pupil".equals(pupil.getString("userType"))) {
                return SchoolBackend.fail("活动或学生不存在");
            }
            if (store.where("actRegister", "actId", r.param("actId")).stream()
                    .anyMatch(s -> String.valueOf(s.get("pupilId")).equals(r.param("pupilId")))) {
                return SchoolBackend.fail("已报名");
            }
            JSONObject signUp = new JSONObject(new LinkedHashMap<>());
            signUp.put("actId", activity.get("id"));
            signUp.put("pupilId", pupil.get("id"));
            store.insert("actRegister", signUp);
            activity.put("registerNumber", activity.getIntValue("registerNumber") + 1);
            return SchoolBackend.ok(null);
        }));
    }
}
