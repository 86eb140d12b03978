// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.List;

/**
 * The student's own account: finding a forgotten password with an SMS code (ResetPwdStep1Fragment,
 * ResetPwdStep2Fragment), the profile (UserProfileActivity, UpdateChineseNameActivity,
 * UpdateEnglishNameActivity, the gender and birthday dialogs), changing the bound phone with an SMS
 * code (UpdatePhoneActivity) and the password (UpdatePwdActivity).
 * <p>
 * SMS codes: there is no phone here, so the server makes a 6-digit code, keeps it in its state
 * (table "sms_codes", in memory) and "sends" it by printing a line to its output
 * ({@code [sms] 13800001001: 验证码 123456 (reset_password, lily)}); {@code GET /_sms/{cellphone}}
 * answers the latest code sent to that number. A code is good until a newer one is sent for the same
 * purpose and account, or until it has been used.
 */
final class ProfileRoutes implements BackendServer.RouteGroup {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String RESET_PASSWORD = "reset_password";
    private static final String CHANGE_CELLPHONE = "change_cellphone";

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        Views views = new Views(store);

        // ApiService2.resetPwdGetCode: sends a code to the phone bound to the account. An unknown
        // account is HTTP 403 and an account without a phone HTTP 404, which the app reads as
        // "用户名不存在" and "未绑定电话号码".
        server.open("apiv2", "GET", "api/v3/action/find/pwd/username/{username}", r -> {
            JsonObject s = byUsername(store, r.param("username"));
            if (s == null) return Reply.http(403, "用户名不存在");
            String cellphone = Json.string(s, "cellphone");
            if (cellphone == null || cellphone.isEmpty()) return Reply.http(404, "未绑定电话号码");
            send(store, RESET_PASSWORD, s, cellphone);
            return Reply.ok(Json.obj("user_id", Json.integer(s, "id"), "cellphone", cellphone));
        });

        // ApiService2.resetPwdAuthCode: checks the code (it stays good for setting the password).
        server.open("apiv2", "POST", "api/v3/action/find/pwd/username/{username}", r -> {
            JsonObject s = byUsername(store, r.param("username"));
            if (s == null) return Reply.fail(4008, "登陆方式未能找到对应的用户");
            Reply refused = refuse(store, RESET_PASSWORD, s, null, r.param("code"));
            return refused != null ? refused : Reply.ok(null);
        });

        // ApiService2.setNewPwd: the code again, then the new password; the code is used up.
        server.open("apiv2", "POST", "api/v3/action/change/pwd/username/{username}", r -> {
            JsonObject s = byUsername(store, r.param("username"));
            if (s == null) return Reply.fail(4008, "登陆方式未能找到对应的用户");
            Reply refused = refuse(store, RESET_PASSWORD, s, null, r.param("code"));
            if (refused != null) return refused;
            String password = r.param("password");
            if (password == null || password.trim().isEmpty()) return Reply.fail(2001, "参数验证失败");
            store.update(() -> {
                use(store, RESET_PASSWORD, s, null);
                s.addProperty("password", password);
                s.addProperty("last_update", Store.now());
            });
            return Reply.ok(null);
        });

        // ApiService2.updateNickName / updateAvatar / updateBirthday / updateGender /
        // updateEnglishName: one route; the form names the field that changes. Answers the
        // student (StudentUpdateInfo), which the app copies into its session.
        server.route("apiv2", "POST", "api/v2/student/update", r -> {
            int pk = r.intParam("pk", -1);
            if (pk != r.userId()) return Reply.fail(4098, "权限不允许");
            JsonObject s = views.student(pk);
            String gender = r.param("gender");
            if (gender != null && !gender.equals("1") && !gender.equals("2")) return Reply.fail(2001, "参数验证失败");
            String birthday = r.param("birthday");
            if (birthday != null) {
                try {
                    LocalDate.parse(birthday);
                } catch (DateTimeParseException e) {
                    return Reply.fail(4056, "时间格式不正确");
                }
            }
            for (String field : List.of("nickname", "first_name")) {
                String v = r.param(field);
                if (v != null && v.trim().isEmpty()) return Reply.fail(4013, "内容不能为空");
            }
            store.update(() -> {
                for (String field : List.of("nickname", "first_name", "avatar", "birthday")) {
                    if (r.param(field) != null) s.addProperty(field, r.param(field).trim());
                }
                if (gender != null) s.addProperty("gender", Integer.parseInt(gender));
                s.addProperty("last_update", Store.now());
            });
            JsonObject info = views.loginInfo(s);
            info.addProperty("pinyin", Json.string(s, "pin_yin"));
            return Reply.ok(info);
        });

        // ApiService2.getAuthCode4UpdateCellphone: sends a code to the new number, which must be a
        // mobile number no other account is bound to.
        server.route("apiv2", "GET", "api/v2/action/valid/{studentId}/cellphone/{cellphone}", r -> {
            if (r.intParam("studentId", -1) != r.userId()) return Reply.fail(4098, "权限不允许");
            String cellphone = r.param("cellphone");
            if (cellphone == null || !cellphone.matches("1\\d{10}")) return Reply.fail(4054, "手机号不合法");
            if (takenByOther(store, cellphone, r.userId())) return Reply.fail(4014, "手机号重复");
            send(store, CHANGE_CELLPHONE, r.user, cellphone);
            return Reply.ok(null);
        });

