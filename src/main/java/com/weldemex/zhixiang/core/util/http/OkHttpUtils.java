package com.weldemex.zhixiang.core.util.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okio.Buffer;

/**
 * Reads request bodies for signing.
 */
public class OkHttpUtils {

    /**
     * Text bodies: text/*, JSON, XML, HTML and url-encoded forms.
     */
    public static boolean isPlaintext(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        if ("text".equals(mediaType.type())) {
            return true;
        }
        String subtype = mediaType.subtype().toLowerCase();
        return subtype.contains("x-www-form-urlencoded") || subtype.contains("json")
                || subtype.contains("xml") || subtype.contains("html") || subtype.contains("plain");
    }

    /**
     * The request body as UTF-8 text ("" without a body or when it cannot be read).
     */
    public static String bodyToString(Request request) {
        if (request.body() == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }
}
