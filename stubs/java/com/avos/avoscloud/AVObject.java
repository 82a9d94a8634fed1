// Stand-in for the LeanCloud SDK's AVObject: a row of a cloud class kept on the stand-in server;
// subclasses name their class with @AVClassName and are made for the rows that queries return.
package com.avos.avoscloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class AVObject {
    private static final Map<String, Class<? extends AVObject>> CLASSES = new HashMap<>();

    final String className;
    String objectId;
    private final Map<String, Object> data = new HashMap<>();
    private final Set<String> dirty = new HashSet<>();

    public AVObject() {
        className = classNameOf(getClass());
    }

    AVObject(String className) {
        this.className = className;
    }

    static String classNameOf(Class<?> c) {
        if (AVUser.class.isAssignableFrom(c)) return "_User";
        if (AVInstallation.class.isAssignableFrom(c)) return "_Installation";
        AVClassName name = c.getAnnotation(AVClassName.class);
        return name != null ? name.value() : c.getSimpleName();
    }

    /** Makes rows of the subclass's cloud class come back as instances of it (AVUser subclasses: all users). */
    public static void registerSubclass(Class<? extends AVObject> c) {
        synchronized (CLASSES) {
            CLASSES.put(classNameOf(c), c);
        }
    }

    static AVObject create(String className) {
        Class<? extends AVObject> c;
        synchronized (CLASSES) {
            c = CLASSES.get(className);
        }
        if (c != null) {
            try {
                return c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + c, e);
            }
        }
        if (className.equals("_User")) return new AVUser();
        if (className.equals("_Installation")) return new AVInstallation();
        return new AVObject(className);
    }

    public static <T extends AVObject> AVQuery<T> getQuery(Class<T> c) {
        return new AVQuery<>(c);
    }

    public String getObjectId() {
        return objectId;
    }

    public synchronized void put(String key, Object value) {
        data.put(key, value);
        dirty.add(key);
    }

    public synchronized Object get(String key) {
        return "objectId".equals(key) ? objectId : data.get(key);
    }

    /** Appends the value to the array field. */
    public synchronized void add(String key, Object value) {
        // The next save sends the whole local list and replaces the server's value, unlike the
        // LeanCloud SDK, which sends an Add operation that appends on the server.
        List<Object> l = new ArrayList<>();
        Object old = data.get(key);
        if (old instanceof List) l.addAll((List<?>) old);
        l.add(value);
        put(key, l);
    }

    public String getString(String key) {
        Object v = get(key);
        // Numbers and booleans come back as their text in this stub, while the LeanCloud SDK gives
        // null for any value that is not a String.
        return v instanceof String || v instanceof Number || v instanceof Boolean ? v.toString() : null;
    }

    public int getInt(String key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    public Date getDate(String key) {
        Object v = get(key);
        return v instanceof Date ? (Date) v : null;
    }

    public List getList(String key) {
        Object v = get(key);
        return v instanceof List ? (List) v : null;
    }

    public AVFile getAVFile(String key) {
        Object v = get(key);
        return v instanceof AVFile ? (AVFile) v : null;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(SaveCallback callback) {
        AVOSCloud.background(() -> {
            save0();
            return null;
        }, callback);
    }

    /** Reads the object again from the server. */
    public <T extends AVObject> void fetchInBackground(GetCallback<T> callback) {
        AVOSCloud.background(() -> {
            if (objectId == null) throw new AVException(104, "Missing objectId.");
            merge(AVOSCloud.call("GET", "/classes/" + className + "/" + objectId, null, null), true);
            saved();
            @SuppressWarnings("unchecked") T self = (T) this;
            return self;
        }, callback);
    }

    /** Sends the changed fields (all of a new object) and takes the server's row. */
    void save0() throws AVException {
        JSONObject body = changes();
        JSONObject row = objectId == null ? AVOSCloud.call("POST", "/classes/" + className, body, null)
                : AVOSCloud.call("PUT", "/classes/" + className + "/" + objectId, body, null);
        synchronized (this) {
            for (Iterator<String> it = body.keys(); it.hasNext(); ) {
                String k = it.next();
                dirty.remove(k);
            }
        }
        merge(row, false);
        saved();
    }

    /** Called after the object was saved or fetched. */
    void saved() {
    }

    /** The changed fields, encoded; objects they point to that were never saved are saved first. */
    JSONObject changes() throws AVException {
        Map<String, Object> copy = new HashMap<>();
        synchronized (this) {
            for (String k : dirty) copy.put(k, data.get(k));
        }
        JSONObject body = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : copy.entrySet()) body.put(e.getKey(), encode(e.getValue(), true));
        } catch (JSONException e) {
            throw new AVException(107, e.getMessage());
        }
        return body;
    }

    /** All fields with id and class, for keeping the object on the device. */
    synchronized JSONObject toJson() throws JSONException, AVException {
        JSONObject o = new JSONObject();
        for (Map.Entry<String, Object> e : data.entrySet()) o.put(e.getKey(), encode(e.getValue(), false));
        return o.put("objectId", objectId).put("className", className);
    }

    /** Takes the fields of a row; with all, also fields changed here since the last save. */
    synchronized void merge(JSONObject row, boolean all) {
        for (Iterator<String> it = row.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = row.opt(k);
            if (k.equals("objectId")) objectId = (String) v;
            else if (k.equals("className") || k.equals("__type") || k.equals("sessionToken")) continue;
            else if (all || !dirty.contains(k)) {
                data.put(k, (k.equals("createdAt") || k.equals("updatedAt")) && v instanceof String ? date((String) v) : decode(v));
                dirty.remove(k);
            }
        }
    }

    synchronized void remove(String key) {
        data.remove(key);
        dirty.remove(key);
    }

    static Object encode(Object v, boolean saveNew) throws JSONException, AVException {
        if (v == null) return JSONObject.NULL;
        if (v instanceof AVObject) {
            AVObject o = (AVObject) v;
            if (o.objectId == null && saveNew) o.save0();
            return new JSONObject().put("__type", "Pointer").put("className", o.className).put("objectId", o.objectId);
        }
        if (v instanceof AVFile) return new JSONObject().put("__type", "File").put("name", ((AVFile) v).name).put("url", ((AVFile) v).url);
        if (v instanceof Date) return new JSONObject().put("__type", "Date").put("iso", iso().format((Date) v));
        if (v instanceof Collection) {
            JSONArray a = new JSONArray();
            for (Object e : (Collection<?>) v) a.put(encode(e, saveNew));
            return a;
        }
        if (v instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.put(String.valueOf(e.getKey()), encode(e.getValue(), saveNew));
            return o;
        }
        return v;
    }

    static Object decode(Object v) {
        if (v == null || v == JSONObject.NULL) return null;
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) l.add(decode(a.opt(i)));
            return l;
        }
        if (!(v instanceof JSONObject)) return v;
        JSONObject o = (JSONObject) v;
        String type = o.optString("__type");
        if (type.equals("Date")) return date(o.optString("iso"));
        if (type.equals("File")) return new AVFile(o.optString("name"), o.optString("url"));
        if (type.equals("Pointer") || type.equals("Object")) {
            AVObject p = create(o.optString("className"));
            p.merge(o, true);
            return p;
        }
        Map<String, Object> m = new HashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            m.put(k, decode(o.opt(k)));
        }
        return m;
    }

    private static SimpleDateFormat iso() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static Date date(String s) {
        try {
            return iso().parse(s);
        } catch (ParseException e) {
            return null;
        }
    }
}
