package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The start's data calls after the school basics, from the seed (core.json and catalog.json):
 * <ul>
 *   <li>GET /api/pages/apps/discovery (SchoolAPI.getDiscoverData): the Discover tab's blocks, a
 *   slide_show block with section "discovery".banners and a course_list block with the published
 *   courses, each with the course set's cover, discount and price range the course card reads
 *   and the goods and spec the card opens (goodsId, specsId);</li>
 *   <li>GET /mapi_v2/School/getSchoolBanner (SchoolAPI.getBanner, legacy): the same banners;</li>
 *   <li>GET /api/me/school_fraud (SchoolAPI.getSchoolFraudInfo): {"result"} from section
 *   "discovery".fraudFree (true unless the seed says otherwise); needs a user;</li>
 *   <li>GET /api/me/courses, /api/me/classrooms, /api/me/item_bank_exercises (the Study tab's
 *   lists): the signed-in user's memberships ("members") joined with their targets, as pages
 *   (offset, limit) or, for classrooms, a plain list;</li>
 *   <li>GET /update/apps/{code}/upgrade (app update check): section "upgrade", or {} when there is
 *   no newer version; GET /files/{name} at that upgrade's url: its package, a placeholder file.</li>
 *   <li>GET /api/me (UserAPI.getMyInfo / getUser): the signed-in user, with its VIP membership;</li>
 *   <li>GET /api/users/{userId} (UserAPI.getOtherUserInfo, which UserService.getUserInfo calls from
 *   v6, e.g. the VIP market reloading the user after an order; no token sent): that user as /api/me
 *   answers it;</li>
 *   <li>POST /api/app/devices (SchoolAPI.registerDevice_v3): the device's form fields are stored in
 *   collection "devices"; answers {"success": true}; POST /mapi_v2/School/registDevice (registerDevice,
 *   servers before v6) stores them the same way and answers true.</li>
 * </ul>
 */
class CoreRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.get("/api/pages/apps/discovery", req -> Response.json(discovery(store)));
        router.get("/mapi_v2/School/getSchoolBanner", req -> Response.json(banners(store)));
        router.get("/api/me/school_fraud", req -> {
            req.requireUser();
            JsonObject info = new JsonObject();
            JsonElement free = store.section("discovery").get("fraudFree");
            info.addProperty("result", free == null || free.getAsBoolean());
            return Response.json(info);
        });
        // Rows shaped as StudyCourse, StudyItemBankExercise and ClassroomBean (StudyRoutes builds them).
        router.get("/api/me/courses", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject course : joined(store, user, "course", "courses")) {
                rows.add(StudyRoutes.studyCourse(store, course, user));
            }
            return Response.json(StudyRoutes.page(rows, req));
        });
        router.get("/api/me/item_bank_exercises", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject bank : joined(store, user, "item_bank_exercise", "itemBanks")) {
                JsonObject member = StudyRoutes.member(store, "item_bank_exercise",
                        StudyRoutes.id(bank), StudyRoutes.id(user));
                rows.add(StudyRoutes.studyItemBank(store, bank, member));
            }
            return Response.json(StudyRoutes.page(rows, req));
        });
        router.get("/api/me/classrooms", req -> {
            JsonObject user = req.requireUser();
            JsonArray rows = new JsonArray();
            for (JsonObject classroom : joined(store, user, "classroom", "classrooms")) {
                rows.add(StudyRoutes.classroomView(store, classroom, user));
            }
            return Response.json(rows);
        });
        router.get("/api/me", req -> Response.json(VipRoutes.userView(store, req.requireUser())));
        router.get("/api/users/{userId}", req -> {
            JsonObject user = store.get("users", req.path("userId"));
            if (user == null) {
                throw new HttpError(404, 404, "用户不存在");
            }
            return Response.json(VipRoutes.userView(store, user));
        });
        router.post("/mapi_v2/School/registDevice", req -> {
            registerDevice(req, store);
            return Response.json(true);
        });
        router.post("/api/app/devices", req -> {
            registerDevice(req, store);
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            return Response.json(result);
        });
        router.get("/update/apps/{code}/upgrade", req -> {
            JsonObject upgrade = store.section("upgrade");
            return Response.json(upgrade == null ? new JsonObject() : upgrade);
        });
        router.get("/files/{name}", req -> {
            JsonObject upgrade = store.section("upgrade");
            String url = upgrade == null ? null : Store.string(upgrade, "url");
            if (url == null || !url.endsWith(req.path())) {
                return null;
            }
            return CloudRoutes.ranged(req, "application/vnd.android.package-archive",
                    ("ZhiXiang " + Store.string(upgrade, "version")).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Stores the device's form fields in "devices". */
    private static void registerDevice(Request req, Store store) {
        JsonObject device = new JsonObject();
        for (String field : new String[]{"deviceSn", "platform", "version", "screenresolution", "kernel", "model",
                "appVersion"}) {
            String value = req.form(field);
            if (value != null) {
                device.addProperty(field, value);
            }
        }
        store.insert("devices", device);
    }

    private static JsonArray banners(Store store) {
        JsonElement banners = store.section("discovery").get("banners");
        return banners == null ? new JsonArray() : banners.getAsJsonArray();
    }

    static JsonArray discovery(Store store) {
        JsonArray blocks = new JsonArray();
        JsonObject slides = new JsonObject();
        slides.addProperty("moduleType", "slide_show-1");
        slides.addProperty("type", "slide_show");
        slides.add("data", banners(store));
        blocks.add(slides);

        JsonArray items = new JsonArray();
        for (JsonObject course : store.find("courses", c -> "published".equals(Store.string(c, "status")))) {
            JsonObject item = course.deepCopy();
            // The card reads the course set's cover, discount and price range (one plan each here).
            JsonObject courseSet = new JsonObject();
            courseSet.addProperty("id", course.get("courseSetId").getAsInt());
            courseSet.addProperty("title", Store.string(course, "courseSetTitle"));
            courseSet.add("cover", StudyRoutes.cover("/files/course-" + course.get("courseSetId").getAsInt() + ".png"));
            courseSet.addProperty("discount", "10.0");
            double price = course.has("price") ? course.get("price").getAsDouble() : 0;
            JsonObject price2 = StudyRoutes.price2(price);
            for (String field : new String[]{"minCoursePrice", "maxCoursePrice"}) {
                courseSet.addProperty(field, price);
                courseSet.add(field + "2", price2);
            }
            item.add("courseSet", courseSet);
            item.addProperty("displayedTitle", Store.string(course, "courseSetTitle"));
            // The card opens the goods page of the course's spec (goodsId, specsId).
            JsonObject view = StudyRoutes.courseView(store, course);
            for (String field : new String[]{"goodsId", "specsId"}) {
                if (view.has(field)) {
                    item.add(field, view.get(field));
                }
            }
            if (!item.has("hitNum")) {
                item.addProperty("hitNum", "0");
            }
            items.add(item);
        }
        JsonObject courseData = new JsonObject();
        courseData.addProperty("title", "推荐课程");
        courseData.addProperty("type", "course_list");
        courseData.addProperty("limit", items.size());
        courseData.add("items", items);
        JsonObject courses = new JsonObject();
        courses.addProperty("moduleType", "course_list-1");
        courses.addProperty("type", "course_list");
        courses.add("data", courseData);
        blocks.add(courses);
        return blocks;
    }

    private static List<JsonObject> joined(Store store, JsonObject user, String targetType, String collection) {
        int userId = user.get("id").getAsInt();
        List<JsonObject> result = new ArrayList<>();
        List<JsonObject> members = store.find("members", m -> targetType.equals(Store.string(m, "targetType"))
                && m.get("userId").getAsInt() == userId);
        for (JsonObject member : members) {
            JsonObject target = store.get(collection, member.get("targetId").getAsInt());
            if (target != null) {
                result.add(target.deepCopy());
            }
        }
        return result;
    }

}
