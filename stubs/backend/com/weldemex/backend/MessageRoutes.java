package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * IM and push: the school API's IM calls and the IM server itself.
 * <ul>
 *   <li>POST /api/im_clients (form clientId, clientName): the signed-in user's IM client, kept in
 *   "imClients" with a connection token; answers the IM server addresses {"im": {"0": "ws://HOST/im/?token=.."}};</li>
 *   <li>POST /api/im_login: the user's IM sync, {"success": true};</li>
 *   <li>schools below v6 (header token): POST /mapi_v2/Im/getImServers and /mapi_v2/Im/sync as the two
 *   above, POST /mapi_v2/Im/getConvNo (form memberIds "me,other") the one-to-one conversation's number,
 *   GET /mapi_v2/Im/getGroupConvNo?targetId&amp;targetType a course's or classroom's as below;</li>
 *   <li>GET /api/users/{id}/conversation, /api/courses/{id}/conversation, /api/classrooms/{id}/conversation:
 *   the conversation number of a one-to-one chat ("user-{lower id}-{higher id}") or a group;</li>
 *   <li>GET /im/?token=..: the IM server, a websocket speaking the IM SDK stand-in's protocol (one JSON
 *   object per text frame): the client's {"cmd":"add"} registers the connection, its {"cmd":"send"}
 *   messages are kept in "imMessages". {@link #deliver} sends a message (a "push" notice, a chat
 *   message) to a connected client;</li>
 *   <li>{@link #push} sends a push notice to a user's client and keeps it in "notifications" (type =
 *   its source type, userId, createdTime, data = the notice); GET /api/me/notifications?type=..:
 *   the user's notices of that type ("friend": of the "user" source), latest first, as {"data": [...]};
 *   GET /mapi_v2/User/getNotifications?type&amp;start&amp;limit (schools below v6, "user-follow": of the
 *   "user" source) a page of them as {"data": [{createdTime, content}]};</li>
 *   <li>POST /api/app/push/bind (form deviceToken, appType): binds the user's device for vendor push
 *   in "pushDevices" (one per user); POST /api/app/push/unbind drops it. Both answer {"ok": "true"}.</li>
 * </ul>
 */
