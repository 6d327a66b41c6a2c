package com.weldemex.backend;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The server side of ApiSignInterceptor. With section "apiSign" {"open": true, "key": "..."} a
 * call whose URL has "/api/" and none of the whitelisted parts, and whose body is not multipart,
 * must carry api_timestamp and api_signature = md5(k1=v1&amp;k2=v2... + key), lower case, over the
 * query parameters it was sent with (sorted by name) and bodyContent = URL-encoded text body.
 * Anything else answers 403 with code 4038001, on which the app fetches the key again.
 */
final class ApiSignCheck {

    private static final List<String> WHITE_LIST = Arrays.asList("/settings", "/security_sign", "/app/devices",
            "/im_login", "/app/push", "/im_clients", "/tokens", "/login");

    private ApiSignCheck() {
    }

    /** null when the request may pass, else the refusal. */
    static Response check(Request request, Store store) {
        JsonObject config = store.section("apiSign");
        if (!config.has("open") || !config.get("open").getAsBoolean()) {
            return null;
        }
        String url = request.path() + (request.rawQuery().isEmpty() ? "" : "?" + request.rawQuery());
        if (!url.contains("/api/") || request.contentType().toLowerCase().startsWith("multipart")) {
            return null;
        }
        for (String item : WHITE_LIST) {
            if (url.contains(item)) {
                return null;
            }
        }
        String key = config.has("key") ? config.get("key").getAsString() : "weldemex";
        String signature = request.query("api_signature");
        if (request.query("api_timestamp") == null || signature == null
                || !signature.equals(sign(request, key))) {
            return Response.error(403, 4038001, "API签名错误");
        }
        return null;
    }

    private static String sign(Request request, String key) {
        // The app signs the query it had before adding api_timestamp and api_signature. Like the
        // app, it takes every pair, the last value of a name winning.
        List<Map.Entry<String, String>> pairs = new ArrayList<>();
        for (Map.Entry<String, String> pair : request.queryPairs()) {
            if (!pair.getKey().equals("api_timestamp") && !pair.getKey().equals("api_signature")) {
                pairs.add(pair);
            }
        }
        Map<String, String> params = new TreeMap<>();
        for (int i = 0; i < pairs.size(); i++) {
            params.put(pairs.get(i).getKey(), pairs.get(i).getValue() == null ? "" : pairs.get(i).getValue());
        }
        String body = request.body();
        if (isPlainText(request.contentType()) && !body.isEmpty()) {
            try {
                params.put("bodyContent", URLEncoder.encode(body, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            source.append('&').append(entry.getKey()).append('=').append(entry.getValue().trim());
        }
        String text = (source.length() > 0 ? source.substring(1) : "") + key;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isPlainText(String contentType) {
        String type = contentType.toLowerCase();
        return type.startsWith("text/") || type.contains("x-www-form-urlencoded") || type.contains("json")
                || type.contains("xml") || type.contains("html");
    }
}
