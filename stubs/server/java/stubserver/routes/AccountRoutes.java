// Stand-in for the account service (/ix): sign-in, registration, SMS codes, find password, bind
// phone and profile, over the accounts kept in the _User table (shared with the LeanCloud stand-in).
package stubserver.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * An account row: username, password, mobilePhoneNumber, userId (the account id), userSid (the
 * session the last sign-in opened), realName, englishName, birthday, headImage (a LeanCloud File).
 * SMS codes: six digits, kept per phone with their use (1 find password, 2 register, 3 bind, 4 quick
 * register, 5 quick login), valid ten minutes, used up by the request they are for.
 */
public class AccountRoutes {
    static final String USERS = "_User";
    private static final long CODE_LIFE = 10 * 60 * 1000;
    private static final Map<String, String> MSG = new HashMap<>();

    static {
        MSG.put("2", "参数错误");
        MSG.put("3", "登录已过期，请重新登录");
        MSG.put("1001", "手机号不存在");
        MSG.put("1003", "手机号已注册");
        MSG.put("1004", "验证码错误");
        MSG.put("1005", "验证码已过期");
        MSG.put("1006", "手机号格式不正确");
        MSG.put("9706", "用户名或密码不正确");
    }

    public static void register(StubServer s) {
        s.on("/ix/common/login", r -> login(s, r));
        s.on("/ix/donut/quick_login", r -> quickLogin(s, r));
        s.on("/ix/common/send_vcode", r -> sendCode(s, r));
        s.on("/ix/common/verify_code", r -> verifyCode(s, r));
        s.on("/ix/common/phone_exist", r -> Reply.ixOk("exist", String.valueOf(byMobile(s, r.param("mobile")) != null)));
        s.on("/ix/donut/quick_register", r -> register(s, r, false));
        s.on("/ix/common/mobiregist/v1", r -> register(s, r, true));
        s.on("/ix/findpwd/mobile", r -> findPassword(s, r));
        s.on("/ix/common/updateBindMobile", r -> bindMobile(s, r));
        s.on("/ix/common/logout", r -> logout(s, r));
        s.on("/ix/sns/get_user_info", r -> userInfo(s, r));
        s.on("/ix/sns/updatesnscustomer", r -> updateProfile(s, r));
        s.on("/ix/sns/saveheadimg", r -> saveHead(s, r));
    }

    public static JsonObject fail(String code) {
        return Reply.ix(code, MSG.getOrDefault(code, "请求失败"));
    }

    /** The account of the request's session (parameter sid), or null. */
    public static JsonObject bySid(StubServer s, Request r) {
        String sid = r.param("sid");
        return sid.isEmpty() ? null : s.data.first(USERS, "userSid", sid);
    }

    static JsonObject byMobile(StubServer s, String mobile) {
        return mobile.isEmpty() ? null : s.data.first(USERS, "mobilePhoneNumber", mobile);
    }

    /** The URL of the account's head image, or "". */
    static String headUrl(JsonObject acc) {
        JsonElement h = acc.get("headImage");
        return h != null && h.isJsonObject() && h.getAsJsonObject().has("url") ? h.getAsJsonObject().get("url").getAsString() : "";
    }

    /** The field as text, "" when the row or the field is absent. */
    static String text(JsonObject acc, String key) {
        String v = Store.str(acc, key);
        return v == null ? "" : v;
    }

    private static boolean badMobile(String mobile) {
        return !mobile.matches("1\\d{10}");
    }

    /** Null when the phone's last code is the given one, of one of the uses and fresh; else the error code. */
    private static String checkCode(StubServer s, String mobile, String code, String... uses) {
        StubServer.SmsCode c = s.codes.get(mobile);
        if (c == null || !c.code.equals(code)) return "1004";
        if (System.currentTimeMillis() - c.time > CODE_LIFE) return "1005";
        for (String use : uses) if (use.equals(c.use)) return null;
        return "1004";
    }

