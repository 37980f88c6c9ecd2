// Stand-in for the app's server (test and local use only): the endpoints of the app's ApiService.
package diarystub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import diarystub.StubServer.Req;
import diarystub.Store.Fail;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static diarystub.StubServer.PUBLIC;
import static diarystub.StubServer.USER;
import static diarystub.Store.array;
import static diarystub.Store.date;
import static diarystub.Store.dbl;
import static diarystub.Store.intv;
import static diarystub.Store.str;
import static diarystub.Store.strList;
import static diarystub.Store.text;
import static diarystub.Store.time;
import static diarystub.Store.view;

final class Api {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final int CODE_SECONDS = 300;
    private static final DateTimeFormatter MINUTE_ID = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** The fields each record kind keeps, and which of them a new record needs. */
    private record Spec(String[] strings, String[] doubles, String[] ints, String[] lists, String[] required,
                        String sortKey) {
    }

    private static String[] a(String... s) {
        return s;
    }

    private static final Map<String, Spec> SPECS = Map.of(
            "vision_records", new Spec(a("record_date", "hospital_name", "remark"), a("left_vision", "right_vision",
                    "left_myopia", "right_myopia", "left_astigmatism", "right_astigmatism"), a(), a(), a("record_date"), "record_date"),
            "surgeries", new Spec(a("surgery_name", "surgery_date", "hospital_name", "doctor", "eye", "complications",
                    "recovery_note", "remark"), a("cost"), a(), a(), a("surgery_name", "surgery_date"), "surgery_date"),
            "exams", new Spec(a("exam_date", "exam_type", "hospital_name", "department", "doctor", "diagnosis", "advice",
                    "remark"), a("left_vision", "right_vision", "left_myopia", "right_myopia"), a(), a(), a("exam_date"), "exam_date"),
            "rechecks", new Spec(a("title", "hospital_name", "department", "doctor", "recheck_date", "recheck_time", "result",
                    "remark"), a(), a("remind_days"), a(), a("title", "recheck_date"), "recheck_date"),
            "medications", new Spec(a("name", "spec", "dosage", "frequency", "route", "start_date", "end_date", "status",
                    "remark"), a(), a(), a("remind_times"), a("name", "start_date"), "start_date"),
            "expenses", new Spec(a("item", "expense_date", "category", "hospital_name", "payment_method", "remark"),
                    a("amount"), a(), a(), a("item", "amount", "expense_date"), "expense_date"));

    private static final Map<String, String> KIND_LABELS = Map.of("surgeries", "手术记录", "rechecks", "复查记录",
            "medications", "用药记录", "exams", "检查病例", "expenses", "费用记录");

    /** Care tasks: id, type, title, subtitle, target minutes, limit mode (the target is an upper limit). */
    private static final Object[][] TASKS = {
            {1L, "eye_relax", "眼保健操", "每天两次，放松眼周肌肉", 10, false},
            {2L, "outdoor", "户外活动", "白天多到户外，自然光有助于近视防控", 120, false},
            {3L, "vision_training", "视功能训练", "按医嘱做调节与集合训练", 15, false},
            {4L, "screen_time", "屏幕时间", "记录今天看屏幕的时长", 120, true}};

    /** Badges: code, name, description, summary metric, target. */
    private static final Object[][] BADGES = {
            {"first_checkin", "初次打卡", "完成第一次护眼打卡", "total_times", 1},
            {"streak_3", "坚持三天", "连续 3 天完成护眼任务", "streak_days", 3},
            {"streak_7", "护眼一周", "连续 7 天完成护眼任务", "streak_days", 7},
            {"minutes_300", "专注护眼", "护眼打卡累计 300 分钟", "total_minutes", 300}};

    private final StubServer server;
    private final Store st;

    private Api(StubServer server) {
        this.server = server;
        this.st = server.store;
    }

    static Api register(StubServer s) {
        Api api = new Api(s);
        s.route("POST", "auth/send-code", PUBLIC, api::sendCode);
        s.route("POST", "auth/login", PUBLIC, api::login);
        s.route("POST", "auth/login-by-code", PUBLIC, api::loginByCode);
        s.route("POST", "auth/register", PUBLIC, api::register);
        s.route("POST", "auth/forgot-password", PUBLIC, api::forgotPassword);
        s.route("POST", "auth/reset-password", PUBLIC, api::resetPassword);
        s.route("POST", "auth/change-password", USER, api::changePassword);
        s.route("POST", "auth/logout", USER, api::logout);

        s.route("GET", "home/overview", USER, api::overview);
        s.route("GET", "home/reminders", USER, r -> api.homeReminders(r.uid, r.qInt("limit", 10)));
        s.route("GET", "home/hospitals", USER, api::hospitals);
        s.route("GET", "home/hospitals/{id}", USER, r -> api.hospitalView(api.hospital(r.id()), r.qDouble("latitude"), r.qDouble("longitude")));
        s.route("GET", "home/vision-chart", USER, api::visionChart);
        s.route("POST", "home/vision-selftest", USER, api::selfTest);
        api.records("home/vision-records", "vision_records", 20);

        s.route("GET", "articles", USER, api::articles);
        s.route("GET", "articles/{id}", USER, api::article);
        s.route("POST", "ai/ask", USER, api::ask);

        s.route("GET", "care/tasks", USER, r -> api.progress(r.uid, today()));
        s.route("POST", "care/checkins", USER, api::checkin);
        s.route("GET", "care/stats/daily", USER, api::dailyStats);
        s.route("GET", "care/badges", USER, api::badges);

        for (String kind : KIND_LABELS.keySet()) api.records("reports/" + kind, kind, 50);
        s.route("POST", "reports/medications/{id}/take", USER, api::take);
        s.route("POST", "reports/rechecks/{id}/done", USER, api::done);
        s.route("GET", "reports/overview", USER, r -> api.archives(r.uid));

        s.route("GET", "reminders/settings", USER, r -> view(api.st.bag(r.uid).getAsJsonObject("settings")));
        s.route("PUT", "reminders/settings", USER, api::putSettings);
        s.route("GET", "reminders/upcoming", USER, api::upcoming);

        s.route("GET", "me", USER, r -> userView(r.user));
        s.route("PUT", "me", USER, api::putMe);
        s.route("GET", "me/summary", USER, api::summary);
        s.route("GET", "me/statistics", USER, api::statistics);
        s.route("GET", "me/medication-plan", USER, api::medicationPlan);
        s.route("POST", "me/avatar", USER, api::avatar);
        s.route("GET", "app/version", USER, r -> s.release());
        return api;
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    // ================= auth =================

    private static String email(JsonObject body) {
        String email = text(body, "email").toLowerCase();
        if (!EMAIL.matcher(email).matches()) throw new Fail(4001, "请输入正确的邮箱地址");
        return email;
    }

    private static String newPassword(JsonObject body, String key) {
        String p = str(body, key);
        if (p == null || p.length() < 6 || p.length() > 32) throw new Fail(4001, "密码需为 6–32 位");
        return p;
    }

    private String makeCode(String email, String scene) {
        String code = String.format("%06d", Store.RANDOM.nextInt(1_000_000));
        long expires = System.currentTimeMillis() + CODE_SECONDS * 1000L;
        st.codes.put(email + "|" + scene, new String[]{code, Long.toString(expires)});
        return code;
    }

    private void useCode(String email, String scene, String code) {
        String[] c = st.codes.get(email + "|" + scene);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis() || !c[0].equals(code == null ? "" : code.trim())) {
            throw new Fail(4001, "验证码错误或已过期");
        }
        st.codes.remove(email + "|" + scene);
    }

