// The stand-in server's data: named tables of JSON rows, seeded from stubs/server/data.json and data/*.json (where
// "${server}" stands for the server's base URL and "${today}", "${today+N}", "${today-N}" for the date, yyyy-MM-dd,
// N days from the server's today); changes stay in memory until StubServer.reset().
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private long seq;

    /** Seeds from data.json and each area's file in data/ (tables of the same name add up). */
    static Store load(String serverUrl) {
        Store s = new Store();
        List<Path> files = new ArrayList<>();
        files.add(StubServer.home().resolve("data.json"));
        try (java.util.stream.Stream<Path> area = Files.list(StubServer.home().resolve("data"))) {
            area.filter(f -> f.toString().endsWith(".json")).sorted().forEach(files::add);
        } catch (IOException e) {
            // no area files
        }
        for (Path p : files) {
            if (!Files.exists(p)) continue;
            try {
                String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8).replace("${server}", serverUrl);
                text = Pattern.compile("\\$\\{today([+-]\\d+)?}").matcher(text)
                        .replaceAll(m -> LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))).toString());
                for (Map.Entry<String, JsonElement> t : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    for (JsonElement row : t.getValue().getAsJsonArray()) s.insert(t.getKey(), row.getAsJsonObject());
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + p, e);
            }
        }
        return s;
    }

    /** The live rows of the table (created empty when new). */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<JsonObject> find(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) if (p.test(row)) out.add(row);
        return out;
    }

    /** Rows whose field equals the value (compared as text, so 5 and "5" match). */
    public List<JsonObject> where(String table, String key, Object value) {
        return find(table, row -> is(row, key, value));
    }

    /** The first row whose field equals the value, or null. */
    public JsonObject first(String table, String key, Object value) {
        List<JsonObject> l = where(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public JsonObject get(String table, String objectId) {
        return first(table, "objectId", objectId);
    }

    /** Adds the row, giving it an objectId, createdAt and updatedAt when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("objectId")) row.addProperty("objectId", newId());
        String now = now();
        if (!row.has("createdAt")) row.addProperty("createdAt", now);
        if (!row.has("updatedAt")) row.addProperty("updatedAt", row.get("createdAt").getAsString());
        table(table).add(row);
        return row;
    }

    /** Copies the fields of changes into the row and stamps updatedAt. */
    public JsonObject update(JsonObject row, JsonObject changes) {
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) row.add(e.getKey(), e.getValue());
        row.addProperty("updatedAt", now());
        return row;
    }

    /** Sets one field (a String, Number, Boolean, null or JsonElement) and stamps updatedAt. */
    public JsonObject set(JsonObject row, String key, Object value) {
        JsonObject c = new JsonObject();
        c.add(key, Reply.json(value));
        return update(row, c);
    }

    public boolean delete(String table, JsonObject row) {
        return table(table).remove(row);
    }

    /** A new id: 24 hex digits, counted from 1 after each load. */
    public String newId() {
        return String.format("%024x", ++seq);
    }

    /** The field as text, or null when it is absent or JSON null. */
    public static String str(JsonObject row, String key) {
        JsonElement v = row == null ? null : row.get(key);
        return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    public static boolean is(JsonObject row, String key, Object value) {
        return Objects.equals(str(row, key), value == null ? null : String.valueOf(value));
    }

    /** The time now in the ISO form LeanCloud uses, e.g. 2024-05-01T08:00:00.000Z. */
    public static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** A deep copy of the rows, for answers that the caller may change. */
    public static JsonArray copy(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r.deepCopy());
        return a;
    }
}
