// The stand-in server's paths for the picture-book library, level reading, Donut TV, medals, week stars, rank list, gold mall.
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Tables (seed in data/library.json): PictureBook (orderNumber, name, setTitle, describe, firType, image/imageShare/
 * video/appZip/audioZip {url}; free = open to all, else only to users with a Course), BookStep (userId, bookOrder,
 * bookStep), BookAudio (recorded stories); LevelBook (_id, level, name, lexile, label_group, cover, keyWords,
 * keySentences, phonics, pages [{image, content, audio}]), ReaderBook (one reading: userId, bookId, isReading,
 * isReadOver, score, star, audios, updateFormat), CoinLog (userId, coin, time); TVAlbum (course, order, title, cover,
 * tag, introduce), TVVideo (albumId, order, videoIntroduce, videoCover, videoSourceL, needCourse, playbackVolume,
 * users); Mission (goal hours, coin), MissionReward (userId, goal, week), WeekHours (userId, timeStr, hours), BoxOpen
 * (userId, box, week); GoodsType (goodsType, title, image, description), Goods (goodsId, goodsType, series, price,
 * image_url, game_name, gameResourceURL, loadingGameType; default = held by every user), Purchase (userId, goodsId,
 * buyDate). Per user in _User: star (this week), starAll, coin, lastWeekRank, openBoxLastWeek, getMedals, decorateId,
 * decorateUrl, loadingGameId, cumulativeRead.
 */
public class LibraryRoutes {
    /** Most coins level reading gives in one week. */
    static final int COIN_CAP = 100;
    /** Stars a week needs for the copper, silver and gold box. */
    static final int[] BOX_STARS = {200, 300, 400};

    public static void register(StubServer s) {
        s.on("/lcw/book/get_book", r -> books(s, r));
        s.on("/lcw/book/get_user_step", r -> steps(s, r));
        s.on("/lcw/book/step", r -> setStep(s, r));
        s.on("/lcw/app/upload_picture_book_audio_info", r -> storyAudio(s, r));
        s.on("/tc/api/wjbk/getUserInfo", r -> levelUser(s, r));
        s.on("/tc/api/wjbk/getLevelBook", r -> levelBooks(s, r));
        s.on("/tc/api/wjbk/readBook", r -> readBook(s, r));
        s.on("/tc/api/wjbk/myReaderBook", r -> myReadings(s, r));
        s.on("/tc/api/wjbk/listenReaderBook", r -> listenReading(s, r));
        s.on("/tc/api/wjbk/uploadReadOver", r -> readOver(s, r, r.params, new ArrayList<>(), new JsonArray()));
        s.on("/tc/upload", r -> upload(s, r));
        s.on("/tc/api/wjbk/coin/add", r -> addCoin(s, r));
        s.on("/lcw/app/getCumulativeReadCount", r -> {
            JsonObject u = user(s, r.param("userId"));
            return u == null ? Reply.lcw(1, "用户不存在") : Reply.lcwOk("count", num(u, "cumulativeRead"));
        });
        s.on("/lcw/app/donutTV/get/albums", r -> albums(s));
        s.on("/lcw/app/donutTV/get/videos", r -> videos(s, r));
        s.on("/lcw/app/donutTV/increment/playback_volume", r -> playCount(s, r));
        s.on("/lcw/app/donutTV/increment/increment_count_of_user", r -> userCount(s, r));
        s.on("/lcw/app/donutTV/get/share_url", r -> shareUrl(s, r));
        s.on("/lcw/app/getFingerRingData", r -> ringData(s, r));
        s.on("/lcw/app/week/get_hours_detail", r -> hoursDetail(s, r));
        s.on("/lcw/app/week/add_mission_coin", r -> missionCoin(s, r));
        s.on("/lcw/app/updateMedals", r -> updateMedals(s, r));
        s.on("/lcw/app/paper/star_week_rank", r -> weekRank(s, r));
        s.on("/lcw/app/paper/look_user_rank", r -> lookRank(s, r));
        s.on("/lcw/app/paper/add_user_star_coin", r -> addStarCoin(s, r));
        s.on("/ix/donut/course/count", r -> courseCount(s, r));
        s.on("/lcw/app/shop/get/goods_type_list", r -> Reply.lcw(1, "success", "data", Store.copy(sorted(s.data.table("GoodsType"), "goodsType"))));
        s.on("/lcw/app/shop/get/goods_by_type", r -> goodsByType(s, r));
        s.on("/lcw/app/shop/buy", r -> buy(s, r));
        s.on("/lcw/app/shop/get/log", r -> purchaseLog(s, r));
        s.on("/lcw/app/user/apply/type2_1", r -> apply(s, r));
    }

