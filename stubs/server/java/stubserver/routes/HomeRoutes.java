// The stand-in server's paths for home (courses list, banners, sign-in days, the Me tab, usage hours, web pages).
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Tables: Course (userId = the user's LeanCloud objectId, orderNo, productId, userProductId,
 * productName, coachs = the lessons as HomeCourseListBean reads them; their card work, songs and knowledge points
 * are derived as CourseRoutes.workState derives them), Banner (img, urlType, url,
 * order), Splash (type "HomeAD"), DNMessage (the newest is the pop-up). Per user in _User: star,
 * starAll, coin, continuousDay, totalDay, lastLoginDate (yyyy-MM-dd), dailyXL, courseAuto, getMedals,
 * nowWeekHours, allWeekHours, cumulativeRead, hasBox, openBoxLastWeek; the worn decoration (decorateId, decorateUrl)
 * and the loading game (loadingGameId, a Goods row of the gold mall), as the mall keeps them.
 */
public class HomeRoutes {
    static final String COURSES = "Course";
    /** Hours one call of add_weekly_hours adds: the app calls it after six minutes in front. */
    static final double HOURS_PER_CALL = 0.1;

    public static void register(StubServer s) {
        s.on("/lcw/app/paper/user_course_list", r -> courses(s, r));
        s.on("/lcw/app/paper/banner_home_list", r -> banners(s));
        s.on("/lcw/app/getSplash", r -> splash(s, r));
        s.on("/lcw/app/continuous_login", r -> continuousLogin(s, r));
        s.on("/lcw/app/getMy", r -> me(s, r));
        s.on("/lcw/app/week/add_weekly_hours", r -> addHours(s, r));
        s.on("/lcw/app/syncIxleriaUserInfo", r -> syncProfile(s, r));
        s.on("/lcw/app/getAppFunctionURL", r -> functionUrl(s, r));
        s.on("/ix/common/local_login", r -> localLogin(s, r));
        s.on("/lcw/app/others/xieyi.html", r -> s.file("html/xieyi.html"));
        s.on("/lcw/app/integralSystem/integralCenter.html", r -> s.file("html/integral.html"));
    }

    /** The user by LeanCloud objectId or by account id (the app sends either), or null. */
    static JsonObject user(StubServer s, String id) {
        if (id.isEmpty()) return null;
        JsonObject u = s.data.get(AccountRoutes.USERS, id);
        return u != null ? u : s.data.first(AccountRoutes.USERS, "userId", id);
    }

    private static int num(JsonObject row, String key, int def) {
        String v = Store.str(row, key);
        return v == null ? def : (int) Double.parseDouble(v);
    }

    private static double hours(JsonObject row, String key) {
        String v = Store.str(row, key);
        return v == null ? 0 : Double.parseDouble(v);
    }

    /** The newest row by updatedAt, or null. */
    private static JsonObject newest(List<JsonObject> rows) {
        JsonObject n = null;
        for (JsonObject row : rows) {
            if (n == null || Store.str(row, "updatedAt").compareTo(Store.str(n, "updatedAt")) > 0) n = row;
        }
        return n;
    }

    /** The URL of a LeanCloud File field, or "". */
    private static String fileUrl(JsonObject row, String key) {
        JsonElement f = row.get(key);
        return f != null && f.isJsonObject() ? Store.str(f.getAsJsonObject(), "url") : "";
    }

    /** Courses whose lessons are all finished are left out while the user's courseAuto is on. */
    private static Object courses(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        if (u == null) return Reply.lcw(1, "用户不存在");
        boolean auto = !Store.is(u, "courseAuto", false);
        JsonArray data = new JsonArray();
        for (JsonObject c : s.data.where(COURSES, "userId", Store.str(u, "objectId"))) {
            JsonArray coachs = c.has("coachs") ? c.getAsJsonArray("coachs") : new JsonArray();
            boolean finished = coachs.size() > 0;
            for (JsonElement e : coachs) finished &= Store.is(e.getAsJsonObject(), "isFinished", true);
            if (auto && finished) continue;
            JsonObject copy = c.deepCopy();
            if (copy.has("coachs")) for (JsonElement e : copy.getAsJsonArray("coachs")) CourseRoutes.homeWork(s, Store.str(u, "objectId"), e.getAsJsonObject());
            data.add(copy);
        }
        JsonObject box = Reply.obj("hasBox", Store.is(u, "hasBox", true), "openBoxLastWeek", Store.is(u, "openBoxLastWeek", true));
        return Reply.lcwOk("sysTime", Store.now(), "boxInfo", box, "courseAuto", auto, "data", data);
    }

    private static Object banners(StubServer s) {
        List<JsonObject> rows = new ArrayList<>(s.data.table("Banner"));
        rows.sort(Comparator.comparingInt(b -> num(b, "order", 0)));
        return Reply.lcwOk("banners", Store.copy(rows));
    }

    /** The newest Splash row of the type: its image, link and link type (1 web page, 2 app screen). */
    private static Object splash(StubServer s, Request r) {
        JsonObject ad = newest(s.data.where("Splash", "type", r.param("type")));
        if (ad == null) return Reply.lcw(1, "没有广告");
        return Reply.lcwOk("img", fileUrl(ad, "ADImage"), "url", Store.str(ad, "jumpURL"), "type", num(ad, "urlType", 1));
    }

