package com.weldemex.backend;

import java.security.SecureRandom;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Registration on legacy (mapi_v2) schools, as RegisterActivity8_2_35 and
 * RegisterConfirmActivity8_2_35 use it: an SMS code for a mobile number (collection "smsCodes",
 * id = the number), then the account for the number, code and password, signed in at once.
 */
class LegacyUserRoutes implements Routes {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Router router, Store store) {
        // Answers in the body (MsgCode): code 200 when sent, else an error whose message the app
        // compares with its own "already registered" text.
        router.post("/mapi_v2/User/smsSend", req -> {
            String mobile = req.form("phoneNumber");
            if (mobile == null || mobile.trim().isEmpty()) {
                return Response.json(errorBody("手机号不能为空"));
            }
            if (store.first("users", user -> mobile.equals(Store.string(user, "verifiedMobile"))) != null) {
                return Response.json(errorBody("该手机号已注册"));
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", mobile);
            row.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            store.insert("smsCodes", row);
            JsonObject result = new JsonObject();
            result.addProperty("code", 200);
            return Response.json(result);
        });

        // The account: the number, the code sent to it and a password; answers UserResult.
        router.post("/mapi_v2/User/regist", req -> {
            String mobile = req.form("phoneNumber");
            String code = req.form("smsCode");
            String password = req.form("password");
            JsonObject sent = mobile == null ? null : store.get("smsCodes", mobile);
            if (sent == null || code == null || !code.equals(Store.string(sent, "code"))) {
                throw new HttpError(400, 4030101, "验证码错误");
            }
            if (password == null || password.length() < 5) {
                throw new HttpError(400, 4030102, "密码至少5位");
            }
            if (store.first("users", user -> mobile.equals(Store.string(user, "verifiedMobile"))) != null) {
                throw new HttpError(400, 4030103, "该手机号已注册");
            }
            store.remove("smsCodes", mobile);
            JsonObject user = new JsonObject();
            user.addProperty("nickname", "user_" + mobile);
            user.addProperty("verifiedMobile", mobile);
            user.addProperty("password", password);
            JsonArray roles = new JsonArray();
            roles.add("ROLE_USER");
            user.add("roles", roles);
            user = store.insert("users", user);
            JsonObject result = new JsonObject();
            result.addProperty("token", store.issueToken(user));
            result.add("user", Store.publicUser(user));
            return Response.json(result);
        });
    }

    private static JsonObject errorBody(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }
}
