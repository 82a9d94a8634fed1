// Answer builders of the stand-in server: the envelope of each service as the app's parsing reads it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    private Reply() {
    }

    /** A raw answer: status, content type, bytes and any further headers. */
    public static class Raw {
        public final int status;
        public final String type;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public static Raw raw(int status, String type, byte[] body) {
        return new Raw(status, type, body);
    }

    /** A redirect (302) to the location. */
    public static Raw redirect(String location) {
        Raw r = raw(302, "text/plain", new byte[0]);
        r.headers.put("Location", location);
        return r;
    }

    /** The value as JSON: JsonElements as they are, null as JSON null, anything else through Gson. */
    public static JsonElement json(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        return value instanceof JsonElement ? (JsonElement) value : StubServer.GSON.toJsonTree(value);
    }

    /** An object from key, value, key, value, ... */
    public static JsonObject obj(Object... keyValues) {
        return with(new JsonObject(), keyValues);
    }

    /** Adds key, value, ... to the object and returns it. */
    public static JsonObject with(JsonObject o, Object... keyValues) {
        for (int i = 0; i + 1 < keyValues.length; i += 2) o.add((String) keyValues[i], json(keyValues[i + 1]));
        return o;
    }

    // Account service (/ix): "code" is a string, "0" on success; the text is read as "message" (SplashUtil)
    // or "msg" (SysKooleanInfoUtil); payload fields sit at the top (login: userName, userId, sid,
    // mobile_number; phone_exist: exist) or in "obj" (get_user_info).

    public static JsonObject ix(String code, String message, Object... keyValues) {
        return with(obj("code", code, "message", message, "msg", message), keyValues);
    }

    public static JsonObject ixOk(Object... keyValues) {
        return ix("0", "成功", keyValues);
    }

    public static JsonObject ixObj(Object obj) {
        return ixOk("obj", obj);
    }

    // App service (/lcw): "code" is a number (0 on success for most callers, 1 for /app/getMy), the text
    // is "msg" (HomeContinueLoginBean) or "message" (HomeCourseListBean); payload at the top or in "data".

    public static JsonObject lcw(int code, String message, Object... keyValues) {
        return with(obj("code", code, "msg", message, "message", message), keyValues);
    }

    public static JsonObject lcwOk(Object... keyValues) {
        return lcw(0, "success", keyValues);
    }

    public static JsonObject lcwData(Object data) {
        return lcwOk("data", data);
    }

    // Level-reading service (/tc): "code" 1 on success, "msg", payload in "data".

    public static JsonObject tc(int code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    // LeanCloud stand-in (/lc): a failure is HTTP 400 with {"code": n, "error": text}, n as the SDK's
    // AVException codes (101 object not found, 202 username taken, 210 wrong password, 211 no such user, ...).

    public static Raw lcError(int code, String error) {
        return raw(400, "application/json; charset=utf-8",
                obj("code", code, "error", error).toString().getBytes(StandardCharsets.UTF_8));
    }
}