    private JsonObject activeUser(String email) {
        JsonObject u = st.userByEmail(email);
        if (u == null) throw new Fail(4001, "该邮箱尚未注册");
        if (Store.intOr(u, "status", 1) == 0) throw new Fail(4001, "账号已被禁用，请联系管理员");
        return u;
    }

    private JsonObject codeResult(String email, String scene, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("email", email);
        o.addProperty("scene", scene);
        o.addProperty("scene_name", Map.of("login", "登录", "register", "注册", "reset", "重置密码").get(scene));
        o.addProperty("expires_in", CODE_SECONDS);
        o.addProperty("code", code);
        o.addProperty("mail_enabled", false);
        o.addProperty("message", "未发送邮件，验证码：" + code + "，" + CODE_SECONDS / 60 + " 分钟内有效");
        return o;
    }

    private Object sendCode(Req r) {
        String email = email(r.body());
        String scene = text(r.body(), "scene");
        if (!Set.of("login", "register", "reset").contains(scene)) throw new Fail(4001, "不支持的验证码场景");
        if (scene.equals("register") && st.userByEmail(email) != null) throw new Fail(4001, "该邮箱已注册，请直接登录");
        if (!scene.equals("register")) activeUser(email);
        return codeResult(email, scene, makeCode(email, scene));
    }

    private JsonObject loginData(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("token", st.issueToken(user.get("id").getAsLong()));
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", 7 * 24 * 3600);
        o.add("user", userView(user));
        return o;
    }

    static JsonObject userView(JsonObject u) {
        JsonObject o = view(u);
        String email = str(u, "email");
        int at = email.indexOf('@');
        o.addProperty("email_masked", email.substring(0, Math.min(2, at)) + "***" + email.substring(at));
        return o;
    }

    private Object login(Req r) {
        String account = text(r.body(), "account");
        String password = str(r.body(), "password");
        if (account.isEmpty() || password == null || password.isEmpty()) throw new Fail(4001, "请输入账号和密码");
        JsonObject user = st.userByEmail(account);
        if (user == null) {
            for (JsonObject u : st.users.values()) if (account.equals(str(u, "nickname"))) user = u;
        }
        if (user == null || !Store.checkPassword(user, password)) throw new Fail(4001, "账号或密码错误");
        if (Store.intOr(user, "status", 1) == 0) throw new Fail(4001, "账号已被禁用，请联系管理员");
        return loginData(user);
    }

    private Object loginByCode(Req r) {
        String email = email(r.body());
        JsonObject user = activeUser(email);
        useCode(email, "login", str(r.body(), "code"));
        return loginData(user);
    }

    private Object register(Req r) {
        JsonObject b = r.body();
        String email = email(b);
        String nickname = text(b, "nickname");
        if (nickname.length() < 2 || nickname.length() > 20) throw new Fail(4001, "昵称需为 2–20 个字符");
        String password = newPassword(b, "password");
        if (st.userByEmail(email) != null) throw new Fail(4001, "该邮箱已注册，请直接登录");
        useCode(email, "register", str(b, "code"));
        return loginData(st.addUser(email, nickname, password, "user"));
    }

    private Object forgotPassword(Req r) {
        String email = email(r.body());
        activeUser(email);
        return codeResult(email, "reset", makeCode(email, "reset"));
    }

    private Object resetPassword(Req r) {
        String email = email(r.body());
        String password = newPassword(r.body(), "new_password");
        JsonObject user = activeUser(email);
        useCode(email, "reset", str(r.body(), "code"));
        user.addProperty("_hash", Store.hash(password));
        st.dropTokens(user.get("id").getAsLong());
        return null;
    }

    private Object changePassword(Req r) {
        if (!Store.checkPassword(r.user, str(r.body(), "old_password"))) throw new Fail(4001, "原密码不正确");
        String password = newPassword(r.body(), "new_password");
        if (password.equals(str(r.body(), "old_password"))) throw new Fail(4001, "新密码不能与原密码相同");
        r.user.addProperty("_hash", Store.hash(password));
        st.dropTokens(r.uid);
        return null;
    }

    private Object logout(Req r) {
        st.tokens.remove(r.token);
        return null;
    }

    // ================= records (CRUD shared by vision records and reports) =================

    private void records(String path, String kind, int pageSize) {
        server.route("GET", path, USER, r -> page(sorted(r.uid, kind).stream().map(o -> output(kind, o)).toList(), r, pageSize));
        server.route("POST", path, USER, r -> create(r, kind));
        server.route("PUT", path + "/{id}", USER, r -> update(r, kind));
        server.route("DELETE", path + "/{id}", USER, r -> {
            st.removeRecord(r.uid, kind, r.id());
            return null;
        });
    }

    /** Newest first by the kind's date, then by id. */
    private List<JsonObject> sorted(long uid, String kind) {
        String key = SPECS.get(kind).sortKey();
        List<JsonObject> list = new ArrayList<>(st.records(uid, kind));
        list.sort(Comparator.comparing((JsonObject o) -> text(o, key)).thenComparing(o -> o.get("id").getAsLong()).reversed());
        return list;
    }