    static JsonObject user(StubServer s, String id) {
        return HomeRoutes.user(s, id);
    }

    static String id(JsonObject u) {
        return Store.str(u, "objectId");
    }

    static int num(JsonObject row, String key) {
        String v = Store.str(row, key);
        return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    static double hours(JsonObject row, String key) {
        String v = Store.str(row, key);
        return v == null ? 0 : Double.parseDouble(v);
    }

    static boolean hasCourse(StubServer s, JsonObject u) {
        return u != null && !s.data.where(HomeRoutes.COURSES, "userId", id(u)).isEmpty();
    }

    static List<JsonObject> sorted(List<JsonObject> rows, String key) {
        List<JsonObject> l = new ArrayList<>(rows);
        l.sort(Comparator.comparingInt(o -> num(o, key)));
        return l;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** This week as yyyy-ww, weeks starting on Monday. */
    static String week() {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(4);
        return c.getWeekYear() + "-" + c.get(Calendar.WEEK_OF_YEAR);
    }

    static void addCoin(StubServer s, JsonObject u, int coin) {
        s.data.set(u, "coin", num(u, "coin") + coin);
    }

    // ---- picture-book library (/lcw/book) ----

    /** One page of books by orderNumber; a book that is not free has no appZip for a user without a course. */
    private static Object books(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        int count = r.intParam("count", 12), page = r.intParam("page", 0);
        List<JsonObject> all = sorted(s.data.table("PictureBook"), "orderNumber");
        JsonArray arr = new JsonArray();
        for (int i = page * count; i < Math.min(all.size(), (page + 1) * count); i++) {
            JsonObject b = all.get(i).deepCopy();
            if (!Store.is(b, "free", true) && !hasCourse(s, u)) b.remove("appZip");
            JsonObject step = u == null ? null : step(s, u, num(b, "orderNumber"));
            b.add("userStep", Reply.obj("bookStep", step == null ? 0 : num(step, "bookStep")));
            arr.add(b);
        }
        return Reply.obj("code", 1, "msg", "success", "dataArr", arr);
    }

    private static JsonObject step(StubServer s, JsonObject u, int order) {
        for (JsonObject st : s.data.where("BookStep", "userId", id(u))) if (num(st, "bookOrder") == order) return st;
        return null;
    }

    private static Object steps(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        if (u == null) return Reply.obj("code", 0, "msg", "用户不存在");
        JsonArray arr = new JsonArray();
        for (JsonObject st : s.data.where("BookStep", "userId", id(u))) {
            arr.add(Reply.obj("bookOrder", num(st, "bookOrder"), "bookStep", num(st, "bookStep")));
        }
        return Reply.obj("code", 1, "msg", "success", "dataArr", arr);
    }

    /** Keeps the highest step the user reached in the book. */
    private static Object setStep(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        if (u == null) return Reply.obj("code", 0, "msg", "用户不存在");
        int order = r.intParam("bookorder", 0), step = r.intParam("step", 0);
        JsonObject st = step(s, u, order);
        if (st == null) st = s.data.insert("BookStep", Reply.obj("userId", id(u), "bookOrder", order, "bookStep", step));
        else if (step > num(st, "bookStep")) s.data.set(st, "bookStep", step);
        return Reply.obj("code", 1, "msg", "success", "bookStep", num(st, "bookStep"));
    }

    /** Keeps the zip of a recorded story; its share page is the story's page on the server. */
    private static Object storyAudio(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        Request.Upload zip = r.file("audioZip");
        if (u == null || zip == null) return Reply.obj("code", 0, "msg", u == null ? "用户不存在" : "没有录音");
        JsonObject row = s.data.insert("BookAudio", Reply.obj("userId", id(u), "bookOrder", r.intParam("bookOrder", 0),
                "bookTitle", r.param("bookTitle"), "bookTitleZh", r.param("bookTitleZh"), "audioIndex", r.param("audioIndex"),
                "url", s.keepUpload(zip.filename, zip.data)));
        return Reply.obj("code", 1, "msg", "success", "shareUrl", s.url + "/files/html/banner.html?story=" + id(row));
    }

    // ---- level reading (/tc/api/wjbk) ----

    private static Object levelUser(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        if (u == null) return Reply.tc(-1, "用户不存在", null);
        if (!hasCourse(s, u)) return Reply.tc(-2, "请报名长期课", null);
        List<Integer> levels = new ArrayList<>();
        for (JsonObject b : s.data.table("LevelBook")) if (!levels.contains(num(b, "level"))) levels.add(num(b, "level"));
        levels.sort(null);
        int current = u.has("readLevel") ? num(u, "readLevel") : levels.isEmpty() ? 0 : levels.get(0);
        return Reply.tc(1, "获取用户信息成功！", Reply.obj("userId", Store.str(u, "userId"), "level", levels,
                "currentLevel", current, "readCount", readBooks(s, u).size(), "experience", false));
    }

    private static List<JsonObject> readings(StubServer s, JsonObject u) {
        return s.data.where("ReaderBook", "userId", id(u));
    }

    /** The books the user has read to the end (each once). */
    private static List<String> readBooks(StubServer s, JsonObject u) {
        List<String> ids = new ArrayList<>();
        for (JsonObject rb : readings(s, u)) {
            if (Store.is(rb, "isReadOver", true) && !ids.contains(Store.str(rb, "bookId"))) ids.add(Store.str(rb, "bookId"));
        }
        return ids;
    }

    /** 1 read to the end, 0 begun, -1 not opened. */
    private static int status(StubServer s, JsonObject u, String bookId) {
        int st = -1;
        for (JsonObject rb : readings(s, u)) {
            if (Store.is(rb, "bookId", bookId)) st = Math.max(st, Store.is(rb, "isReadOver", true) ? 1 : 0);
        }
        return st;
    }

    private static JsonObject bookInfo(JsonObject b) {
        JsonObject info = b.deepCopy();
        info.remove("pages");
        return info;
    }

    private static Object levelBooks(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        if (u == null) return Reply.tc(-1, "用户不存在", null);
        int level = r.intParam("level", 0);
        String search = r.param("search").trim().toLowerCase();
        s.data.set(u, "readLevel", level);
        JsonArray books = new JsonArray();
        List<String> lexiles = new ArrayList<>();
        for (JsonObject b : s.data.where("LevelBook", "level", level)) {
            lexiles.add(Store.str(b, "lexile"));
            if (!search.isEmpty() && !Store.str(b, "name").toLowerCase().contains(search)) continue;
            JsonObject info = bookInfo(b);
            info.addProperty("status", status(s, u, Store.str(b, "_id")));
            books.add(info);
        }
        if (books.size() == 0 && !search.isEmpty()) return Reply.tc(-2, "没有搜索到书籍", null);
        lexiles.sort(null);
        JsonArray range = new JsonArray();
        range.add(lexiles.isEmpty() ? "" : lexiles.get(0));
        range.add(lexiles.isEmpty() ? "" : lexiles.get(lexiles.size() - 1));
        return Reply.tc(1, "success", Reply.obj("level", level, "range", range, "books", books));
    }

    /** Begins a reading of the book and gives its pages. */
    private static Object readBook(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        JsonObject b = s.data.first("LevelBook", "_id", r.param("bookId"));
        if (u == null || b == null) return Reply.tc(-1, u == null ? "用户不存在" : "没有这本书", null);
        JsonObject rb = s.data.insert("ReaderBook", Reply.obj("userId", id(u), "bookId", Store.str(b, "_id"), "isReading", true,
                "isReadOver", false, "score", 0, "cover", Store.str(b, "cover")));
        rb.addProperty("_id", id(rb));
        return Reply.tc(1, "success", Reply.obj("readBookId", id(rb), "book", b.get("pages")));
    }

    private static JsonObject readRecord(StubServer s, JsonObject u) {
        List<String> days = new ArrayList<>();
        int words = 0, sentences = 0, phonics = 0;
        for (JsonObject rb : readings(s, u)) {
            if (Store.is(rb, "isReadOver", true) && !days.contains(Store.str(rb, "updateFormat"))) days.add(Store.str(rb, "updateFormat"));
        }
        for (String bookId : readBooks(s, u)) {
            JsonObject b = s.data.first("LevelBook", "_id", bookId);
            if (b == null) continue;
            words += b.getAsJsonArray("keyWords").size();
            sentences += b.getAsJsonArray("keySentences").size();
            phonics += b.getAsJsonArray("phonics").size();
        }
        days.sort(null);
        int run = 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        for (long t = System.currentTimeMillis(); days.contains(f.format(new Date(t))); t -= 24L * 3600 * 1000) run++;
        return Reply.obj("userId", id(u), "readBookCount", readBooks(s, u).size(), "studyDay", days.size(),
                "continuousStudyDay", run, "lastStudyDay", days.isEmpty() ? null : days.get(days.size() - 1),
                "keyWordsCount", words, "keySentencesCount", sentences, "phonicsCount", phonics, "studyTime", 0);
    }

    /** The user's finished readings, newest first, pageNum to a page. */
    private static Object myReadings(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        if (u == null) return Reply.tc(-1, "用户不存在", null);
        List<JsonObject> done = s.data.find("ReaderBook", rb -> Store.is(rb, "userId", id(u)) && Store.is(rb, "isReadOver", true));
        done.sort(Comparator.comparing((JsonObject rb) -> Store.str(rb, "updatedAt")).reversed());
        int size = r.intParam("pageNum", 10), page = r.intParam("currPage", 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(done.size(), page * size); i++) {
            JsonObject rb = done.get(i).deepCopy();
            JsonObject b = s.data.first("LevelBook", "_id", Store.str(rb, "bookId"));
            rb.add("bookId", b == null ? null : bookInfo(b));
            rb.remove("audios");
            list.add(rb);
        }
        return Reply.tc(1, "获取我的作品数据成功！", Reply.obj("readRecord", readRecord(s, u), "myReaderBook", list));
    }

    private static String shareUrl(StubServer s, JsonObject rb) {
        return s.url + "/files/html/banner.html?reading=" + id(rb);
    }

    /** The pages of a finished reading with the user's own recordings as their sound. */
    private static Object listenReading(StubServer s, Request r) {
        JsonObject rb = s.data.get("ReaderBook", r.param("readBookId"));
        if (rb == null || !Store.is(rb, "isReadOver", true)) return Reply.tc(-1, "没有这个作品", null);
        JsonObject b = s.data.first("LevelBook", "_id", Store.str(rb, "bookId"));
        JsonArray pages = b.getAsJsonArray("pages").deepCopy();
        JsonArray audios = rb.has("audios") ? rb.getAsJsonArray("audios") : new JsonArray();
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).getAsJsonObject().add("audio", i < audios.size() ? audios.get(i) : null);
        }
        return Reply.tc(1, "success", Reply.obj("readBookId", id(rb), "book", pages, "shareUrl", shareUrl(s, rb),
                "shareText", "我读完了《" + Store.str(b, "name") + "》，得到" + num(rb, "score") + "分"));
    }

