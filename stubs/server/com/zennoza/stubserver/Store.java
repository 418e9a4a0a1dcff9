/*
 * Part of the stub server (stand-in for the app's backends): the state it keeps, in memory, for
 * as long as the process runs: named tables of JSON rows.
 *
 * Shared conventions between the server's parts: table "user" holds every account (teachers,
 * pupils, parents) with at least "id" (int), "accid" and "imToken" (its IM account and token),
 * "name", "headerImage" (the header picture's file id as text, "" for none) and "userType"
 * ("teacher", "head_master", "edu_admin", "pupil", "parent").
 */
package com.zennoza.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Store {
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private int lastId = 1000;

    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized int nextId() {
        return ++lastId;
    }

    /** Adds the row, giving it a fresh "id" when it has none. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        if (!row.containsKey("id")) {
            row.put("id", nextId());
        }
        table(table).add(row);
        return row;
    }

    /** The rows whose field equals the value (compared as strings, so 7 matches "7"). */
    public synchronized List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (Objects.equals(String.valueOf(row.get(field)), String.valueOf(value))) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized JSONObject find(String table, String field, Object value) {
        List<JSONObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the rows of a data file that maps table names to arrays of rows (other keys are skipped). */
    public synchronized void load(String json) {
        JSONObject tables = JSON.parseObject(json);
        for (String name : tables.keySet()) {
            Object rows = tables.get(name);
            if (rows instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) rows).size(); i++) {
                    insert(name, ((JSONArray) rows).getJSONObject(i));
                }
            }
        }
    }

    public synchronized boolean remove(String table, String field, Object value) {
        return table(table).removeIf(r -> Objects.equals(String.valueOf(r.get(field)), String.valueOf(value)));
    }
}
