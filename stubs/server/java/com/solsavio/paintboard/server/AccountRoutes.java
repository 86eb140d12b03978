// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Signing in (LoginActivity, AccountManager, ClassReminderManager's re-login) and what the app
 * fetches right after it: the login profile with the school's settings (AppSettingsRepository) and
 * the school's splash ads (AdPrecacher).
 */
final class AccountRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        Views views = new Views(store);

        // ApiService2.login: form {user, password, ip, appDeviceName}, no credentials. A wrong
        // account or password is HTTP 403, which the app shows as "用户名或密码错误".
        server.open("apiv2", "POST", "api/v2/action/user/login", r -> {
            String user = r.param("user");
            String password = r.param("password");
            JsonObject student = store.find("students", s -> user != null && password != null
                    && user.equals(Json.string(s, "username")) && password.equals(Json.string(s, "password")));
            if (student == null) return Reply.http(403, "用户名或密码错误");
            store.update(() -> {
                student.addProperty("last_login", Store.now());
                student.addProperty("ip", r.param("ip") == null ? "" : r.param("ip"));
            });
            return Reply.ok(views.loginInfo(student));
        });

        // ApiService2.getV1LoginProfile: the user's profile with the school's private settings
        // (SchoolSettingsInfo).
        server.route("apiv2", "GET", "api/v1/login/profile", r -> {
            JsonObject s = views.student(r.intParam("user_id", r.userId()));
            if (s == null) return Reply.fail(4002, "用户不存在");
            JsonObject school = views.school();
            return Reply.ok(Json.obj(
                    "avtar", Json.string(s, "avatar"),
                    "cellphone", Json.string(s, "cellphone"),
                    "email", Json.string(s, "email"),
                    "first_name", Json.string(s, "first_name"),
                    "id", Json.integer(s, "id"),
                    "nickname", Json.string(s, "nickname"),
                    "object_pk", "student-" + Json.integer(s, "id"),
                    "private_setting", Json.copy(store.object("school_settings")),
                    "role", Views.ROLE_STUDENT,
                    "school_id", Json.integer(school, "id"),
                    "school_name", Json.string(school, "name"),
                    "school_parent_id", Json.integer(school, "parent_id"),
                    "show_balance", false,
                    "username", Json.string(s, "username"),
                    "vc_provider", Json.string(store.object("school_settings"), "vc_provider")));
        });

        // ApiService2.getSchoolAd: the splash ads of a category (5 phone, 6 pad) for the listed
        // schools ("101, 1"), in effect now when effectivity=1.
        server.route("apiv2", "GET", "api/v2/school/recommend", r -> {
            int category = r.intParam("recommend_categories", 0);
            List<String> schools = new ArrayList<>();
            for (String id : Arrays.asList(String.valueOf(r.param("school_id")).split(","))) schools.add(id.trim());
            boolean effective = r.intParam("effectivity", 0) == 1;
            String now = Store.now();
            List<JsonObject> ads = new ArrayList<>();
            for (JsonObject ad : store.where("ads", a -> Json.integer(a, "recommend_category") == category
                    && schools.contains(String.valueOf(Json.integer(a, "school_id")))
                    && (!effective || (Json.string(a, "effect_time").compareTo(now) <= 0
                    && Json.string(a, "expire_time").compareTo(now) >= 0)))) {
                JsonObject o = Json.without(ad, "school_id", "create_by_id");
                JsonObject by = views.teacher(Json.integer(ad, "create_by_id"));
                o.add("create_by", by == null ? null : Json.obj("id", Json.integer(by, "id"),
                        "nickname", Json.string(by, "nickname"), "number", Json.string(by, "number")));
                o.add("school", Json.obj("id", Json.integer(views.school(), "id"), "name", Json.string(views.school(), "name")));
                ads.add(o);
            }
            ads.sort((a, b) -> Json.integer(a, "order_base") - Json.integer(b, "order_base"));
            return Reply.page(ads, r.intParam("page", 1), r.intParam("page_size", 15));
        });
    }
}
