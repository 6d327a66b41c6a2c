package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Course membership as the course study page ends it (CourseAPI), and what the course's task pages
 * ask besides the catalogue and media (VideoAPI watch records, LiveAPI, MaterialAPI):
 * <ul>
 *   <li>DELETE /api/me/course_members/{courseId}?note=..: the signed-in student leaves the course; the
 *   membership is removed and the reason kept in "courseLeaves" ({userId, courseId, note});
 *   {"success": true}, or false when the user is no student of the course.</li>
 *   <li>GET and POST (form lastLearnTime) /api/courses/{courseId}/tasks/{taskId}/watch_record: where the
 *   signed-in member left the task (a media position in seconds, a slide's page), kept in the task's
 *   result ("taskResults" lastLearnTime); the result as TaskResult.</li>
 *   <li>POST /api/tasks/{taskId}/live_tickets: a member's ticket to a live task's room ({"no"}, kept in
 *   "liveTickets"); GET /api/tasks/{taskId}/live_tickets/{no}: the ticket filled in: the task's "live"
 *   room (Baijiayun: provider, roomId, sign; LiveCloud: url) with the user (userName, userNumber,
 *   userType 0) and "extra" {provider}, or "roomUrl" for a url;</li>
 *   <li>GET /api/tasks/{taskId}/live_replay: the task's "replay" (Baijiayun: provider, classId, token),
 *   {"nonsupport": true} when it has none; GET /api/lessons/{taskId}/replay?cloudSdk=..: a replay whose
 *   ticket carries "cloud_sdk", as the LessonItemBean the player reads (the task's cloud video, its
 *   "resNo", played through task_media), 404 otherwise.</li>
 *   <li>GET /api/courses/{courseId}/tasks/{taskId}/materials: a member's view of a download task's
 *   "materials" ({materialId, title, fileId, fileName, fileType, type local | link, url for a link}),
 *   each file's fileSize that of its "content"; GET .../materials/{materialId}/download_url: {"url"} of
 *   the file (/material_files/{fileId}/{fileName}, which serves its content) or the link.</li>
 * </ul>
 */
class TasksRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.delete("/api/me/course_members/{courseId}", req -> {
            JsonObject user = req.requireUser();
            int courseId = StudyRoutes.id(StudyRoutes.course(store, req.path("courseId")));
            JsonObject member = StudyRoutes.member(store, "course", courseId, StudyRoutes.id(user));
            JsonObject answer = new JsonObject();
            boolean student = member != null && "student".equals(Store.string(member, "role"));
            if (student) {
                store.remove("members", Store.string(member, "id"));
                JsonObject leave = new JsonObject();
                leave.addProperty("userId", StudyRoutes.id(user));
                leave.addProperty("courseId", courseId);
                leave.addProperty("note", req.query("note"));
                store.insert("courseLeaves", leave);
            }
            answer.addProperty("success", student);
            return Response.json(answer);
        });
        router.post("/api/tasks/{taskId}/live_tickets", req -> {
            JsonObject user = req.requireUser();
            JsonObject task = liveTask(store, req, user);
            if (!task.has("live")) {
                throw new HttpError(404, 404, "直播不存在");
            }
            JsonObject ticket = new JsonObject();
            ticket.addProperty("no", UUID.randomUUID().toString());
            ticket.addProperty("taskId", StudyRoutes.id(task));
            ticket.addProperty("userId", StudyRoutes.id(user));
            store.insert("liveTickets", ticket);
            JsonObject answer = new JsonObject();
            answer.addProperty("no", Store.string(ticket, "no"));
            return Response.json(answer);
        });
        router.get("/api/tasks/{taskId}/live_tickets/{no}", req -> {
            JsonObject user = req.requireUser();
            JsonObject task = liveTask(store, req, user);
            JsonObject ticket = store.first("liveTickets", t -> req.path("no").equals(Store.string(t, "no"))
                    && StudyRoutes.intOf(Store.string(t, "userId")) == StudyRoutes.id(user)
                    && StudyRoutes.intOf(Store.string(t, "taskId")) == StudyRoutes.id(task));
            if (ticket == null) {
                throw new HttpError(404, 404, "直播票不存在");
            }
            return Response.json(ticketView(task.getAsJsonObject("live"), ticket, user));
        });
        router.get("/api/tasks/{taskId}/live_replay", req -> {
            JsonObject task = liveTask(store, req, req.requireUser());
            if (!task.has("replay")) {
                JsonObject answer = new JsonObject();
                answer.addProperty("nonsupport", true);
                return Response.json(answer);
            }
            return Response.json(task.getAsJsonObject("replay"));
        });
        router.get("/api/lessons/{taskId}/replay", req -> {
            JsonObject task = liveTask(store, req, req.requireUser());
            if (!task.has("replay") || !task.getAsJsonObject("replay").has("cloud_sdk")
                    || store.get("cloudResources", Store.string(task, "resNo")) == null) {
                throw new HttpError(404, 404, "回放不存在");
            }
            JsonObject lesson = new JsonObject();
            lesson.addProperty("id", StudyRoutes.id(task));
            lesson.addProperty("courseId", StudyRoutes.intOf(Store.string(task, "courseId")));
            for (String field : new String[]{"title", "type", "replayStatus"}) {
                lesson.addProperty(field, Store.string(task, field));
            }
            lesson.addProperty("mediaSource", "self");
            lesson.addProperty("mediaStorage", "cloud");
            lesson.addProperty("mediaConvertStatus", "success");
            return Response.json(lesson);
        });
        router.get("/api/courses/{courseId}/tasks/{taskId}/materials", req -> {
            JsonArray materials = new JsonArray();
            for (JsonElement item : materials(store, req).getAsJsonArray("materials")) {
                JsonObject material = item.getAsJsonObject().deepCopy();
                if (material.has("content")) {
                    material.remove("content");
                    material.addProperty("fileSize", content(item.getAsJsonObject()).length);
                }
                materials.add(material);
            }
            return Response.json(materials);
        });
        router.get("/api/courses/{courseId}/tasks/{taskId}/materials/{materialId}/download_url", req -> {
            JsonObject material = null;
            for (JsonElement item : materials(store, req).getAsJsonArray("materials")) {
                if (req.path("materialId").equals(Store.string(item.getAsJsonObject(), "materialId"))) {
                    material = item.getAsJsonObject();
                }
            }
            if (material == null) {
                throw new HttpError(404, 404, "资料不存在");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("url", material.has("url") ? Store.string(material, "url")
                    : "http://" + req.header("host") + "/material_files/" + Store.string(material, "fileId") + "/" + Store.string(material, "fileName"));
            return Response.json(answer);
        });
        router.get("/material_files/{fileId}/{fileName}", req -> {
            for (JsonObject task : store.find("tasks", t -> t.has("materials"))) {
                for (JsonElement item : task.getAsJsonArray("materials")) {
                    JsonObject material = item.getAsJsonObject();
                    if (req.path("fileId").equals(Store.string(material, "fileId")) && material.has("content")) {
                        return Response.bytes(200, "application/octet-stream", content(material));
                    }
                }
            }
            throw new HttpError(404, 404, "文件不存在");
        });
        router.get("/api/courses/{courseId}/tasks/{taskId}/watch_record", req -> Response.json(record(store, req, null)));
        router.post("/api/courses/{courseId}/tasks/{taskId}/watch_record",
                req -> Response.json(record(store, req, String.valueOf(StudyRoutes.intOf(req.form("lastLearnTime"))))));
    }

    /**
     * The ticket filled in: the "live" room with the user (userName, userNumber, userType 0) and
     * "extra" {provider}, or "roomUrl" for a LiveCloud url.
     */
    static JsonObject ticketView(JsonObject live, JsonObject ticket, JsonObject user) {
        JsonObject answer = live.deepCopy();
        answer.addProperty("no", Store.string(ticket, "no"));
        JsonObject ticketUser = new JsonObject();
        ticketUser.addProperty("id", StudyRoutes.id(user));
        ticketUser.addProperty("nickname", Store.string(user, "nickname"));
        answer.add("user", ticketUser);
        if (answer.has("url")) {
            answer.add("roomUrl", answer.get("url"));
        } else {
            answer.addProperty("userName", Store.string(user, "nickname"));
            answer.addProperty("userNumber", String.valueOf(StudyRoutes.id(user)));
            answer.addProperty("userType", "0");
            answer.addProperty("userAvatar", "");
            JsonObject extra = new JsonObject();
            extra.add("provider", answer.get("provider"));
            answer.add("extra", extra);
        }
        return answer;
    }

    /** A download task of the course, for a member of it. */
    private static JsonObject materials(Store store, Request req) {
        JsonObject user = req.requireUser();
        int courseId = StudyRoutes.id(StudyRoutes.course(store, req.path("courseId")));
        JsonObject task = store.get("tasks", req.path("taskId"));
        if (task == null || StudyRoutes.intOf(Store.string(task, "courseId")) != courseId || !task.has("materials")) {
            throw new HttpError(404, 404, "任务不存在");
        }
        if (StudyRoutes.member(store, "course", courseId, StudyRoutes.id(user)) == null) {
            throw new HttpError(403, 403, "您还不是课程学员");
        }
        return task;
    }

    private static byte[] content(JsonObject material) {
        return Store.string(material, "content").getBytes(StandardCharsets.UTF_8);
    }

    /** A live task of a course the user is a member of. */
    private static JsonObject liveTask(Store store, Request req, JsonObject user) {
        JsonObject task = store.get("tasks", req.path("taskId"));
        if (task == null || !"live".equals(Store.string(task, "type"))) {
            throw new HttpError(404, 404, "任务不存在");
        }
        if (StudyRoutes.member(store, "course", StudyRoutes.intOf(Store.string(task, "courseId")), StudyRoutes.id(user)) == null) {
            throw new HttpError(403, 403, "您还不是课程学员");
        }
        return task;
    }

    /** The member's result of the task, with lastLearnTime set when given. */
    private static JsonObject record(Store store, Request req, String lastLearnTime) {
        JsonObject user = req.requireUser();
        int courseId = StudyRoutes.id(StudyRoutes.course(store, req.path("courseId")));
        JsonObject task = store.get("tasks", req.path("taskId"));
        if (task == null || StudyRoutes.intOf(Store.string(task, "courseId")) != courseId) {
            throw new HttpError(404, 404, "任务不存在");
        }
        if (StudyRoutes.member(store, "course", courseId, StudyRoutes.id(user)) == null) {
            throw new HttpError(403, 403, "您还不是课程学员");
        }
        synchronized (store) {
            JsonObject result = store.first("taskResults", r -> StudyRoutes.intOf(Store.string(r, "userId")) == StudyRoutes.id(user)
                    && StudyRoutes.intOf(Store.string(r, "taskId")) == StudyRoutes.id(task));
            if (result == null) {
                result = new JsonObject();
                result.addProperty("userId", StudyRoutes.id(user));
                result.addProperty("courseId", courseId);
                result.addProperty("taskId", StudyRoutes.id(task));
                result.addProperty("status", "start");
                result = store.insert("taskResults", result);
            }
            if (lastLearnTime != null) {
                result.addProperty("lastLearnTime", lastLearnTime);
            }
            return result;
        }
    }
}
