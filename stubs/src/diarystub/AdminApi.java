// Stand-in for the app's server (test and local use only): the endpoints of the app's AdminApiService.
package diarystub;

import com.google.gson.JsonObject;
import diarystub.StubServer.Req;
import diarystub.Store.Fail;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static diarystub.StubServer.ADMIN;
import static diarystub.Store.array;
import static diarystub.Store.dbl;
import static diarystub.Store.intv;
import static diarystub.Store.str;
import static diarystub.Store.strList;
import static diarystub.Store.text;
import static diarystub.Store.view;

/** Every route here needs a signed-in user whose role is "admin". */
final class AdminApi {
    private final Store st;
    private final Api api;

    private AdminApi(Store st, Api api) {
        this.st = st;
        this.api = api;
    }

    static void register(StubServer s, Api api) {
        AdminApi a = new AdminApi(s.store, api);
        s.route("GET", "admin/users", ADMIN, a::users);
        s.route("GET", "admin/users/{id}", ADMIN, r -> Api.userView(a.user(r.id())));
        s.route("PUT", "admin/users/{id}", ADMIN, a::updateUser);
        s.route("POST", "admin/users/{id}/reset-password", ADMIN, a::resetPassword);
        s.route("DELETE", "admin/users/{id}", ADMIN, a::deleteUser);

        s.route("GET", "admin/articles", ADMIN, a::articles);
        s.route("GET", "admin/articles/{id}", ADMIN, r -> view(a.article(r.id())));
        s.route("POST", "admin/articles", ADMIN, r -> a.saveArticle(r, new JsonObject()));
        s.route("PUT", "admin/articles/{id}", ADMIN, r -> a.saveArticle(r, a.article(r.id())));
        s.route("DELETE", "admin/articles/{id}", ADMIN, r -> {
            a.st.articles.remove(a.article(r.id()).get("id").getAsLong());
            return null;
        });
        s.route("PUT", "admin/articles/{id}/status", ADMIN, a::articleStatus);

        s.route("GET", "admin/hospitals", ADMIN, a::hospitals);
        s.route("GET", "admin/hospitals/{id}", ADMIN, r -> view(api.hospital(r.id())));
        s.route("POST", "admin/hospitals", ADMIN, r -> a.saveHospital(r, new JsonObject()));
        s.route("PUT", "admin/hospitals/{id}", ADMIN, r -> a.saveHospital(r, api.hospital(r.id())));
        s.route("DELETE", "admin/hospitals/{id}", ADMIN, r -> {
            a.st.hospitals.remove(api.hospital(r.id()).get("id").getAsLong());
            return null;
        });
        s.route("GET", "admin/statistics", ADMIN, a::statistics);
    }

    /** Sets a text field, or removes it when the value is empty. */
    private static void putText(JsonObject o, String key, String value) {
        if (value.isEmpty()) o.remove(key);
        else o.addProperty(key, value);
    }

    // ---- users ----

    private JsonObject user(long id) {
        JsonObject u = st.users.get(id);
        if (u == null) throw new Fail(4004, "用户不存在");
        return u;
    }

    private Object users(Req r) {
        String keyword = r.q("keyword"), role = r.q("role");
        Integer status = r.q("status") == null ? null : r.qInt("status", 1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : st.users.values()) {
            String hay = String.join(" ", text(u, "email"), text(u, "nickname"), text(u, "real_name"), text(u, "phone")).toLowerCase();
            if (keyword != null && !hay.contains(keyword.toLowerCase())) continue;
            if (role != null && !role.equals(str(u, "role"))) continue;
            if (status != null && status != Store.intOr(u, "status", 1)) continue;
            list.add(Api.userView(u));
        }
        return Api.page(list, r, 20);
    }

