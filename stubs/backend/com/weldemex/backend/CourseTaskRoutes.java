package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Studying a course's tasks (CourseAPI, StudyCommonAPI): what the course study page, its task
 * players and the progress reports ask for besides the catalogue (StudyRoutes, GoodsRoutes) and the
 * task media (DownloadRoutes):
 * <ul>
 *   <li>PATCH /api/courses/{courseId}/events/course_view: counts a view ("hitNum");</li>
 *   <li>GET /api/question_marker?taskId=..: the task's in-video questions ("questionMarkers": id,
 *   taskId, second, mediaId, markerItems [{id, question}]), [] when none; each marker item as
 *   QuestionMarker.MarkerItem: the question as an Item with its answer, and the signed-in user's
 *   item_report ({} before an answer);</li>
 *   <li>POST /api/question_marker/{taskId}/result (JSON MarkerItemResponse {markerItemId,
 *   item_response}): the answer graded against the marker item's question as a paper's question is
 *   (AssessmentRoutes.status), kept in "questionMarkerResults" (the user's latest per marker item)
 *   and answered as its ItemReport; for a member of the task's course, or anyone on a free task;</li>
 *   <li>GET /api/courses/{courseId}/tasks/{taskId}/learn_control?lastSign=..: whether the user may learn
 *   the task here: a member, or anyone on a free task; denyReason "reject_current" otherwise;</li>
 *   <li>POST .../tasks/{taskId}/events/start (form lastSign): opens a learning flow with a new sign; the
 *   user's latest sign wins, so another device's older flow gets "kick_previous" on its next report;
 *   the task's result becomes "start" unless it is finished;</li>
 *   <li>PUT .../events/doing and .../events/watching (form sign, duration, status, reActive): adds the
 *   seconds to the result's learnedTime / watchTime;</li>
 *   <li>PUT .../events/finish (form sign, duration): the task's result becomes "finish";</li>
 *   <li>PATCH .../events/doing (form lastTime, before v18): the seconds since the lastTime it answered
 *   (a minute at most) are added to learnedTime; answers the result and a new lastTime;</li>
 *   <li>PATCH .../events/finish (before v18, no flow): the task's result becomes "finish", answered
 *   as the PATCH doing;</li>
 *   <li>POST /api/me/foot_prints (form targetType, targetId, event): the study footprint.</li>
 * </ul>
 * Every answer of the events is a TaskEvent: {record: {flowSign}, result: {status}, learnedTime,
 * learnControl}. Results live in "taskResults" ({userId, courseId, taskId, status, learnedTime,
 * watchTime}), flows in "taskFlows" ({userId, taskId, sign}).
 */
class CourseTaskRoutes implements Routes {

    private static final String TASK_BASE = "/api/courses/{courseId}/tasks/{taskId}";

    @Override
    public void register(Router router, Store store) {
        router.patch("/api/courses/{courseId}/events/course_view", req -> {
            JsonObject course = StudyRoutes.course(store, req.path("courseId"));
            synchronized (store) {
                course.addProperty("hitNum", StudyRoutes.intOf(Store.string(course, "hitNum")) + 1);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return Response.json(answer);
        });
        router.get("/api/question_marker", req -> {
            int taskId = StudyRoutes.intOf(req.query("taskId"));
            JsonObject user = req.user();
            JsonArray markers = new JsonArray();
            for (JsonObject marker : store.find("questionMarkers", m -> StudyRoutes.intOf(Store.string(m, "taskId")) == taskId)) {
                JsonObject view = marker.deepCopy();
                JsonArray items = new JsonArray();
                for (JsonElement element : marker.getAsJsonArray("markerItems")) {
                    JsonObject markerItem = element.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Store.string(markerItem, "id"));
                    item.add("item", AssessmentRoutes.paperItem(marker, markerItem.getAsJsonObject("question"), items.size() + 1, true));
                    JsonObject answered = user == null ? null : markerResult(store, user, markerItem);
                    item.add("item_report", answered == null ? new JsonObject() : answered.getAsJsonObject("report"));
                    items.add(item);
                }
                view.add("markerItems", items);
                markers.add(view);
            }
            return Response.json(markers);
        });
        router.post("/api/question_marker/{taskId}/result", req -> {
            JsonObject user = req.requireUser();
            JsonObject task = store.get("tasks", req.path("taskId"));
            if (task == null) {
                throw new HttpError(404, 404, "任务不存在");
            }
            if (StudyRoutes.intOf(Store.string(task, "isFree")) != 1 && StudyRoutes.member(store, "course",
                    StudyRoutes.intOf(Store.string(task, "courseId")), StudyRoutes.id(user)) == null) {
                throw new HttpError(403, 403, "您还不是课程学员");
            }
            JsonObject body = req.jsonObject();
            JsonObject markerItem = null;
            for (JsonObject marker : store.find("questionMarkers", m -> StudyRoutes.id(task) == StudyRoutes.intOf(Store.string(m, "taskId")))) {
                for (JsonElement element : marker.getAsJsonArray("markerItems")) {
                    if (Store.string(element.getAsJsonObject(), "id").equals(Store.string(body, "markerItemId"))) {
                        markerItem = element.getAsJsonObject();
                    }
                }
            }
            if (markerItem == null) {
                throw new HttpError(404, 404, "弹题不存在");
            }
            JsonObject question = markerItem.getAsJsonObject("question");
            JsonArray given = new JsonArray();
            JsonObject itemResponse = body.getAsJsonObject("item_response");
            for (JsonElement element : itemResponse == null ? new JsonArray() : itemResponse.getAsJsonArray("question_responses")) {
                if (Store.string(question, "id").equals(Store.string(element.getAsJsonObject(), "question_id"))) {
                    given = element.getAsJsonObject().getAsJsonArray("response");
                }
            }
            String status = AssessmentRoutes.status(question, given);
            double full = question.get("score").getAsDouble();
            JsonObject report = AssessmentRoutes.itemReport(question, given, status,
                    "right".equals(status) ? full : "part_right".equals(status) ? full / 2 : 0);
            synchronized (store) {
                JsonObject answered = markerResult(store, user, markerItem);
                JsonObject result = answered != null ? answered : new JsonObject();
                result.addProperty("userId", StudyRoutes.id(user));
                result.addProperty("taskId", StudyRoutes.id(task));
                result.addProperty("markerItemId", Store.string(markerItem, "id"));
                result.add("report", report);
                store.insert("questionMarkerResults", result);
            }
            return Response.json(report);
        });
        router.get(TASK_BASE + "/learn_control", req -> {
            JsonObject user = req.requireUser();
            return Response.json(learnControl(mayLearn(store, req, user) ? null : "reject_current"));
        });
        router.post(TASK_BASE + "/events/start", req -> {
            JsonObject user = req.requireUser();
            JsonObject task = learnableTask(store, req, user);
            synchronized (store) {
                JsonObject flow = new JsonObject();
                flow.addProperty("userId", StudyRoutes.id(user));
                flow.addProperty("taskId", StudyRoutes.id(task));
                flow.addProperty("sign", UUID.randomUUID().toString());
                store.insert("taskFlows", flow);
                JsonObject result = result(store, user, task);
                if (!"finish".equals(Store.string(result, "status"))) {
                    result.addProperty("status", "start");
                }
                return Response.json(taskEvent(flow, result, null));
            }
        });
        router.patch(TASK_BASE + "/events/doing", req -> {
            JsonObject user = req.requireUser();
            JsonObject task = learnableTask(store, req, user);
            long now = System.currentTimeMillis() / 1000;
            synchronized (store) {
                JsonObject result = result(store, user, task);
                if (req.form("lastTime") != null) {
                    add(result, "learnedTime", (int) Math.min(now - Long.parseLong(req.form("lastTime")), 60));
                }
                return Response.json(olderEvent(result, now));
            }
        });
        router.patch(TASK_BASE + "/events/finish", req -> {
            JsonObject user = req.requireUser();
            JsonObject task = learnableTask(store, req, user);
            synchronized (store) {
                JsonObject result = result(store, user, task);
                result.addProperty("status", "finish");
                return Response.json(olderEvent(result, System.currentTimeMillis() / 1000));
            }
        });
        router.put(TASK_BASE + "/events/doing", req -> report(store, req, "learnedTime"));
        router.put(TASK_BASE + "/events/watching", req -> report(store, req, "watchTime"));
        router.put(TASK_BASE + "/events/finish", req -> {
            JsonObject user = req.requireUser();
            JsonObject task = learnableTask(store, req, user);
            synchronized (store) {
                JsonObject flow = flow(store, user, req.form("sign"));
                if (flow == null) {
                    throw new HttpError(403, 403, "学习记录无效");
                }
                JsonObject result = result(store, user, task);
                add(result, "learnedTime", StudyRoutes.intOf(req.form("duration")));
                result.addProperty("status", "finish");
                return Response.json(taskEvent(flow, result, null));
            }
        });
        router.post("/api/me/foot_prints", req -> {
            JsonObject user = req.requireUser();
            JsonObject print = new JsonObject();
            print.addProperty("userId", StudyRoutes.id(user));
            print.addProperty("targetType", req.form("targetType"));
            print.addProperty("targetId", StudyRoutes.intOf(req.form("targetId")));
            print.addProperty("event", req.form("event"));
            return Response.json(store.insert("footPrints", print));
        });
    }

    /** The user's latest answer to the marker item, or null. */
    private static JsonObject markerResult(Store store, JsonObject user, JsonObject markerItem) {
        return store.first("questionMarkerResults", r -> StudyRoutes.intOf(Store.string(r, "userId")) == StudyRoutes.id(user)
                && Store.string(markerItem, "id").equals(Store.string(r, "markerItemId")));
    }

    /** A doing / watching report: the seconds are added, an older flow of the user is kicked. */
    private static Response report(Store store, Request req, String counter) {
        JsonObject user = req.requireUser();
        JsonObject task = learnableTask(store, req, user);
        synchronized (store) {
            JsonObject flow = flow(store, user, req.form("sign"));
            if (flow == null) {
                throw new HttpError(403, 403, "学习记录无效");
            }
            JsonObject result = result(store, user, task);
            if (flow != latestFlow(store, user)) {
                return Response.json(taskEvent(flow, result, "kick_previous"));
            }
            add(result, counter, StudyRoutes.intOf(req.form("duration")));
            return Response.json(taskEvent(flow, result, null));
        }
    }

    private static JsonObject learnableTask(Store store, Request req, JsonObject user) {
        if (!mayLearn(store, req, user)) {
            throw new HttpError(403, 403, "您还不是课程学员");
        }
        return store.get("tasks", req.path("taskId"));
    }

    /** A member of the course, or anyone on a free task of it. */
    private static boolean mayLearn(Store store, Request req, JsonObject user) {
        int courseId = StudyRoutes.id(StudyRoutes.course(store, req.path("courseId")));
        JsonObject task = store.get("tasks", req.path("taskId"));
        if (task == null || StudyRoutes.intOf(Store.string(task, "courseId")) != courseId) {
            throw new HttpError(404, 404, "任务不存在");
        }
        return StudyRoutes.intOf(Store.string(task, "isFree")) == 1
                || StudyRoutes.member(store, "course", courseId, StudyRoutes.id(user)) != null;
    }

    /** The user's result of the task, made (status "start") when there is none. */
    private static JsonObject result(Store store, JsonObject user, JsonObject task) {
        JsonObject result = store.first("taskResults", r -> StudyRoutes.intOf(Store.string(r, "userId")) == StudyRoutes.id(user)
                && StudyRoutes.intOf(Store.string(r, "taskId")) == StudyRoutes.id(task));
        if (result == null) {
            result = new JsonObject();
            result.addProperty("userId", StudyRoutes.id(user));
            result.addProperty("courseId", StudyRoutes.intOf(Store.string(task, "courseId")));
            result.addProperty("taskId", StudyRoutes.id(task));
            result.addProperty("status", "start");
            store.insert("taskResults", result);
        }
        return result;
    }

    private static JsonObject flow(Store store, JsonObject user, String sign) {
        return sign == null ? null : store.first("taskFlows", f -> StudyRoutes.intOf(Store.string(f, "userId")) == StudyRoutes.id(user)
                && sign.equals(Store.string(f, "sign")));
    }

    private static JsonObject latestFlow(Store store, JsonObject user) {
        JsonObject latest = null;
        for (JsonObject flow : store.find("taskFlows", f -> StudyRoutes.intOf(Store.string(f, "userId")) == StudyRoutes.id(user))) {
            if (latest == null || StudyRoutes.id(flow) > StudyRoutes.id(latest)) {
                latest = flow;
            }
        }
        return latest;
    }

    private static void add(JsonObject result, String counter, int seconds) {
        result.addProperty(counter, StudyRoutes.intOf(Store.string(result, counter)) + Math.max(0, seconds));
    }

    /** An older school's TaskEvent: the result, its learnedTime and the lastTime of this answer. */
    private static JsonObject olderEvent(JsonObject result, long now) {
        JsonObject resultView = new JsonObject();
        resultView.addProperty("status", Store.string(result, "status"));
        JsonObject event = new JsonObject();
        event.add("result", resultView);
        event.addProperty("learnedTime", StudyRoutes.intOf(Store.string(result, "learnedTime")));
        event.addProperty("lastTime", String.valueOf(now));
        return event;
    }

    private static JsonObject taskEvent(JsonObject flow, JsonObject result, String denyReason) {
        JsonObject record = new JsonObject();
        record.addProperty("flowSign", Store.string(flow, "sign"));
        JsonObject resultView = new JsonObject();
        resultView.addProperty("status", Store.string(result, "status"));
        JsonObject event = new JsonObject();
        event.add("record", record);
        event.add("result", resultView);
        event.addProperty("learnedTime", StudyRoutes.intOf(Store.string(result, "learnedTime")));
        event.add("learnControl", learnControl(denyReason));
        return event;
    }

    private static JsonObject learnControl(String denyReason) {
        JsonObject control = new JsonObject();
        control.addProperty("allowLearn", denyReason == null);
        if (denyReason != null) {
            control.addProperty("denyReason", denyReason);
        }
        return control;
    }
}
