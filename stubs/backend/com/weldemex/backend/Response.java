package com.weldemex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a handler answers. Error bodies have the shape ErrorHelper parses into ErrorResult:
 * {"error":{"code":4038001,"message":"..."}}; ErrorHelper reads error.code (401 and 4040117 log the
 * user out, 4038001 re-fetches the signing key) and shows error.message.
 */
public class Response {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Owns the connection after the request was read: writes the status line, headers and body
     * itself (SSE streams, the ASR websocket). The connection is closed afterwards.
     */
    public interface RawWriter {
        void write(InputStream in, OutputStream out) throws IOException;
    }

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();
    final RawWriter raw;

    private Response(int status, String contentType, byte[] body, RawWriter raw) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.raw = raw;
    }

    /** 200 with the object as JSON (a JsonElement as is, anything else through Gson). */
    public static Response json(Object value) {
        return json(200, value);
    }

    public static Response json(int status, Object value) {
        String text = value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value);
        return new Response(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
    }

    public static Response text(int status, String text) {
        return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
    }

    public static Response bytes(int status, String contentType, byte[] body) {
        return new Response(status, contentType, body, null);
    }

    public static Response error(int status, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return json(status, body);
    }

    public static Response raw(RawWriter writer) {
        return new Response(200, null, null, writer);
    }

    public Response header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