    private Object updateUser(Req r) {
        long id = r.id();
        JsonObject b = r.body(), u = user(id).deepCopy();
        if (b.has("nickname")) {
            String nickname = text(b, "nickname");
            if (nickname.length() < 2 || nickname.length() > 20) throw new Fail(4001, "昵称需为 2–20 个字符");
            u.addProperty("nickname", nickname);
        }
        for (String k : List.of("real_name", "phone")) {
            if (b.has(k)) putText(u, k, text(b, k));
        }
        if (b.has("role")) {
            if (!Set.of("admin", "user").contains(text(b, "role"))) throw new Fail(4001, "角色只能是 admin 或 user");
            u.addProperty("role", text(b, "role"));
        }
        if (b.has("status")) {
            Integer status = intv(b, "status");
            if (status == null || (status != 0 && status != 1)) throw new Fail(4001, "状态只能是 0（禁用）或 1（正常）");
            u.addProperty("status", status);
        }
        if (id == r.uid && (!"admin".equals(str(u, "role")) || Store.intOr(u, "status", 1) == 0)) {
            throw new Fail(4001, "不能禁用或降级自己的账号");
        }
        st.users.put(id, u);
        if (Store.intOr(u, "status", 1) == 0) st.dropTokens(id);
        return Api.userView(u);
    }

    private Object resetPassword(Req r) {
        JsonObject u = user(r.id());
        String p = str(r.body(), "new_password");
        if (p == null || p.length() < 6 || p.length() > 32) throw new Fail(4001, "密码需为 6–32 位");
        u.addProperty("_hash", Store.hash(p));
        st.dropTokens(r.id());
        return null;
    }

    private Object deleteUser(Req r) {
        long id = user(r.id()).get("id").getAsLong();
        if (id == r.uid) throw new Fail(4001, "不能删除自己的账号");
        st.users.remove(id);
        st.bags.remove(id);
        st.dropTokens(id);
        st.uploads.keySet().removeIf(path -> path.startsWith("/uploads/avatars/u" + id + "-"));
        return null;
    }

    // ---- articles ----

    private JsonObject article(long id) {
        JsonObject a = st.articles.get(id);
        if (a == null) throw new Fail(4004, "文章不存在");
        return a;
    }

