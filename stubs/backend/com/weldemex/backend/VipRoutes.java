package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The VIP plugin (levels in "vipLevels": id, name, seq, prices, sellModes; memberships in
 * "vipMembers": userId, levelId, deadline; courses and classrooms name their level in "vipLevelId"):
 * <ul>
 *   <li>GET /api/plugins/vip/vip_levels/{levelId}: one level;</li>
 *   <li>GET /api/plugins/vip/vip_members/{userId}: the user's membership as SimpleVip (levelId,
 *   vipName, seq, deadline), {} for none;</li>
 *   <li>GET /api/plugins/vip/vip_courses?levelId and vip_classrooms?levelId: the published courses
 *   and classrooms of that level, as pages;</li>
 *   <li>POST /api/order_infos and /api/orders with targetType vip (targetId the level): the level's
 *   order info (its first sell mode's price and term) and an unpaid order of it (form buyType, or
 *   before v21 num and unit: the price of the sell mode of that term);
 *   other target types pass on.</li>
 * </ul>
 */
class VipRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.get("/api/plugins/vip/vip_levels/{levelId}", req -> Response.json(level(store, req.path("levelId"))));
        router.get("/api/plugins/vip/vip_members/{userId}", req -> {
            req.requireUser();
            JsonObject member = store.first("vipMembers", m -> Store.string(m, "userId").equals(req.path("userId")));
            JsonObject vip = new JsonObject();
            if (member != null) {
                JsonObject level = level(store, Store.string(member, "levelId"));
                vip.addProperty("levelId", StudyRoutes.id(level));
                vip.addProperty("vipName", Store.string(level, "name"));
                vip.addProperty("seq", StudyRoutes.intOf(Store.string(level, "seq")));
                vip.addProperty("deadline", Store.string(member, "deadline"));
            }
            return Response.json(vip);
        });
        router.get("/api/plugins/vip/vip_courses", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject course : ofLevel(store, "courses", req)) {
                rows.add(StudyRoutes.courseView(store, course));
            }
            return Response.json(StudyRoutes.page(rows, req));
        });
        router.get("/api/plugins/vip/vip_classrooms", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject classroom : ofLevel(store, "classrooms", req)) {
                rows.add(StudyRoutes.classroomView(store, classroom, req.user()));
            }
            return Response.json(StudyRoutes.page(rows, req));
        });
        router.post("/api/order_infos", req -> {
            if (!"vip".equals(req.param("targetType"))) {
                return null;
            }
            req.requireUser();
            JsonObject level = level(store, req.param("targetId"));
            JsonObject info = new JsonObject();
            info.addProperty("targetType", "vip");
            info.addProperty("targetId", StudyRoutes.id(level));
            info.addProperty("title", Store.string(level, "name"));
            JsonObject term = sellMode(level, null, null);
            info.addProperty("totalPrice", price(level, term));
            if (term != null) {
                info.add("duration", term.get("duration"));
                info.add("unitType", term.get("unit"));
            }
            info.addProperty("priceType", "RMB");
            info.addProperty("coinName", "虚拟币");
            info.addProperty("cashRate", 1);
            return Response.json(info);
        });
        router.post("/api/orders", req -> {
            if (!"vip".equals(req.param("targetType"))) {
                return null;
            }
            JsonObject user = req.requireUser();
            JsonObject level = level(store, req.param("targetId"));
            JsonObject term = sellMode(level, req.param("num"), req.param("unit"));
            JsonObject order = new JsonObject();
            order.add("userId", user.get("id"));
            order.addProperty("sn", "VIP" + (store.nextId("orderSn") + 1000));
            order.addProperty("title", Store.string(level, "name"));
            order.addProperty("state", "created");
            order.addProperty("targetType", "vip");
            order.addProperty("targetId", StudyRoutes.id(level));
            order.addProperty("buyType", req.param("buyType"));
            order.addProperty("num", req.param("num"));
            order.addProperty("unit", req.param("unit"));
            order.addProperty("payAmount", String.format("%.2f", price(level, term)));
            order.addProperty("payment", req.param("payment"));
            order.addProperty("createdTime", String.valueOf(System.currentTimeMillis() / 1000));
            order = store.insert("orders", order);
            JsonObject created = new JsonObject();
            created.addProperty("id", Store.string(order, "id"));
            created.addProperty("sn", Store.string(order, "sn"));
            created.addProperty("status", "created");
            return Response.json(created);
        });
    }

    private static JsonObject level(Store store, String levelId) {
        JsonObject level = store.get("vipLevels", levelId);
        if (level == null) {
            throw new HttpError(404, 404, "会员等级不存在");
        }
        return level;
    }

    private static List<JsonObject> ofLevel(Store store, String collection, Request req) {
        int levelId = req.intParam("levelId", 0);
        return store.find(collection, c -> "published".equals(Store.string(c, "status"))
                && StudyRoutes.intOf(Store.string(c, "vipLevelId")) == levelId);
    }

    /**
     * The level's sell mode of this duration and unit (orders on schools before v21 name them; a
     * term the level isn't sold in is refused), else its first one (null: none).
     */
    private static JsonObject sellMode(JsonObject level, String num, String unit) {
        JsonArray modes = level.has("sellModes") ? level.getAsJsonArray("sellModes") : new JsonArray();
        for (JsonElement mode : modes) {
            JsonObject term = mode.getAsJsonObject();
            if (num == null || num.equals(Store.string(term, "duration")) && Objects.equals(unit, Store.string(term, "unit"))) {
                return term;
            }
        }
        if (num != null) {
            throw new HttpError(400, 400, "会员时长不可选");
        }
        return null;
    }

    /** The price of the sell mode, else the level's year price. */
    private static double price(JsonObject level, JsonObject sellMode) {
        JsonObject price = sellMode != null ? sellMode.getAsJsonObject("price") : level.getAsJsonObject("yearPrice");
        return price == null ? 0 : price.get("amount").getAsDouble();
    }
}
