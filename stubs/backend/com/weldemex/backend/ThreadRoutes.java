package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Questions and discussions of a course or a classroom (ThreadAPI, the paths of v6+ servers),
 * the same paths under /api/courses/{id} and /api/classrooms/{id}:
 * <ul>
 *   <li>GET .../threads?type&amp;keyword&amp;offset&amp;limit: the target's threads (QAListBean),
 *   pinned first, then the latest posted to first, as {"data", "paging"}; a list asked with "start"
 *   (older servers, ClassroomQAFragment, CourseQAPresenter) as {"resources", "paging"};</li>
 *   <li>POST .../threads (form or JSON: type question | discussion, title, content, imgs): a member of
 *   the target (403 for others, 401 without a user) stores a thread in "threads" and gets it back
 *   with its "id" and "threadId";</li>
 *   <li>GET .../threads/{threadId}: the thread (QuestionDetailBean_v3) with its target {id, title};</li>
 *   <li>GET .../threads/{threadId}/posts: its replies, oldest first, paged; POST the same path (form
 *   content): a member's reply stored in "threadPosts", which counts in the thread's postNum and
 *   latestPostTime.</li>
 *   <li>the calls of schools below v6: POST /api/threads, POST /api/thread_posts, GET
 *   /api/threads/{threadId}/posts, GET /api/classroom_threads/{threadId} (registerLegacy);</li>
 *   <li>POST /api/files (multipart "file", "group"; CommonAPI.uploadFile, a thread's pictures): a
 *   signed-in user's file stored in "uploads", answered with its id, uri and url, the url also as
 *   "message" (where the publish forms read it); GET /files/{group}/upload/{id} (AccountRoutes) serves it.</li>
 * </ul>
 * Times are "yyyy-MM-ddTHH:mm:ss+08:00" as TimeUtils.getPostDays reads them.
 */
class ThreadRoutes implements Routes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    @Override
    public void register(Router router, Store store) {
        register(router, store, "course", "/api/courses/{targetId}/threads");
        register(router, store, "classroom", "/api/classrooms/{targetId}/threads");
        registerLegacy(router, store);
        router.post("/api/files", req -> {
            JsonObject user = req.requireUser();
            byte[] file = AccountRoutes.multipartFile(req, "file");
            byte[] group = AccountRoutes.multipartFile(req, "group");
            if (file == null || file.length == 0) {
                throw new HttpError(400, 400, "请选择文件");
            }
            JsonObject upload = AccountRoutes.upload(store, user, file,
                    group == null ? "default" : new String(group, StandardCharsets.UTF_8));
            String uri = Store.string(upload, "group") + "/upload/" + Store.string(upload, "id");
            JsonObject result = new JsonObject();
            result.add("id", upload.get("id"));
            result.addProperty("uri", "public://" + uri);
            result.addProperty("url", "http://" + req.header("Host") + "/files/" + uri);
            result.add("message", result.get("url"));
            return Response.json(result);
        });
    }

    private void register(Router router, Store store, String targetType, String base) {
        router.get(base, req -> {
            JsonObject target = target(store, targetType, req);
            String type = req.param("type");
            String keyword = req.param("keyword");
            List<JsonObject> threads = store.find("threads", t -> targetType.equals(Store.string(t, "targetType"))
                    && StudyRoutes.id(target) == StudyRoutes.intOf(Store.string(t, "targetId"))
                    && (type == null || type.isEmpty() || type.equals(Store.string(t, "type")))
                    && (keyword == null || keyword.isEmpty() || Store.string(t, "title").contains(keyword)
                    || Store.string(t, "content").contains(keyword)));
            threads.sort((a, b) -> {
                int stick = Store.string(b, "isStick").compareTo(Store.string(a, "isStick"));
                int latest = Store.string(b, "latestPostTime").compareTo(Store.string(a, "latestPostTime"));
                return stick != 0 ? stick : latest != 0 ? latest : StudyRoutes.id(b) - StudyRoutes.id(a);
            });
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject thread : threads) {
                views.add(threadView(store, thread));
            }
            if (req.param("start") != null) {
                // the Q&A list of older servers (QAResultBean): "resources" from "start"
                return Response.json(resourcesPage(views, req));
            }
            return Response.json(StudyRoutes.page(views, req));
        });
        router.post(base, req -> {
            JsonObject target = target(store, targetType, req);
            JsonObject user = requireMember(store, targetType, target, req);
            JsonObject body = req.contentType().startsWith("application/json") ? req.jsonObject() : null;
            String type = body != null ? Store.string(body, "type") : req.param("type");
            String title = body != null ? Store.string(body, "title") : req.param("title");
            String content = body != null ? Store.string(body, "content") : req.param("content");
            JsonElement imgs = body != null ? body.get("imgs") : null;
            return Response.json(newThread(store, targetType, target, user, type, title, content, imgs));
        });
        router.get(base + "/{threadId}", req -> {
            JsonObject target = target(store, targetType, req);
            return Response.json(detailView(store, target, thread(store, targetType, target, req)));
        });
        router.get(base + "/{threadId}/posts", req -> {
            JsonObject thread = thread(store, targetType, target(store, targetType, req), req);
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject post : store.find("threadPosts", p -> StudyRoutes.id(thread)
                    == StudyRoutes.intOf(Store.string(p, "threadId")))) {
                views.add(postView(store, post));
            }
            return Response.json(StudyRoutes.page(views, req));
        });
        router.post(base + "/{threadId}/posts", req -> {
            JsonObject target = target(store, targetType, req);
            JsonObject thread = thread(store, targetType, target, req);
            JsonObject user = requireMember(store, targetType, target, req);
            return Response.json(postView(store, newPost(store, thread, user, req.param("content"))));
        });
    }

    /**
     * The thread calls of schools below v6 (ThreadServiceImpl's legacy branch), on the same threads:
     * POST /api/threads (form type, title, content, threadType course with courseId, else targetId of
     * a classroom), POST /api/thread_posts (form threadId, content) and GET
     * /api/threads/{threadId}/posts?type= (course | classroom): the replies as {"resources"}, oldest
     * first, their authors with "avatar"; GET /api/classroom_threads/{threadId}: a classroom's thread
     * as the newer path gives it.
     */
    private void registerLegacy(Router router, Store store) {
        router.post("/api/threads", req -> {
            String targetType = "course".equals(req.param("threadType")) ? "course" : "classroom";
            JsonObject target = target(store, targetType, "course".equals(targetType) ? req.param("courseId") : req.param("targetId"));
            JsonObject user = requireMember(store, targetType, target, req);
            return Response.json(newThread(store, targetType, target, user, req.param("type"), req.param("title"),
                    req.param("content"), null));
        });
        router.post("/api/thread_posts", req -> {
            JsonObject thread = legacyThread(store, req.param("threadId"), null);
            String targetType = Store.string(thread, "targetType");
            JsonObject user = requireMember(store, targetType, target(store, targetType, Store.string(thread, "targetId")), req);
            return Response.json(postView(store, newPost(store, thread, user, req.param("content"))));
        });
        router.get("/api/threads/{threadId}/posts", req -> {
            JsonObject thread = legacyThread(store, req.path("threadId"), req.param("type"));
            JsonArray resources = new JsonArray();
            for (JsonObject post : store.find("threadPosts", p -> StudyRoutes.id(thread)
                    == StudyRoutes.intOf(Store.string(p, "threadId")))) {
                JsonObject view = postView(store, post);
                JsonObject user = view.getAsJsonObject("user");
                if (user.has("mediumAvatar")) {
                    user.add("avatar", user.get("mediumAvatar"));
                }
                resources.add(view);
            }
            JsonObject result = new JsonObject();
            result.add("resources", resources);
            return Response.json(result);
        });
        router.get("/api/classroom_threads/{threadId}", req -> {
            JsonObject thread = legacyThread(store, req.path("threadId"), "classroom");
            return Response.json(detailView(store, target(store, "classroom", Store.string(thread, "targetId")), thread));
        });
    }

    /** The thread (QuestionDetailBean) with its target {id, title}. */
    private static JsonObject detailView(Store store, JsonObject target, JsonObject thread) {
        JsonObject view = threadView(store, thread);
        JsonObject targetView = new JsonObject();
        targetView.addProperty("id", StudyRoutes.id(target));
        targetView.addProperty("title", Store.string(target, "title"));
        view.add("target", targetView);
        view.addProperty("nice", "0");
        return view;
    }

    /** A thread by id, of the target type when one is given, else 404. */
    private static JsonObject legacyThread(Store store, String threadId, String targetType) {
        JsonObject thread = store.get("threads", threadId);
        if (thread == null || targetType != null && !targetType.isEmpty()
                && !targetType.equals(Store.string(thread, "targetType"))) {
            throw new HttpError(404, 404, "帖子不存在");
        }
        return thread;
    }

    /** A member's new thread stored in "threads"; answers its view with "threadId". */
    private static JsonObject newThread(Store store, String targetType, JsonObject target, JsonObject user,
                                        String type, String title, String content, JsonElement imgs) {
        if (!"question".equals(type) && !"discussion".equals(type)) {
            throw new HttpError(400, 400, "类型错误");
        }
        if (content == null || content.trim().isEmpty()) {
            throw new HttpError(400, 400, "内容不能为空");
        }
        JsonObject thread = new JsonObject();
        thread.addProperty("targetType", targetType);
        thread.addProperty("targetId", StudyRoutes.id(target));
        thread.addProperty("type", type);
        thread.addProperty("title", title == null ? "" : title);
        thread.addProperty("content", content);
        thread.add("userId", user.get("id"));
        thread.addProperty("isStick", "0");
        thread.addProperty("isElite", "0");
        thread.addProperty("postNum", 0);
        String now = now();
        thread.addProperty("createdTime", now);
        thread.addProperty("latestPostTime", now);
        thread.add("imgs", imgs != null && imgs.isJsonArray() ? imgs : new JsonArray());
        store.insert("threads", thread);
        JsonObject view = threadView(store, thread);
        view.add("threadId", thread.get("id"));
        return view;
    }

    /** A member's reply stored in "threadPosts", counted in the thread's postNum and latestPostTime. */
    private static JsonObject newPost(Store store, JsonObject thread, JsonObject user, String content) {
        if (content == null || content.trim().isEmpty()) {
            throw new HttpError(400, 400, "内容不能为空");
        }
        JsonObject post = new JsonObject();
        post.add("threadId", thread.get("id"));
        post.add("userId", user.get("id"));
        post.addProperty("content", content);
        post.addProperty("createdTime", now());
        synchronized (store) {
            store.insert("threadPosts", post);
            thread.addProperty("postNum", StudyRoutes.intOf(Store.string(thread, "postNum")) + 1);
            thread.add("latestPostTime", post.get("createdTime"));
        }
        return post;
    }

    private static JsonObject target(Store store, String targetType, Request req) {
        return target(store, targetType, req.path("targetId"));
    }

    private static JsonObject target(Store store, String targetType, String targetId) {
        JsonObject target = store.get("course".equals(targetType) ? "courses" : "classrooms", targetId);
        if (target == null) {
            throw new HttpError(404, 404, "course".equals(targetType) ? "教学计划不存在" : "班级不存在");
        }
        return target;
    }

    private static JsonObject thread(Store store, String targetType, JsonObject target, Request req) {
        JsonObject thread = store.get("threads", req.path("threadId"));
        if (thread == null || !targetType.equals(Store.string(thread, "targetType"))
                || StudyRoutes.intOf(Store.string(thread, "targetId")) != StudyRoutes.id(target)) {
            throw new HttpError(404, 404, "帖子不存在");
        }
        return thread;
    }

    /** The signed-in user when a member (student or teacher) of the target, else 403. */
    private static JsonObject requireMember(Store store, String targetType, JsonObject target, Request req) {
        JsonObject user = req.requireUser();
        if (StudyRoutes.member(store, targetType, StudyRoutes.id(target), StudyRoutes.id(user)) == null) {
            throw new HttpError(403, 403, "course".equals(targetType) ? "加入课程后才能发帖" : "加入班级后才能发帖");
        }
        return user;
    }

    private static JsonObject threadView(Store store, JsonObject thread) {
        JsonObject view = thread.deepCopy();
        view.remove("userId");
        view.addProperty("targetId", Store.string(thread, "targetId"));
        view.addProperty("postNum", Store.string(thread, "postNum"));
        view.add("user", author(store, thread));
        return view;
    }

    /** An older servers' page: the threads from "start" as "resources", the author's "avatar". */
    private static JsonObject resourcesPage(List<JsonObject> views, Request req) {
        int start = Math.max(0, req.intParam("start", 0));
        int limit = Math.max(0, req.intParam("limit", 20));
        JsonArray resources = new JsonArray();
        for (JsonObject view : views.subList(Math.min(start, views.size()), Math.min(views.size(), start + limit))) {
            JsonObject user = view.getAsJsonObject("user");
            if (user.has("mediumAvatar")) {
                user.add("avatar", user.get("mediumAvatar"));
            }
            resources.add(view);
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("total", views.size());
        paging.addProperty("offset", start);
        paging.addProperty("limit", limit);
        JsonObject page = new JsonObject();
        page.add("resources", resources);
        page.add("paging", paging);
        return page;
    }

    private static JsonObject postView(Store store, JsonObject post) {
        JsonObject view = post.deepCopy();
        view.remove("userId");
        view.add("user", author(store, post));
        return view;
    }

    /** The author as the app's User reads it: id, nickname and the avatar sizes. */
    private static JsonObject author(Store store, JsonObject item) {
        JsonObject user = store.get("users", Store.string(item, "userId"));
        JsonObject view = new JsonObject();
        if (user != null) {
            for (String name : new String[]{"id", "nickname", "smallAvatar", "mediumAvatar", "largeAvatar"}) {
                if (user.has(name)) {
                    view.add(name, user.get(name));
                }
            }
        }
        return view;
    }

    private static String now() {
        return OffsetDateTime.now(ZoneOffset.ofHours(8)).truncatedTo(ChronoUnit.SECONDS).format(TIME);
    }
}