    /** The upload host: keeps the recordings, hands the reading to push_url (uploadReadOver) and wraps its answer. */
    private static Object upload(StubServer s, Request r) {
        List<Integer> scores = new ArrayList<>();
        // each part "score", whatever header lines follow its name (xUtils sends a Content-Type)
        Matcher m = Pattern.compile("name=\"score\"[^\r\n]*\r\n(?:[^\r\n]+\r\n)*\r\n(-?\\d+)\r\n").matcher(new String(r.body, StandardCharsets.ISO_8859_1));
        while (m.find()) scores.add(Integer.parseInt(m.group(1)));
        JsonArray urls = new JsonArray();
        List<Request.Upload> files = r.files.get("file");
        if (files != null) for (Request.Upload f : files) urls.add(s.keepUpload(f.filename, f.data));
        if (!r.param("push_url").endsWith("/api/wjbk/uploadReadOver")) return Reply.obj("status", 400, "msg", "push_url错误");
        return Reply.obj("status", 200, "msg", "上传成功", "data", readOver(s, r, r.params, scores, urls));
    }

    /** Coins given this week, the cap taken into account; returns how many are given now. */
    private static int giveCoins(StubServer s, JsonObject u, int coin) {
        int given = 0;
        for (JsonObject c : s.data.where("CoinLog", "userId", id(u))) if (Store.is(c, "week", week())) given += num(c, "coin");
        int add = Math.max(0, Math.min(coin, COIN_CAP - given));
        if (add > 0) {
            s.data.insert("CoinLog", Reply.obj("userId", id(u), "coin", add, "week", week()));
            addCoin(s, u, add);
        }
        return add;
    }

