/*
 * Registers the Mine tab's handlers, each reading and writing JSON collections of the shared Store
 * for the signed-in user. The handlers that look for an existing favourite or an unused redeem
 * code before inserting or marking one do that lookup and the write under one lock on the store.
 * The list routes reverse the store's order so the newest come first, and most of them page
 * through StudyRoutes.page.
 */
package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The Mine tab's pages, for the signed-in user (401 without one), from the seed (study.json):
 * <ul>
 *   <li>POST /api/me/favorites (form targetType, targetId) stores a favourite in "favorites" and
 *   answers it; DELETE /api/me/favorites?targetType&amp;targetId answers whether one was removed;
 *   GET /api/me/favorite_course_sets the favourite course sets as Study rows, newest first, paged;</li>
 *   <li>GET /api/me/question_favorites: the user's "questionFavorites" (ItemQuestionFavorite), paged;
 *   POST /api/me/question_favorite (form target_type, target_id = a paper of "testpapers",
 *   question_id) stores one and answers it; DELETE /api/me/question_favorite/{id} answers
 *   {"result": whether the user's favourite was removed};</li>
 *   <li>GET /api/me/certificate_records: "certificateRecords" grouped by issue year (MyCertificate),
 *   newest first; GET /api/certificate_records/{recordId}: one of the user's records;</li>
 *   <li>GET /api/me/orders: the user's "orders" as OrderListItem, newest first, paged (createdTime, stored in
 *   unix seconds, answered as the school's server answers times: "yyyy-MM-dd'T'HH:mm:ss+08:00");</li>
 *   <li>POST /api/me/redeem_codes (form code): an unused code of "redeemCodes" (id = the code) is marked used and
 *   makes the user a member of its course; answers the products (ProductResult); unknown or used
 *   codes answer an error whose message the app shows;</li>
 *   <li>GET /api/me/contracts: the user's signed "userContracts" (UserContract), paged.</li>
 * </ul>
 */
class MineRoutes implements Routes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    @Override
    public void register(Router router, Store store) {
        router.post("/api/me/favorites", req -> {
            JsonObject user = req.requireUser();
            String targetType = req.param("targetType");
            int targetId = StudyRoutes.intOf(req.param("targetId"));
            if (!"course_set".equals(targetType) || StudyRoutes.courseSet(store, targetId, null) == null) {
                throw new HttpError(404, 404, "收藏的内容不存在");
            }
            synchronized (store) {
                JsonObject favorite = favorite(store, user, targetType, targetId);
                if (favorite == null) {
                    favorite = new JsonObject();
                    favorite.add("userId", user.get("id"));
                    favorite.addProperty("targetType", targetType);
                    favorite.addProperty("targetId", targetId);
                    favorite.addProperty("createdTime", String.valueOf(System.currentTimeMillis() / 1000));
                    store.insert("favorites", favorite);
                }
                return Response.json(favorite);
            }
        });
        router.delete("/api/me/favorites", req -> {
            JsonObject user = req.requireUser();
            synchronized (store) {
                JsonObject favorite = favorite(store, user, req.param("targetType"),
                        StudyRoutes.intOf(req.param("targetId")));
                return Response.json(favorite != null && store.remove("favorites", Store.string(favorite, "id")));
            }
        });
        router.get("/api/me/favorite_course_sets", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject favorite : newestFirst(mine(store, "favorites", user))) {
                JsonObject courseSet = "course_set".equals(Store.string(favorite, "targetType"))
                        ? StudyRoutes.courseSet(store, StudyRoutes.intOf(Store.string(favorite, "targetId")), null) : null;
                if (courseSet != null) {
                    rows.add(StudyRoutes.study(store, courseSet));
                }
            }
            return Response.json(StudyRoutes.page(rows, req));
        });
        router.get("/api/me/question_favorites", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> rows = store.find("questionFavorites",
                    f -> StudyRoutes.intOf(Store.string(f, "user_id")) == StudyRoutes.id(user));
            return Response.json(StudyRoutes.page(newestFirst(rows), req));
        });
        router.post("/api/me/question_favorite", req -> {
            JsonObject user = req.requireUser();
            String targetType = req.param("target_type");
            String targetId = req.param("target_id");
            String questionId = req.param("question_id");
            JsonObject paper = targetId == null ? null : store.get("testpapers", targetId);
            JsonObject question = null;
            for (JsonObject q : paper == null ? new ArrayList<JsonObject>() : AssessmentRoutes.questions(paper)) {
                question = String.valueOf(questionId).equals(Store.string(q, "id")) ? q : question;
            }
            if (!AssessmentRoutes.PAPER_TARGETS.contains(targetType) || question == null) {
                throw new HttpError(404, 404, "收藏的题目不存在");
            }
            synchronized (store) {
                JsonObject favorite = store.first("questionFavorites", f -> StudyRoutes.intOf(Store.string(f, "user_id")) == StudyRoutes.id(user)
                        && targetType.equals(Store.string(f, "target_type")) && targetId.equals(Store.string(f, "target_id"))
                        && questionId.equals(Store.string(f, "question_id")));
                if (favorite == null) {
                    favorite = new JsonObject();
                    favorite.add("user_id", user.get("id"));
                    favorite.addProperty("target_type", targetType);
                    favorite.addProperty("target_id", targetId);
                    // a paper's question is its item too
                    favorite.addProperty("question_id", questionId);
                    favorite.addProperty("item_id", questionId);
                    favorite.addProperty("created_time", String.valueOf(System.currentTimeMillis() / 1000));
                    JsonObject view = new JsonObject();
                    view.addProperty("id", questionId);
                    view.addProperty("stem", Store.string(question, "stem"));
                    favorite.add("question", view);
                    JsonObject assessment = new JsonObject();
                    assessment.addProperty("id", targetId);
                    assessment.addProperty("name", Store.string(paper, "name"));
                    favorite.add("assessment", assessment);
                    store.insert("questionFavorites", favorite);
                }
                return Response.json(favorite);
            }
        });
        router.delete("/api/me/question_favorite/{favoriteId}", req -> {
            JsonObject user = req.requireUser();
            synchronized (store) {
                JsonObject favorite = store.get("questionFavorites", req.path("favoriteId"));
                boolean mine = favorite != null && StudyRoutes.intOf(Store.string(favorite, "user_id")) == StudyRoutes.id(user);
                JsonObject answer = new JsonObject();
                answer.addProperty("result", mine && store.remove("questionFavorites", req.path("favoriteId")));
                return Response.json(answer);
            }
        });

        router.get("/api/me/certificate_records", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> records = mine(store, "certificateRecords", user);
            records.sort(Comparator.comparingLong((JsonObject r) -> Long.parseLong(Store.string(r, "issueTime"))).reversed());
            Map<String, JsonArray> years = new TreeMap<>(Collections.reverseOrder());
            for (JsonObject record : records) {
                String year = String.valueOf(java.time.Instant.ofEpochSecond(Long.parseLong(Store.string(record, "issueTime")))
                        .atZone(java.time.ZoneId.systemDefault()).getYear());
                years.computeIfAbsent(year, k -> new JsonArray()).add(certificateRecord(record));
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> year : years.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("issueYear", year.getKey());
                group.add("certificateRecords", year.getValue());
                data.add(group);
            }
            JsonObject paging = new JsonObject();
            paging.addProperty("total", records.size());
            paging.addProperty("offset", 0);
            paging.addProperty("limit", records.size());
            JsonObject page = new JsonObject();
            page.add("data", data);
            page.add("paging", paging);
            return Response.json(page);
        });
        router.get("/api/certificate_records/{recordId}", req -> {
            JsonObject user = req.requireUser();
            JsonObject record = store.get("certificateRecords", req.path("recordId"));
            if (record == null || StudyRoutes.intOf(Store.string(record, "userId")) != StudyRoutes.id(user)) {
                throw new HttpError(404, 404, "证书不存在");
            }
            JsonObject detail = certificateRecord(record);
            detail.remove("id");
            for (String field : new String[]{"truename", "certificateCode", "qrcodeUrl", "imgUrl"}) {
                String value = Store.string(record, field);
                // pictures are answered as full addresses, as Glide loads them
                if (value != null && value.startsWith("/")) {
                    value = "http://" + req.header("Host") + value;
                }
                detail.addProperty(field, value == null ? "" : value);
            }
            return Response.json(detail);
        });

        router.get("/api/me/orders", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : newestFirst(mine(store, "orders", user))) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"sn", "title", "state", "targetType", "targetId"}) {
                    row.addProperty(field, Store.string(order, field));
                }
                String created = Store.string(order, "createdTime");
                row.addProperty("createdTime", created.matches("\\d+")
                        ? Instant.ofEpochSecond(Long.parseLong(created)).atOffset(ZoneOffset.ofHours(8)).format(TIME) : created);
                row.addProperty("payAmount", Double.parseDouble(Store.string(order, "payAmount")));
                row.add("cover", cover(store, Store.string(order, "targetType"), Store.string(order, "targetId")));
                rows.add(row);
            }
            return Response.json(StudyRoutes.page(rows, req));
        });

        router.post("/api/me/redeem_codes", req -> {
            JsonObject user = req.requireUser();
            String code = req.param("code");
            synchronized (store) {
                JsonObject redeem = code == null ? null : store.get("redeemCodes", code.trim());
                if (redeem == null) {
                    throw new HttpError(400, 4030001, "兑换码不存在");
                }
                if (!"unused".equals(Store.string(redeem, "status"))) {
                    throw new HttpError(400, 4030002, "兑换码已被使用");
                }
                // A code gives one course ("courseId"); ProductResult carries the course.
                String targetType = "course";
                int targetId = StudyRoutes.intOf(Store.string(redeem, "courseId"));
                JsonObject course = StudyRoutes.course(store, String.valueOf(targetId));
                redeem.addProperty("status", "used");
                redeem.add("usedUserId", user.get("id"));
                redeem.addProperty("usedTime", String.valueOf(System.currentTimeMillis() / 1000));
                if (StudyRoutes.member(store, targetType, targetId, StudyRoutes.id(user)) == null) {
                    JsonObject member = new JsonObject();
                    member.addProperty("targetType", targetType);
                    member.addProperty("targetId", targetId);
                    member.add("userId", user.get("id"));
                    member.addProperty("role", "student");
                    member.addProperty("joinedChannel", "redeem_code");
                    store.insert("members", member);
                }
                JsonObject product = new JsonObject();
                product.addProperty("targetType", targetType);
                product.addProperty("targetId", targetId);
                product.add("course", StudyRoutes.courseView(store, course));
                JsonArray products = new JsonArray();
                products.add(product);
                JsonObject result = new JsonObject();
                result.add("products", products);
                return Response.json(result);
            }
        });

        router.get("/api/me/contracts", req -> {
            JsonObject user = req.requireUser();
            return Response.json(StudyRoutes.page(newestFirst(mine(store, "userContracts", user)), req));
        });
    }

    private static JsonObject favorite(Store store, JsonObject user, String targetType, int targetId) {
        return store.first("favorites", f -> StudyRoutes.intOf(Store.string(f, "userId")) == StudyRoutes.id(user)
                && String.valueOf(targetType).equals(Store.string(f, "targetType"))
                && StudyRoutes.intOf(Store.string(f, "targetId")) == targetId);
    }

    /** The collection's objects whose userId is the user's. */
    private static List<JsonObject> mine(Store store, String collection, JsonObject user) {
        return store.find(collection, item -> StudyRoutes.intOf(Store.string(item, "userId")) == StudyRoutes.id(user));
    }

    /** The list reversed: collections keep insertion order, so the newest come first. */
    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        Collections.reverse(items);
        return items;
    }

    private static JsonObject certificateRecord(JsonObject record) {
        JsonObject certificate = new JsonObject();
        certificate.addProperty("name", Store.string(record, "name"));
        JsonObject view = new JsonObject();
        view.addProperty("id", StudyRoutes.id(record));
        view.add("certificate", certificate);
        view.addProperty("status", Store.string(record, "status"));
        view.addProperty("issueTime", Store.string(record, "issueTime"));
        String expiry = Store.string(record, "expiryTime");
        view.addProperty("expiryTime", expiry == null ? "0" : expiry);
        return view;
    }

    /** The cover of an order's target: a course's course set cover, or the classroom's. */
    private static JsonObject cover(Store store, String targetType, String targetId) {
        if ("course".equals(targetType)) {
            JsonObject course = store.get("courses", targetId);
            JsonObject courseSet = course == null ? null
                    : StudyRoutes.courseSet(store, StudyRoutes.intOf(Store.string(course, "courseSetId")), null);
            if (courseSet != null) {
                return courseSet.getAsJsonObject("cover");
            }
        }
        return StudyRoutes.cover("/files/" + targetType + "-" + targetId + ".png");
    }
}
