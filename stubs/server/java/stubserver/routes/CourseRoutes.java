// The stand-in server's paths for courses, reports, homework, knowledge points, music, games, translation.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Lessons are the coachs of home's Course table (serviceSubjectId, lessonRecordId, serviceName,
 * serviceTime "yyyy-MM-dd HH:mm", isFinished, prepare/prepareFinish/prepareStar, exercise/
 * exerciseFinish/exerciseStar/exerciseAccuracy, learnGoal, playbackUrl). Tables of this area
 * (data/course.json): CoachEvaluate (lessonRecordId, teacherName, advice, teacherImage), ClassInfo
 * (orderNo, name, teacher*), Cardboard (serviceSubjectId, question, answer), CardboardRecord (userId,
 * cardboardId, labelId, coin, recordDate), KnowledgeBoard (serviceSubjectId, goal, knowledge_point,
 * data = modules with emphases), KnowledgeScore (userId, knowledgeId, score), Music (serviceSubjectId,
 * name, info, content, url, pic_small, duration), Paper (paperId, serviceSubjectId, type 1 practice /
 * 2 homework / 3 preview, url), PaperRecord (userId, paperId, coin, starCount, data, paperDate),
 * Glossary (en, zh).
 */
public class CourseRoutes {
    /** Lessons in one page of /donut/course/detail. */
    static final int PAGE = 2;
    /** Coins one cardboard punch gives, and the most cardboard coins of a week. */
    static final int CARD_COIN = 10, WEEK_COIN_LIMIT = 500;

    public static void register(StubServer s) {
        s.on("/ix/donut/course/detail", r -> courseDetail(s, r));
        s.on("/ix/donut/courses/select", r -> courses(s, r));
        s.on("/ix/donut/classInfo", r -> classInfo(s, r));
        s.on("/ix/donut/monthCoachs", r -> monthCoachs(s, r));
        s.on("/ix/donut/course/report", r -> report(s, r));
        s.on("/ix/donut/coachInfo", r -> coachInfo(s, r));
        s.on("/lcw/app/paper/query_user_paper_make_many", r -> workState(s, r));
        s.on("/lcw/app/paper/query_user_paper_score", r -> scores(s, r));
        s.on("/lcw/app/paper/get_pic_goal", r -> goal(s, r));
        s.on("/lcw/app/paper/get_cardboard_homework", r -> cardboard(s, r));
        s.on("/lcw/app/paper/cardboard_record", r -> punch(s, r));
        s.on("/lcw/app/paper/query_KnowledgeBoard_list", r -> knowledge(s, r));
        s.on("/lcw/app/paper/upload_knowledge_score", r -> knowledgeScore(s, r));
        s.on("/lcw/app/paper/label_music_list", r -> Reply.lcwData(Store.copy(s.data.where("Music", "serviceSubjectId", r.param("serviceSubjectId")))));
        s.on("/lcw/app/paper/get_paper_zip", r -> paper(s.data.find("Paper", p -> Store.is(p, "serviceSubjectId", r.param("id")) && Store.is(p, "type", r.param("type")))));
        s.on("/lcw/app/paper/get_auto_paper_zip", r -> paper(s.data.where("Paper", "type", 1)));
        s.on("/lcw/app/paper/get_paper_xiulian", r -> practiceCount(s, r));
        s.on("/lcw/app/paper/commit_paper_coin_star", r -> commitPaper(s, r));
        s.on("/youdao/translate", r -> translate(s, r));
    }