    static JsonObject page(List<JsonObject> all, Req r, int defaultSize) {
        int size = Math.max(1, Math.min(200, r.qInt("page_size", defaultSize)));
        int page = Math.max(1, r.qInt("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", all.size());
        o.addProperty("page", page);
        o.addProperty("page_size", size);
        o.addProperty("pages", (all.size() + size - 1) / size);
        return o;
    }

    private JsonObject output(String kind, JsonObject o) {
        return switch (kind) {
            case "medications" -> medView(o, today());
            case "rechecks" -> recheckView(o);
            default -> view(o);
        };
    }

    private Object create(Req r, String kind) {
        JsonObject rec = new JsonObject();
        rec.addProperty("id", st.nextId(kind));
        if (kind.equals("rechecks")) {
            rec.addProperty("status", "pending");
            rec.addProperty("remind_days", 3);
        }
        if (kind.equals("medications")) rec.add("_takes", new JsonArray());
        apply(kind, rec, r.body());
        rec.addProperty("_created_at", LocalDateTime.now().format(Store.STAMP));
        st.bag(r.uid).getAsJsonArray(kind).add(rec);
        return output(kind, rec);
    }

    private Object update(Req r, String kind) {
        JsonObject stored = st.record(r.uid, kind, r.id());
        JsonObject copy = stored.deepCopy();
        apply(kind, copy, r.body());
        JsonArray array = st.bag(r.uid).getAsJsonArray(kind);
        array.set(array.asList().indexOf(stored), copy);
        return output(kind, copy);
    }

    /** Copies the known fields of body onto rec; a blank value clears the field. */
    private static void apply(String kind, JsonObject rec, JsonObject body) {
        Spec spec = SPECS.get(kind);
        for (String k : spec.strings()) {
            if (!body.has(k)) continue;
            String v = text(body, k);
            if (!v.isEmpty() && k.endsWith("_date")) v = date(v, k).toString();
            if (!v.isEmpty() && k.endsWith("_time")) v = time(v, k);
            if (v.isEmpty()) rec.remove(k);
            else rec.addProperty(k, v);
        }
        for (String k : spec.doubles()) {
            if (!body.has(k)) continue;
            Double d = dbl(body, k);
            if (d == null) rec.remove(k);
            else rec.addProperty(k, d);
        }
        for (String k : spec.ints()) {
            if (!body.has(k)) continue;
            Integer i = intv(body, k);
            if (i == null) rec.remove(k);
            else rec.addProperty(k, i);
        }
        for (String k : spec.lists()) {
            if (!body.has(k)) continue;
            List<String> items = strList(body.get(k));
            if (k.equals("remind_times")) items = new ArrayList<>(new TreeSet<>(items.stream().map(t -> time(t, k)).toList()));
            rec.add(k, array(items));
        }
        for (String k : spec.required()) {
            if (!rec.has(k)) throw new Fail(4001, "请填写必填项：" + k);
        }
        switch (kind) {
            case "vision_records" -> {
                if (date(str(rec, "record_date"), "record_date").isAfter(today())) throw new Fail(4001, "记录日期不能晚于今天");
            }
            case "expenses" -> {
                if (rec.get("amount").getAsDouble() < 0) throw new Fail(4001, "金额不能为负数");
            }
            case "surgeries" -> {
                if (rec.has("eye") && !Set.of("left", "right", "both").contains(str(rec, "eye"))) throw new Fail(4001, "eye 只能是 left、right 或 both");
                if (rec.has("cost") && rec.get("cost").getAsDouble() < 0) throw new Fail(4001, "费用不能为负数");
            }
            case "rechecks" -> {
                int days = Store.intOr(rec, "remind_days", 3);
                if (days < 0 || days > 60) throw new Fail(4001, "提前提醒天数需在 0–60 之间");
            }
            case "medications" -> {
                if (rec.has("end_date") && str(rec, "end_date").compareTo(str(rec, "start_date")) < 0) throw new Fail(4001, "结束日期不能早于开始日期");
                if (rec.has("status") && !Set.of("active", "stopped").contains(str(rec, "status"))) throw new Fail(4001, "用药状态只能是 active 或 stopped");
            }
            default -> {
            }
        }
    }

    // ================= medications and rechecks =================

    private static String medStatus(JsonObject m, LocalDate d) {
        if ("stopped".equals(str(m, "status"))) return "stopped";
        if (d.isBefore(LocalDate.parse(str(m, "start_date")))) return "pending";
        if (m.has("end_date") && d.isAfter(LocalDate.parse(str(m, "end_date")))) return "finished";
        return "active";
    }

    private static List<String> takenOn(JsonObject m, LocalDate d) {
        List<String> times = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("_takes")) {
            if (d.toString().equals(str(e.getAsJsonObject(), "date"))) times.add(str(e.getAsJsonObject(), "time"));
        }
        times.sort(null);
        return times;
    }

    private static int planOn(JsonObject m, LocalDate d) {
        return medStatus(m, d).equals("active") ? strList(m.get("remind_times")).size() : 0;
    }

    private static JsonObject medView(JsonObject m, LocalDate d) {
        JsonObject o = view(m);
        String status = medStatus(m, d);
        o.addProperty("status", status);
        o.addProperty("status_text", Map.of("active", "用药中", "pending", "未开始", "finished", "已结束", "stopped", "已停用").get(status));
        if (!o.has("remind_times")) o.add("remind_times", new JsonArray());
        List<String> taken = takenOn(m, d);
        o.add("taken_times_today", array(taken));
        o.addProperty("taken_count_today", taken.size());
        o.addProperty("plan_count_today", planOn(m, d));
        return o;
    }

    private Object take(Req r) {
        JsonObject m = st.record(r.uid, "medications", r.id());
        if (!medStatus(m, today()).equals("active")) throw new Fail(4001, "该药品当前不在用药期");
        String given = text(r.body(), "take_time");
        String t = given.isEmpty() ? LocalTime.now().withSecond(0).withNano(0).toString() : time(given, "take_time");
        if (takenOn(m, today()).contains(t)) throw new Fail(4001, "这个时间已经记录过服药");
        JsonObject take = new JsonObject();
        take.addProperty("date", today().toString());
        take.addProperty("time", t);
        m.getAsJsonArray("_takes").add(take);
        return medView(m, today());
    }

    private static JsonObject recheckView(JsonObject rec) {
        JsonObject o = view(rec);
        long days = ChronoUnit.DAYS.between(today(), LocalDate.parse(str(rec, "recheck_date")));
        boolean done = "done".equals(str(rec, "status"));
        o.addProperty("days_left", days);
        o.addProperty("status_text", done ? "已完成" : days < 0 ? "已逾期" : "待复查");
        o.addProperty("countdown_text", done ? "已完成" : days > 0 ? "还有 " + days + " 天" : days == 0 ? "就在今天" : "已过 " + -days + " 天");
        return o;
    }

