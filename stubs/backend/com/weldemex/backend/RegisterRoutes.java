package com.weldemex.backend;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Registration by phone on /api/ schools (server v1+), as RegisterActivity and
 * RegisterConfirmActivity use it: POST /api/sms_center sends a code to the number (collection
 * "smsCodes", id = the number, with the code and the smsToken answered), then POST /api/users
 * makes the account from the number, smsToken, code and the password the app encrypted with XXTEA
 * (key: the school's domain, Base64), and answers the user with a token. By mail (v40+ schools whose
 * settings.register.mode is email or email_or_mobile, seed register-mail.json): POST
 * /api/email_codes (email, dragCaptchaToken) sends a code to an address not registered yet
 * ("emailCodes", id = the address in lower case, emailToken answered), then POST /api/users with
 * email, emailToken, emailCode and the password makes the account.
 */
class RegisterRoutes implements Routes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int DELTA = 0x9E3779B9;

    @Override
    public void register(Router router, Store store) {
        router.post("/api/sms_center", req -> {
            String mobile = req.form("mobile");
            if (!"register".equals(req.form("type"))) {
                // the other types: AccountRoutes
                return null;
            }
            if (mobile == null || mobile.trim().isEmpty()) {
                throw new HttpError(400, 4030002, "手机号不能为空");
            }
            if (userByMobile(store, mobile) != null) {
                throw new HttpError(400, 4030107, "该手机号已注册");
            }
            AccountRoutes.requireDragCaptcha(store, req.form("dragCaptchaToken"));
            return Response.json(sendCode(store, "smsCodes", mobile, "smsToken"));
        });
        router.post("/api/email_codes", req -> {
            String email = req.form("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+")) {
                throw new HttpError(400, 4030003, "请输入正确的邮箱");
            }
            if (userByEmail(store, email) != null) {
                throw new HttpError(400, 4030107, "该邮箱已注册");
            }
            AccountRoutes.requireDragCaptcha(store, req.form("dragCaptchaToken"));
            return Response.json(sendCode(store, "emailCodes", email.toLowerCase(), "emailToken"));
        });

        router.post("/api/users", req -> {
            // by phone (mobile, smsToken, smsCode) or by mail (email, emailToken, emailCode)
            boolean byMail = req.form("email") != null;
            String kind = byMail ? "email" : "sms";
            String address = byMail ? req.form("email").toLowerCase() : req.form("mobile");
            String token = req.form(kind + "Token");
            String code = req.form(kind + "Code");
            JsonObject sent = address == null ? null : store.get(kind + "Codes", address);
            if (sent == null || token == null || !token.equals(Store.string(sent, kind + "Token"))
                    || code == null || !code.equals(Store.string(sent, "code"))) {
                throw new HttpError(400, 4030101, "验证码错误");
            }
            String password = decryptPassword(req.form("password"), domain(req));
            if (password == null || password.length() < 5) {
                throw new HttpError(400, 4030102, "密码至少5位");
            }
            if (byMail ? userByEmail(store, address) != null : userByMobile(store, address) != null) {
                throw new HttpError(400, 4030107, byMail ? "该邮箱已注册" : "该手机号已注册");
            }
            store.remove(kind + "Codes", address);
            JsonObject user = new JsonObject();
            user.addProperty("nickname", "user_" + address);
            user.addProperty(byMail ? "email" : "verifiedMobile", address);
            user.addProperty("password", password);
            JsonArray roles = new JsonArray();
            roles.add("ROLE_USER");
            user.add("roles", roles);
            user = store.insert("users", user);
            JsonObject result = Store.publicUser(user);
            result.addProperty("token", store.issueToken(user));
            return Response.json(result);
        });
    }

    /** A code sent to a phone or an address (collection smsCodes | emailCodes, id = the address). */
    private static JsonObject sendCode(Store store, String codes, String address, String tokenName) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject row = new JsonObject();
        row.addProperty("id", address);
        row.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        row.addProperty(tokenName, token);
        store.insert(codes, row);
        JsonObject result = new JsonObject();
        result.addProperty(tokenName, token);
        return result;
    }

    private static JsonObject userByEmail(Store store, String email) {
        return store.first("users", user -> email.equalsIgnoreCase(Store.string(user, "email")));
    }

    private static JsonObject userByMobile(Store store, String mobile) {
        return store.first("users", user -> mobile.equals(Store.string(user, "verifiedMobile")));
    }

    /** The school's domain as the app sees it: the host it called, without the port. */
    static String domain(Request req) {
        String host = req.header("Host");
        if (host == null) {
            return "127.0.0.1";
        }
        int colon = host.lastIndexOf(':');
        return colon < 0 ? host : host.substring(0, colon);
    }

    /**
     * Undoes the app's XXTEA.encryptToBase64String: Base64 of the cipher words (little-endian),
     * whose last word, once deciphered, holds the plain text's byte length. Null when malformed.
     */
    static String decryptPassword(String base64, String domain) {
        if (base64 == null) {
            return null;
        }
        byte[] cipher;
        try {
            cipher = Base64.getDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (cipher.length < 8 || (cipher.length & 3) != 0) {
            return null;
        }
        int[] v = new int[cipher.length / 4];
        for (int i = 0; i < cipher.length; i++) {
            v[i / 4] |= (cipher[i] & 0xff) << (8 * (i % 4));
        }
        byte[] keyBytes = new byte[16];
        byte[] domainBytes = domain.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(domainBytes, 0, keyBytes, 0, Math.min(16, domainBytes.length));
        int[] k = new int[4];
        for (int i = 0; i < 16; i++) {
            k[i / 4] |= (keyBytes[i] & 0xff) << (8 * (i % 4));
        }
        decipher(v, k);
        int length = v[v.length - 1];
        if (length < 0 || length > (v.length - 1) * 4) {
            return null;
        }
        byte[] plain = new byte[length];
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) (v[i / 4] >>> (8 * (i % 4)));
        }
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** Corrected block TEA, run backwards: the last word first, the round sum counting down. */
    private static void decipher(int[] v, int[] k) {
        int n = v.length;
        int rounds = 6 + 52 / n;
        int sum = rounds * DELTA;
        int y = v[0];
        while (rounds-- > 0) {
            int e = (sum >>> 2) & 3;
            for (int p = n - 1; p >= 0; p--) {
                int z = v[p == 0 ? n - 1 : p - 1];
                v[p] -= mix(sum, y, z, p, e, k);
                y = v[p];
            }
            sum -= DELTA;
        }
    }

    private static int mix(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }
}
