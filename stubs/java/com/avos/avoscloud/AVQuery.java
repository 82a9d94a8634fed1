// Stand-in for the LeanCloud SDK's AVQuery: finds rows of a cloud class on the stand-in server by
// equality conditions (or several such queries ORed), in an order, with limit, skip and include.
package com.avos.avoscloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVQuery<T extends AVObject> {
    private final Class<T> type;
    private final Map<String, Object> equal = new LinkedHashMap<>();
    private final List<AVQuery<T>> or = new ArrayList<>();
    private final List<String> include = new ArrayList<>();
    private String order;
    private int limit = -1, skip;

    AVQuery(Class<T> type) {
        this.type = type;
    }

    public static <T extends AVObject> AVQuery<T> getQuery(Class<T> c) {
        return new AVQuery<>(c);
    }

    /** A query for the rows that match any of the queries. */
    public static <T extends AVObject> AVQuery<T> or(List<AVQuery<T>> queries) {
        AVQuery<T> q = new AVQuery<>(queries.get(0).type);
        q.or.addAll(queries);
        return q;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        equal.put(key, value);
        return this;
    }

    public AVQuery<T> orderByAscending(String key) {
        order = key;
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        order = "-" + key;
        return this;
    }

    public AVQuery<T> limit(int n) {
        limit = n;
        return this;
    }

    public AVQuery<T> setSkip(int n) {
        skip = n;
        return this;
    }

    /** Fills in the object that the pointer field points to. */
    public AVQuery<T> include(String key) {
        include.add(key);
        return this;
    }

    public void findInBackground(FindCallback<T> callback) {
        AVOSCloud.background(() -> find0(limit), callback);
    }

    /** The first row found, or null when there is none. */
    public void getFirstInBackground(GetCallback<T> callback) {
        AVOSCloud.background(() -> {
            List<T> l = find0(1);
            return l.isEmpty() ? null : l.get(0);
        }, callback);
    }

    private JSONObject where() throws JSONException, AVException {
        JSONObject w = new JSONObject();
        for (Map.Entry<String, Object> e : equal.entrySet()) w.put(e.getKey(), AVObject.encode(e.getValue(), false));
        if (!or.isEmpty()) {
            JSONArray a = new JSONArray();
            for (AVQuery<T> q : or) a.put(q.where());
            w.put("$or", a);
        }
        return w;
    }

    private List<T> find0(int max) throws AVException {
        JSONObject answer;
        try {
            JSONObject q = new JSONObject().put("className", AVObject.classNameOf(type)).put("where", where()).put("skip", skip);
            if (order != null) q.put("order", order);
            if (max >= 0) q.put("limit", max);
            if (!include.isEmpty()) q.put("include", String.join(",", include));
            answer = AVOSCloud.call("POST", "/query", q, null);
        } catch (JSONException e) {
            throw new AVException(107, e.getMessage());
        }
        List<T> out = new ArrayList<>();
        JSONArray results = answer.optJSONArray("results");
        for (int i = 0; results != null && i < results.length(); i++) {
            T o;
            try {
                o = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + type, e);
            }
            o.merge(results.optJSONObject(i), true);
            out.add(o);
        }
        return out;
    }
}