    private static int num(JsonObject row, String key, int def) {
        String v = Store.str(row, key);
        return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v.replace("%", ""));
    }

    /** The courses of the request's session user (parameter sid). */
    private static List<JsonObject> userCourses(StubServer s, JsonObject acc) {
        return s.data.where(HomeRoutes.COURSES, "userId", Store.str(acc, "objectId"));
    }

    /** All lessons of the course, by time. */
    private static List<JsonObject> lessons(JsonObject course) {
        List<JsonObject> out = new ArrayList<>();
        if (course != null && course.has("coachs")) for (JsonElement e : course.getAsJsonArray("coachs")) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparing(c -> Store.str(c, "serviceTime")));
        return out;
    }

    /** The lesson of the subject in any course, or null. */
    private static JsonObject lesson(StubServer s, String key, String value) {
        for (JsonObject c : s.data.table(HomeRoutes.COURSES)) {
            for (JsonObject l : lessons(c)) if (Store.is(l, key, value)) return l;
        }
        return null;
    }

    private static JsonObject course(StubServer s, JsonObject acc, Request r) {
        for (JsonObject c : userCourses(s, acc)) if (Store.is(c, "orderNo", r.param("orderNo"))) return c;
        return null;
    }

    /** A lesson as the app's lesson beans read it; type 2 once the live lesson is over (homework opens). */
    private static JsonObject coach(JsonObject l) {
        boolean finished = Store.is(l, "isFinished", true);
        return Reply.obj("serviceSubjectId", num(l, "serviceSubjectId", 0), "lessonRecordId", num(l, "lessonRecordId", 0),
                "serviceOrderId", num(l, "serviceOrderId", 0), "serviceName", Store.str(l, "serviceName"),
                "serviceTime", Store.str(l, "serviceTime"), "originTime", Store.str(l, "serviceTime"),
                "type", finished ? 2 : 1, "finished", finished, "hasEvaluate", finished,
                "status", finished ? 0 : Store.is(l, "isBegin", true) ? 2 : 1, "playbackUrl", Store.str(l, "playbackUrl"));
    }

    /**
     * One page of lessons. The first page (pageFlag 0) and load-more pages (2) go forward from the
     * first unfinished lesson; pull-down pages (1) go back before it, nearest first.
     */
    private static Object courseDetail(StubServer s, Request r) {
        JsonObject acc = AccountRoutes.bySid(s, r);
        if (acc == null) return AccountRoutes.fail("3");
        JsonObject c = course(s, acc, r);
        if (c == null) return Reply.ix("2", "没有这个课程");
        List<JsonObject> all = lessons(c);
        int anchor = 0;
        while (anchor < all.size() && Store.is(all.get(anchor), "isFinished", true)) anchor++;
        int page = Math.max(r.intParam("pageNo", 1), 1);
        JsonArray coachs = new JsonArray();
        if (r.intParam("pageFlag", 0) == 1) {
            for (int i = anchor - (page - 1) * PAGE - 1; i >= Math.max(anchor - page * PAGE, 0); i--) coachs.add(coach(all.get(i)));
        } else {
            for (int i = anchor + (page - 1) * PAGE; i < Math.min(anchor + page * PAGE, all.size()); i++) coachs.add(coach(all.get(i)));
        }
        return Reply.ixObj(Reply.obj("productName", Store.str(c, "productName"), "userProductId", num(c, "userProductId", 0), "coachs", coachs));
    }

    private static Object courses(StubServer s, Request r) {
        JsonObject acc = AccountRoutes.bySid(s, r);
        if (acc == null) return AccountRoutes.fail("3");
        JsonArray list = new JsonArray();
        for (JsonObject c : userCourses(s, acc)) {
            list.add(Reply.obj("orderNo", Store.str(c, "orderNo"), "productId", num(c, "productId", 0),
                    "userProductId", num(c, "userProductId", 0), "productName", Store.str(c, "productName")));
        }
        return Reply.ix("0", "success", "obj", Reply.obj("courses", list));
    }

    private static Object classInfo(StubServer s, Request r) {
        JsonObject acc = AccountRoutes.bySid(s, r);
        if (acc == null) return AccountRoutes.fail("3");
        JsonObject info = course(s, acc, r) == null ? null : s.data.first("ClassInfo", "orderNo", r.param("orderNo"));
        return Reply.ixObj(Reply.obj("classInfo", info == null ? new JsonObject() : info.deepCopy()));
    }

    /** The course's lessons between startTime and endTime (yyyy/MM/dd), grouped by day. */
    private static Object monthCoachs(StubServer s, Request r) {
        JsonObject acc = AccountRoutes.bySid(s, r);
        if (acc == null) return AccountRoutes.fail("3");
        String from = r.param("startTime").replace('/', '-'), to = r.param("endTime").replace('/', '-');
        JsonArray days = new JsonArray();
        JsonObject day = null;
        for (JsonObject l : lessons(course(s, acc, r))) {
            String date = Store.str(l, "serviceTime").substring(0, 10);
            if (date.compareTo(from) < 0 || date.compareTo(to) > 0) continue;
            if (day == null || !Store.is(day, "dateGroup", date)) {
                day = Reply.obj("dateGroup", date, "scheduleCoachs", new JsonArray());
                days.add(day);
            }
            day.getAsJsonArray("scheduleCoachs").add(coach(l));
        }
        return Reply.ixObj(Reply.obj("monthcoachs", days));
    }

    /** The lessons that have begun, newest first, pageSize (default 10) a page. */
    private static Object report(StubServer s, Request r) {
        JsonObject acc = AccountRoutes.bySid(s, r);
        if (acc == null) return AccountRoutes.fail("3");
        JsonObject c = course(s, acc, r);
        if (c == null) return Reply.ix("2", "没有这个课程");
        List<JsonObject> begun = new ArrayList<>();
        for (JsonObject l : lessons(c)) if (Store.is(l, "isBegin", true)) begun.add(0, l);
        int size = r.intParam("pageSize", 10), page = Math.max(r.intParam("pageNo", 1), 1);
        JsonArray coachs = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, begun.size()); i++) coachs.add(coach(begun.get(i)));
        return Reply.ixObj(Reply.obj("coachs", coachs, "lastPage", page * size >= begun.size()));
    }

    private static Object coachInfo(StubServer s, Request r) {
        JsonObject l = lesson(s, "lessonRecordId", r.param("lessonRecordId"));
        if (l == null) return Reply.ix("2", "没有这节课");
        JsonObject ev = s.data.first("CoachEvaluate", "lessonRecordId", r.param("lessonRecordId"));
        JsonObject obj = Reply.obj("serviceName", Store.str(l, "serviceName"));
        if (ev != null) obj.add("evaluate", Reply.with(ev.deepCopy(), "playbackUrl", Store.str(l, "playbackUrl")));
        return Reply.ixObj(obj);
    }

    private static JsonObject work(boolean exist, boolean complete, int star, String accuracy) {
        return Reply.obj("exist", exist, "complete", complete, "star", star, "accuracy", accuracy == null ? "" : accuracy);
    }

    private static int records(StubServer s, String userId, String subjectId) {
        int n = 0;
        for (JsonObject card : s.data.where("Cardboard", "serviceSubjectId", subjectId)) {
            n += s.data.find("CardboardRecord", x -> Store.is(x, "userId", userId) && Store.is(x, "cardboardId", Store.str(card, "objectId"))).size();
        }
        return n;
    }

    /** Work state of the lessons ["id1","id2",...], in that order. */
    private static Object workState(StubServer s, Request r) {
        JsonArray data = new JsonArray();
        for (String id : r.param("serviceSubjectIds").replaceAll("[\\[\\]\"]", "").split(",")) {
            JsonObject l = lesson(s, "serviceSubjectId", id.trim());
            if (l == null) continue;
            data.add(Reply.obj("pic", String.valueOf(Store.str(l, "pic")).replace("null", ""),
                    "preWork", work(Store.is(l, "prepare", true), Store.is(l, "prepareFinish", true), num(l, "prepareStar", -1), Store.str(l, "prepareAccuracy")),
                    "homeWork", work(Store.is(l, "exercise", true), Store.is(l, "exerciseFinish", true), num(l, "exerciseStar", -1), Store.str(l, "exerciseAccuracy")),
                    "cardboardCount", s.data.where("Cardboard", "serviceSubjectId", id.trim()).size(),
                    "cardboardRecordCount", records(s, r.param("userId"), id.trim()),
                    "has_music", !s.data.where("Music", "serviceSubjectId", id.trim()).isEmpty(),
                    "learnGoal", Store.is(l, "learnGoal", true),
                    "knowledgePoint", !s.data.where("KnowledgeBoard", "serviceSubjectId", id.trim()).isEmpty()));
        }
        return Reply.lcwData(data);
    }

    /** Sets a lesson's card work, songs and knowledge flags as home's lesson cards read them, from what workState reads. */
    static void homeWork(StubServer s, String userId, JsonObject l) {
        String id = Store.str(l, "serviceSubjectId");
        int done = records(s, userId, id);
        l.addProperty("cardWork", !s.data.where("Cardboard", "serviceSubjectId", id).isEmpty());
        l.addProperty("cardWorkFinish", done > 0);
        l.addProperty("cardWorkCount", done);
        l.addProperty("musics", !s.data.where("Music", "serviceSubjectId", id).isEmpty());
        l.addProperty("knowledgePoint", !s.data.where("KnowledgeBoard", "serviceSubjectId", id).isEmpty());
    }

    /** Report of the lessons in data=[{"date":..,"id":..}]: preview done, homework accuracy (0 = not done). */
    private static Object scores(StubServer s, Request r) {
        JsonArray data = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.param("data")).getAsJsonArray()) {
            JsonObject q = e.getAsJsonObject();
            JsonObject l = lesson(s, "serviceSubjectId", Store.str(q, "id"));
            boolean done = l != null && Store.is(l, "exerciseFinish", true);
            data.add(Reply.obj("date", Store.str(q, "date"), "serviceSubjectId", num(q, "id", 0),
                    "preWork", l != null && Store.is(l, "prepareFinish", true), "homeWork", done ? num(l, "exerciseAccuracy", 0) : 0));
        }
        return Reply.lcwData(data);
    }

    private static Object goal(StubServer s, Request r) {
        JsonObject b = s.data.first("KnowledgeBoard", "serviceSubjectId", r.param("id"));
        if (b == null || Store.str(b, "goal") == null) return Reply.lcw(1, "没有学习目标");
        return Reply.lcwData(Reply.obj("goal", Store.str(b, "goal")));
    }

    private static Object cardboard(StubServer s, Request r) {
        String userId = r.param("userId");
        JsonArray data = new JsonArray();
        for (JsonObject card : s.data.where("Cardboard", "serviceSubjectId", r.param("id"))) {
            String id = Store.str(card, "objectId");
            boolean record = !s.data.find("CardboardRecord", x -> Store.is(x, "userId", userId) && Store.is(x, "cardboardId", id)).isEmpty();
            data.add(Reply.obj("id", id, "record", record, "data", Reply.obj("question", card.get("question"), "answer", card.get("answer"))));
        }
        return Reply.lcwOk("recordInfo", Reply.obj("labelId", r.param("id")), "data", data);
    }

    /** The coins the user got from the table's rows of the last seven days (dateKey: the row's date, yyyy-MM-dd first). */
    private static int weekCoins(StubServer s, String table, String userId, String dateKey) {
        String weekAgo = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000));
        int week = 0;
        for (JsonObject x : s.data.where(table, "userId", userId)) if (Store.str(x, dateKey).compareTo(weekAgo) >= 0) week += num(x, "coin", 0);
        return week;
    }

    /** Punches a card: the first punch of a card gives coins and a star, up to the week's coin limit. */
    private static Object punch(StubServer s, Request r) {
        JsonObject u = HomeRoutes.user(s, r.param("userId"));
        String cardId = r.param("cardboardId");
        if (u == null) return Reply.lcw(-1, "用户不存在");
        if (s.data.get("Cardboard", cardId) == null) return Reply.lcw(1, "没有这个纸板作业");
        String userId = Store.str(u, "objectId");
        boolean again = !s.data.find("CardboardRecord", x -> Store.is(x, "userId", userId) && Store.is(x, "cardboardId", cardId)).isEmpty();
        int week = weekCoins(s, "CardboardRecord", userId, "recordDate");
        int add = again ? 0 : Math.max(Math.min(CARD_COIN, WEEK_COIN_LIMIT - week), 0);
        String date = Store.now().substring(0, 10);
        if (!again) {
            s.data.insert("CardboardRecord", Reply.obj("userId", userId, "cardboardId", cardId, "labelId", r.param("labelId"), "coin", add, "recordDate", date));
            s.data.set(u, "coin", num(u, "coin", 0) + add);
            s.data.set(u, "star", num(u, "star", 0) + 1);
            s.data.set(u, "starAll", num(u, "starAll", 0) + 1);
        }
        return Reply.lcwOk("msg", again ? "已经打过卡了" : "打卡成功", "data", Reply.obj("recordDate", date, "addCount", add, "limit", week + add >= WEEK_COIN_LIMIT));
    }

    /** The board of the lesson, each card with the user's last score (-1: none yet). */
    private static Object knowledge(StubServer s, Request r) {
        JsonObject b = s.data.first("KnowledgeBoard", "serviceSubjectId", r.param("id"));
        if (b == null) return Reply.lcw(1, "本节课没有知识点");
        JsonObject out = b.deepCopy();
        for (JsonElement m : out.has("data") ? out.getAsJsonArray("data") : new JsonArray()) {
            for (JsonElement e : m.getAsJsonObject().getAsJsonArray("emphases")) {
                JsonObject card = e.getAsJsonObject();
                JsonObject sc = score(s, r.param("userId"), Store.str(card, "id"));
                card.addProperty("score", sc == null ? -1 : num(sc, "score", -1));
            }
        }
        return Reply.with(out, "code", 0, "msg", "success");
    }

    private static JsonObject score(StubServer s, String userId, String knowledgeId) {
        List<JsonObject> l = s.data.find("KnowledgeScore", x -> Store.is(x, "userId", userId) && Store.is(x, "knowledgeId", knowledgeId));
        return l.isEmpty() ? null : l.get(0);
    }

    private static Object knowledgeScore(StubServer s, Request r) {
        if (HomeRoutes.user(s, r.param("userId")) == null) return Reply.lcw(1, "用户不存在");
        JsonObject sc = score(s, r.param("userId"), r.param("knowledgeId"));
        if (sc == null) sc = s.data.insert("KnowledgeScore", Reply.obj("userId", r.param("userId"), "knowledgeId", r.param("knowledgeId")));
        s.data.set(sc, "score", r.intParam("score", 0));
        return Reply.lcwOk();
    }

    private static Object paper(List<JsonObject> papers) {
        if (papers.isEmpty()) return Reply.lcw(-3, "没有资源");
        JsonObject p = papers.get(0);
        return Reply.lcwOk("url", Store.str(p, "url"), "paperId", Store.str(p, "paperId"));
    }

    /** Practice papers done by the user today. */
    private static Object practiceCount(StubServer s, Request r) {
        String today = Store.now().substring(0, 10);
        int n = 0;
        for (JsonObject x : s.data.where("PaperRecord", "userId", r.param("userId"))) {
            JsonObject p = s.data.first("Paper", "paperId", Store.str(x, "paperId"));
            if (p != null && Store.is(p, "type", 1) && Store.str(x, "createdAt").startsWith(today)) n++;
        }
        return Reply.lcwOk("count", n);
    }

    /**
     * A finished game paper: keeps the answers, adds the stars and the coins (up to the week's coin limit), marks the
     * lesson's work done; answers the coins added (addCount) and whether the week's limit is reached (limit).
     */
    private static Object commitPaper(StubServer s, Request r) {
        // BoxOpenActivity opens week-star and rank boxes through the same path, without a paper
        if (r.params.containsKey("box") || r.params.containsKey("rank")) return LibraryRoutes.openBox(s, r);
        JsonObject u = HomeRoutes.user(s, r.param("userId"));
        JsonObject p = s.data.first("Paper", "paperId", r.param("paperId"));
        if (u == null || p == null) return Reply.lcw(1, u == null ? "用户不存在" : "没有这个试卷");
        String userId = Store.str(u, "objectId");
        int week = weekCoins(s, "PaperRecord", userId, "createdAt");
        int star = r.intParam("starCount", 0), coin = Math.max(Math.min(r.intParam("coinCount", 0), WEEK_COIN_LIMIT - week), 0);
        s.data.insert("PaperRecord", Reply.obj("userId", userId, "paperId", r.param("paperId"), "starCount", star,
                "coin", coin, "data", r.param("data"), "paperDate", r.param("paperDate")));
        s.data.set(u, "star", num(u, "star", 0) + star);
        s.data.set(u, "starAll", num(u, "starAll", 0) + star);
        s.data.set(u, "coin", num(u, "coin", 0) + coin);
        JsonObject l = lesson(s, "serviceSubjectId", Store.str(p, "serviceSubjectId"));
        if (l != null) {
            String w = Store.is(p, "type", 3) ? "prepare" : "exercise";
            l.addProperty(w + "Finish", true);
            l.addProperty(w + "Star", star);
        }
        return Reply.lcwOk("star", num(u, "star", 0), "coin", num(u, "coin", 0), "addCount", coin, "limit", week + coin >= WEEK_COIN_LIMIT);
    }

    /** Word by word from the Glossary; words it lacks stay as they are. */
    private static Object translate(StubServer s, Request r) {
        // Unlike Youdao's translation API, which requires an appKey and a signature over the query
        // and answers with an error code when they are missing or wrong, this stub reads only q
        // and translates for any caller; it also swaps words one at a time instead of translating
        // the sentence as a whole, so the result keeps the English word order.
        String q = r.param("q");
        StringBuilder out = new StringBuilder();
        for (String w : q.split("(?<=\\W)|(?=\\W)")) {
            JsonObject g = s.data.first("Glossary", "en", w.toLowerCase());
            out.append(g == null ? w : Store.str(g, "zh"));
        }
        if (q.trim().isEmpty()) return Reply.obj("errorCode", "103", "query", q);
        return Reply.obj("errorCode", "0", "query", q, "translation", new String[]{out.toString()});
    }
}
