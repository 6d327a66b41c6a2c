/*
 * Serves the cloud resource endpoints from the store's "cloudResources" rows. Most routes first
 * pass through resource(), which answers 404 for an unknown number and 403 for a token that does
 * not match. They then build player arguments, JSON or HLS playlists, a document page or the key
 * from that row.
 */
package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cloud resource service of the player SDK (com.weldemex.cloud: ResourceApi, CommonApi), at
 * url() + "/cloud/" (the player's host). Resources are the collection "cloudResources", stored by
 * number ("id"); each carries the "token" its callers must send, its "type" (VIDEO, AUDIO, DOC,
 * PPT), "version", "length", "headLength", and for HLS its "levels" (["sd","hd"]), "segments"
 * (count) and AES "key" (16 characters; none: not encrypted).
 * <ul>
 *   <li>GET /cloud/resources/{no}/player?token=..: the PlayResource; a video's playlist is the
 *   JSON list below, an audio's a media playlist;</li>
 *   <li>GET /cloud/hls/{no}/playlist?token=..&json=1: [{"level","url"}] per level;</li>
 *   <li>GET /cloud/hls/{no}/playlist.m3u8?token=..: the master playlist, one variant per level (a
 *   lesson's mediaUri);</li>
 *   <li>GET /cloud/hls/{no}/{level}.m3u8?token=..: the media playlist (key line, segment URLs);</li>
 *   <li>GET /cloud/hls/{no}/seg_{i}_{level}.ts: a segment (Range honoured); GET /cloud/hls/key?resNo=..&token=..: the key.</li>
 *   <li>GET /cloud/doc/{no}?token=..: a document's or slides' player page, one element of class "page"
 *   per page: each of its "images" (slides), else its "pages" (count, 1 when unset).</li>
 * </ul>
 * A wrong token answers 403 (code 403), an unknown resource 404.
 */
class CloudRoutes implements Routes {

    private static final Pattern SEGMENT = Pattern.compile("seg_(\\d+)_(\\w+)\\.ts");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    @Override
    public void register(Router router, Store store) {
        router.get("/cloud/resources/{no}/player", req -> {
            JsonObject resource = resource(store, req, req.path("no"), req.query("token"));
            String no = req.path("no");
            String base = base(req);
            String type = Store.string(resource, "type");
            JsonObject args = new JsonObject();
            args.addProperty("length", resource.has("length") ? resource.get("length").getAsInt() : 0);
            args.addProperty("headLength", resource.has("headLength") ? resource.get("headLength").getAsInt() : 0);
            args.addProperty("preview", false);
            String token = Store.string(resource, "token");
            if ("VIDEO".equals(type)) {
                args.addProperty("playlist", base + "/cloud/hls/" + no + "/playlist?token=" + token);
                args.addProperty("playlistType", "video");
            } else if ("AUDIO".equals(type)) {
                args.addProperty("playlist", base + "/cloud/hls/" + no + "/" + firstLevel(resource) + ".m3u8?token=" + token);
                args.addProperty("playlistType", "audio");
            } else {
                args.addProperty("webViewUrl", base + "/cloud/doc/" + no + "?token=" + token);
                if (resource.has("images")) {
                    args.add("images", resource.get("images"));
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("no", no);
            answer.addProperty("type", type);
            answer.addProperty("version", resource.has("version") ? resource.get("version").getAsInt() : 2);
            answer.add("args", args);
            return Response.json(answer);
        });
        router.get("/cloud/doc/{no}", req -> {
            JsonObject resource = resource(store, req, req.path("no"), req.query("token"));
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><body>\n");
            if (resource.has("images")) {
                for (JsonElement image : resource.getAsJsonArray("images")) {
                    page.append("<img class=\"page\" src=\"").append(image.getAsString()).append("\">\n");
                }
            } else {
                int pages = resource.has("pages") ? resource.get("pages").getAsInt() : 1;
                for (int i = 1; i <= pages; i++) {
                    page.append("<div class=\"page\">").append(i).append("</div>\n");
                }
            }
            page.append("</body></html>\n");
            return Response.bytes(200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
        });
        router.get("/cloud/hls/key", req -> {
            JsonObject resource = resource(store, req, req.query("resNo"), req.query("token"));
            if (!resource.has("key")) {
                throw new HttpError(404, 404, "资源未加密");
            }
            return Response.bytes(200, "application/octet-stream",
                    Store.string(resource, "key").getBytes(StandardCharsets.US_ASCII));
        });
        router.get("/cloud/hls/{no}/playlist", req -> {
            JsonObject resource = resource(store, req, req.path("no"), req.query("token"));
            JsonArray items = new JsonArray();
            for (JsonElement level : levels(resource)) {
                JsonObject item = new JsonObject();
                item.addProperty("level", level.getAsString());
                item.addProperty("url", base(req) + "/cloud/hls/" + req.path("no") + "/" + level.getAsString()
                        + ".m3u8?token=" + Store.string(resource, "token"));
                items.add(item);
            }
            return Response.json(items);
        });
        router.get("/cloud/hls/{no}/{file}", req -> {
            String no = req.path("no");
            String file = req.path("file");
            Matcher segment = SEGMENT.matcher(file);
            if (segment.matches()) {
                JsonObject resource = store.get("cloudResources", no);
                if (resource == null || Integer.parseInt(segment.group(1)) >= segments(resource)) {
                    throw new HttpError(404, 404, "分片不存在");
                }
                // A segment's body in this stub is a short ASCII line naming the index, resource
                // and level, even though it is sent as video/mp2t, so players get no decodable
                // media from it.
                byte[] bytes = ("segment " + segment.group(1) + " of " + no + " at " + segment.group(2))
                        .getBytes(StandardCharsets.US_ASCII);
                return ranged(req, "video/mp2t", bytes);
            }
            if (!file.endsWith(".m3u8")) {
                throw new HttpError(404, 404, "Not found");
            }
            JsonObject resource = resource(store, req, no, req.query("token"));
            if ("playlist.m3u8".equals(file)) {
                StringBuilder master = new StringBuilder("#EXTM3U\n");
                for (JsonElement level : levels(resource)) {
                    master.append("#EXT-X-STREAM-INF:BANDWIDTH=800000,NAME=\"").append(level.getAsString()).append("\"\n")
                            .append(level.getAsString()).append(".m3u8?token=").append(Store.string(resource, "token")).append('\n');
                }
                return Response.bytes(200, "application/vnd.apple.mpegurl", master.toString().getBytes(StandardCharsets.UTF_8));
            }
            String level = file.substring(0, file.length() - ".m3u8".length());
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
            if (resource.has("key")) {
                playlist.append("#EXT-X-KEY:METHOD=AES-128,URI=\"").append(base(req)).append("/cloud/hls/key?resNo=")
                        .append(no).append("&token=").append(Store.string(resource, "token"))
                        .append("\",IV=0x00000000000000000000000000000001\n");
            }
            for (int i = 0; i < segments(resource); i++) {
                playlist.append("#EXTINF:10.0,\n").append(base(req)).append("/cloud/hls/").append(no)
                        .append("/seg_").append(i).append('_').append(level).append(".ts?schoolId=1\n");
            }
            playlist.append("#EXT-X-ENDLIST\n");
            return Response.bytes(200, "application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    private static JsonObject resource(Store store, Request req, String no, String token) {
        JsonObject resource = store.get("cloudResources", no);
        if (resource == null) {
            throw new HttpError(404, 404, "资源不存在");
        }
        if (token == null || !token.equals(Store.string(resource, "token"))) {
            throw new HttpError(403, 403, "资源令牌无效");
        }
        return resource;
    }

    /** The bytes, or the part a "Range: bytes=a-b" header asks for (206), as downloaders resume. */
    static Response ranged(Request req, String type, byte[] bytes) {
        Matcher range = RANGE.matcher(String.valueOf(req.header("range")));
        if (!range.matches() || bytes.length == 0) {
            return Response.bytes(200, type, bytes).header("Accept-Ranges", "bytes");
        }
        int from = Integer.parseInt(range.group(1));
        int to = range.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(range.group(2)), bytes.length - 1);
        if (from > to) {
            return Response.bytes(416, type, new byte[0]).header("Content-Range", "bytes */" + bytes.length);
        }
        return Response.bytes(206, type, java.util.Arrays.copyOfRange(bytes, from, to + 1))
                .header("Accept-Ranges", "bytes")
                .header("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
    }

    private static String base(Request req) {
        return "http://" + req.header("host");
    }

    private static JsonArray levels(JsonObject resource) {
        if (resource.has("levels")) {
            return resource.getAsJsonArray("levels");
        }
        JsonArray levels = new JsonArray();
        levels.add("hd");
        return levels;
    }

    private static String firstLevel(JsonObject resource) {
        return levels(resource).get(0).getAsString();
    }

    private static int segments(JsonObject resource) {
        return resource.has("segments") ? resource.get("segments").getAsInt() : 3;
    }
}