    private static boolean capped(StubServer s, JsonObject u) {
        int given = 0;
        for (JsonObject c : s.data.where("CoinLog", "userId", id(u))) if (Store.is(c, "week", week())) given += num(c, "coin");
        return given >= COIN_CAP;
    }

    /** Ends a reading: its score is the mean of the page scores; coins and stars go to the user. */
    private static JsonObject readOver(StubServer s, Request r, Map<String, String> p, List<Integer> scores, JsonArray audios) {
        JsonObject u = user(s, p.getOrDefault("userId", ""));
        JsonObject rb = s.data.get("ReaderBook", p.getOrDefault("readBookId", ""));
        if (u == null || rb == null || !Store.is(rb, "userId", id(u))) return Reply.obj("code", -1, "msg", "没有这次阅读");
        int sum = 0;
        for (int sc : scores) sum += sc;
        boolean first = !readBooks(s, u).contains(Store.str(rb, "bookId"));
        int star = r.intParam("star", 0);
        JsonObject changes = Reply.obj("isReading", false, "isReadOver", true, "score", scores.isEmpty() ? 0 : sum / scores.size(),
                "star", star, "audios", audios, "updateFormat", today());
        s.data.update(rb, changes);
        if (first) s.data.set(u, "cumulativeRead", num(u, "cumulativeRead") + 1);
        s.data.set(u, "star", num(u, "star") + star);
        s.data.set(u, "starAll", num(u, "starAll") + star);
        int coins = giveCoins(s, u, r.intParam("coin", 0));
        JsonObject b = s.data.first("LevelBook", "_id", Store.str(rb, "bookId"));
        return Reply.obj("code", 1, "msg", "success", "data", Reply.obj("shareUrl", shareUrl(s, rb),
                "shareText", "我读完了《" + Store.str(b, "name") + "》", "readRecord", readRecord(s, u), "coinWeek", coins,
                "coinCap", capped(s, u), "uploadData", audios));
    }