    private Object done(Req r) {
        JsonObject rec = st.record(r.uid, "rechecks", r.id());
        if ("done".equals(str(rec, "status"))) throw new Fail(4001, "该复查已完成");
        rec.addProperty("status", "done");
        String result = text(r.body(), "result");
        if (!result.isEmpty()) rec.addProperty("result", result);
        rec.addProperty("_done_at", LocalDateTime.now().format(Store.STAMP));
        return recheckView(rec);
    }

    /** The earliest pending recheck from today on, or null. */
    private JsonObject nextRecheck(long uid) {
        return st.records(uid, "rechecks").stream()
                .filter(o -> "pending".equals(str(o, "status")) && str(o, "recheck_date").compareTo(today().toString()) >= 0)
                .min(Comparator.comparing((JsonObject o) -> str(o, "recheck_date") + " " + text(o, "recheck_time")))
                .map(Api::recheckView).orElse(null);
    }

    private JsonObject medicationBrief(long uid) {
        int active = 0, plan = 0, taken = 0;
        String next = null, now = LocalTime.now().withSecond(0).withNano(0).toString();
        for (JsonObject m : st.records(uid, "medications")) {
            if (!medStatus(m, today()).equals("active")) continue;
            List<String> times = strList(m.get("remind_times"));
            int done = Math.min(times.size(), takenOn(m, today()).size());
            active++;
            plan += times.size();
            taken += done;
            for (int i = done; i < times.size(); i++) {
                if (times.get(i).compareTo(now) > 0 && (next == null || times.get(i).compareTo(next) < 0)) next = times.get(i);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("active_count", active);
        o.addProperty("plan_count_today", plan);
        o.addProperty("taken_count_today", taken);
        o.addProperty("next_remind_time", next);
        return o;
    }

    private Object medicationPlan(Req r) {
        JsonArray list = new JsonArray();
        int plan = 0, taken = 0;
        for (JsonObject m : sorted(r.uid, "medications")) {
            if (!medStatus(m, today()).equals("active")) continue;
            JsonObject v = medView(m, today());
            list.add(v);
            plan += v.get("plan_count_today").getAsInt();
            taken += Math.min(v.get("plan_count_today").getAsInt(), v.get("taken_count_today").getAsInt());
        }
        JsonObject o = new JsonObject();
        o.addProperty("date", today().toString());
        o.add("list", list);
        o.addProperty("total", list.size());
        o.addProperty("plan_count_today", plan);
        o.addProperty("taken_count_today", taken);
        o.addProperty("pending_count_today", plan - taken);
        o.addProperty("percent", plan == 0 ? 0 : taken * 100 / plan);
        return o;
    }

    private JsonObject archives(long uid) {
        JsonObject counts = new JsonObject();
        int total = 0;
        for (String kind : List.of("surgeries", "rechecks", "medications", "exams", "expenses")) {
            int n = st.records(uid, kind).size();
            JsonObject item = new JsonObject();
            item.addProperty("label", KIND_LABELS.get(kind));
            item.addProperty("count", n);
            counts.add(kind, item);
            total += n;
        }
        double expense = 0;
        for (JsonObject e : st.records(uid, "expenses")) expense += e.get("amount").getAsDouble();
        JsonObject o = new JsonObject();
        o.add("counts", counts);
        o.addProperty("total_records", total);
        o.add("expense_total", Store.num(expense, 2));
        return o;
    }

    // ================= home =================

    private Object overview(Req r) {
        JsonObject o = new JsonObject();
        o.add("today_tasks", progress(r.uid, today()));
        JsonObject next = nextRecheck(r.uid);
        if (next != null) {
            o.add("next_recheck", next);
            o.add("recheck_countdown", next.get("countdown_text"));
        }
        o.add("medication", medicationBrief(r.uid));
        o.add("reminders", homeReminders(r.uid, 20).get("list"));
        List<JsonObject> hospitals = new ArrayList<>(st.hospitals.values());
        hospitals.sort(Comparator.comparing((JsonObject h) -> -Store.intOr(h, "is_recommend", 0)).thenComparing(h -> h.get("id").getAsLong()));
        JsonArray recommend = new JsonArray();
        hospitals.stream().limit(3).forEach(h -> recommend.add(hospitalView(h, null, null)));
        o.add("hospital_recommend", recommend);
        return o;
    }

    /** Today's to-do reminders: medication doses, rechecks inside their remind window, the check-in. */
    private JsonObject homeReminders(long uid, int limit) {
        List<JsonObject> items = new ArrayList<>();
        String now = LocalTime.now().withSecond(0).withNano(0).toString();
        for (JsonObject m : st.records(uid, "medications")) {
            if (!medStatus(m, today()).equals("active")) continue;
            List<String> times = strList(m.get("remind_times"));
            int taken = takenOn(m, today()).size();
            for (int i = 0; i < times.size(); i++) {
                items.add(homeItem("medication", "用药", str(m, "name"), text(m, "dosage"), times.get(i), today().toString(),
                        i < taken, i >= taken && times.get(i).compareTo(now) < 0));
            }
        }
        for (JsonObject rec : st.records(uid, "rechecks")) {
            JsonObject v = recheckView(rec);
            long days = v.get("days_left").getAsLong();
            if (!"pending".equals(str(rec, "status")) || days < 0 || days > Store.intOr(rec, "remind_days", 3)) continue;
            items.add(homeItem("recheck", "复查", str(rec, "title"), text(rec, "hospital_name"), text(rec, "recheck_time"),
                    str(rec, "recheck_date"), false, days <= 1));
        }
        JsonObject progress = progress(uid, today());
        int done = progress.get("completed").getAsInt(), total = progress.get("total").getAsInt();
        items.add(homeItem("checkin", "护眼打卡", "完成今天的护眼任务", "已完成 " + done + "/" + total,
                str(st.bag(uid).getAsJsonObject("settings"), "checkin_remind_time"), today().toString(), done == total, false));
        items.sort(Comparator.comparing((JsonObject o) -> text(o, "date") + " " + (text(o, "time").isEmpty() ? "99" : text(o, "time"))));
        JsonArray list = new JsonArray();
        items.stream().limit(Math.max(0, limit)).forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", items.size());
        return o;
    }

    private static JsonObject homeItem(String type, String typeName, String title, String subtitle, String time, String date,
                                       boolean taken, boolean urgent) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("type_name", typeName);
        o.addProperty("title", title);
        o.addProperty("subtitle", subtitle);
        o.addProperty("time", time);
        o.addProperty("date", date);
        o.addProperty("taken", taken);
        o.addProperty("urgent", urgent);
        return o;
    }

    JsonObject hospital(long id) {
        JsonObject h = st.hospitals.get(id);
        if (h == null) throw new Fail(4004, "医院不存在");
        return h;
    }

    /** Great-circle distance in km, or null when either point lacks coordinates. */
    private static Double distanceKm(JsonObject h, Double lat, Double lng) {
        if (lat == null || lng == null || !h.has("latitude") || !h.has("longitude")) return null;
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(h.get("latitude").getAsDouble());
        double dp = p2 - p1, dl = Math.toRadians(h.get("longitude").getAsDouble() - lng);
        double x = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0088 * 2 * Math.atan2(Math.sqrt(x), Math.sqrt(1 - x));
    }

    JsonObject hospitalView(JsonObject h, Double lat, Double lng) {
        JsonObject o = view(h);
        Double d = distanceKm(h, lat, lng);
        if (d != null) o.add("distance_km", Store.num(d, 2));
        return o;
    }

    static boolean hospitalMatches(JsonObject h, String keyword) {
        if (keyword == null) return true;
        String hay = String.join(" ", text(h, "name"), text(h, "address"), text(h, "city"), text(h, "province"),
                text(h, "level"), String.join(" ", strList(h.get("tags"))), String.join(" ", strList(h.get("departments"))));
        return hay.toLowerCase().contains(keyword.toLowerCase());
    }

    private Object hospitals(Req r) {
        Double lat = r.qDouble("latitude"), lng = r.qDouble("longitude");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : st.hospitals.values()) if (hospitalMatches(h, r.q("keyword"))) list.add(hospitalView(h, lat, lng));
        if ("distance".equals(r.q("sort")) && lat != null && lng != null) {
            list.sort(Comparator.comparing((JsonObject o) -> o.has("distance_km") ? o.get("distance_km").getAsDouble() : Double.MAX_VALUE));
        } else {
            list.sort(Comparator.comparing((JsonObject h) -> -Store.intOr(h, "is_recommend", 0)).thenComparing(h -> h.get("id").getAsLong()));
        }
        return page(list, r, 20);
    }

