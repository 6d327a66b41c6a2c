package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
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
 *   order info (its first sell mode's price and term) and an unpaid order of it (from v21 form
 *   buyType with targetId the chosen sell mode's id, before v21 num and unit: the price of that
 *   sell mode, whose term the order keeps);
 *   other target types pass on; paid (Payments.markPaid), the order makes or extends the
 *   membership ({@link #addTerm});</li>
 *   <li>the user that /api/me and a login answer carries its membership as User.vip ({@link #userView});
 *   a member joins the courses and classrooms of its level or a lower one ({@link #canJoin}).</li>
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
            String termId = req.param("num") == null ? req.param("targetId") : null;
            JsonObject level = termId == null ? level(store, req.param("targetId")) : termLevel(store, termId);
            JsonObject term = termId == null ? sellMode(level, req.param("num"), req.param("unit")) : term(level, termId);
            JsonObject order = new JsonObject();
            order.add("userId", user.get("id"));
            order.addProperty("sn", "VIP" + (store.nextId("orderSn") + 1000));
            order.addProperty("title", Store.string(level, "name"));
            order.addProperty("state", "created");
            order.addProperty("targetType", "vip");
            order.addProperty("targetId", StudyRoutes.id(level));
            order.addProperty("buyType", req.param("buyType"));
            order.addProperty("num", term == null ? req.param("num") : Store.string(term, "duration"));
            order.addProperty("unit", term == null ? req.param("unit") : Store.string(term, "unit"));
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

    /** The user as answered (/api/me, a login's user): without its password, with its membership as User.vip. */
    static JsonObject userView(Store store, JsonObject user) {
        JsonObject view = Store.publicUser(user);
        JsonObject member = membership(store, user);
        JsonObject level = member == null ? null : store.get("vipLevels", Store.string(member, "levelId"));
        if (level != null) {
            JsonObject vip = new JsonObject();
            vip.addProperty("id", StudyRoutes.id(level));
            vip.addProperty("name", Store.string(level, "name"));
            vip.addProperty("seq", StudyRoutes.intOf(Store.string(level, "seq")));
            vip.addProperty("deadline", Store.string(member, "deadline"));
            view.add("vip", vip);
        }
        return view;
    }

    /** Whether the user's membership, not expired, is of the product's VIP level or a higher one. */
    static boolean canJoin(Store store, JsonObject user, JsonObject product) {
        JsonObject needed = store.get("vipLevels", Store.string(product, "vipLevelId"));
        JsonObject member = needed == null ? null : membership(store, user);
        JsonObject own = member == null ? null : store.get("vipLevels", Store.string(member, "levelId"));
        return own != null && StudyRoutes.intOf(Store.string(own, "seq")) >= StudyRoutes.intOf(Store.string(needed, "seq"))
                && deadline(member).isAfter(OffsetDateTime.now());
    }

    /**
     * A paid VIP order (Payments.markPaid): the buyer's membership becomes the order's level and its
     * deadline moves on by the term bought (the sell mode of the order's duration and unit, else the
     * level's first; a level without sell modes is sold by the year), from now or, while the
     * membership lasts, from its deadline.
     */
    static void addTerm(Store store, JsonObject order) {
        JsonObject user = store.get("users", Store.string(order, "userId"));
        JsonObject level = level(store, Store.string(order, "targetId"));
        JsonObject term = sellMode(level, Store.string(order, "num"), Store.string(order, "unit"));
        JsonObject member = membership(store, user);
        if (member == null) {
            member = new JsonObject();
            member.add("userId", user.get("id"));
        }
        OffsetDateTime from = member.has("deadline") && deadline(member).isAfter(OffsetDateTime.now())
                ? deadline(member) : OffsetDateTime.now(ZoneOffset.ofHours(8)).withNano(0);
        int duration = term == null ? 1 : StudyRoutes.intOf(Store.string(term, "duration"));
        String unit = term == null ? "year" : Store.string(term, "unit");
        OffsetDateTime until = "day".equals(unit) ? from.plusDays(duration)
                : "year".equals(unit) ? from.plusYears(duration) : from.plusMonths(duration);
        member.addProperty("levelId", StudyRoutes.id(level));
        member.addProperty("deadline", until.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")));
        member.addProperty("orderId", Store.string(order, "id"));
        store.insert("vipMembers", member);
    }

    private static JsonObject membership(Store store, JsonObject user) {
        return store.first("vipMembers", m -> StudyRoutes.intOf(Store.string(m, "userId")) == StudyRoutes.id(user));
    }

    private static OffsetDateTime deadline(JsonObject member) {
        return OffsetDateTime.parse(Store.string(member, "deadline"));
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

    /** The level that sells the sell mode of this id, else (a level without sell modes) the level of this id. */
    private static JsonObject termLevel(Store store, String termId) {
        JsonObject level = store.first("vipLevels", l -> term(l, termId) != null);
        return level != null ? level : level(store, termId);
    }

    /** The level's sell mode of this id (null: none). */
    private static JsonObject term(JsonObject level, String termId) {
        for (JsonElement mode : level.has("sellModes") ? level.getAsJsonArray("sellModes") : new JsonArray()) {
            if (termId.equals(Store.string(mode.getAsJsonObject(), "id"))) {
                return mode.getAsJsonObject();
            }
        }
        return null;
    }

    /** The price of the sell mode, else the level's year price. */
    private static double price(JsonObject level, JsonObject sellMode) {
        JsonObject price = sellMode != null ? sellMode.getAsJsonObject("price") : level.getAsJsonObject("yearPrice");
        return price == null ? 0 : price.get("amount").getAsDouble();
    }
}