    private static Object addCoin(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        if (u == null) return Reply.tc(-1, "用户不存在", null);
        int add = giveCoins(s, u, r.intParam("coin", 0)), star = r.intParam("star", 0);
        s.data.set(u, "star", num(u, "star") + star);
        s.data.set(u, "starAll", num(u, "starAll") + star);
        return Reply.tc(1, "success", Reply.obj("addCount", add, "topCoin", capped(s, u), "coinWeek", COIN_CAP));
    }

    // ---- Donut TV (/lcw/app/donutTV) ----

    private static Object albums(StubServer s) {
        Map<String, JsonArray> byCourse = new LinkedHashMap<>();
        for (JsonObject a : sorted(s.data.table("TVAlbum"), "order")) {
            byCourse.computeIfAbsent(Store.str(a, "course"), k -> new JsonArray())
                    .add(Reply.obj("objectId", id(a), "title", Store.str(a, "title"), "cover", Store.str(a, "cover"), "tag", Store.str(a, "tag")));
        }
        JsonArray data = new JsonArray();
        byCourse.forEach((course, list) -> data.add(Reply.obj("title", course, "albums", list)));
        return Reply.lcw(1, "success", "data", data);
    }

    /** The album's videos; one that needs a course is locked for a user without one. */
    private static Object videos(StubServer s, Request r) {
        JsonObject a = s.data.get("TVAlbum", r.param("albumId"));
        if (a == null) return Reply.lcw(0, "没有这个专辑");
        boolean course = hasCourse(s, user(s, r.param("userId")));
        JsonArray data = new JsonArray();
        for (JsonObject v : sorted(s.data.where("TVVideo", "albumId", id(a)), "order")) {
            data.add(Reply.obj("objcectId", id(v), "videoIntroduce", Store.str(v, "videoIntroduce"), "videoCover", Store.str(v, "videoCover"),
                    "videoSourceL", Store.str(v, "videoSourceL"), "isLock", Store.is(v, "needCourse", true) && !course ? 1 : 0));
        }
        return Reply.lcw(1, "success", "albumData", Reply.obj("title", Store.str(a, "title"), "introduce", Store.str(a, "introduce")), "data", data);
    }

    private static Object playCount(StubServer s, Request r) {
        JsonObject v = s.data.get("TVVideo", r.param("videoId"));
        if (v == null) return Reply.lcw(0, "没有这个视频");
        s.data.set(v, "playbackVolume", num(v, "playbackVolume") + 1);
        return Reply.lcw(1, "success", "playbackVolume", num(v, "playbackVolume"));
    }

    private static Object userCount(StubServer s, Request r) {
        JsonObject v = s.data.get("TVVideo", r.param("videoId"));
        if (v == null) return Reply.lcw(0, "没有这个视频");
        JsonArray users = v.has("users") ? v.getAsJsonArray("users") : new JsonArray();
        JsonElement who = Reply.json(r.param("userId"));
        if (!users.contains(who)) users.add(who);
        s.data.set(v, "users", users);
        return Reply.lcw(1, "success", "countOfUser", users.size());
    }

    /** The user's share page (by account name). */
    private static Object shareUrl(StubServer s, Request r) {
        JsonObject u = s.data.first(AccountRoutes.USERS, "username", r.param("ixleriaName"));
        if (u == null) return Reply.lcw(0, "用户不存在");
        return Reply.lcw(1, "success", "data", s.url + "/files/html/banner.html?from=" + Store.str(u, "userId"));
    }

