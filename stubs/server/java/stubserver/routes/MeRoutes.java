// The stand-in server's paths for the Me side (messages, settings, feedback, stage evaluations, live classroom).
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Tables: DNMessage (the messages, newest first, paged for /app/getMyMessage), Ceping (one stage
 * evaluation of a user: userId = account id, paperId, paperName, status -1 expired / 0 not open /
 * 1 done / 2 open, and for a done one its report: score, rankInfo, paperTime, totalTime, rightCount,
 * wrong, power, subjectScore), Feedback (what /nd/api/bk/feedback/add received), LiveLesson (id,
 * startsInMinutes from now, name, teacher, ...), LiveBooking (userId, lessonId), LiveRecord (userId,
 * lessonId, time: the lessons a user entered), LiveTicket (userId, ticket; 3 when there is no row).
 */
public class MeRoutes {
    private static final String CEPING = "Ceping", BOOKING = "LiveBooking", RECORD = "LiveRecord", TICKET = "LiveTicket";
    /** How long before a lesson begins the classroom opens (ms), as LiveTimeUtils reads "rule". */
    private static final int ENTRY_RULE = 30 * 60 * 1000;

    public static void register(StubServer s) {
        s.on("/lcw/app/getMyMessage", r -> messages(s, r));
        s.on("/lcw/app/paper/query_user_ceping_list", r -> Reply.lcwData(Store.copy(s.data.where(CEPING, "userId", r.param("userId")))));
        s.on("/lcw/app/paper/query_user_ceping_count", r -> Reply.lcwOk("count",
                s.data.find(CEPING, c -> Store.is(c, "userId", r.param("userId")) && Store.is(c, "status", 2)).size()));
        s.on("/lcw/app/paper/get_ceping_paper_info", r -> report(s, r));
        s.on("/lcw/app/paper/put_ceping_paper_info", r -> upload(s, r));
        s.on("/lcw/app/paper/user_course_auto", r -> courseAuto(s, r));
        s.on("/nd/api/bk/feedback/add", r -> feedback(s, r));
        s.on("/lcw/app/liveHouse/get/initialize", r -> live(s, r));
        s.on("/lcw/app/liveHouse/set/appointment", r -> book(s, r));
        s.on("/lcw/app/liveHouse/set/userTicketAndRecord", r -> enter(s, r));
    }

    /** Page (from 1) of the messages, newest first; code 1 is success here. */
    private static Object messages(StubServer s, Request r) {
        List<JsonObject> rows = new ArrayList<>(s.data.table("DNMessage"));
        rows.sort((a, b) -> Store.str(b, "createdAt").compareTo(Store.str(a, "createdAt")));
        int limit = Math.max(1, r.intParam("limit", 10)), from = (Math.max(1, r.intParam("page", 1)) - 1) * limit;
        JsonArray page = new JsonArray();
        for (int i = from; i < rows.size() && i < from + limit; i++) {
            JsonObject m = rows.get(i);
            JsonElement img = m.get("messageImage");
            page.add(Reply.obj("messageType", m.get("messageType"), "messageTitle", Store.str(m, "messageTitle"),
                    "messageContent", Store.str(m, "messageContent"), "messageURL", Store.str(m, "messageURL"),
                    "messageImage", img != null && img.isJsonObject() ? Store.str(img.getAsJsonObject(), "url") : "",
                    "createdAt", Store.str(m, "createdAt").replace('T', ' ').substring(0, 16)));
        }
        return Reply.lcw(1, "success", "data", Reply.obj("dnMessageAdvertising", page));
    }

    private static JsonObject ceping(StubServer s, Request r) {
        return s.data.find(CEPING, c -> Store.is(c, "userId", r.param("userId")) && Store.is(c, "paperId", r.param("paperId")))
                .stream().findFirst().orElse(null);
    }

    /** The report of a done evaluation; the name shown is the user's English name. */
    private static Object report(StubServer s, Request r) {
        JsonObject c = ceping(s, r);
        if (c == null || !Store.is(c, "status", 1)) return Reply.lcw(1, "测评还没有完成");
        JsonObject u = s.data.first(AccountRoutes.USERS, "userId", r.param("userId"));
        JsonObject data = Reply.obj("name", Store.str(c, "paperName"), "englishName", Store.str(c, "paperEnglishName"));
        for (String key : new String[]{"score", "rankInfo", "paperTime", "totalTime", "rightCount", "wrong", "power", "subjectScore"}) {
            if (c.has(key)) data.add(key, c.get(key));
        }
        return Reply.lcwOk("userInfo", Reply.obj("name", u == null ? "" : Store.str(u, "englishName")), "data", data);
    }

    /** Takes the result of an open evaluation: data is the game's score out of 100. */
    private static Object upload(StubServer s, Request r) {
        JsonObject c = ceping(s, r);
        if (c == null || !Store.is(c, "status", 2)) return Reply.lcw(1, "测评不能提交");
        int score;
        try {
            score = (int) Math.round(Double.parseDouble(r.param("data").trim()));
        } catch (NumberFormatException e) {
            return Reply.lcw(2, "成绩数据有误");
        }
        score = Math.max(0, Math.min(100, score));
        int right = Math.round(score / 10f);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        s.data.update(c, Reply.obj("status", 1, "score", score >= 95 ? "S" : score >= 85 ? "A" : score >= 70 ? "B" : score >= 60 ? "C" : "D",
                "totalTime", r.intParam("totalTime", 0), "rightCount", right, "wrong", 10 - right,
                "paperTime", day.format(new Date()), "rankInfo", score + "%"));
        return Reply.lcwOk();
    }