    /** Opens a new session for the account and answers as the sign-in calls expect. */
    private static JsonObject signedIn(StubServer s, JsonObject acc) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        s.data.set(acc, "userSid", sid);
        return Reply.ixOk("userName", text(acc, "username"), "userId", text(acc, "userId"), "sid", sid,
                "mobile_number", text(acc, "mobilePhoneNumber"));
    }

    private static JsonObject newAccount(StubServer s, String username, String password, String mobile) {
        int max = 10000;
        for (JsonObject a : s.data.table(USERS)) {
            try {
                max = Math.max(max, Integer.parseInt(text(a, "userId")));
            } catch (NumberFormatException ignored) {
                // not a numeric account id
            }
        }
        return s.data.insert(USERS, Reply.obj("username", username, "password", password, "mobilePhoneNumber", mobile,
                "userId", String.valueOf(max + 1), "realName", "", "englishName", "", "birthday", ""));
    }

    private static Object login(StubServer s, Request r) {
        String name = r.param("username");
        JsonObject acc = name.isEmpty() ? null : s.data.first(USERS, "username", name);
        if (acc == null) acc = byMobile(s, name);
        if (acc == null || Store.str(acc, "password") == null || !Store.is(acc, "password", r.param("password"))) return fail("9706");
        return signedIn(s, acc);
    }

    private static Object quickLogin(StubServer s, Request r) {
        String mobile = r.param("mobile");
        if (badMobile(mobile)) return fail("1006");
        String err = checkCode(s, mobile, r.param("verify_code"), "5");
        if (err != null) return fail(err);
        s.codes.remove(mobile);
        JsonObject acc = byMobile(s, mobile);
        if (acc == null) acc = newAccount(s, "Donut" + mobile, null, mobile);
        return signedIn(s, acc);
    }

    private static Object sendCode(StubServer s, Request r) {
        String mobile = r.param("mobile"), use = r.param("use");
        if (badMobile(mobile)) return fail("1006");
        boolean known = byMobile(s, mobile) != null;
        if (use.equals("1") && !known) return fail("1001");
        if ((use.equals("2") || use.equals("3") || use.equals("4")) && known) return fail("1003");
        s.sendCode(mobile, use);
        return Reply.ixOk();
    }

    private static Object verifyCode(StubServer s, Request r) {
        String mobile = r.param("mobile");
        String err = checkCode(s, mobile, r.param("verify_code"), r.param("use"));
        if (err != null) return fail(err);
        s.codes.get(mobile).verified = true;
        return Reply.ixOk();
    }

    /** quick_register needs a code verified before (verify_code); mobiregist takes the code itself. */
    private static Object register(StubServer s, Request r, boolean withCode) {
        String mobile = r.param("mobile"), password = r.param("password"), name = r.param("username");
        if (badMobile(mobile)) return fail("1006");
        if (byMobile(s, mobile) != null) return fail("1003");
        if (password.isEmpty()) return fail("2");
        StubServer.SmsCode c = s.codes.get(mobile);
        String err = withCode ? checkCode(s, mobile, r.param("verify_code"), "2", "4")
                : c == null || !c.verified || System.currentTimeMillis() - c.time > CODE_LIFE ? "1004" : null;
        if (err != null) return fail(err);
        s.codes.remove(mobile);
        if (name.isEmpty() || s.data.first(USERS, "username", name) != null) name = "Donut" + mobile;
        return signedIn(s, newAccount(s, name, password, mobile));
    }

    private static Object findPassword(StubServer s, Request r) {
        String mobile = r.param("mobile");
        JsonObject acc = byMobile(s, mobile);
        if (acc == null) return fail("1001");
        String err = checkCode(s, mobile, r.param("verify_code"), "1");
        if (err != null) return fail(err);
        if (r.param("password").isEmpty()) return fail("2");
        s.codes.remove(mobile);
        s.data.set(acc, "password", r.param("password"));
        return Reply.ixOk();
    }

    private static Object bindMobile(StubServer s, Request r) {
        JsonObject acc = bySid(s, r);
        if (acc == null) return fail("3");
        String mobile = r.param("mobile");
        if (badMobile(mobile)) return fail("1006");
        JsonObject other = byMobile(s, mobile);
        if (other != null && other != acc) return fail("1003");
        String err = checkCode(s, mobile, r.param("verify_code"), "3");
        if (err != null) return fail(err);
        s.codes.remove(mobile);
        s.data.set(acc, "mobilePhoneNumber", mobile);
        return Reply.ixOk("mobile_number", mobile);
    }

    private static Object logout(StubServer s, Request r) {
        JsonObject acc = bySid(s, r);
        if (acc != null) s.data.set(acc, "userSid", null);
        return Reply.ixOk();
    }

    private static Object userInfo(StubServer s, Request r) {
        JsonObject acc = bySid(s, r);
        if (acc == null) return fail("3");
        return Reply.ixObj(Reply.obj("userId", text(acc, "userId"), "userName", text(acc, "username"),
                "realName", text(acc, "realName"), "real_name", text(acc, "realName"), "englishName", text(acc, "englishName"),
                "birthday", text(acc, "birthday"), "headImage", headUrl(acc), "binding_mobile", text(acc, "mobilePhoneNumber")));
    }

    private static Object updateProfile(StubServer s, Request r) {
        JsonObject acc = bySid(s, r);
        if (acc == null) return fail("3");
        for (String key : new String[]{"realName", "englishName", "birthday"}) {
            if (r.params.containsKey(key)) s.data.set(acc, key, r.param(key));
        }
        return Reply.ixOk();
    }

    private static Object saveHead(StubServer s, Request r) {
        JsonObject acc = bySid(s, r);
        if (acc == null) return fail("3");
        Request.Upload png = r.file("png");
        if (png == null || png.data.length == 0) return fail("2");
        String url = s.keepUpload("head_" + text(acc, "userId") + ".png", png.data);
        s.data.set(acc, "headImage", Reply.obj("__type", "File", "name", "head.png", "url", url));
        return Reply.ixOk("headImage", url);
    }
}