    // ---- rings, medals, study streak, week stars, boxes, rank ----

    private static List<Integer> boxesOpened(StubServer s, JsonObject u) {
        List<Integer> boxes = new ArrayList<>();
        for (JsonObject b : s.data.where("BoxOpen", "userId", id(u))) if (Store.is(b, "week", week())) boxes.add(num(b, "box"));
        return boxes;
    }

    private static JsonArray medals(JsonObject u) {
        JsonElement m = u.get("getMedals");
        return m != null && m.isJsonArray() ? m.getAsJsonArray() : new JsonArray();
    }

    private static Object ringData(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        if (u == null) return Reply.lcw(0, "用户不存在");
        List<Integer> opened = boxesOpened(s, u);
        boolean canOpen = false;
        for (int i = 0; i < BOX_STARS.length; i++) canOpen |= num(u, "star") >= BOX_STARS[i] && !opened.contains(i);
        return Reply.lcw(1, "success", "data", Reply.obj("star", num(u, "star"), "starAll", num(u, "starAll"), "state", canOpen,
                "lastBox", opened, "getMedals", medals(u)));
    }

    private static Object hoursDetail(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        if (u == null) return Reply.lcw(1, "用户不存在");
        double now = hours(u, "nowWeekHours");
        JsonArray history = new JsonArray();
        for (JsonObject w : s.data.where("WeekHours", "userId", id(u))) history.add(Reply.obj("timeStr", Store.str(w, "timeStr"), "hours", hours(w, "hours")));
        JsonArray missions = new JsonArray();
        for (JsonObject m : sorted(s.data.table("Mission"), "goal")) {
            int goal = num(m, "goal");
            JsonObject reward = reward(s, u, goal);
            int reached = s.data.find(AccountRoutes.USERS, o -> hours(o, "nowWeekHours") >= goal).size();
            missions.add(Reply.obj("goal", goal, "coin", num(m, "coin"), "achieve", now >= goal ? "yes" : "no",
                    "reward", reward != null ? "yes" : "no", "completeDate", now >= goal ? today() : "", "missionCount", reached));
        }
        return Reply.lcwData(Reply.obj("missionHours", now, "nowWeekData", Reply.obj("timeStr", "本周", "hours", now),
                "historyTime", history, "mission", missions, "totalDay", num(u, "totalDay"), "countHour", hours(u, "allWeekHours"),
                "getMedals", medals(u)));
    }

    private static JsonObject reward(StubServer s, JsonObject u, int goal) {
        for (JsonObject m : s.data.where("MissionReward", "userId", id(u))) {
            if (num(m, "goal") == goal && Store.is(m, "week", week())) return m;
        }
        return null;
    }

    /** The coins of a goal reached this week, once. */
    private static Object missionCoin(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        int goal = r.intParam("goal", -1);
        JsonObject m = s.data.first("Mission", "goal", goal);
        if (u == null || m == null) return Reply.lcw(1, u == null ? "用户不存在" : "没有这个目标");
        if (hours(u, "nowWeekHours") < goal) return Reply.lcw(1, "还没有完成目标");
        if (reward(s, u, goal) != null) return Reply.lcw(2, "已经领取过了");
        s.data.insert("MissionReward", Reply.obj("userId", id(u), "goal", goal, "week", week()));
        addCoin(s, u, num(m, "coin"));
        return Reply.lcwOk("coin", num(u, "coin"));
    }

    /** Keeps the user's whole medal list (JSON array of medalId and time). */
    private static Object updateMedals(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        if (u == null) return Reply.lcw(0, "用户不存在");
        s.data.set(u, "getMedals", JsonParser.parseString(r.param("medals")).getAsJsonArray());
        return Reply.lcw(1, "success");
    }

    /** Users with stars this week, most first. */
    private static List<JsonObject> ranking(StubServer s) {
        List<JsonObject> l = s.data.find(AccountRoutes.USERS, u -> num(u, "star") > 0);
        l.sort(Comparator.comparingInt((JsonObject u) -> -num(u, "star")).thenComparing(u -> id(u)));
        return l;
    }

    private static String name(JsonObject u) {
        String n = Store.str(u, "englishName");
        return n == null || n.isEmpty() ? Store.str(u, "nickName") : n;
    }