    /** Settings' "show finished courses automatically" switch, kept as the user's courseAuto. */
    private static Object courseAuto(StubServer s, Request r) {
        JsonObject u = HomeRoutes.user(s, r.param("userId"));
        if (u == null) return Reply.lcw(1, "用户不存在");
        s.data.set(u, "courseAuto", "true".equals(r.param("courseAuto")));
        return Reply.lcwOk();
    }

    /** Keeps the feedback with its pictures (served under /files/upload/); text is required. */
    private static Object feedback(StubServer s, Request r) {
        if (r.param("setContent").trim().isEmpty()) return Reply.lcw(1, "反馈内容不能为空");
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> p : r.params.entrySet()) row.addProperty(p.getKey(), p.getValue());
        JsonArray imgs = new JsonArray();
        for (Request.Upload u : r.files.getOrDefault("img", new ArrayList<>())) imgs.add(s.keepUpload(u.filename, u.data));
        row.add("img", imgs);
        s.data.insert("Feedback", row);
        return Reply.lcwOk();
    }

    private static int tickets(StubServer s, String userId) {
        JsonObject t = s.data.first(TICKET, "userId", userId);
        return t == null ? 3 : t.get("ticket").getAsInt();
    }

    private static void setTickets(StubServer s, String userId, int n) {
        JsonObject t = s.data.first(TICKET, "userId", userId);
        if (t == null) s.data.insert(TICKET, Reply.obj("userId", userId, "ticket", n));
        else s.data.set(t, "ticket", n);
    }

    private static JsonObject booking(StubServer s, String userId, String lessonId) {
        return s.data.find(BOOKING, b -> Store.is(b, "userId", userId) && Store.is(b, "lessonId", lessonId)).stream().findFirst().orElse(null);
    }

    /** A lesson as the app reads it, its begin and end times counted from now. */
    private static JsonObject lesson(StubServer s, JsonObject l, String userId, long now) {
        JsonObject o = l.deepCopy();
        long begin = now - now % 60000 + l.get("startsInMinutes").getAsLong() * 60000;
        o.addProperty("beginTime", begin);
        o.addProperty("endTime", begin + 3600 * 1000);
        o.addProperty("appointment", booking(s, userId, Store.str(l, "id")) == null ? "0" : "1");
        return o;
    }

    /** The coming lessons (page 1 only), the tickets and a page of the user's watch records. */
    private static Object live(StubServer s, Request r) {
        String userId = r.param("userId");
        long now = System.currentTimeMillis();
        JsonArray lessons = new JsonArray();
        if (r.intParam("page", 1) == 1) {
            for (JsonObject l : s.data.table("LiveLesson")) lessons.add(lesson(s, l, userId, now));
        }
        List<JsonObject> records = s.data.where(RECORD, "userId", userId);
        int size = Math.max(1, r.intParam("historyPageNum", 10)), from = (Math.max(1, r.intParam("historyCurrPage", 1)) - 1) * size;
        JsonArray history = new JsonArray();
        for (int i = records.size() - 1 - from; i >= 0 && i > records.size() - 1 - from - size; i--) {
            JsonObject l = s.data.first("LiveLesson", "id", Store.str(records.get(i), "lessonId"));
            if (l == null) continue;
            JsonObject h = l.deepCopy();
            h.addProperty("beginTime", records.get(i).get("time").getAsLong());
            h.addProperty("teacherName", Store.str(l.getAsJsonObject("teacher"), "name"));
            history.add(h);
        }
        return Reply.obj("code", 1, "msg", "success", "data", Reply.obj("liveBody", lessons, "ticket", tickets(s, userId),
                "serverTime", now, "rule", ENTRY_RULE, "historyBody", history, "historyCount", records.size()));
    }

    /** Books a lesson for a ticket, or cancels the booking and gives the ticket back. */
    private static Object book(StubServer s, Request r) {
        String userId = r.param("userId"), lessonId = r.param("lessonId");
        if (s.data.first("LiveLesson", "id", lessonId) == null) return Reply.obj("code", 0, "msg", "没有这节课");
        JsonObject b = booking(s, userId, lessonId);
        int left = tickets(s, userId);
        if (b != null) {
            s.data.delete(BOOKING, b);
            setTickets(s, userId, left + 1);
            return Reply.obj("code", 1, "restTicket", left + 1, "state", "0");
        }
        if (left <= 0) return Reply.obj("code", 0, "msg", "直播券不足");
        s.data.insert(BOOKING, Reply.obj("userId", userId, "lessonId", lessonId));
        setTickets(s, userId, left - 1);
        return Reply.obj("code", 1, "restTicket", left - 1, "state", "1");
    }

    /** Entering a lesson: a booked one costs nothing more (code 2), else a ticket (code 1); no ticket is code 0. */
    private static Object enter(StubServer s, Request r) {
        String userId = r.param("userId"), lessonId = r.param("lessonId");
        if (s.data.first("LiveLesson", "id", lessonId) == null) return Reply.obj("code", 3, "msg", "没有这节课");
        int left = tickets(s, userId);
        boolean booked = booking(s, userId, lessonId) != null;
        if (!booked && left <= 0) return Reply.obj("code", 0, "msg", "直播券不足");
        s.data.insert(RECORD, Reply.obj("userId", userId, "lessonId", lessonId, "time", System.currentTimeMillis()));
        if (booked) return Reply.obj("code", 2);
        setTickets(s, userId, left - 1);
        return Reply.obj("code", 1, "restTicket", left - 1);
    }
}