        // ApiService2.updateCellphone: the code sent to the new number ("number"), then the
        // student's phone is that number.
        server.route("apiv2", "POST", "api/v2/change/cellphone/{cellphone}", r -> {
            if (r.intParam("user_id", -1) != r.userId()) return Reply.fail(4098, "权限不允许");
            String cellphone = r.param("cellphone");
            JsonObject s = r.user;
            Reply refused = refuse(store, CHANGE_CELLPHONE, s, cellphone, r.param("number"));
            if (refused != null) return refused;
            if (takenByOther(store, cellphone, r.userId())) return Reply.fail(4014, "手机号重复");
            store.update(() -> {
                use(store, CHANGE_CELLPHONE, s, cellphone);
                s.addProperty("cellphone", cellphone);
                s.addProperty("login_cellphone", cellphone);
                s.addProperty("valid_cellphone", true);
                s.addProperty("last_update", Store.now());
            });
            return Reply.ok(null);
        });

        // ApiService2.resetStudentPassword: the old password must be the student's; both new
        // entries must agree.
        server.route("apiv2", "POST", "api/v2/student/action/reset/password/{studentId}", r -> {
            if (r.intParam("studentId", -1) != r.userId()) return Reply.fail(4098, "权限不允许");
            JsonObject s = r.user;
            String newPass = r.param("new_pass");
            if (!Json.string(s, "password").equals(r.param("old_pass"))) return Reply.fail(4009, "密码错误");
            if (newPass == null || newPass.isEmpty() || !newPass.equals(r.param("new_pass_re"))) {
                return Reply.fail(2001, "参数验证失败");
            }
            store.update(() -> {
                s.addProperty("password", newPass);
                s.addProperty("last_update", Store.now());
            });
            return Reply.ok(null);
        });

        // The server's own look at its SMS outbox (not an app route): the latest code sent to a
        // number, for whoever plays the phone.
        server.open(null, "GET", "_sms/{cellphone}", r -> {
            JsonObject latest = null;
            for (JsonObject c : store.where("sms_codes", c -> Json.string(c, "cellphone").equals(r.param("cellphone")))) {
                latest = c;
            }
            if (latest == null) return Reply.fail(4003, "没有发送验证短信");
            return Reply.ok(Json.obj("cellphone", Json.string(latest, "cellphone"), "code", Json.string(latest, "code"),
                    "purpose", Json.string(latest, "purpose"), "sent_time", Json.string(latest, "sent_time"),
                    "used", Json.bool(latest, "used")));
        });
    }

    private static JsonObject byUsername(Store store, String username) {
        return username == null ? null : store.find("students", s -> username.equals(Json.string(s, "username")));
    }

    private static boolean takenByOther(Store store, String cellphone, int studentId) {
        return store.find("students", s -> Json.integer(s, "id") != studentId
                && (cellphone.equals(Json.string(s, "cellphone")) || cellphone.equals(Json.string(s, "login_cellphone")))) != null;
    }

    /** Makes a code for the purpose and the student (and the number it goes to), keeps it and "sends" it. */
    private static void send(Store store, String purpose, JsonObject student, String cellphone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        store.update(() -> {
            for (JsonObject c : pending(store, purpose, student, null)) c.addProperty("used", true);
            store.add("sms_codes", Json.obj("purpose", purpose, "student_id", Json.integer(student, "id"),
                    "cellphone", cellphone, "code", code, "sent_time", Store.now(), "used", false));
        });
        System.out.println("[sms] " + cellphone + ": 验证码 " + code + " (" + purpose + ", "
                + Json.string(student, "username") + ")");
        System.out.flush();
    }

    /** The codes not yet used for the purpose and student (and number, when given). */
    private static List<JsonObject> pending(Store store, String purpose, JsonObject student, String cellphone) {
        int id = Json.integer(student, "id");
        return store.where("sms_codes", c -> purpose.equals(Json.string(c, "purpose"))
                && Json.integer(c, "student_id") == id && !Json.bool(c, "used")
                && (cellphone == null || cellphone.equals(Json.string(c, "cellphone"))));
    }

    /**
     * Null when the code is the one pending for the purpose and student (and number); else the
     * refusal: no code sent (4003) or a wrong one (4004).
     */
    private static Reply refuse(Store store, String purpose, JsonObject student, String cellphone, String code) {
        List<JsonObject> pending = pending(store, purpose, student, cellphone);
        if (pending.isEmpty()) return Reply.fail(4003, "没有发送验证短信");
        for (JsonObject c : pending) {
            if (code != null && code.trim().equals(Json.string(c, "code"))) return null;
        }
        return Reply.fail(4004, "短信验证失败");
    }

    private static void use(Store store, String purpose, JsonObject student, String cellphone) {
        for (JsonObject c : pending(store, purpose, student, cellphone)) c.addProperty("used", true);
    }
}