    private static Object weekRank(StubServer s, Request r) {
        JsonObject me = user(s, r.param("user_id"));
        List<JsonObject> rank = ranking(s);
        int page = r.intParam("page", 0), size = r.intParam("pageCount", 10);
        JsonArray data = new JsonArray();
        for (int i = page * size; i < Math.min(rank.size(), (page + 1) * size); i++) {
            JsonObject u = rank.get(i);
            data.add(Reply.obj("rank", i + 1, "head", Store.str(u, "headImage"), "name", name(u), "star", num(u, "star"),
                    "userId", id(u), "iconBoxImagePointer", Store.str(u, "decorateUrl")));
        }
        JsonObject info = null;
        if (me != null) {
            int at = rank.indexOf(me);
            info = Reply.obj("data", Reply.obj("name", name(me), "star", num(me, "star"), "rank", at + 1,
                    "fontStar", at > 0 ? num(rank.get(at - 1), "star") - num(me, "star") : 0));
        }
        return Reply.lcwOk("data", data, "userInfo", info);
    }

    /** Last week's place (is_last=1, kept as lastWeekRank) or this week's. */
    private static Object lookRank(StubServer s, Request r) {
        JsonObject u = user(s, r.param("user_id"));
        if (u == null) return Reply.lcw(1, "用户不存在");
        int rank = "1".equals(r.param("is_last")) ? num(u, "lastWeekRank") : ranking(s).indexOf(u) + 1;
        return Reply.lcwData(Reply.obj("hasRank", rank >= 1 && rank <= 100, "rank", rank,
                "openBoxLastWeek", Store.is(u, "openBoxLastWeek", true)));
    }

    /** Opens a box of this week's stars (box 0-2) or last week's rank box (rank); code -2 when it cannot. */
    static Object openBox(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        if (u == null) return Reply.lcw(1, "用户不存在");
        int coin = r.intParam("coinCount", 0);
        if (r.params.containsKey("rank")) {
            int rank = num(u, "lastWeekRank");
            if (rank < 1 || rank > 100 || Store.is(u, "openBoxLastWeek", true)) return Reply.lcw(-2, "上周没有可开的宝箱");
            s.data.set(u, "openBoxLastWeek", true);
        } else {
            int box = r.intParam("box", -1);
            if (box < 0 || box >= BOX_STARS.length || num(u, "star") < BOX_STARS[box] || boxesOpened(s, u).contains(box)) {
                return Reply.lcw(-2, "本周已经开过宝箱或者星星不足以开启");
            }
            s.data.insert("BoxOpen", Reply.obj("userId", id(u), "box", box, "week", week(), "coin", coin));
        }
        addCoin(s, u, coin);
        return Reply.lcwOk("coin", num(u, "coin"));
    }

    /** Coins for a shared ring photo, once a day. */
    private static Object addStarCoin(StubServer s, Request r) {
        JsonObject u = user(s, r.param("kooUserId"));
        if (u == null) return Reply.lcw(1, "用户不存在");
        boolean done = today().equals(Store.str(u, "shareCoinDate"));
        int add = done ? 0 : r.intParam("coinCount", 0), star = done ? 0 : r.intParam("starCount", 0);
        s.data.set(u, "shareCoinDate", today());
        addCoin(s, u, add);
        s.data.set(u, "star", num(u, "star") + star);
        s.data.set(u, "starAll", num(u, "starAll") + star);
        return Reply.lcwData(Reply.obj("topCoin", done, "addCount", add));
    }

    /** The lessons the session's user has finished, for the personal home page. */
    private static Object courseCount(StubServer s, Request r) {
        JsonObject u = AccountRoutes.bySid(s, r);
        if (u == null) return AccountRoutes.fail("3");
        int n = 0;
        for (JsonObject c : s.data.where(HomeRoutes.COURSES, "userId", id(u))) {
            if (c.has("coachs")) for (JsonElement l : c.getAsJsonArray("coachs")) n += Store.is(l.getAsJsonObject(), "isFinished", true) ? 1 : 0;
        }
        return Reply.ixObj(Reply.obj("courseCount", String.valueOf(n)));
    }

    // ---- gold mall (/lcw/app/shop) ----

    /** What the user holds: the goods bought and the default ones that every user holds. */
    private static List<String> bought(StubServer s, JsonObject u) {
        List<String> ids = new ArrayList<>();
        for (JsonObject g : s.data.where("Goods", "default", true)) ids.add(Store.str(g, "goodsId"));
        for (JsonObject p : s.data.where("Purchase", "userId", id(u))) ids.add(Store.str(p, "goodsId"));
        return ids;
    }

    private static JsonObject goods(JsonObject g, String buyDate) {
        return Reply.obj("goodsId", Store.str(g, "goodsId"), "image_url", Store.str(g, "image_url"), "price", num(g, "price"),
                "buyDate", buyDate, "game_name", Store.str(g, "game_name"), "gameResourceURL", Store.str(g, "gameResourceURL"));
    }