    private static Double avgMyopia(JsonObject v) {
        List<Double> values = new ArrayList<>();
        for (String k : List.of("left_myopia", "right_myopia")) if (v.has(k)) values.add(v.get(k).getAsDouble());
        return values.isEmpty() ? null : values.stream().mapToDouble(Double::doubleValue).average().getAsDouble();
    }

    private Object visionChart(Req r) {
        int months = Math.max(1, Math.min(60, r.qInt("months", 6)));
        String from = today().minusMonths(months).toString();
        List<JsonObject> recs = new ArrayList<>(sorted(r.uid, "vision_records"));
        recs.removeIf(o -> str(o, "record_date").compareTo(from) < 0);
        java.util.Collections.reverse(recs);
        JsonObject o = new JsonObject();
        o.addProperty("months", months);
        JsonArray labels = new JsonArray(), shortLabels = new JsonArray(), records = new JsonArray();
        JsonObject series = new JsonObject();
        String[] keys = {"left_myopia", "right_myopia", "left_astigmatism", "right_astigmatism", "left_vision", "right_vision"};
        for (String k : keys) series.add(k, new JsonArray());
        for (JsonObject rec : recs) {
            labels.add(str(rec, "record_date"));
            shortLabels.add(str(rec, "record_date").substring(5));
            records.add(view(rec));
            for (String k : keys) series.getAsJsonArray(k).add(rec.has(k) ? rec.get(k) : JsonNull.INSTANCE);
        }
        o.add("labels", labels);
        o.add("short_labels", shortLabels);
        o.add("series", series);
        o.add("records", records);
        if (!recs.isEmpty()) o.add("latest", view(recs.get(recs.size() - 1)));
        List<Double> myopia = recs.stream().map(Api::avgMyopia).filter(x -> x != null).toList();
        JsonObject summary = new JsonObject();
        summary.addProperty("record_count", recs.size());
        if (!recs.isEmpty()) summary.addProperty("last_record_date", str(recs.get(recs.size() - 1), "record_date"));
        if (myopia.size() >= 2) {
            double change = myopia.get(myopia.size() - 1) - myopia.get(0);
            summary.add("myopia_change", Store.num(change, 2));
            String trend = change <= -0.25 ? "加深" : change >= 0.25 ? "减轻" : "稳定";
            summary.addProperty("trend", trend);
            summary.addProperty("advice", switch (trend) {
                case "加深" -> "近视度数在加深，建议减少近距离用眼并尽快复查验光。";
                case "减轻" -> "度数有所回落，请继续保持良好用眼习惯。";
                default -> "度数基本稳定，保持户外活动，按时复查。";
            });
        } else {
            summary.addProperty("trend", "数据不足");
            summary.addProperty("advice", "至少记录两次屈光度数据后才能看出趋势。");
        }
        o.add("summary", summary);
        return o;
    }

    /** Accepts decimal acuity (1.0) or the five-point scale (5.0), which is converted to decimal. */
    private static double acuity(JsonObject body, String key) {
        Double v = dbl(body, key);
        if (v == null) throw new Fail(4001, "请填写左右眼视力");
        if (v <= 0 || v > 5.3) throw new Fail(4001, "视力数值不在合理范围内");
        return v > 2.0 ? Math.round(Math.pow(10, v - 5) * 10) / 10.0 : v;
    }

    private Object selfTest(Req r) {
        double left = acuity(r.body(), "left_vision"), right = acuity(r.body(), "right_vision");
        double worse = Math.min(left, right), diff = Math.abs(left - right);
        String level, label, advice;
        if (worse >= 1.0) {
            level = "good"; label = "视力良好"; advice = "继续保持良好用眼习惯，每年检查一次视力。";
        } else if (worse >= 0.8) {
            level = "mild"; label = "轻度下降"; advice = "控制近距离用眼时间，多到户外活动，三个月后再测。";
        } else if (worse >= 0.5) {
            level = "moderate"; label = "中度下降"; advice = "建议近期到眼科做一次验光检查。";
        } else {
            level = "severe"; label = "明显下降"; advice = "建议尽快到眼科就诊，做散瞳验光等检查。";
        }
        boolean needHospital = worse < 0.8 || diff >= 0.3;
        String result = String.format("左眼 %.1f，右眼 %.1f：%s%s", left, right, label, diff >= 0.3 ? "，两眼相差较大" : "");
        JsonObject rec = new JsonObject();
        rec.addProperty("id", st.nextId("selftests"));
        rec.add("left_vision", Store.num(left, 2));
        rec.add("right_vision", Store.num(right, 2));
        if (dbl(r.body(), "distance") != null) rec.addProperty("distance", dbl(r.body(), "distance"));
        if (intv(r.body(), "duration_seconds") != null) rec.addProperty("duration_seconds", intv(r.body(), "duration_seconds"));
        rec.addProperty("level", level);
        rec.addProperty("result", result);
        rec.addProperty("need_hospital", needHospital);
        rec.addProperty("_created_at", LocalDateTime.now().format(Store.STAMP));
        st.bag(r.uid).getAsJsonArray("selftests").add(rec);
        JsonObject o = new JsonObject();
        o.addProperty("level", level);
        o.addProperty("result", result);
        o.addProperty("advice", advice);
        o.addProperty("need_hospital", needHospital);
        return o;
    }

