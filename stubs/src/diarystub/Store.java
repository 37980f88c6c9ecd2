// Stand-in for the app's server (test and local use only): the in-memory store and JSON helpers.
package diarystub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Everything the stand-in keeps, in memory; callers hold the StubServer lock while using it. */
final class Store {
    /** The per-user record kinds, named as the paths that hold them. */
    static final String[] USER_KINDS = {"vision_records", "selftests", "surgeries", "exams", "rechecks",
            "medications", "expenses", "checkins"};
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();

    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    final Map<Long, JsonObject> hospitals = new LinkedHashMap<>();
    final Map<Long, JsonObject> articles = new LinkedHashMap<>();
    /** Per user: one array per kind, plus "settings" (reminders) and "badges" (code to earned_at). */
    final Map<Long, JsonObject> bags = new HashMap<>();
    /** token to {user id, expiry ms}. */
    final Map<String, long[]> tokens = new HashMap<>();
    /** "email|scene" to {code, expiry ms}. */
    final Map<String, String[]> codes = new HashMap<>();
    /** served path to file bytes (avatars). */
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();

    long nextId(String collection) {
        long id = lastIds.getOrDefault(collection, 0L) + 1;
        lastIds.put(collection, id);
        return id;
    }

    JsonObject bag(long userId) {
        return bags.computeIfAbsent(userId, id -> {
            JsonObject bag = new JsonObject();
            for (String kind : USER_KINDS) bag.add(kind, new JsonArray());
            JsonObject settings = new JsonObject();
            settings.addProperty("remind_enabled", 1);
            settings.addProperty("medication_enabled", 1);
            settings.addProperty("recheck_enabled", 1);
            settings.addProperty("checkin_enabled", 1);
            settings.addProperty("quiet_start", "22:00");
            settings.addProperty("quiet_end", "07:00");
            settings.addProperty("checkin_remind_time", "20:00");
            bag.add("settings", settings);
            bag.add("badges", new JsonObject());
            return bag;
        });
    }

    List<JsonObject> records(long userId, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : bag(userId).getAsJsonArray(kind)) list.add(e.getAsJsonObject());
        return list;
    }

    JsonObject record(long userId, String kind, long id) {
        for (JsonObject o : records(userId, kind)) if (id == o.get("id").getAsLong()) return o;
        throw new Fail(4004, "记录不存在");
    }

    void removeRecord(long userId, String kind, long id) {
        JsonArray array = bag(userId).getAsJsonArray(kind);
        array.remove(record(userId, kind, id));
    }

    JsonObject userByEmail(String email) {
        if (email == null) return null;
        for (JsonObject u : users.values()) if (email.trim().equalsIgnoreCase(str(u, "email"))) return u;
        return null;
    }

    JsonObject addUser(String email, String nickname, String password, String role) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId("users"));
        u.addProperty("email", email.trim().toLowerCase());
        u.addProperty("nickname", nickname);
        u.addProperty("role", role);
        u.addProperty("status", 1);
        u.addProperty("created_at", LocalDateTime.now().format(STAMP));
        u.addProperty("_hash", hash(password));
        users.put(u.get("id").getAsLong(), u);
        return u;
    }

    String issueToken(long userId) {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        String token = HexFormat.of().formatHex(b);
        tokens.put(token, new long[]{userId, System.currentTimeMillis() + 7L * 24 * 3600 * 1000});
        return token;
    }

    void dropTokens(long userId) {
        tokens.values().removeIf(t -> t[0] == userId);
    }

    /** Loads the hospitals and articles of stub-seed.json from the class path. */
    void seed(String adminEmail, String adminPassword) {
        addUser(adminEmail, "管理员", adminPassword, "admin");
        InputStream in = Store.class.getClassLoader().getResourceAsStream("stub-seed.json");
        if (in == null) throw new IllegalStateException("stub-seed.json is not on the class path");
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("hospitals")) seedInto(hospitals, "hospitals", e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("articles")) seedInto(articles, "articles", e.getAsJsonObject());
    }

    private void seedInto(Map<Long, JsonObject> map, String collection, JsonObject item) {
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId(collection));
        item.entrySet().forEach(e -> o.add(e.getKey(), e.getValue().deepCopy()));
        map.put(o.get("id").getAsLong(), o);
    }

    // ---- passwords and codes ----

    static String hash(String password) {
        byte[] salt = new byte[8];
        RANDOM.nextBytes(salt);
        String s = HexFormat.of().formatHex(salt);
        return s + "$" + sha256Hex((s + password).getBytes(StandardCharsets.UTF_8));
    }

    static boolean checkPassword(JsonObject user, String password) {
        String stored = str(user, "_hash");
        if (stored == null || password == null) return false;
        String salt = stored.substring(0, stored.indexOf('$'));
        return stored.equals(salt + "$" + sha256Hex((salt + password).getBytes(StandardCharsets.UTF_8)));
    }

    static String sha256Hex(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- lenient readers for request bodies (form values may arrive as strings) ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String text(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? "" : s.trim();
    }

    static Double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || (e.isJsonPrimitive() && e.getAsString().isBlank())) return null;
        try {
            return Double.parseDouble(e.getAsString().trim());
        } catch (RuntimeException ex) {
            throw new Fail(4001, key + " 需要填写数字");
        }
    }

    static Integer intv(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean() ? 1 : 0;
        Double d = dbl(o, key);
        if (d == null) return null;
        if (d != Math.rint(d)) throw new Fail(4001, key + " 需要填写整数");
        return d.intValue();
    }

    static int intOr(JsonObject o, String key, int fallback) {
        Integer v = intv(o, key);
        return v == null ? fallback : v;
    }

    /** A JSON array, or a string such as "a, b" or "[a, b]" (the app sends lists as text). */
    static List<String> strList(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull() && !x.getAsString().isBlank()) out.add(x.getAsString().trim());
            return out;
        }
        String s = e.getAsString().trim();
        if (s.startsWith("[") && s.endsWith("]")) s = s.substring(1, s.length() - 1);
        for (String part : s.split("[,，、;；\\s]+")) if (!part.isBlank()) out.add(part.trim());
        return out;
    }

    static JsonArray array(List<String> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** Every key of a stored object, minus the hidden ones (leading underscore). */
    static JsonObject view(JsonObject stored) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : stored.entrySet()) {
            if (!e.getKey().startsWith("_")) out.add(e.getKey(), e.getValue().deepCopy());
        }
        return out;
    }

    // ---- dates and times ----

    static LocalDate date(String s, String key) {
        try {
            return LocalDate.parse(s.trim());
        } catch (DateTimeParseException ex) {
            throw new Fail(4001, key + " 日期格式应为 yyyy-MM-dd");
        }
    }

    /** "8:05" or "08:05" becomes "08:05"; anything else fails. */
    static String time(String s, String key) {
        try {
            String[] p = s.trim().split("[:：]");
            return LocalTime.of(Integer.parseInt(p[0]), Integer.parseInt(p[1])).toString();
        } catch (RuntimeException ex) {
            throw new Fail(4001, key + " 时间格式应为 HH:mm");
        }
    }

    static JsonPrimitive num(double value, int decimals) {
        double f = Math.pow(10, decimals);
        return new JsonPrimitive(Math.round(value * f) / f);
    }

    /** A business failure: a non-zero code and a plain message, sent with HTTP status http. */
    static final class Fail extends RuntimeException {
        final int code;
        final int http;

        Fail(int code, String message) {
            this(code, message, 200);
        }

        Fail(int code, String message, int http) {
            super(message);
            this.code = code;
            this.http = http;
        }
    }
}
