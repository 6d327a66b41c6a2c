/*
 * Registers account routes on a Router over a Store: each handler reads form, path or query values
 * from the Request, gets the signed-in user through requireUser where needed, reads or changes
 * JSON rows in Store collections, and answers with Response.json or throws HttpError. Slide
 * puzzles link several calls: newCaptcha stores the hole's x, checkCaptcha marks the row validated
 * when the reversed-Base64 answer lands within four pixels of it, and useDragCaptcha removes that
 * row so it serves a single request. SMS codes are kept per mobile with their type and smsToken,
 * and checkCode needs all three to match before a login, password reset, mobile change or field
 * fill goes on.
 */
package com.weldemex.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The signed-in account's calls besides registration:
 * <ul>
 *   <li>GET /api/me/watermark: the anti-recording watermark, the user's nickname in section
 *   "watermark"'s colour and alpha;</li>
 *   <li>GET /api/users/{userId}/mobile_bind: whether the user has a verified mobile and the
 *   school's binding mode (settings.user.mobileBindMode: constraint, option or closed);</li>
 *   <li>GET /api/drag_captcha, GET /api/drag_captcha/{answer}: a slide puzzle (collection
 *   "dragCaptchas") and its check; the answered puzzle is the dragCaptchaToken an SMS request
 *   needs while school.enable_anti_brush_captcha is on ({@link #requireDragCaptcha});</li>
 *   <li>POST /api/sms_center for sms_login and sms_bind, POST /api/sms_center/reset_password:
 *   SMS codes (collection "smsCodes", id = the number, with the type they were sent for);</li>
 *   <li>POST /api/login/sms, POST /api/login/token: sign in by SMS code or one-time login token
 *   (collection "loginTokens", id = token, userId);</li>
 *   <li>POST /api/password_reset/email: a known address (behind the slide puzzle) gets the reset
 *   mail (collection "resetPasswordMails") and answers its user; an unknown one is refused;</li>
 *   <li>POST /api/password_reset/mobile, PATCH /api/me/password, POST /api/me/password_validation,
 *   PATCH /api/me/mobile: passwords (new ones XXTEA-encrypted as the app sends them) and the
 *   mobile;</li>
 *   <li>GET, POST, DELETE /api/me/destroy_account_record: the account-deletion application
 *   (collection "destroyAccountRecords", id = userId);</li>
 *   <li>GET, POST /api/me/fill_user_info: the fields of section "fillUserInfo" the user has not
 *   filled yet, and storing them;</li>
 *   <li>POST /mapi_v2/User/uploadAvatar (multipart "file", collection "uploads"),
 *   POST /mapi_v2/User/updateUserProfile, GET /files/{group}/upload/{id}: profile, avatar and uploaded files.</li>
 * </ul>
 */
class AccountRoutes implements Routes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int CAPTCHA_WIDTH = 240;
    private static final int CAPTCHA_HEIGHT = 120;
    private static final int PIECE = 40;
    /** How far, in background pixels, the dragged piece may miss the hole. */
    private static final int CAPTCHA_TOLERANCE = 4;

    @Override
    public void register(Router router, Store store) {
        router.get("/api/me/watermark", req -> {
            JsonObject user = req.requireUser();
            JsonObject section = store.section("watermark");
            JsonObject watermark = new JsonObject();
            watermark.addProperty("text", Store.string(user, "nickname"));
            watermark.addProperty("color", section.has("color") ? section.get("color").getAsString() : "#999999");
            watermark.addProperty("alpha", section.has("alpha") ? section.get("alpha").getAsDouble() : 0.3);
            return Response.json(watermark);
        });

        router.get("/api/users/{userId}/mobile_bind", req -> {
            req.requireUser();
            JsonObject user = store.get("users", req.path("userId"));
            if (user == null) {
                throw new HttpError(404, 4040104, "用户不存在");
            }
            JsonObject result = new JsonObject();
            result.addProperty("isBindMobile", !isEmpty(Store.string(user, "verifiedMobile")));
            result.addProperty("mobileBindMode", mobileBindMode(store));
            return Response.json(result);
        });

        router.get("/api/drag_captcha", req -> Response.json(newCaptcha(store, req.query("type"))));
        // The answer is Base64 in the path: its "/" split it into segments here and the decoder
        // made its "+" spaces, so it is read back from the whole path.
        StringBuilder pattern = new StringBuilder("/api/drag_captcha");
        for (int segments = 1; segments <= 16; segments++) {
            pattern.append("/{s").append(segments).append('}');
            router.get(pattern.toString(), req -> checkCaptcha(store,
                    req.path().substring("/api/drag_captcha/".length()).replace(' ', '+')));
        }

        router.post("/api/sms_center", req -> {
            String type = req.form("type");
            String mobile = req.form("mobile");
            if (!"sms_login".equals(type) && !"sms_bind".equals(type)) {
                throw new HttpError(400, 4030001, "不支持的短信类型");
            }
            if (isEmpty(mobile)) {
                throw new HttpError(400, 4030002, "手机号不能为空");
            }
            if ("sms_bind".equals(type)) {
                JsonObject user = req.requireUser();
                JsonObject owner = userByMobile(store, mobile);
                if (owner != null && !owner.get("id").equals(user.get("id"))) {
                    throw new HttpError(400, 4030107, "该手机号已被其他帐号绑定");
                }
            }
            requireDragCaptcha(store, req.form("dragCaptchaToken"));
            return Response.json(sendCode(store, mobile, type));
        });

        router.post("/api/sms_center/reset_password", req -> {
            String mobile = req.form("mobile");
            if (isEmpty(mobile) || userByMobile(store, mobile) == null) {
                throw new HttpError(400, 4030108, "该手机号未注册");
            }
            requireDragCaptcha(store, req.form("dragCaptchaToken"));
            return Response.json(sendCode(store, mobile, "reset_password"));
        });

        router.post("/api/login/sms", req -> {
            String mobile = req.form("mobile");
            checkCode(store, mobile, "sms_login", req.form("smsToken"), req.form("smsCode"));
            JsonObject user = userByMobile(store, mobile);
            if (user == null) {
                throw new HttpError(400, 4030108, "该手机号未注册");
            }
            store.remove("smsCodes", mobile);
            return Response.json(signedIn(store, user));
        });

        router.post("/api/login/token", req -> {
            String token = req.form("token");
            JsonObject row = token == null ? null : store.get("loginTokens", token);
            JsonObject user = row == null ? null : store.get("users", Store.string(row, "userId"));
            if (user == null) {
                throw new HttpError(400, 4040118, "登录凭证无效");
            }
            store.remove("loginTokens", token);
            return Response.json(signedIn(store, user));
        });

        router.post("/api/password_reset/mobile", req -> {
            String mobile = req.form("mobile");
            checkCode(store, mobile, "reset_password", req.form("smsToken"), req.form("smsCode"));
            JsonObject user = userByMobile(store, mobile);
            String password = RegisterRoutes.decryptPassword(req.form("password"), RegisterRoutes.domain(req));
            if (password == null || password.length() < 5) {
                throw new HttpError(400, 4030102, "密码至少5位");
            }
            store.remove("smsCodes", mobile);
            user.addProperty("password", password);
            return Response.json(Store.publicUser(user));
        });

        router.post("/api/password_reset/email", req -> {
            String email = req.form("email");
            JsonObject user = isEmpty(email) ? null : store.first("users", u -> email.equalsIgnoreCase(Store.string(u, "email")));
            if (user == null) {
                throw new HttpError(400, 4030109, "该邮箱未注册");
            }
            requireDragCaptcha(store, req.form("dragCaptchaToken"));
            // The reset mail: its link's token, to the user's address.
            JsonObject mail = new JsonObject();
            mail.addProperty("email", Store.string(user, "email"));
            mail.add("userId", user.get("id"));
            mail.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            mail.addProperty("sentTime", System.currentTimeMillis() / 1000);
            store.insert("resetPasswordMails", mail);
            return Response.json(Store.publicUser(user));
        });

        router.patch("/api/me/password", req -> {
            JsonObject user = req.requireUser();
            if (!Store.string(user, "password").equals(req.form("oldPassword"))) {
                throw new HttpError(400, 4030110, "原密码错误");
            }
            String password = RegisterRoutes.decryptPassword(req.form("newPassword"), RegisterRoutes.domain(req));
            if (password == null || password.length() < 5) {
                throw new HttpError(400, 4030102, "密码至少5位");
            }
            user.addProperty("password", password);
            return Response.json(Store.publicUser(user));
        });

        router.post("/api/me/password_validation", req -> {
            JsonObject user = req.requireUser();
            JsonObject result = new JsonObject();
            result.addProperty("success", Store.string(user, "password").equals(req.form("password")));
            return Response.json(result);
        });

        router.patch("/api/me/mobile", req -> {
            JsonObject user = req.requireUser();
            String mobile = req.form("mobile");
            checkCode(store, mobile, "sms_bind", req.form("smsToken"), req.form("smsCode"));
            store.remove("smsCodes", mobile);
            user.addProperty("verifiedMobile", mobile);
            return Response.json(Store.publicUser(user));
        });

        router.get("/api/me/destroy_account_record", req -> {
            JsonObject user = req.requireUser();
            JsonObject info = new JsonObject();
            info.addProperty("applied", store.get("destroyAccountRecords", Store.string(user, "id")) != null);
            JsonElement agreement = store.section("destroyAccount").get("agreement");
            info.addProperty("agreement", agreement == null ? "<p>帐号注销后，学习记录、订单与证书将被清除且无法恢复。</p>"
                    : agreement.getAsString());
            return Response.json(info);
        });
        router.post("/api/me/destroy_account_record", req -> {
            JsonObject user = req.requireUser();
            String reason = req.form("reason");
            if (isEmpty(reason)) {
                throw new HttpError(400, 4030120, "请填写注销原因");
            }
            JsonObject record = new JsonObject();
            record.add("id", user.get("id"));
            record.addProperty("reason", reason);
            record.addProperty("status", "audit");
            record.addProperty("createdTime", System.currentTimeMillis() / 1000);
            return Response.json(store.insert("destroyAccountRecords", record));
        });
        router.delete("/api/me/destroy_account_record", req -> {
            JsonObject user = req.requireUser();
            if (!store.remove("destroyAccountRecords", Store.string(user, "id"))) {
                throw new HttpError(400, 4030121, "没有待审核的注销申请");
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            return Response.json(result);
        });

        router.get("/api/me/fill_user_info", req -> {
            JsonObject user = req.requireUser();
            JsonArray fields = new JsonArray();
            JsonElement asked = store.section("fillUserInfo").get("userFields");
            if (asked != null) {
                for (JsonElement element : asked.getAsJsonArray()) {
                    JsonObject field = element.getAsJsonObject();
                    if (isEmpty(Store.string(user, Store.string(field, "key")))) {
                        fields.add(field);
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("userFields", fields);
            return Response.json(result);
        });
        router.post("/api/me/fill_user_info", req -> {
            JsonObject user = req.requireUser();
            JsonElement asked = store.section("fillUserInfo").get("userFields");
            JsonObject values = new JsonObject();
            for (JsonElement element : asked == null ? new JsonArray() : asked.getAsJsonArray()) {
                JsonObject field = element.getAsJsonObject();
                String key = Store.string(field, "key");
                String value = req.form(key);
                if (isEmpty(value)) {
                    throw new HttpError(400, 4030130, "请填写" + Store.string(field, "fieldName"));
                }
                if ("1".equals(Store.string(field, "mobileSmsValidate"))) {
                    checkCode(store, value, "sms_login", req.form("smsToken"), req.form("smsCode"));
                    store.remove("smsCodes", value);
                }
                values.addProperty(key, value);
            }
            for (String key : values.keySet()) {
                user.add(key, values.get(key));
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            return Response.json(result);
        });

        router.post("/mapi_v2/User/uploadAvatar", req -> {
            JsonObject user = req.requireUser();
            byte[] file = multipartFile(req, "file");
            if (file == null || file.length == 0) {
                throw new HttpError(400, 4030140, "请选择图片");
            }
            JsonObject upload = upload(store, user, file, "avatar");
            JsonObject result = new JsonObject();
            result.add("id", upload.get("id"));
            return Response.json(result);
        });
        router.get("/files/{group}/upload/{id}", req -> {
            JsonObject upload = store.get("uploads", req.path("id"));
            if (upload == null || !req.path("group").equals(Store.string(upload, "group"))) {
                return Response.error(404, 404, "Not found");
            }
            return Response.bytes(200, "image/jpeg", Base64.getDecoder().decode(Store.string(upload, "data")));
        });
        router.post("/mapi_v2/User/updateUserProfile", req -> {
            JsonObject user = req.requireUser();
            String nickname = req.form("profile[nickname]");
            if (isEmpty(nickname)) {
                return Response.json(errorBody("昵称不能为空"));
            }
            if (store.first("users", u -> nickname.equals(Store.string(u, "nickname")) && !u.get("id").equals(user.get("id"))) != null) {
                return Response.json(errorBody("该昵称已被使用"));
            }
            String fileId = req.form("fileId");
            if (!isEmpty(fileId)) {
                if (store.get("uploads", fileId) == null) {
                    return Response.json(errorBody("头像文件不存在"));
                }
                String url = "http://" + req.header("Host") + "/files/avatar/upload/" + fileId;
                JsonObject avatar = new JsonObject();
                avatar.addProperty("small", url);
                avatar.addProperty("middle", url);
                avatar.addProperty("large", url);
                user.add("avatar", avatar);
                user.addProperty("smallAvatar", url);
                user.addProperty("mediumAvatar", url);
                user.addProperty("largeAvatar", url);
            }
            user.addProperty("nickname", nickname);
            user.addProperty("gender", req.form("profile[gender]"));
            user.addProperty("signature", req.form("profile[signature]"));
            return Response.json(Store.publicUser(user));
        });
    }

    /**
     * With the school's anti-brush captcha on, an SMS request needs a slide puzzle answered right
     * (the dragCaptchaToken the app got back from the check); each answer serves one request.
     */
    static void requireDragCaptcha(Store store, String dragCaptchaToken) {
        JsonElement setting = store.section("school").has("enable_anti_brush_captcha")
                ? store.section("school").getAsJsonObject("enable_anti_brush_captcha").get("enable_anti_brush_captcha") : null;
        if (setting == null || !"1".equals(setting.getAsString())) {
            return;
        }
        useDragCaptcha(store, dragCaptchaToken);
    }

    /** A form sent behind the slide puzzle (SMS, reviews): its answer must be a right one, used once. */
    static void useDragCaptcha(Store store, String dragCaptchaToken) {
        JsonObject answer = isEmpty(dragCaptchaToken) ? null : decodeAnswer(dragCaptchaToken);
        JsonObject captcha = answer == null ? null : store.get("dragCaptchas", Store.string(answer, "token"));
        if (captcha == null || !captcha.has("validated")) {
            throw new HttpError(400, 4030301, "请先完成滑块验证");
        }
        store.remove("dragCaptchas", Store.string(captcha, "id"));
    }

    /** Checks a slide-puzzle answer; a right one marks the puzzle answered. */
    private static Response checkCaptcha(Store store, String reversed) {
        JsonObject answer = decodeAnswer(reversed);
        JsonObject captcha = answer == null ? null : store.get("dragCaptchas", Store.string(answer, "token"));
        if (captcha == null) {
            throw new HttpError(400, 4030305, "验证码已失效，请刷新");
        }
        int position;
        try {
            position = Integer.parseInt(Store.string(answer, "captcha"));
        } catch (NumberFormatException e) {
            position = -1;
        }
        if (Math.abs(position - captcha.get("x").getAsInt()) > CAPTCHA_TOLERANCE) {
            store.remove("dragCaptchas", Store.string(captcha, "id"));
            throw new HttpError(400, 4030304, "验证失败，请重试");
        }
        captcha.addProperty("validated", true);
        JsonObject result = new JsonObject();
        result.addProperty("status", true);
        return Response.json(result);
    }

    private static String mobileBindMode(Store store) {
        JsonElement user = store.section("settings").get("user");
        JsonElement mode = user == null ? null : user.getAsJsonObject().get("mobileBindMode");
        return mode == null ? "closed" : mode.getAsString();
    }

    private static JsonObject sendCode(Store store, String mobile, String type) {
        String smsToken = UUID.randomUUID().toString().replace("-", "");
        JsonObject row = new JsonObject();
        row.addProperty("id", mobile);
        row.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        row.addProperty("smsToken", smsToken);
        row.addProperty("type", type);
        store.insert("smsCodes", row);
        JsonObject result = new JsonObject();
        result.addProperty("smsToken", smsToken);
        return result;
    }

    private static void checkCode(Store store, String mobile, String type, String smsToken, String code) {
        JsonObject sent = mobile == null ? null : store.get("smsCodes", mobile);
        if (sent == null || !type.equals(Store.string(sent, "type")) || smsToken == null
                || !smsToken.equals(Store.string(sent, "smsToken")) || code == null
                || !code.equals(Store.string(sent, "code"))) {
            throw new HttpError(400, 4030101, "验证码错误");
        }
    }

    private static JsonObject signedIn(Store store, JsonObject user) {
        JsonObject result = new JsonObject();
        result.addProperty("token", store.issueToken(user));
        result.add("user", VipRoutes.userView(store, user));
        return result;
    }

    /** A puzzle: a grey background with a darker hole at (x, y) and the piece that fills it. */
    private static JsonObject newCaptcha(Store store, String type) {
        int x = PIECE + RANDOM.nextInt(CAPTCHA_WIDTH - 2 * PIECE);
        int y = RANDOM.nextInt(CAPTCHA_HEIGHT - PIECE);
        JsonObject row = new JsonObject();
        row.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        row.addProperty("type", type);
        row.addProperty("x", x);
        row.addProperty("y", y);
        store.insert("dragCaptchas", row);

        BufferedImage bg = new BufferedImage(CAPTCHA_WIDTH, CAPTCHA_HEIGHT, BufferedImage.TYPE_INT_RGB);
        BufferedImage piece = new BufferedImage(PIECE, PIECE, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < CAPTCHA_WIDTH; i++) {
            for (int j = 0; j < CAPTCHA_HEIGHT; j++) {
                boolean hole = i >= x && i < x + PIECE && j >= y && j < y + PIECE;
                bg.setRGB(i, j, (hole ? new Color(0x555555) : new Color(0xBDBDBD)).getRGB());
            }
        }
        for (int i = 0; i < PIECE; i++) {
            for (int j = 0; j < PIECE; j++) {
                piece.setRGB(i, j, new Color(0x3DCD7F).getRGB());
            }
        }
        JsonObject captcha = new JsonObject();
        captcha.add("token", row.get("id"));
        captcha.addProperty("bg", dataUri(bg));
        captcha.addProperty("jigsaw", dataUri(piece));
        captcha.addProperty("positionY", y);
        return captcha;
    }

    /** The app's answer: Base64 of {"token", "captcha"}, reversed (CaptchaValidatePresenter). */
    private static JsonObject decodeAnswer(String reversed) {
        try {
            String json = new String(Base64.getDecoder().decode(new StringBuilder(reversed).reverse().toString()),
                    StandardCharsets.UTF_8);
            JsonElement answer = JsonParser.parseString(json);
            return answer.isJsonObject() ? answer.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String dataUri(BufferedImage image) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** A user's file kept in "uploads" under its group; GET /files/{group}/upload/{id} serves it. */
    static JsonObject upload(Store store, JsonObject user, byte[] file, String group) {
        JsonObject upload = new JsonObject();
        upload.add("userId", user.get("id"));
        upload.addProperty("group", group);
        upload.addProperty("size", file.length);
        upload.addProperty("data", Base64.getEncoder().encodeToString(file));
        return store.insert("uploads", upload);
    }

    /** The bytes of a multipart/form-data part by its name, or null. */
    static byte[] multipartFile(Request req, String name) {
        String type = req.contentType();
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            return null;
        }
        byte[] body = req.bodyBytes();
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headersEnd < 0 ? -1 : indexOf(body, boundary, headersEnd);
            if (next < 0) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                int from = headersEnd + 4;
                int to = next - 2;
                byte[] part = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, part, 0, part.length);
                return part;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static JsonObject userByMobile(Store store, String mobile) {
        return store.first("users", user -> mobile.equals(Store.string(user, "verifiedMobile")));
    }

    private static JsonObject errorBody(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