    // ================= articles and questions =================

    static List<JsonObject> articlesSorted(java.util.Collection<JsonObject> all) {
        List<JsonObject> list = new ArrayList<>(all);
        list.sort(Comparator.comparing((JsonObject a) -> Store.intOr(a, "is_top", 0))
                .thenComparing(a -> text(a, "publish_time")).thenComparing(a -> a.get("id").getAsLong()).reversed());
        return list;
    }

    static boolean articleMatches(JsonObject a, String keyword) {
        if (keyword == null) return true;
        String hay = String.join(" ", text(a, "title"), text(a, "summary"), text(a, "content"), text(a, "category"),
                String.join(" ", strList(a.get("tags"))));
        return hay.toLowerCase().contains(keyword.toLowerCase());
    }

    private Object articles(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articlesSorted(st.articles.values())) {
            if ("published".equals(str(a, "status")) && articleMatches(a, r.q("keyword"))) list.add(view(a));
        }
        return page(list, r, 20);
    }

    private Object article(Req r) {
        JsonObject a = st.articles.get(r.id());
        if (a == null || !"published".equals(str(a, "status"))) throw new Fail(4004, "文章不存在或未发布");
        a.addProperty("view_count", Store.intOr(a, "view_count", 0) + 1);
        return view(a);
    }

    private static final Set<String> STOP_TERMS = Set.of("怎么", "么办", "什么", "为什", "如何", "可以", "需要", "要不",
            "不要", "是不", "不是", "有没", "没有", "一下", "眼睛");

    /** Latin words, and every two-character run of the Chinese text, of the question. */
    private static Set<String> terms(String q) {
        Set<String> terms = new LinkedHashSet<>();
        for (String run : q.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (run.matches("[a-z0-9]{2,}")) terms.add(run);
            else for (int i = 0; i + 2 <= run.length(); i++) terms.add(run.substring(i, i + 2));
        }
        terms.removeAll(STOP_TERMS);
        return terms;
    }

    private Object ask(Req r) {
        String q = text(r.body(), "question");
        if (q.isEmpty()) throw new Fail(4001, "请输入问题");
        Set<String> terms = terms(q);
        Map<JsonObject, Integer> scores = new HashMap<>();
        for (JsonObject a : st.articles.values()) {
            if (!"published".equals(str(a, "status"))) continue;
            List<String> tags = strList(a.get("tags"));
            String hay = String.join(" ", text(a, "title"), text(a, "summary"), text(a, "category"), String.join(" ", tags)).toLowerCase();
            int score = (int) terms.stream().filter(hay::contains).count();
            for (String tag : tags) if (q.toLowerCase().contains(tag.toLowerCase())) score += 3;
            if (score >= 2) scores.put(a, score);
        }
        List<JsonObject> hits = new ArrayList<>(scores.keySet());
        hits.sort(Comparator.comparing((JsonObject a) -> -scores.get(a)).thenComparing(a -> a.get("id").getAsLong()));
        hits = hits.subList(0, Math.min(3, hits.size()));
        JsonArray refs = new JsonArray();
        List<String> titles = new ArrayList<>();
        for (JsonObject a : hits) {
            JsonObject ref = new JsonObject();
            ref.add("id", a.get("id"));
            ref.addProperty("title", str(a, "title"));
            ref.addProperty("category", str(a, "category"));
            refs.add(ref);
            titles.add("《" + str(a, "title") + "》");
        }
        JsonObject o = new JsonObject();
        o.addProperty("answer", hits.isEmpty()
                ? "暂时没有找到与“" + q + "”直接相关的科普文章。可以换个说法再问，或者咨询眼科医生。"
                : "站内有 " + hits.size() + " 篇文章与您的问题相关：" + String.join("、", titles) + "。\n\n" + text(hits.get(0), "summary"));
        o.addProperty("topic", hits.isEmpty() ? "护眼问答" : text(hits.get(0), "category"));
        o.add("related_articles", refs);
        o.addProperty("disclaimer", "以上内容由站内文章检索得出，仅供参考，不能代替医生诊断。");
        return o;
    }

    // ================= care =================

    /** Minutes checked in per task type on one day (a type with a check-in is present even at 0). */
    private Map<String, Integer> minutesOn(long uid, LocalDate d) {
        Map<String, Integer> minutes = new HashMap<>();
        for (JsonObject c : st.records(uid, "checkins")) {
            if (d.toString().equals(str(c, "checkin_date"))) minutes.merge(str(c, "type"), c.get("duration_minutes").getAsInt(), Integer::sum);
        }
        return minutes;
    }

    private static boolean taskDone(Object[] task, Map<String, Integer> minutes) {
        Integer m = minutes.get((String) task[1]);
        return m != null && ((Boolean) task[5] ? m <= (Integer) task[4] : m >= (Integer) task[4]);
    }

    JsonObject progress(long uid, LocalDate d) {
        Map<String, Integer> minutes = minutesOn(uid, d);
        JsonArray tasks = new JsonArray();
        int completed = 0, checked = 0, total = 0;
        for (Object[] t : TASKS) {
            int m = minutes.getOrDefault((String) t[1], 0), target = (Integer) t[4];
            boolean limit = (Boolean) t[5], done = taskDone(t, minutes), in = minutes.containsKey((String) t[1]);
            JsonObject o = new JsonObject();
            o.addProperty("id", (Long) t[0]);
            o.addProperty("type", (String) t[1]);
            o.addProperty("title", (String) t[2]);
            o.addProperty("subtitle", (String) t[3]);
            o.addProperty("target_minutes", target);
            o.addProperty("limit_mode", limit);
            o.addProperty("checked_in", in);
            o.addProperty("duration_minutes", m);
            o.addProperty("completed", done);
            o.addProperty("progress_percent", limit ? (done ? 100 : 0) : Math.min(100, m * 100 / target));
            tasks.add(o);
            completed += done ? 1 : 0;
            checked += in ? 1 : 0;
            total += limit ? 0 : m;
        }
        JsonObject o = new JsonObject();
        o.addProperty("date", d.toString());
        o.addProperty("total", TASKS.length);
        o.addProperty("completed", completed);
        o.addProperty("checked_in", checked);
        o.addProperty("percent", completed * 100 / TASKS.length);
        o.addProperty("total_minutes", total);
        o.add("tasks", tasks);
        return o;
    }

    private boolean dayDone(long uid, LocalDate d) {
        Map<String, Integer> minutes = minutesOn(uid, d);
        for (Object[] t : TASKS) if (taskDone(t, minutes)) return true;
        return false;
    }

    /** Consecutive days with a completed task, up to today (or yesterday while today is open). */
    private int streak(long uid) {
        LocalDate d = dayDone(uid, today()) ? today() : today().minusDays(1);
        int n = 0;
        while (dayDone(uid, d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    JsonObject checkinSummary(long uid) {
        List<JsonObject> all = st.records(uid, "checkins");
        Set<String> days = new TreeSet<>();
        int minutes = 0;
        for (JsonObject c : all) {
            days.add(str(c, "checkin_date"));
            for (Object[] t : TASKS) if (t[1].equals(str(c, "type")) && !(Boolean) t[5]) minutes += c.get("duration_minutes").getAsInt();
        }
        JsonObject o = new JsonObject();
        o.addProperty("total_times", all.size());
        o.addProperty("total_days", days.size());
        o.addProperty("streak_days", streak(uid));
        o.addProperty("total_minutes", minutes);
        return o;
    }

    private static JsonObject badgeView(Object[] rule, JsonObject summary, String earnedAt) {
        int target = (Integer) rule[4], value = Math.min(target, summary.get((String) rule[3]).getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("code", (String) rule[0]);
        o.addProperty("name", (String) rule[1]);
        o.addProperty("description", (String) rule[2]);
        o.addProperty("earned", earnedAt != null);
        o.addProperty("earned_at", earnedAt);
        o.addProperty("progress", earnedAt != null ? target : value);
        o.addProperty("progress_percent", earnedAt != null ? 100 : value * 100 / target);
        o.addProperty("rule_target", target);
        return o;
    }

    private Object checkin(Req r) {
        String type = text(r.body(), "type");
        Object[] task = null;
        for (Object[] t : TASKS) if (t[1].equals(type)) task = t;
        if (task == null) throw new Fail(4001, "未知的打卡任务");
        Integer minutes = intv(r.body(), "duration_minutes");
        if (minutes == null || minutes < 1 || minutes > 1440) throw new Fail(4001, "请填写 1–1440 之间的打卡分钟数");
        JsonObject c = new JsonObject();
        c.addProperty("id", st.nextId("checkins"));
        c.addProperty("type", type);
        c.addProperty("type_name", (String) task[2]);
        c.addProperty("checkin_date", today().toString());
        c.addProperty("duration_minutes", minutes);
        if (!text(r.body(), "remark").isEmpty()) c.addProperty("remark", text(r.body(), "remark"));
        c.addProperty("_created_at", LocalDateTime.now().format(Store.STAMP));
        st.bag(r.uid).getAsJsonArray("checkins").add(c);
        boolean completed = taskDone(task, minutesOn(r.uid, today()));
        c.addProperty("completed", completed ? 1 : 0);

        JsonObject summary = checkinSummary(r.uid);
        JsonObject earned = st.bag(r.uid).getAsJsonObject("badges");
        JsonArray fresh = new JsonArray();
        for (Object[] rule : BADGES) {
            if (earned.has((String) rule[0]) || summary.get((String) rule[3]).getAsInt() < (Integer) rule[4]) continue;
            earned.addProperty((String) rule[0], LocalDateTime.now().format(Store.STAMP));
            fresh.add(badgeView(rule, summary, str(earned, (String) rule[0])));
        }
        JsonObject o = new JsonObject();
        o.addProperty("completed", completed);
        o.add("new_badges", fresh);
        return o;
    }

    private Object dailyStats(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("streak_days", streak(r.uid));
        o.add("total_minutes", progress(r.uid, today()).get("total_minutes"));
        return o;
    }

    private Object badges(Req r) {
        JsonObject summary = checkinSummary(r.uid);
        JsonObject earnedAt = st.bag(r.uid).getAsJsonObject("badges");
        JsonArray earned = new JsonArray(), locked = new JsonArray();
        for (Object[] rule : BADGES) {
            String at = str(earnedAt, (String) rule[0]);
            (at != null ? earned : locked).add(badgeView(rule, summary, at));
        }
        JsonObject o = new JsonObject();
        o.add("earned", earned);
        o.add("locked", locked);
        o.addProperty("earned_count", earned.size());
        o.addProperty("total_count", BADGES.length);
        o.add("summary", summary);
        return o;
    }

    // ================= reminders =================

    private Object putSettings(Req r) {
        JsonObject settings = st.bag(r.uid).getAsJsonObject("settings");
        JsonObject next = settings.deepCopy();
        for (String k : List.of("remind_enabled", "medication_enabled", "recheck_enabled", "checkin_enabled")) {
            if (r.body().has(k)) {
                Integer v = intv(r.body(), k);
                if (v == null) throw new Fail(4001, k + " 不能为空");
                next.addProperty(k, v != 0 ? 1 : 0);
            }
        }
        for (String k : List.of("quiet_start", "quiet_end", "checkin_remind_time")) {
            if (r.body().has(k)) next.addProperty(k, time(text(r.body(), k), k));
        }
        st.bag(r.uid).add("settings", next);
        return view(next);
    }

    private static boolean quiet(JsonObject settings, LocalTime t) {
        LocalTime start = LocalTime.parse(str(settings, "quiet_start")), end = LocalTime.parse(str(settings, "quiet_end"));
        if (start.equals(end)) return false;
        return start.isBefore(end) ? !t.isBefore(start) && t.isBefore(end) : !t.isBefore(start) || t.isBefore(end);
    }

    private static JsonObject reminder(String id, String kind, Long refId, String title, String body, LocalDateTime at,
                                       String kindName, boolean urgent) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id + ":" + at.format(MINUTE_ID));
        o.addProperty("kind", kind);
        o.addProperty("ref_id", refId);
        o.addProperty("title", title);
        o.addProperty("body", body);
        o.addProperty("date", at.toLocalDate().toString());
        o.addProperty("at_ms", at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        o.addProperty("time", at.toLocalTime().toString());
        o.addProperty("kind_name", kindName);
        o.addProperty("urgent", urgent);
        o.addProperty("at", at.format(MINUTE));
        return o;
    }

    private static String joined(String... parts) {
        List<String> kept = new ArrayList<>();
        for (String p : parts) if (p != null && !p.isBlank()) kept.add(p);
        return String.join(" · ", kept);
    }

    /** Alarms due after now and within the next `days` days, minus disabled kinds and quiet hours. */
    private Object upcoming(Req r) {
        int days = Math.max(1, Math.min(30, r.qInt("days", 7)));
        JsonObject s = st.bag(r.uid).getAsJsonObject("settings");
        LocalDateTime now = LocalDateTime.now(), end = now.plusDays(days);
        List<JsonObject> items = new ArrayList<>();
        boolean on = Store.intOr(s, "remind_enabled", 1) == 1;
        for (LocalDate d = today(); on && !d.isAfter(end.toLocalDate()); d = d.plusDays(1)) {
            if (Store.intOr(s, "medication_enabled", 1) == 1) {
                for (JsonObject m : st.records(r.uid, "medications")) {
                    if (!medStatus(m, d).equals("active")) continue;
                    List<String> taken = d.equals(today()) ? takenOn(m, d) : List.of();
                    for (String t : strList(m.get("remind_times"))) {
                        if (taken.contains(t)) continue;
                        items.add(reminder("med:" + str(m, "id"), "medication", m.get("id").getAsLong(), "该用药了：" + str(m, "name"),
                                joined(str(m, "dosage"), str(m, "frequency"), "按时用药"), d.atTime(LocalTime.parse(t)), "用药提醒", false));
                    }
                }
            }
            if (Store.intOr(s, "checkin_enabled", 1) == 1 && !(d.equals(today()) && dayAllDone(r.uid))) {
                items.add(reminder("checkin", "checkin", null, "护眼打卡", "今天的护眼任务完成了吗？记得打卡",
                        d.atTime(LocalTime.parse(str(s, "checkin_remind_time"))), "打卡提醒", false));
            }
        }
        if (on && Store.intOr(s, "recheck_enabled", 1) == 1) {
            for (JsonObject rec : st.records(r.uid, "rechecks")) {
                if (!"pending".equals(str(rec, "status"))) continue;
                LocalDate rd = LocalDate.parse(str(rec, "recheck_date"));
                int before = Store.intOr(rec, "remind_days", 3);
                String body = joined("复查时间 " + rd + (rec.has("recheck_time") ? " " + str(rec, "recheck_time") : ""), str(rec, "hospital_name"));
                if (before > 0) {
                    items.add(reminder("recheck:" + str(rec, "id"), "recheck", rec.get("id").getAsLong(), "复查提醒：" + str(rec, "title"),
                            body, rd.minusDays(before).atTime(9, 0), "复查提醒", false));
                }
                items.add(reminder("recheck:" + str(rec, "id"), "recheck", rec.get("id").getAsLong(), "今天复查：" + str(rec, "title"),
                        body, rd.atTime(8, 0), "复查提醒", true));
            }
        }
        long from = now.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long to = end.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        items.removeIf(o -> o.get("at_ms").getAsLong() <= from || o.get("at_ms").getAsLong() > to
                || quiet(s, LocalTime.parse(str(o, "time"))));
        items.sort(Comparator.comparing((JsonObject o) -> o.get("at_ms").getAsLong()).thenComparing(o -> str(o, "id")));
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        JsonObject o = new JsonObject();
        o.addProperty("days", days);
        o.add("list", list);
        return o;
    }

    private boolean dayAllDone(long uid) {
        JsonObject p = progress(uid, today());
        return p.get("completed").getAsInt() == p.get("total").getAsInt();
    }

    // ================= me =================

    private Object putMe(Req r) {
        JsonObject b = r.body(), u = r.user.deepCopy();
        if (b.has("nickname")) {
            String nickname = text(b, "nickname");
            if (nickname.length() < 2 || nickname.length() > 20) throw new Fail(4001, "昵称需为 2–20 个字符");
            u.addProperty("nickname", nickname);
        }
        if (b.has("gender")) {
            String gender = text(b, "gender").isEmpty() ? "unknown" : text(b, "gender");
            if (!Set.of("male", "female", "unknown").contains(gender)) throw new Fail(4001, "性别只能是 male、female 或 unknown");
            u.addProperty("gender", gender);
        }
        if (b.has("birthday") && !text(b, "birthday").isEmpty() && date(text(b, "birthday"), "birthday").isAfter(today())) {
            throw new Fail(4001, "生日不能晚于今天");
        }
        for (String k : List.of("real_name", "birthday", "avatar", "phone")) {
            if (!b.has(k)) continue;
            if (text(b, k).isEmpty()) u.remove(k);
            else u.addProperty(k, text(b, k));
        }
        st.users.put(r.uid, u);
        return userView(u);
    }

    private Object summary(Req r) {
        JsonObject o = new JsonObject();
        JsonObject progress = progress(r.uid, today());
        o.add("user", userView(r.user));
        o.addProperty("date", today().toString());
        o.add("today_tasks", progress);
        JsonObject checkin = new JsonObject();
        for (String k : List.of("total", "completed", "percent", "total_minutes")) checkin.add(k, progress.get(k));
        o.add("today_checkin", checkin);
        JsonObject next = nextRecheck(r.uid);
        if (next != null) {
            o.add("next_recheck", next);
            o.add("recheck_countdown", next.get("countdown_text"));
        }
        o.add("medication", medicationBrief(r.uid));
        o.add("archives", archives(r.uid));
        return o;
    }

    private Object statistics(Req r) {
        JsonObject o = new JsonObject();
        o.add("checkin", checkinSummary(r.uid));
        o.add("archives", archives(r.uid));
        o.addProperty("badge_count", st.bag(r.uid).getAsJsonObject("badges").size());
        List<JsonObject> vision = sorted(r.uid, "vision_records");
        if (!vision.isEmpty()) o.add("latest_vision", view(vision.get(0)));
        JsonObject next = nextRecheck(r.uid);
        if (next != null) o.add("next_recheck", next);
        return o;
    }

    /** Reads the part named "file" of a multipart/form-data body. */
    private static byte[] filePart(Req r) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(r.contentType);
        if (!m.find()) return null;
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + m.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"file\"")) continue;
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private Object avatar(Req r) {
        byte[] image = filePart(r);
        if (image == null || image.length == 0) throw new Fail(4001, "没有收到头像图片");
        if (image.length > 5 * 1024 * 1024) throw new Fail(4001, "头像不能超过 5 MB");
        String url = "/uploads/avatars/u" + r.uid + "-" + st.nextId("uploads") + ".jpg";
        st.uploads.put(url, image);
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        o.addProperty("avatar", url);
        o.addProperty("size", image.length);
        return o;
    }
}
