package com.weldemex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request as a handler sees it: method, path, query, headers, the body (raw, form or JSON),
 * the path parameters of the matched pattern and the user its credentials name.
 */
public class Request {

    private final Store mStore;
    private final String mMethod;
    private final String mPath;
    private final String mRawQuery;
    private final List<Map.Entry<String, String>> mQuery;
    private final Map<String, String> mHeaders;
    private final byte[] mBody;
    private Map<String, String> mPathParams = Collections.emptyMap();
    private List<Map.Entry<String, String>> mForm;

    Request(Store store, String method, String path, String rawQuery, Map<String, String> headers, byte[] body) {
        mStore = store;
        mMethod = method;
        mPath = path;
        mRawQuery = rawQuery == null ? "" : rawQuery;
        mQuery = parsePairs(mRawQuery);
        mHeaders = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            mHeaders.put(entry.getKey().toLowerCase(Locale.ROOT), entry.getValue());
        }
        mBody = body;
    }

    public Store store() {
        return mStore;
    }

    public String method() {
        return mMethod;
    }

    /** The decoded path, e.g. /api/courses/3. */
    public String path() {
        return mPath;
    }

    /** A parameter of the matched pattern, e.g. "courseId" of /api/courses/{courseId}. */
    public String path(String name) {
        return mPathParams.get(name);
    }

    void setPathParams(Map<String, String> params) {
        mPathParams = params;
    }

    public String rawQuery() {
        return mRawQuery;
    }

    /** Decoded query pairs in the order sent. */
    public List<Map.Entry<String, String>> queryPairs() {
        return mQuery;
    }

    /** First value of a query parameter, or null. */
    public String query(String name) {
        return first(mQuery, name);
    }

    /** Every value of a query parameter (e.g. types[]). */
    public List<String> queryAll(String name) {
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, String> pair : mQuery) {
            if (pair.getKey().equals(name)) {
                values.add(pair.getValue());
            }
        }
        return values;
    }

    /** A header by case-insensitive name, or null. */
    public String header(String name) {
        return mHeaders.get(name.toLowerCase(Locale.ROOT));
    }

    public byte[] bodyBytes() {
        return mBody;
    }

    public String body() {
        return new String(mBody, StandardCharsets.UTF_8);
    }

    public String contentType() {
        String type = header("Content-Type");
        return type == null ? "" : type;
    }

    /** First value of a field of a form-encoded body (Retrofit @Field / @FieldMap), or null. */
    public String form(String name) {
        if (mForm == null) {
            mForm = contentType().startsWith("application/x-www-form-urlencoded")
                    ? parsePairs(body()) : Collections.emptyList();
        }
        return first(mForm, name);
    }

    /** Path parameter, then query parameter, then form field. */
    public String param(String name) {
        String value = path(name);
        if (value == null) {
            value = query(name);
        }
        return value != null ? value : form(name);
    }

    /** Integer param with a default (offset, limit ...). */
    public int intParam(String name, int fallback) {
        String value = param(name);
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The JSON body (Retrofit @Body); JsonNull when empty. */
    public JsonElement json() {
        return mBody.length == 0 ? com.google.gson.JsonNull.INSTANCE : JsonParser.parseString(body());
    }

    public JsonObject jsonObject() {
        JsonElement element = json();
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /**
     * The user the request's credentials name, or null: X-Auth-Token (RequestInterceptor's isLogin
     * marker and HttpUtils.addTokenHeader), the "token" header of mapi_v2 calls, or
     * "Authorization: Basic base64(username:password)" (login_v3).
     */
    public JsonObject user() {
        String token = header("X-Auth-Token");
        if (token == null || token.isEmpty()) {
            token = header("token");
        }
        if (token != null && !token.isEmpty()) {
            return mStore.userByToken(token);
        }
        String[] basic = basicCredentials();
        return basic == null ? null : mStore.login(basic[0], basic[1]);
    }

    /**
     * The user, or a 401 answer: code 401 when no credentials came, 4040117 (expired) when the
     * token is unknown. ErrorHelper logs the user out on both.
     */
    public JsonObject requireUser() {
        JsonObject user = user();
        if (user != null) {
            return user;
        }
        boolean sentToken = header("X-Auth-Token") != null || header("token") != null;
        if (sentToken) {
            throw new HttpError(401, 4040117, "登录已过期，请重新登录");
        }
        throw new HttpError(401, 401, "用户未登录");
    }

    /** username and password of "Authorization: Basic ...", or null. */
    public String[] basicCredentials() {
        String authorization = header("Authorization");
        if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        try {
            String decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                    StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static List<Map.Entry<String, String>> parsePairs(String text) {
        List<Map.Entry<String, String>> pairs = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return pairs;
        }
        for (String part : text.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? null : part.substring(eq + 1);
            pairs.add(new AbstractMap.SimpleImmutableEntry<>(decode(name), value == null ? null : decode(value)));
        }
        return pairs;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static String first(List<Map.Entry<String, String>> pairs, String name) {
        for (Map.Entry<String, String> pair : pairs) {
            if (pair.getKey().equals(name)) {
                return pair.getValue();
            }
        }
        return null;
    }
}
