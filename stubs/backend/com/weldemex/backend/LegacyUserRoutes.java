package com.weldemex.backend;

import java.security.SecureRandom;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Registration on legacy (mapi_v2) schools, as RegisterActivity8_2_35 and
 * RegisterConfirmActivity8_2_35 use it: an SMS code for a mobile number (collection "smsCodes",
 * id = the number), then the account for the number, code and password, signed in at once.
 * Signing in and out on schools below v6 (UserAPI's User/ calls), each answering UserResult
 * {user, token, site (the legacy site, SchoolRoutes.legacySite)}:
 * <ul>
 *   <li>POST /mapi_v2/User/login (form _username, _password XXTEA-encrypted with the school's domain
 *   as the app sends it): the user's password checked, a new token; a wrong one answers 401 (4040101);</li>
 *   <li>GET /mapi_v2/User/loginWithToken?token=: a signed-in token's user (the same token), or a
 *   one-time login token ("loginTokens", used up) for a new token;</li>
 *   <li>POST /mapi_v2/User/logout (header token): the token is revoked; answers true.</li>
 * </ul>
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

        router.post("/mapi_v2/User/login", req -> {
            String password = RegisterRoutes.decryptPassword(req.form("_password"), RegisterRoutes.domain(req));
            JsonObject user = store.login(req.form("_username"), password);
            if (user == null) {
                throw new HttpError(401, 4040101, "用户名或密码错误");
            }
            return Response.json(userResult(req, store, user, store.issueToken(user)));
        });
        router.get("/mapi_v2/User/loginWithToken", req -> {
            String token = req.query("token");
            JsonObject user = token == null ? null : store.userByToken(token);
            if (user == null && token != null && store.get("loginTokens", token) != null) {
                user = store.get("users", Store.string(store.get("loginTokens", token), "userId"));
                store.remove("loginTokens", token);
                token = user == null ? null : store.issueToken(user);
            }
            if (user == null) {
                throw new HttpError(401, 4040117, "登录已过期，请重新登录");
            }
            return Response.json(userResult(req, store, user, token));
        });
        router.post("/mapi_v2/User/logout", req -> {
            req.requireUser();
            return Response.json(store.remove("tokens", req.header("token")));
        });
    }

    private static JsonObject userResult(Request req, Store store, JsonObject user, String token) {
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.add("user", Store.publicUser(user));
        result.add("site", SchoolRoutes.legacySite(req, store));
        return result;
    }

    private static JsonObject errorBody(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }
}