public class MessageRoutes implements Routes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    /** Open IM connections per backend: client id -> socket output. */
    private static final Map<Store, Map<Integer, OutputStream>> CONNECTIONS = new WeakHashMap<>();

    @Override
    public void register(Router router, Store store) {
        Router.Handler imClients = req -> {
            JsonObject user = req.requireUser();
            JsonObject client = new JsonObject();
            client.add("userId", user.get("id"));
            client.addProperty("clientId", req.param("clientId"));
            client.addProperty("clientName", req.param("clientName"));
            client.addProperty("token", UUID.randomUUID().toString());
            store.insert("imClients", client);
            // A new registration replaces the client's earlier connection: nothing more goes over that one.
            synchronized (CONNECTIONS) {
                CONNECTIONS.getOrDefault(store, new HashMap<>()).remove(Integer.parseInt(req.param("clientId")));
            }
            String host = req.header("Host");
            JsonObject servers = new JsonObject();
            JsonObject group = new JsonObject();
            group.addProperty("0", "ws://" + (host == null ? "127.0.0.1" : host) + "/im/?token="
                    + Store.string(client, "token"));
            servers.add("im", group);
            return Response.json(servers);
        };
        Router.Handler imLogin = req -> {
            req.requireUser();
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            return Response.json(result);
        };
        router.post("/api/im_clients", imClients);
        router.post("/mapi_v2/Im/getImServers", imClients);
        router.post("/api/im_login", imLogin);
        router.post("/mapi_v2/Im/sync", imLogin);
        router.post("/mapi_v2/Im/getConvNo", req -> {
            int me = StudyRoutes.id(req.requireUser());
            List<String> members = Arrays.asList(String.valueOf(req.form("memberIds")).split(","));
            if (members.size() != 2 || !members.contains(String.valueOf(me))) {
                throw new HttpError(400, 400, "会话成员错误");
            }
            int other = StudyRoutes.intOf(members.get(members.indexOf(String.valueOf(me)) == 0 ? 1 : 0));
            return conversation("user-" + Math.min(me, other) + "-" + Math.max(me, other));
        });
        router.get("/im/", req -> handle(req, store));
        router.get("/api/users/{userId}/conversation", req -> {
            int me = StudyRoutes.id(req.requireUser());
            int other = Integer.parseInt(req.path("userId"));
            return conversation("user-" + Math.min(me, other) + "-" + Math.max(me, other));
        });
        router.get("/api/courses/{id}/conversation", req -> {
            req.requireUser();
            return conversation("course-" + req.path("id"));
        });
        router.get("/api/classrooms/{id}/conversation", req -> {
            req.requireUser();
            return conversation("classroom-" + req.path("id"));
        });
        router.get("/mapi_v2/Im/getGroupConvNo", req -> {
            req.requireUser();
            if (!"course".equals(req.query("targetType")) && !"classroom".equals(req.query("targetType"))) {
                throw new HttpError(400, 400, "会话类型错误");
            }
            return conversation(req.query("targetType") + "-" + StudyRoutes.intOf(req.query("targetId")));
        });
        router.get("/api/me/notifications", req -> {
            JsonObject result = new JsonObject();
            // The "friend" category holds the follow notices, which come from the "user" source.
            String type = "friend".equals(req.param("type")) ? "user" : req.param("type");
            result.add("data", Store.array(notices(store, req.requireUser(), type)));
            return Response.json(result);
        });
        router.get("/mapi_v2/User/getNotifications", req -> {
            String type = "user-follow".equals(req.param("type")) ? "user" : req.param("type");
            List<JsonObject> notices = notices(store, req.requireUser(), type);
            JsonArray page = new JsonArray();
            int start = Math.max(0, req.intParam("start", 0));
            for (JsonObject notice : notices.subList(Math.min(start, notices.size()),
                    Math.min(notices.size(), start + Math.max(0, req.intParam("limit", 20))))) {
                JsonObject view = new JsonObject();
                view.add("createdTime", notice.get("createdTime"));
                view.add("content", notice.get("data"));
                page.add(view);
            }
            JsonObject result = new JsonObject();
            result.add("data", page);
            return Response.json(result);
        });
        router.post("/api/app/push/bind", req -> {
            JsonObject user = req.requireUser();
            store.remove("pushDevices", device(store, user));
            JsonObject device = new JsonObject();
            device.add("userId", user.get("id"));
            device.addProperty("deviceToken", req.param("deviceToken"));
            device.addProperty("appType", req.param("appType"));
            store.insert("pushDevices", device);
            return ok();
        });
        router.post("/api/app/push/unbind", req -> {
            store.remove("pushDevices", device(store, req.requireUser()));
            return ok();
        });
    }

    /**
     * Sends a push notice (body: type, title, message ...) from a source type ("course", "user",
     * "batch_notification" ...) to the user's client and, once delivered, keeps it in "notifications".
     */
    public static boolean push(Store store, int userId, String sourceType, JsonObject notice) throws IOException {
        JsonObject source = new JsonObject();
        source.addProperty("id", 0);
        source.addProperty("type", sourceType);
        JsonObject destination = new JsonObject();
        destination.addProperty("id", userId);
        destination.addProperty("type", "user");
        JsonObject body = new JsonObject();
        body.addProperty("type", "push");
        body.addProperty("body", notice.toString());
        body.add("source", source);
        body.add("destination", destination);
        body.addProperty("createdTime", System.currentTimeMillis());
        if (!deliver(store, userId, "push", null, 0, null, body)) {
            return false;
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("type", sourceType);
        stored.addProperty("userId", userId);
        stored.addProperty("createdTime", TIME.format(OffsetDateTime.now()));
        stored.add("data", notice);
        store.insert("notifications", stored);
        return true;
    }

    /**
     * Sends one message to a connected client: cmd ("push", "message"), its conversation number
     * (null for pushes), sender and the message body JSON. False when the client is not connected.
     */
    public static boolean deliver(Store store, int toClientId, String cmd, String convNo, int fromId, String fromName,
                           JsonObject body) throws IOException {
        OutputStream out;
        synchronized (CONNECTIONS) {
            Map<Integer, OutputStream> connections = CONNECTIONS.get(store);
            out = connections == null ? null : connections.get(toClientId);
        }
        if (out == null) {
            return false;
        }
        JsonObject entity = new JsonObject();
        entity.addProperty("cmd", cmd);
        entity.addProperty("msgNo", UUID.randomUUID().toString());
        entity.addProperty("convNo", convNo);
        entity.addProperty("fromId", fromId);
        entity.addProperty("fromName", fromName);
        entity.addProperty("toId", toClientId);
        entity.addProperty("msg", body.toString());
        entity.addProperty("time", System.currentTimeMillis());
        synchronized (out) {
            AsrSocket.send(out, 0x1, entity.toString().getBytes(StandardCharsets.UTF_8));
        }
        return true;
    }

    /** The user's notices of a source type, latest first. */
    private static List<JsonObject> notices(Store store, JsonObject user, String type) {
        List<JsonObject> notices = store.find("notifications", n -> Store.string(n, "type").equals(type)
                && Store.string(n, "userId").equals(Store.string(user, "id")));
        Collections.reverse(notices);
        return notices;
    }

    private static Object device(Store store, JsonObject user) {
        JsonObject device = store.first("pushDevices", d -> Store.string(d, "userId").equals(Store.string(user, "id")));
        return device == null ? -1 : device.get("id").getAsLong();
    }

    /** A conversation's number, as the one-to-one ("convNo") and group ("no") lookups read it. */
    private static Response conversation(String convNo) {
        JsonObject result = new JsonObject();
        result.addProperty("convNo", convNo);
        result.addProperty("no", convNo);
        return Response.json(result);
    }

    private static Response ok() {
        Map<String, String> ok = new HashMap<>();
        ok.put("ok", "true");
        return Response.json(ok);
    }

    private static Response handle(Request req, Store store) throws Exception {
        String token = req.query("token");
        JsonObject client = token == null ? null : store.first("imClients", c -> token.equals(Store.string(c, "token")));
        if (client == null) {
            throw new HttpError(401, 401, "IM token invalid");
        }
        String accept = AsrSocket.accept(req);
        return Response.raw((in, out) -> {
            AsrSocket.upgrade(out, accept);
            int clientId = Integer.parseInt(Store.string(client, "clientId"));
            try {
                AsrSocket.frames(in, out, (opcode, payload) -> {
                    if (opcode != 0x1) {
                        return;
                    }
                    JsonObject message = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
                    String cmd = Store.string(message, "cmd");
                    if ("add".equals(cmd) && Store.string(message, "clientId").equals(String.valueOf(clientId))) {
                        synchronized (CONNECTIONS) {
                            CONNECTIONS.computeIfAbsent(store, s -> new HashMap<>()).put(clientId, out);
                        }
                    } else if ("send".equals(cmd)) {
                        message.addProperty("fromId", clientId);
                        store.insert("imMessages", message);
                    }
                });
            } finally {
                synchronized (CONNECTIONS) {
                    Map<Integer, OutputStream> connections = CONNECTIONS.get(store);
                    if (connections != null && connections.get(clientId) == out) {
                        connections.remove(clientId);
                    }
                }
            }
        });
    }
}