    /** Signs the user in for today: a day after the last one continues the run, a gap restarts it. */
    private static Object continuousLogin(StubServer s, Request r) {
        JsonObject u = user(s, r.param("user_id"));
        if (u == null) return Reply.lcw(1, "用户不存在");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String today = f.format(new Date());
        String yesterday = f.format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        String last = Store.str(u, "lastLoginDate");
        if (!today.equals(last)) {
            s.data.set(u, "continuousDay", yesterday.equals(last) ? num(u, "continuousDay", 0) + 1 : 1);
            s.data.set(u, "totalDay", num(u, "totalDay", 0) + 1);
            s.data.set(u, "lastLoginDate", today);
        }
        JsonObject m = newest(s.data.table("DNMessage"));
        JsonObject popups = m == null ? null : Reply.obj("messageTitle", Store.str(m, "messageTitle"),
                "messageContent", Store.str(m, "messageContent"), "messageURL", Store.str(m, "messageURL"),
                "messageImage", fileUrl(m, "messageImage"), "updatedAt", Store.str(m, "updatedAt"));
        JsonElement medals = u.get("getMedals");
        JsonObject game = s.data.first("Goods", "goodsId", Store.str(u, "loadingGameId"));
        return Reply.lcwOk("lastDate", System.currentTimeMillis(), "todayDate", today,
                "iconBoxId", AccountRoutes.text(u, "decorateId"), "iconBoxImagePointer", AccountRoutes.text(u, "decorateUrl"), "loadingGameID", AccountRoutes.text(game, "goodsId"),
                "loadingGamePointer", AccountRoutes.text(game, "gameResourceURL"), "loadingGameType", AccountRoutes.text(game, "loadingGameType"),
                "continuousDay", num(u, "continuousDay", 1), "totalDay", num(u, "totalDay", 1),
                "coin", num(u, "coin", 0), "star", num(u, "star", 0), "starAll", num(u, "starAll", 0),
                "dailyXL", num(u, "dailyXL", -1), "haveCePing", num(u, "haveCePing", 0),
                "medals", medals != null && medals.isJsonArray() ? medals : new JsonArray(), "popups", popups,
                "learningTime", Reply.obj("nowWeekHours", hours(u, "nowWeekHours"), "allWeekHours", hours(u, "allWeekHours")));
    }

    /** The Me tab's figures; code 1 is success here. haveCePing counts the user's evaluations to join (status 0 or 2). */
    private static Object me(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        if (u == null) return Reply.lcw(0, "用户不存在");
        int cePing = s.data.find("Ceping", c -> Store.is(c, "userId", Store.str(u, "userId")) && (Store.is(c, "status", 0) || Store.is(c, "status", 2))).size();
        return Reply.lcw(1, "success", "data", Reply.obj("userId", Store.str(u, "userId"),
                "englishName", Store.str(u, "englishName"), "coin", num(u, "coin", 0), "star", num(u, "star", 0),
                "totalDay", num(u, "totalDay", 0), "cumulativeRead", num(u, "cumulativeRead", 0),
                "cumulativeClass", hours(u, "allWeekHours"), "haveCePing", cePing,
                "integral", num(u, "integral", 0), "protocol", num(u, "protocol", 0)));
    }

    /** Adds the study time of one timer period to the user's week and total hours. */
    private static Object addHours(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        if (u == null) return Reply.lcw(1, "用户不存在");
        double week = Math.round((hours(u, "nowWeekHours") + HOURS_PER_CALL) * 10) / 10.0;
        double all = Math.round((hours(u, "allWeekHours") + HOURS_PER_CALL) * 10) / 10.0;
        s.data.set(u, "nowWeekHours", week);
        s.data.set(u, "allWeekHours", all);
        return Reply.lcwOk("updateWeek", Reply.obj("hours", week, "hoursAfterUpdate", all));
    }

    /** The url of the app function funNum from the table AppFunction (funNum, url); code 1 is success here. */
    private static Object functionUrl(StubServer s, Request r) {
        JsonObject f = s.data.first("AppFunction", "funNum", r.param("funNum"));
        return f == null ? Reply.lcw(0, "没有这个功能") : Reply.lcw(1, "success", "data", Reply.obj("url", Store.str(f, "url")));
    }

    /** Opens the session (sid) on a web page: a redirect to the page's url, code 3 for an unknown session. */
    private static Object localLogin(StubServer s, Request r) {
        if (AccountRoutes.bySid(s, r) == null) return AccountRoutes.fail("3");
        return r.param("url").isEmpty() ? AccountRoutes.fail("2") : Reply.redirect(r.param("url"));
    }

    /** Copies the account's profile (as the account service gave it to the app) to the user. */
    private static Object syncProfile(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        if (u == null) return Reply.lcw(1, "用户不存在");
        s.data.set(u, "nickName", r.param("nickName"));
        s.data.set(u, "englishName", r.param("englishName"));
        s.data.set(u, "birthday", r.param("birthDay"));
        return Reply.lcwOk();
    }
}
