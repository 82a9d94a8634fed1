// REST side of the LeanCloud SDK stand-in (stubs/java/com/avos/avoscloud): objects, queries and
// users under /lc, kept in the server's tables (one per class; users in _User, shared with /ix).
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * POST /lc/classes/C (create), PUT /lc/classes/C/id (change), GET /lc/classes/C/id?include=a,b;
 * POST /lc/query {className, where, order ("-a,b"), limit, skip, include ("a,b")} gives {results};
 * where holds key: value (equal; an array field contains it) and "$or": [where, ...].
 * POST /lc/users (sign up), POST /lc/login {username, password}, GET /lc/users/me
 * (header X-LC-Session). A user's LeanCloud password is kept as lcPassword; an account row from /ix
 * without one has no LeanCloud user yet, and signing up with its username takes that row.
 * Values use LeanCloud's encoding: {"__type": "Date" | "File" | "Pointer", ...}.
 */
public class LeanCloudRoutes {
    private static final String USERS = AccountRoutes.USERS;

    public static void register(StubServer s) {
        s.onPrefix("/lc/classes/", r -> classes(s, r));
        s.on("/lc/query", r -> query(s, r));
        s.on("/lc/users", r -> signUp(s, r));
        s.on("/lc/login", r -> logIn(s, r));
        s.on("/lc/users/me", r -> me(s, r));
    }

    private static Object classes(StubServer s, Request r) {
        String[] p = r.path.substring("/lc/classes/".length()).split("/");
        String cls = p[0];
        JsonObject body = r.jsonObject();
        if (p.length == 1 && r.method.equals("POST")) {
            if (cls.equals(USERS)) return signUp(s, r);
            body.remove("objectId");
            return out(s, cls, s.data.insert(cls, body), null);
        }
        // A GET on a class path without an id gives error 101 in this stub, unlike LeanCloud,
        // which lists the class's objects there. DELETE is not told apart from GET either, so it
        // returns the row and keeps it, where LeanCloud deletes it.
        JsonObject row = p.length > 1 ? s.data.get(cls, p[1]) : null;
        if (row == null) return Reply.lcError(101, "Object not found.");
        if (r.method.equals("PUT")) {
            if (cls.equals(USERS)) userFields(body);
            body.remove("objectId");
            s.data.update(row, body);
        }
        return out(s, cls, row, r.param("include"));
    }

    private static Object query(StubServer s, Request r) {
        JsonObject q = r.jsonObject();
        String cls = r.param("className");
        JsonObject where = q.has("where") ? q.getAsJsonObject("where") : new JsonObject();
        List<JsonObject> rows = s.data.find(cls, row -> matches(row, where));
        String order = r.param("order");
        if (!order.isEmpty()) rows.sort(comparator(order));
        // A negative limit returns every row after skip, and no limit is capped here, unlike
        // LeanCloud, which gives at most 1000 results per query.
        int skip = Math.max(0, r.intParam("skip", 0)), limit = r.intParam("limit", 100);
        JsonArray results = new JsonArray();
        for (int i = skip; i < rows.size() && (limit < 0 || i < skip + limit); i++) results.add(out(s, cls, rows.get(i), r.param("include")));
        return Reply.obj("results", results);
    }

    private static Object signUp(StubServer s, Request r) {
        JsonObject body = r.jsonObject();
        String name = Store.str(body, "username"), mobile = Store.str(body, "mobilePhoneNumber");
        if (name == null || name.isEmpty()) return Reply.lcError(200, "Username is missing or empty");
        if (Store.str(body, "password") == null || Store.str(body, "password").isEmpty()) return Reply.lcError(201, "Password is missing or empty");
        JsonObject row = s.data.first(USERS, "username", name);
        if (row != null && Store.str(row, "lcPassword") != null) return Reply.lcError(202, "Username has already been taken.");
        if (mobile != null) {
            for (JsonObject o : s.data.where(USERS, "mobilePhoneNumber", mobile)) {
                if (o != row && Store.str(o, "lcPassword") != null) return Reply.lcError(214, "Mobile phone number has already been taken.");
            }
        }
        userFields(body);
        body.remove("objectId");
        body.addProperty("sessionToken", UUID.randomUUID().toString().replace("-", ""));
        row = row == null ? s.data.insert(USERS, body) : s.data.update(row, body);
        return session(s, row);
    }

    private static Object logIn(StubServer s, Request r) {
        JsonObject row = s.data.first(USERS, "username", r.param("username"));
        if (row == null || Store.str(row, "lcPassword") == null) return Reply.lcError(211, "Could not find user.");
        if (!Store.is(row, "lcPassword", r.param("password"))) return Reply.lcError(210, "The username and password mismatch.");
        if (Store.str(row, "sessionToken") == null) s.data.set(row, "sessionToken", UUID.randomUUID().toString().replace("-", ""));
        return session(s, row);
    }