    private Object articles(Req r) {
        String category = r.q("category"), status = r.q("status");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : Api.articlesSorted(st.articles.values())) {
            if (!Api.articleMatches(a, r.q("keyword"))) continue;
            if (category != null && !category.equals(str(a, "category"))) continue;
            if (status != null && !(status.equals("top") ? Store.intOr(a, "is_top", 0) == 1 : status.equals(str(a, "status")))) continue;
            list.add(view(a));
        }
        return Api.page(list, r, 20);
    }

    private static void applyStatus(JsonObject a, JsonObject b) {
        if (b.has("status") && !b.get("status").isJsonNull()) {
            String status = text(b, "status");
            if (!Set.of("published", "draft").contains(status)) throw new Fail(4001, "状态只能是 published 或 draft");
            a.addProperty("status", status);
        }
        if (b.has("is_top") && intv(b, "is_top") != null) a.addProperty("is_top", intv(b, "is_top") != 0 ? 1 : 0);
        if ("published".equals(str(a, "status")) && !a.has("publish_time")) {
            a.addProperty("publish_time", LocalDateTime.now().format(Store.STAMP));
        }
    }

    private Object saveArticle(Req r, JsonObject stored) {
        JsonObject b = r.body(), a = stored.deepCopy();
        for (String k : List.of("title", "content", "summary", "category", "cover", "source")) {
            if (b.has(k)) putText(a, k, text(b, k));
        }
        if (b.has("tags")) a.add("tags", array(strList(b.get("tags"))));
        if (text(a, "title").isEmpty() || text(a, "title").length() > 100) throw new Fail(4001, "请填写标题（不超过 100 字）");
        if (text(a, "content").isEmpty()) throw new Fail(4001, "请填写正文");
        if (text(a, "summary").isEmpty()) {
            String plain = text(a, "content").replaceAll("\\s+", " ");
            a.addProperty("summary", plain.substring(0, Math.min(60, plain.length())));
        }
        if (text(a, "category").isEmpty()) a.addProperty("category", "护眼科普");
        if (!a.has("status")) a.addProperty("status", "draft");
        if (!a.has("is_top")) a.addProperty("is_top", 0);
        applyStatus(a, b);
        if (!a.has("id")) {
            a.addProperty("id", st.nextId("articles"));
            a.addProperty("author", str(r.user, "nickname"));
            a.addProperty("view_count", 0);
        }
        st.articles.put(a.get("id").getAsLong(), a);
        return view(a);
    }

    private Object articleStatus(Req r) {
        JsonObject a = article(r.id()).deepCopy();
        if (str(r.body(), "status") == null && intv(r.body(), "is_top") == null) throw new Fail(4001, "请指定文章状态");
        applyStatus(a, r.body());
        st.articles.put(a.get("id").getAsLong(), a);
        return view(a);
    }

    // ---- hospitals ----

    private Object hospitals(Req r) {
        String city = r.q("city");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : st.hospitals.values()) {
            if (!Api.hospitalMatches(h, r.q("keyword"))) continue;
            if (city != null && !text(h, "city").contains(city)) continue;
            list.add(view(h));
        }
        return Api.page(list, r, 20);
    }

    private Object saveHospital(Req r, JsonObject stored) {
        JsonObject b = r.body(), h = stored.deepCopy();
        for (String k : List.of("name", "level", "province", "city", "address", "phone", "business_hours", "description")) {
            if (b.has(k)) putText(h, k, text(b, k));
        }
        for (String k : List.of("latitude", "longitude")) {
            if (!b.has(k)) continue;
            Double v = dbl(b, k);
            if (v != null && Math.abs(v) > (k.equals("latitude") ? 90 : 180)) throw new Fail(4001, k + " 超出范围");
            if (v == null) h.remove(k);
            else h.addProperty(k, v);
        }
        for (String k : List.of("tags", "departments")) {
            if (b.has(k)) h.add(k, array(strList(b.get(k))));
        }
        if (b.has("is_recommend")) h.addProperty("is_recommend", Store.intOr(b, "is_recommend", 0) != 0 ? 1 : 0);
        if (text(h, "name").isEmpty()) throw new Fail(4001, "请填写医院名称");
        if (!h.has("id")) h.addProperty("id", st.nextId("hospitals"));
        st.hospitals.put(h.get("id").getAsLong(), h);
        return view(h);
    }

    // ---- statistics ----

    private Object statistics(Req r) {
        String today = Api.today().toString();
        int total = st.users.size(), todayNew = 0, active = 0, admins = 0;
        for (JsonObject u : st.users.values()) {
            if (text(u, "created_at").startsWith(today)) todayNew++;
            if (Store.intOr(u, "status", 1) == 1) active++;
            if ("admin".equals(str(u, "role"))) admins++;
        }
        JsonObject user = new JsonObject();
        user.addProperty("total", total);
        user.addProperty("today_new", todayNew);
        user.addProperty("active", active);
        user.addProperty("disabled", total - active);
        user.addProperty("admin", admins);
        JsonObject content = new JsonObject();
        content.addProperty("articles", st.articles.size());
        content.addProperty("articles_published", (int) st.articles.values().stream().filter(a -> "published".equals(str(a, "status"))).count());
        content.addProperty("hospitals", st.hospitals.size());
        JsonObject business = new JsonObject();
        for (String kind : List.of("checkins", "surgeries", "rechecks", "medications", "exams", "expenses", "selftests")) {
            int n = 0;
            for (long id : st.users.keySet()) n += st.records(id, kind).size();
            business.addProperty(kind, n);
        }
        JsonObject o = new JsonObject();
        o.add("user", user);
        o.add("content", content);
        o.add("business", business);
        return o;
    }
}
