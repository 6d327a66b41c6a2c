package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * What the offline download of a lesson asks the school for (TaskAPI, CourseAPI):
 * <ul>
 *   <li>GET /api/courses/{courseId}/item_with_lessons (format "tree"): the published tasks as
 *   "lesson" items, each holding its task with the media fields the cache screen filters on
 *   (mode, mediaSource, mediaStorage, mediaId) and the signed-in user's result, the task the user
 *   learnt last (the Study list's lastLearnTask) marked "isLastLearn";</li>
 *   <li>GET /api/lessons/{lessonId}: the task as LessonItemBean (type, courseId, mediaId, media
 *   fields, a cloud video's HLS master playlist as "mediaUri" (a network video's address as seeded), a text task's HTML "content",
 *   a PPT task's slides as "content" {"resource": [image URL]} (to a member, or on a free task), the
 *   seconds left under the course's "watchLimit");</li>
 *   <li>GET /api/courses/{courseId}/task_media/{taskId}: the cloud resource number and the token the
 *   resource service wants ({"mediaType", "media": {resNo, token, timeLimit, isFinishConvert}}),
 *   only for a signed-in member of the course or a free task; 403 otherwise, 404 for a task
 *   without cloud media.</li>
 *   <li>GET /api/courses/{courseId}/live_replays/{liveId}: where LiveCloud gives the live task's
 *   finished replay for download and the token it wants (LiveCloudReplay {url, token}, the task's
 *   "replayDownload"), for a member of the course; 404 while its replay is not finished.</li>
 * </ul>
 * Data: "tasks" with "resNo" naming a "cloudResources" entry (cloud.json), "mediaId", "mediaSource",
 * "mediaStorage", "mode"; a live task's "liveId" and "replayDownloadStatus" (finished: its replay may
 * be kept offline, from its "replayDownload").
 */
class DownloadRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.get("/api/courses/{courseId}/item_with_lessons", req -> {
            JsonObject course = StudyRoutes.course(store, req.path("courseId"));
            JsonObject user = req.user();
            JsonArray items = new JsonArray();
            JsonObject last = user == null ? null : StudyRoutes.lastLearnTask(store, StudyRoutes.id(user), StudyRoutes.id(course));
            int number = 1;
            List<JsonObject> published = store.find("tasks", t -> StudyRoutes.intOf(Store.string(t, "courseId")) == StudyRoutes.id(course)
                    && "published".equals(Store.string(t, "status")));
            published.sort(Comparator.comparingInt(t -> StudyRoutes.intOf(Store.string(t, "seq"))));
            for (JsonObject task : published) {
                JsonArray tasks = new JsonArray();
                JsonObject view = taskView(task);
                // A catalogue task carries its activity as the single-task route gives it (a test
                // paper's testpaperInfo), with the media fields CourseTaskBean then reads from there.
                JsonObject activity = AssessmentRoutes.courseTask(store, task, user).getAsJsonObject("activity");
                if (view.has("mediaStorage")) {
                    activity.add("mediaStorage", view.get("mediaStorage"));
                }
                view.add("activity", activity);
                JsonObject result = user == null ? null : store.first("taskResults",
                        r -> StudyRoutes.intOf(Store.string(r, "userId")) == StudyRoutes.id(user)
                                && StudyRoutes.intOf(Store.string(r, "taskId")) == StudyRoutes.id(task));
                if (result != null) {
                    JsonObject resultView = new JsonObject();
                    resultView.addProperty("status", Store.string(result, "status"));
                    view.add("result", resultView);
                }
                view.addProperty("isLastLearn", last != null && StudyRoutes.id(last) == StudyRoutes.id(task));
                tasks.add(view);
                JsonObject lesson = new JsonObject();
                lesson.addProperty("type", "lesson");
                lesson.addProperty("title", Store.string(task, "title"));
                lesson.addProperty("number", number++);
                lesson.addProperty("seq", StudyRoutes.intOf(Store.string(task, "seq")));
                lesson.add("tasks", tasks);
                items.add(lesson);
            }
            return Response.json(items);
        });
        router.get("/api/lessons/{lessonId}", req -> {
            JsonObject task = task(store, req.path("lessonId"));
            JsonObject lesson = taskView(task);
            lesson.addProperty("free", StudyRoutes.intOf(Store.string(task, "isFree")));
            lesson.addProperty("mediaConvertStatus", "success");
            if (task.has("content")) {
                // a text task's HTML
                lesson.add("content", task.get("content"));
            }
            JsonObject resource = task.has("resNo") ? store.get("cloudResources", Store.string(task, "resNo")) : null;
            if (resource != null && "VIDEO".equals(Store.string(resource, "type"))) {
                lesson.addProperty("mediaUri", "http://" + req.header("host") + "/cloud/hls/" + Store.string(resource, "id")
                        + "/playlist.m3u8?token=" + Store.string(resource, "token"));
            } else if (task.has("mediaUri")) {
                lesson.add("mediaUri", task.get("mediaUri"));
            }
            // a PPT task's slides ({"resource": [image URL]}, read before v19) for whom task_media serves
            JsonObject user = req.user();
            if ("ppt".equals(Store.string(task, "type")) && resource != null && resource.has("images") && user != null
                    && (StudyRoutes.intOf(Store.string(task, "isFree")) == 1 || StudyRoutes.member(store, "course",
                    StudyRoutes.intOf(Store.string(task, "courseId")), StudyRoutes.id(user)) != null)) {
                JsonArray slides = new JsonArray();
                for (JsonElement image : resource.getAsJsonArray("images")) {
                    slides.add("http://" + req.header("host") + image.getAsString());
                }
                JsonObject content = new JsonObject();
                content.add("resource", slides);
                lesson.add("content", content);
            }
            remainTime(store, task, req.user(), lesson);
            return Response.json(lesson);
        });
        router.get("/api/courses/{courseId}/task_media/{taskId}", req -> {
            JsonObject user = req.requireUser();
            JsonObject task = task(store, req.path("taskId"));
            int courseId = StudyRoutes.intOf(req.path("courseId"));
            if (StudyRoutes.intOf(Store.string(task, "courseId")) != courseId) {
                throw new HttpError(404, 404, "任务不存在");
            }
            if (StudyRoutes.intOf(Store.string(task, "isFree")) != 1
                    && StudyRoutes.member(store, "course", courseId, StudyRoutes.id(user)) == null) {
                throw new HttpError(403, 403, "您还不是课程学员");
            }
            JsonObject resource = task.has("resNo") ? store.get("cloudResources", Store.string(task, "resNo")) : null;
            if (resource == null) {
                throw new HttpError(404, 404, "任务没有云资源");
            }
            return Response.json(media(resource, Store.string(task, "type")));
        });
        router.get("/api/courses/{courseId}/live_replays/{liveId}", req -> {
            JsonObject user = req.requireUser();
            int courseId = StudyRoutes.id(StudyRoutes.course(store, req.path("courseId")));
            JsonObject task = store.first("tasks", t -> StudyRoutes.intOf(Store.string(t, "courseId")) == courseId
                    && "live".equals(Store.string(t, "type")) && req.path("liveId").equals(Store.string(t, "liveId")));
            if (task == null || !"finished".equals(Store.string(task, "replayDownloadStatus")) || !task.has("replayDownload")) {
                throw new HttpError(404, 404, "回放不存在");
            }
            if (StudyRoutes.member(store, "course", courseId, StudyRoutes.id(user)) == null) {
                throw new HttpError(403, 403, "您还不是课程学员");
            }
            return Response.json(task.getAsJsonObject("replayDownload"));
        });
    }

    private static JsonObject task(Store store, String taskId) {
        JsonObject task = store.get("tasks", taskId);
        if (task == null || !"published".equals(Store.string(task, "status"))) {
            throw new HttpError(404, 404, "任务不存在");
        }
        return task;
    }

    /**
     * A course with a watch limit ("watchLimit": how many times its media may be watched through)
     * gives each media lesson the seconds left to the signed-in user: limit × the resource's length
     * minus the user's watchTime of the task, as a string (remainTime).
     */
    private static void remainTime(Store store, JsonObject task, JsonObject user, JsonObject lesson) {
        JsonObject course = store.get("courses", Store.string(task, "courseId"));
        int limit = course == null ? 0 : StudyRoutes.intOf(Store.string(course, "watchLimit"));
        JsonObject resource = task.has("resNo") ? store.get("cloudResources", Store.string(task, "resNo")) : null;
        if (limit <= 0 || user == null || resource == null) {
            return;
        }
        JsonObject result = store.first("taskResults", r -> StudyRoutes.intOf(Store.string(r, "userId")) == StudyRoutes.id(user)
                && StudyRoutes.intOf(Store.string(r, "taskId")) == StudyRoutes.id(task));
        int watched = result == null ? 0 : StudyRoutes.intOf(Store.string(result, "watchTime"));
        lesson.addProperty("remainTime", String.valueOf(Math.max(0, limit * StudyRoutes.intOf(Store.string(resource, "length")) - watched)));
    }

    /** The task with the fields both CourseTaskBean and LessonItemBean read. */
    private static JsonObject taskView(JsonObject task) {
        JsonObject view = new JsonObject();
        view.addProperty("id", StudyRoutes.id(task));
        view.addProperty("courseId", StudyRoutes.intOf(Store.string(task, "courseId")));
        for (String field : new String[]{"title", "number", "type", "status", "mode", "mediaSource", "mediaStorage",
                "liveId", "replayDownloadStatus"}) {
            if (task.has(field)) {
                view.addProperty(field, Store.string(task, field));
            }
        }
        view.addProperty("seq", StudyRoutes.intOf(Store.string(task, "seq")));
        view.addProperty("isFree", StudyRoutes.intOf(Store.string(task, "isFree")));
        view.addProperty("mediaId", StudyRoutes.intOf(Store.string(task, "mediaId")));
        view.addProperty("lock", false);
        return view;
    }

    /** A task's or lesson's cloud media: its type and the resource's number and play token. */
    static JsonObject media(JsonObject resource, String type) {
        JsonObject media = new JsonObject();
        media.addProperty("resNo", Store.string(resource, "id"));
        media.addProperty("token", Store.string(resource, "token"));
        media.addProperty("timeLimit", 0);
        media.addProperty("isFinishConvert", true);
        JsonObject answer = new JsonObject();
        answer.addProperty("mediaType", type);
        answer.add("media", media);
        return answer;
    }
}