    /** The goods of a type in their series, the bought ones in the last series "mine". */
    private static Object goodsByType(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        if (u == null) return Reply.lcw(0, "用户不存在");
        List<String> mine = bought(s, u);
        Map<String, JsonArray> series = new LinkedHashMap<>();
        JsonArray own = new JsonArray();
        for (JsonObject g : sorted(s.data.where("Goods", "goodsType", r.intParam("goodsType", 0)), "price")) {
            if (mine.contains(Store.str(g, "goodsId"))) {
                List<JsonObject> p = s.data.find("Purchase", x -> Store.is(x, "userId", id(u)) && Store.is(x, "goodsId", Store.str(g, "goodsId")));
                own.add(goods(g, p.isEmpty() ? "" : Store.str(p.get(0), "buyDate")));
            } else {
                series.computeIfAbsent(Store.str(g, "series"), k -> new JsonArray()).add(goods(g, ""));
            }
        }
        JsonArray data = new JsonArray();
        series.forEach((name, list) -> data.add(Reply.obj("series", name, "goods", list)));
        data.add(Reply.obj("series", "mine", "goods", own));
        return Reply.lcw(1, "success", "data", data);
    }

    /** Buys the goods with the user's coins and puts them on, as the app then shows; code -2 when the coins are too few. */
    private static Object buy(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        JsonObject g = s.data.first("Goods", "goodsId", r.param("goodsId"));
        if (u == null || g == null) return Reply.lcw(0, u == null ? "用户不存在" : "没有这个商品");
        if (bought(s, u).contains(Store.str(g, "goodsId"))) return Reply.lcw(-1, "已经购买过了");
        if (num(u, "coin") < num(g, "price")) return Reply.lcw(-2, "金币不足");
        addCoin(s, u, -num(g, "price"));
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        s.data.insert("Purchase", Reply.obj("userId", id(u), "goodsId", Store.str(g, "goodsId"), "buyDate", date));
        wear(s, u, g, true);
        return Reply.lcw(1, "success", "coin", num(u, "coin"), "buyDate", date, "resourceFileURL", Store.str(g, "gameResourceURL"),
                "loadingGameType", Store.str(g, "loadingGameType"));
    }

    /** What the user bought, by goods type. */
    private static Object purchaseLog(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        if (u == null) return Reply.lcw(0, "用户不存在");
        JsonArray data = new JsonArray();
        for (JsonObject t : sorted(s.data.table("GoodsType"), "goodsType")) {
            JsonArray list = new JsonArray();
            for (JsonObject p : s.data.where("Purchase", "userId", id(u))) {
                JsonObject g = s.data.first("Goods", "goodsId", Store.str(p, "goodsId"));
                if (g != null && num(g, "goodsType") == num(t, "goodsType")) {
                    list.add(Reply.obj("goodsId", Store.str(g, "goodsId"), "image_url", Store.str(g, "image_url"), "createdAt", Store.str(p, "buyDate")));
                }
            }
            if (list.size() > 0) data.add(Reply.obj("type", num(t, "goodsType"), "typeTitle", Store.str(t, "title"),
                    "typeDescription", Store.str(t, "description"), "typeImageUrl", Store.str(t, "image"), "goods", list));
        }
        if (data.size() == 0) return Reply.lcw(-1, "还没有购买记录");
        return Reply.lcw(1, "success", "data", data);
    }

    /** Wears (oprateType 1) or takes off (2) a bought decoration, or picks a bought loading game. */
    private static Object apply(StubServer s, Request r) {
        JsonObject u = user(s, r.param("userId"));
        JsonObject g = s.data.first("Goods", "goodsId", r.param("goodsId"));
        if (u == null || g == null || !bought(s, u).contains(Store.str(g, "goodsId"))) return Reply.lcw(0, "没有购买这个商品");
        wear(s, u, g, r.intParam("oprateType", 1) == 1);
        return Reply.lcw(1, "success", "data", Reply.obj("resourceFileURL", Store.str(g, "gameResourceURL"),
                "loadingGameType", Store.str(g, "loadingGameType")));
    }

    /** Puts a decoration on (decorateId, decorateUrl) or picks a loading game (loadingGameId), or takes it off. */
    private static void wear(StubServer s, JsonObject u, JsonObject g, boolean on) {
        String key = num(g, "goodsType") == 1 ? "decorate" : "loadingGame";
        s.data.set(u, key + "Id", on ? Store.str(g, "goodsId") : "");
        if (key.equals("decorate")) s.data.set(u, "decorateUrl", on ? Store.str(g, "image_url") : "");
    }
}
