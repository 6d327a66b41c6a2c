package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Discover, search and articles (seed: seed/discover.json, a test seed over default.json):
 * <ul>
 *   <li>GET /api/pages/apps/discovery: when section "discovery" has "blocks", the default blocks
 *   (CoreRoutes) followed by these; a "coupon" block's items are the "coupons" collection, each
 *   with the signed-in user's copy (currentUserCoupon) once claimed;</li>
 *   <li>POST /api/me/coupons (code = the coupon's token): the user claims one; none left answers
 *   5004508, a second claim 5004509;</li>
 *   <li>GET /api/course_sets, /api/classroom, /api/item_bank_exercises with "title": the
 *   published ones whose title holds it, as pages (search);</li>
 *   <li>GET /mapi_v2/School/getSchoolInfo: the school's info page (About the school);</li>
 *   <li>GET /api/goods_categories?type=, /api/item_bank_category: the "goodsCategories" of the type
 *   (course, classroom, item_bank) as a tree; a category's "targetIds" are the course sets,
 *   classrooms or item banks in it; GET /api/plugins/vip/vip_levels: "vipLevels";</li>
 *   <li>GET /api/courses, /api/classroom, /api/item_bank_exercises by categoryId (0: all, else the
 *   category and its children) and vipLevelId (0: all, else the course's or classroom's
 *   "vipLevelId"), as pages;</li>
 *   <li>GET /api/open_course by categoryId (0: all, else that category): the published
 *   "openCourses", each with its first published lesson, as pages (isReplay is not filtered);
 *   GET /api/open_course/{id}: one with its lesson; GET /api/open_course/{id}/lesson: its
 *   published "openCourseLessons"; GET /api/open_course/{id}/lesson_media/{lessonId}: the cloud
 *   resource (resNo, a "cloudResources" entry) and its token, for anyone (open courses are free).</li>
 *   <li>POST /api/open_course/lesson/{lessonId}/live_tickets: a ticket to a live lesson's "live" room
 *   (kept in "liveTickets" with the lessonId), answered filled in at once as the course tasks' ticket
 *   (TasksRoutes.ticketView), for the signed-in user or, without a token, a guest;
 *   GET /api/open_course/{courseId}/lesson/{lessonId}/live_replay: the lesson's "replay",
 *   {"nonsupport": true} when it has none.</li>
 * </ul>
 */
class DiscoverRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.get("/api/pages/apps/discovery", req -> {
            JsonElement blocks = store.section("discovery").get("blocks");
            if (blocks == null) {
                return null;
            }
            JsonArray modules = CoreRoutes.discovery(store);
            for (JsonElement block : blocks.getAsJsonArray()) {
                JsonObject module = block.getAsJsonObject().deepCopy();
                if ("coupon".equals(Store.string(module, "type"))) {
                    module.getAsJsonObject("data").add("items", coupons(store, req.user()));
                }
                modules.add(module);
            }
            return Response.json(modules);
        });
        router.post("/api/me/coupons", req -> {
            JsonObject user = req.requireUser();
            String token = req.form("code");
            JsonObject coupon = store.first("coupons", c -> Store.string(c, "token").equals(token));
            if (coupon == null) {
                throw new HttpError(404, 5004501, "优惠券不存在");
            }
            if (userCoupon(store, coupon, user) != null) {
                throw new HttpError(403, 5004509, "已领取过该优惠券");
            }
            int left = StudyRoutes.intOf(Store.string(coupon, "unreceivedNum"));
            if (left <= 0) {
                throw new HttpError(403, 5004508, "优惠券已领完");
            }
            coupon.addProperty("unreceivedNum", left - 1);
            JsonObject copy = new JsonObject();
            copy.addProperty("couponId", StudyRoutes.id(coupon));
            copy.addProperty("userId", StudyRoutes.id(user));
            copy.addProperty("status", "receive");
            copy.addProperty("code", token + "-" + StudyRoutes.id(user));
            copy.addProperty("deadline", Store.string(coupon, "deadline"));
            store.insert("userCoupons", copy);
            return Response.json(userCouponView(coupon, copy));
        });
        router.get("/api/course_sets", req -> {
            if (req.param("title") == null) {
                return null;
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject courseSet : titled(store, "courseSets", req.param("title"))) {
                JsonObject row = StudyRoutes.courseSet(store, StudyRoutes.id(courseSet), null);
                row.addProperty("goodsId", Store.string(StudyRoutes.study(store, row), "goodsId"));
                rows.add(row);
            }
            return Response.json(StudyRoutes.page(rows, req));
        });
        router.get("/api/goods_categories", req -> Response.json(categoryTree(store, req.param("type"), 0)));
        router.get("/api/item_bank_category", req -> Response.json(categoryTree(store, "item_bank", 0)));
        router.get("/api/plugins/vip/vip_levels", req -> Response.json(Store.array(store.all("vipLevels"))));
        router.get("/api/courses", req -> {
            List<Integer> courseSetIds = inCategory(store, "course", req.intParam("categoryId", 0));
            int vipLevelId = req.intParam("vipLevelId", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject course : store.find("courses", c -> "published".equals(Store.string(c, "status"))
                    && (courseSetIds == null || courseSetIds.contains(StudyRoutes.intOf(Store.string(c, "courseSetId"))))
                    && (vipLevelId == 0 || StudyRoutes.intOf(Store.string(c, "vipLevelId")) == vipLevelId))) {
                JsonObject row = StudyRoutes.courseView(store, course);
                row.addProperty("vipLevelId", StudyRoutes.intOf(Store.string(course, "vipLevelId")));
                rows.add(row);
            }
            return Response.json(StudyRoutes.page(rows, req));
        });
        router.get("/api/classroom", req -> {
            List<JsonObject> classrooms;
            if (req.param("title") != null) {
                classrooms = titled(store, "classrooms", req.param("title"));
            } else {
                List<Integer> ids = inCategory(store, "classroom", req.intParam("categoryId", 0));
                int vipLevelId = req.intParam("vipLevelId", 0);
                classrooms = store.find("classrooms", c -> "published".equals(Store.string(c, "status"))
                        && (ids == null || ids.contains(StudyRoutes.id(c)))
                        && (vipLevelId == 0 || StudyRoutes.intOf(Store.string(c, "vipLevelId")) == vipLevelId));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject classroom : classrooms) {
                rows.add(StudyRoutes.classroomView(store, classroom, req.user()));
            }
            return Response.json(StudyRoutes.page(rows, req));
        });
        router.get("/api/item_bank_exercises", req -> {
            List<JsonObject> banks;
            if (req.param("title") != null) {
                banks = titled(store, "itemBanks", req.param("title"));
            } else {
                List<Integer> ids = inCategory(store, "item_bank", req.intParam("categoryId", 0));
                banks = store.find("itemBanks", b -> "published".equals(Store.string(b, "status"))
                        && (ids == null || ids.contains(StudyRoutes.id(b))));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject bank : banks) {
                JsonObject row = new JsonObject();
                row.addProperty("id", StudyRoutes.id(bank));
                row.addProperty("title", Store.string(bank, "title"));
                row.add("cover", StudyRoutes.cover("/files/item-bank-" + StudyRoutes.id(bank) + ".png"));
                row.addProperty("price", String.format(Locale.ROOT, "%.2f", StudyRoutes.price(bank)));
                row.add("price2", StudyRoutes.price2(StudyRoutes.price(bank)));
                row.addProperty("studentNum", store.find("members", m -> "item_bank_exercise".equals(Store.string(m, "targetType"))
                        && StudyRoutes.intOf(Store.string(m, "targetId")) == StudyRoutes.id(bank)).size());
                rows.add(row);
            }
            return Response.json(StudyRoutes.page(rows, req));
        });
        router.get("/api/open_course", req -> {
            int categoryId = req.intParam("categoryId", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject course : store.find("openCourses", c -> "published".equals(Store.string(c, "status"))
                    && (categoryId == 0 || StudyRoutes.intOf(Store.string(c, "categoryId")) == categoryId))) {
                rows.add(openCourseView(store, course));
            }
            return Response.json(StudyRoutes.page(rows, req));
        });
        router.get("/api/open_course/{courseId}", req -> Response.json(openCourseView(store, openCourse(store, req.path("courseId")))));
        router.get("/api/open_course/{courseId}/lesson", req -> {
            JsonArray lessons = new JsonArray();
            for (JsonObject lesson : openLessons(store, StudyRoutes.id(openCourse(store, req.path("courseId"))))) {
                lessons.add(lessonView(lesson));
            }
            return Response.json(lessons);
        });
        router.get("/api/open_course/{courseId}/lesson_media/{lessonId}", req -> {
            int courseId = StudyRoutes.id(openCourse(store, req.path("courseId")));
            JsonObject lesson = store.first("openCourseLessons", l -> StudyRoutes.id(l) == StudyRoutes.intOf(req.path("lessonId"))
                    && StudyRoutes.intOf(Store.string(l, "courseId")) == courseId);
            JsonObject resource = lesson == null || !lesson.has("resNo") ? null : store.get("cloudResources", Store.string(lesson, "resNo"));
            if (resource == null) {
                throw new HttpError(404, 404, "课时没有云资源");
            }
            return Response.json(DownloadRoutes.media(resource, Store.string(lesson, "type")));
        });
        router.post("/api/open_course/lesson/{lessonId}/live_tickets", req -> {
            JsonObject lesson = openLesson(store, req.path("lessonId"));
            if (!lesson.has("live")) {
                throw new HttpError(404, 404, "直播不存在");
            }
            JsonObject user = req.user();
            JsonObject ticket = new JsonObject();
            ticket.addProperty("no", UUID.randomUUID().toString());
            ticket.addProperty("lessonId", StudyRoutes.id(lesson));
            ticket.addProperty("userId", user == null ? 0 : StudyRoutes.id(user));
            store.insert("liveTickets", ticket);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", 0);
                user.addProperty("nickname", "游客" + Store.string(ticket, "id"));
            }
            return Response.json(TasksRoutes.ticketView(lesson.getAsJsonObject("live"), ticket, user));
        });
        router.get("/api/open_course/{courseId}/lesson/{lessonId}/live_replay", req -> {
            JsonObject lesson = openLesson(store, req.path("lessonId"));
            if (StudyRoutes.intOf(Store.string(lesson, "courseId")) != StudyRoutes.intOf(req.path("courseId"))) {
                throw new HttpError(404, 404, "课时不存在");
            }
            if (!lesson.has("replay")) {
                JsonObject answer = new JsonObject();
                answer.addProperty("nonsupport", true);
                return Response.json(answer);
            }
            return Response.json(lesson.getAsJsonObject("replay"));
        });
        router.get("/mapi_v2/School/getSchoolInfo", req -> {
            JsonObject site = store.section("school").getAsJsonObject("site");
            String about = site.has("about") ? Store.string(site, "about") : "";
            return Response.bytes(200, "text/html; charset=utf-8", ("<html><body><h1>" + Store.string(site, "name")
                    + "</h1>" + about + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    private static JsonObject openCourse(Store store, String courseId) {
        JsonObject course = store.get("openCourses", courseId);
        if (course == null || !"published".equals(Store.string(course, "status"))) {
            throw new HttpError(404, 404, "公开课不存在");
        }
        return course;
    }

    /** A published lesson of a published open course. */
    private static JsonObject openLesson(Store store, String lessonId) {
        JsonObject lesson = store.get("openCourseLessons", lessonId);
        if (lesson == null || !"published".equals(Store.string(lesson, "status"))) {
            throw new HttpError(404, 404, "课时不存在");
        }
        openCourse(store, Store.string(lesson, "courseId"));
        return lesson;
    }

    /** The open course's published lessons by number. */
    private static List<JsonObject> openLessons(Store store, int courseId) {
        List<JsonObject> lessons = store.find("openCourseLessons", l -> StudyRoutes.intOf(Store.string(l, "courseId")) == courseId
                && "published".equals(Store.string(l, "status")));
        lessons.sort(Comparator.comparingInt(l -> StudyRoutes.intOf(Store.string(l, "number"))));
        return lessons;
    }

    /** The lesson as CourseTaskBean reads it (the cloud resource number and live rooms stay on the server). */
    private static JsonObject lessonView(JsonObject lesson) {
        JsonObject view = lesson.deepCopy();
        view.remove("resNo");
        view.remove("live");
        view.remove("replay");
        return view;
    }

    /** The open course as CourseProject reads it, with its first lesson. */
    private static JsonObject openCourseView(Store store, JsonObject course) {
        JsonObject view = course.deepCopy();
        List<JsonObject> lessons = openLessons(store, StudyRoutes.id(course));
        if (!lessons.isEmpty()) {
            view.add("lesson", lessonView(lessons.get(0)));
        }
        return view;
    }

    /** Published rows of the collection whose title holds the text. */
    private static List<JsonObject> titled(Store store, String collection, String title) {
        return store.find(collection, row -> "published".equals(Store.string(row, "status"))
                && Store.string(row, "title").contains(title));
    }

    /** The type's categories under parentId, each with its children. */
    private static JsonArray categoryTree(Store store, String type, int parentId) {
        JsonArray tree = new JsonArray();
        for (JsonObject category : store.find("goodsCategories", c -> Store.string(c, "type").equals(type)
                && StudyRoutes.intOf(Store.string(c, "parentId")) == parentId)) {
            JsonObject node = category.deepCopy();
            node.remove("targetIds");
            JsonArray children = categoryTree(store, type, StudyRoutes.id(category));
            if (children.size() > 0) {
                node.add("children", children);
            }
            tree.add(node);
        }
        return tree;
    }

    /** The target ids in the category and its children; null for category 0 (all). */
    private static List<Integer> inCategory(Store store, String type, int categoryId) {
        if (categoryId == 0) {
            return null;
        }
        List<Integer> ids = new ArrayList<>();
        JsonObject category = store.get("goodsCategories", categoryId);
        if (category != null && category.has("targetIds")) {
            for (JsonElement id : category.getAsJsonArray("targetIds")) {
                ids.add(id.getAsInt());
            }
        }
        for (JsonObject child : store.find("goodsCategories", c -> Store.string(c, "type").equals(type)
                && StudyRoutes.intOf(Store.string(c, "parentId")) == categoryId)) {
            ids.addAll(inCategory(store, type, StudyRoutes.id(child)));
        }
        return ids;
    }

    /** The coupon block's items: each coupon with the user's claimed copy, if any. */
    private static JsonArray coupons(Store store, JsonObject user) {
        JsonArray items = new JsonArray();
        for (JsonObject coupon : store.all("coupons")) {
            JsonObject item = coupon.deepCopy();
            JsonObject copy = user == null ? null : userCoupon(store, coupon, user);
            if (copy != null) {
                item.add("currentUserCoupon", userCouponView(coupon, copy));
            }
            items.add(item);
        }
        return items;
    }

    private static JsonObject userCoupon(Store store, JsonObject coupon, JsonObject user) {
        return store.first("userCoupons", c -> StudyRoutes.intOf(Store.string(c, "couponId")) == StudyRoutes.id(coupon)
                && StudyRoutes.intOf(Store.string(c, "userId")) == StudyRoutes.id(user));
    }

    /** The user's copy as the app reads a coupon: the coupon's terms with the copy's status and code. */
    private static JsonObject userCouponView(JsonObject coupon, JsonObject copy) {
        JsonObject view = coupon.deepCopy();
        view.remove("unreceivedNum");
        for (String field : new String[]{"status", "code", "deadline"}) {
            view.add(field, copy.get(field));
        }
        return view;
    }
}