    private static Object me(StubServer s, Request r) {
        String token = r.header("X-LC-Session");
        JsonObject row = token.isEmpty() ? null : s.data.first(USERS, "sessionToken", token);
        if (row == null || Store.str(row, "lcPassword") == null) return Reply.lcError(211, "Could not find user.");
        return session(s, row);
    }

    /** The user's row with its session token, for the signed-in device. */
    private static JsonObject session(StubServer s, JsonObject row) {
        JsonObject o = out(s, USERS, row, null);
        o.addProperty("sessionToken", Store.str(row, "sessionToken"));
        return o;
    }

    /** A user's password sets its LeanCloud password only; the account's own password stays. */
    private static void userFields(JsonObject body) {
        JsonElement pw = body.remove("password");
        if (pw != null && !pw.isJsonNull()) body.add("lcPassword", pw);
        body.remove("sessionToken");
    }

    /** A copy of the row to send: passwords and session left out, the included pointers filled in. */
    private static JsonObject out(StubServer s, String cls, JsonObject row, String include) {
        JsonObject o = row.deepCopy();
        if (cls.equals(USERS)) {
            o.remove("password");
            o.remove("lcPassword");
            o.remove("sessionToken");
        }
        if (include == null || include.isEmpty()) return o;
        // Each include key is looked up as one top-level field, so a dotted path such as "a.b"
        // fills in nothing in this stub, unlike LeanCloud, which follows nested pointers.
        for (String key : include.split(",")) {
            JsonElement v = o.get(key.trim());
            if (v == null || !v.isJsonObject() || !"Pointer".equals(Store.str(v.getAsJsonObject(), "__type"))) continue;
            String target = Store.str(v.getAsJsonObject(), "className");
            JsonObject t = s.data.get(target, Store.str(v.getAsJsonObject(), "objectId"));
            if (t == null) continue;
            JsonObject full = out(s, target, t, null);
            full.addProperty("__type", "Object");
            full.addProperty("className", target);
            o.add(key.trim(), full);
        }
        return o;
    }

    /**
     * Only plain equality and $or are handled. An array field matches when any element does, and a
     * pointer matches by objectId. Other LeanCloud operators such as $gt, $in or $exists are
     * compared as plain values here, so they match only a field holding that same object, unlike
     * LeanCloud, which applies them.
     */
    static boolean matches(JsonObject row, JsonObject where) {
        for (Map.Entry<String, JsonElement> c : where.entrySet()) {
            if (c.getKey().equals("$or")) {
                boolean any = false;
                for (JsonElement w : c.getValue().getAsJsonArray()) any |= matches(row, w.getAsJsonObject());
                if (!any) return false;
            } else if (!same(row.get(c.getKey()), c.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(JsonElement field, JsonElement want) {
        if (field == null || field.isJsonNull()) return want.isJsonNull();
        if (field.isJsonArray() && !want.isJsonArray()) {
            for (JsonElement e : field.getAsJsonArray()) if (same(e, want)) return true;
            return false;
        }
        if (field.isJsonObject() && want.isJsonObject() && field.getAsJsonObject().has("objectId")) {
            return field.getAsJsonObject().get("objectId").equals(want.getAsJsonObject().get("objectId"));
        }
        return field.isJsonPrimitive() && want.isJsonPrimitive() ? field.getAsString().equals(want.getAsString()) : field.equals(want);
    }

    private static Comparator<JsonObject> comparator(String order) {
        List<Comparator<JsonObject>> keys = new ArrayList<>();
        for (String k : order.split(",")) {
            boolean desc = k.startsWith("-");
            String key = desc ? k.substring(1) : k;
            Comparator<JsonObject> c = (a, b) -> compare(a.get(key), b.get(key));
            keys.add(desc ? c.reversed() : c);
        }
        return keys.stream().reduce(Comparator::thenComparing).orElse((a, b) -> 0);
    }

    private static int compare(JsonElement a, JsonElement b) {
        Object x = sortable(a), y = sortable(b);
        if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
        if (x instanceof Double && y instanceof Double) return Double.compare((Double) x, (Double) y);
        return x.toString().compareTo(y.toString());
    }

    private static Object sortable(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject() && e.getAsJsonObject().has("iso")) return e.getAsJsonObject().get("iso").getAsString();
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            return p.isNumber() ? (Object) p.getAsDouble() : p.getAsString();
        }
        return e.toString();
    }
}
