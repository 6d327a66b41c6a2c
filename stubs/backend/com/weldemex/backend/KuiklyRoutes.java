package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * What the Kuikly pages (com.weldemex.zhixiangkk) call: article categories (also for the app's
 * article list, which reads them as a plain list) and articles, a classroom's members, a user's
 * profile and the courses a user is learning. Seed: seed/kuikly.json
 * (article_categories, articles, follows; users, classrooms and "members" of courses and
 * classrooms as the other areas keep them).
 */
class KuiklyRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.get("/api/article_categories", req -> {
            List<JsonObject> categories = store.find("article_categories",
                    category -> "1".equals(Store.string(category, "published")));
            categories.sort(Comparator.comparingInt(category -> StudyRoutes.intOf(Store.string(category, "weight"))));
            // each caller's shape: the app's Retrofit client (SchoolAPI.getArticleCategory, sent with
            // RetrofitClient's User-Agent) reads a plain list, the Kuikly page (InformationList) {"data"}
            String agent = req.header("User-Agent");
            boolean app = agent != null && agent.startsWith("ZhiXiang-App/");
            return Response.json(app ? Store.array(categories) : data(categories));
        });
        router.get("/api/articles", req -> {
            String categoryId = req.param("categoryId");
            List<JsonObject> articles = store.find("articles",
                    article -> "published".equals(Store.string(article, "status"))
                            && (categoryId == null || categoryId.equals(Store.string(article, "categoryId"))));
            articles.sort(Comparator.comparing((JsonObject article) -> Store.string(article, "publishedTime"))
                    .reversed());
            int start = Math.max(0, req.intParam("start", 0));
            int limit = Math.max(0, req.intParam("limit", 10));
            JsonObject body = data(page(articles, start, limit));
            JsonObject paging = new JsonObject();
            paging.addProperty("total", articles.size());
            paging.addProperty("start", start);
            paging.addProperty("limit", limit);
            body.add("paging", paging);
            return Response.json(body);
        });
        router.get("/api/article/{id}", req -> {
            JsonObject article = store.get("articles", req.path("id"));
            if (article == null || !"published".equals(Store.string(article, "status"))) {
                throw new HttpError(404, 404, "文章不存在");
            }
            return Response.json(article);
        });
        router.get("/api/classrooms/{classroomId}/members", req -> {
            String classroomId = req.path("classroomId");
            if (store.get("classrooms", classroomId) == null) {
                throw new HttpError(404, 404, "班级不存在");
            }
            JsonArray resources = new JsonArray();
            for (JsonObject member : members(store, "classroom", classroomId, null)) {
                JsonObject user = store.get("users", Store.string(member, "userId"));
                if (user == null) {
                    continue;
                }
                JsonObject briefUser = new JsonObject();
                briefUser.add("id", user.get("id"));
                briefUser.addProperty("nickname", Store.string(user, "nickname"));
                briefUser.addProperty("avatar", orEmpty(Store.string(user, "smallAvatar")));
                JsonObject resource = member.deepCopy();
                resource.add("user", briefUser);
                resources.add(resource);
            }
            JsonObject body = new JsonObject();
            body.add("resources", resources);
            return Response.json(body);
        });
        router.get("/mapi_v2/User/getUserInfo", req -> {
            String userId = req.param("userId");
            JsonObject user = store.get("users", userId);
            if (user == null) {
                throw new HttpError(404, 404, "用户不存在");
            }
            JsonObject profile = new JsonObject();
            profile.add("id", user.get("id"));
            profile.addProperty("nickname", Store.string(user, "nickname"));
            profile.addProperty("following", store.find("follows",
                    follow -> userId.equals(Store.string(follow, "fromId"))).size());
            profile.addProperty("follower", store.find("follows",
                    follow -> userId.equals(Store.string(follow, "toId"))).size());
            for (String avatar : new String[]{"smallAvatar", "mediumAvatar", "largeAvatar"}) {
                profile.addProperty(avatar, orEmpty(Store.string(user, avatar)));
            }
            // the VIP market reloads the user through this call after an order
            profile.add("vip", VipRoutes.userView(store, user).get("vip"));
            return Response.json(profile);
        });
        router.get("/mapi_v2/Course/getLearningCourseWithoutToken", req -> {
            String userId = req.param("userId");
            if (userId == null) {
                throw new HttpError(400, 400, "缺少 userId");
            }
            List<JsonObject> courses = new ArrayList<>();
            for (JsonObject member : members(store, "course", null, userId)) {
                if (!"student".equals(Store.string(member, "role"))) {
                    continue;
                }
                JsonObject course = store.get("courses", Store.string(member, "targetId"));
                if (course != null) {
                    courses.add(course);
                }
            }
            int start = Math.max(0, req.intParam("start", 0));
            int limit = Math.max(0, req.intParam("limit", 10));
            JsonObject body = data(page(courses, start, limit));
            body.addProperty("start", start);
            body.addProperty("limit", limit);
            body.addProperty("total", courses.size());
            return Response.json(body);
        });
    }

    /** Memberships of targetType, of one target and / or one user (null: any). */
    private static List<JsonObject> members(Store store, String targetType, String targetId, String userId) {
        return store.find("members", member -> targetType.equals(Store.string(member, "targetType"))
                && (targetId == null || targetId.equals(Store.string(member, "targetId")))
                && (userId == null || userId.equals(Store.string(member, "userId"))));
    }

    private static List<JsonObject> page(List<JsonObject> items, int start, int limit) {
        return items.subList(Math.min(start, items.size()), Math.min(start + limit, items.size()));
    }

    private static JsonObject data(List<JsonObject> items) {
        JsonObject body = new JsonObject();
        body.add("data", Store.array(items));
        return body;
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }
}
