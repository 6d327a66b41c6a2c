/*
 * Every handler reads and edits JsonObject rows of the shared Store in place. Handlers that check
 * membership or a stored row and then write (leaving, joining, setting the pay password, ordering)
 * hold the store's lock, so the check and the write happen together. orderTarget resolves what is
 * bought for both order endpoints. A coin payment marks its order paid before the reply is built.
 */
package com.weldemex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The goods page, joining and ordering, from the seed (catalog.json: "goods", "goodsSpecs",
 * "courses", "members"; "orders"):
 * <ul>
 *   <li>GET /api/goods/{goodsId} (GoodsAPI.getGoods): the goods with its specs, each with the
 *   user's isMember and access code ("user.not_login" without a user, "course.closed" /
 *   "classroom.closed" when not published, "course.not_buyable", else "success"), the teachers,
 *   prices and the product's student count;</li>
 *   <li>GET /api/reviews?targetType&amp;targetId (ReviewAPI.getReviews): "reviews" of the target
 *   (seed goods.json) with their authors, paged;</li>
 *   <li>GET /api/courses/{courseId}/reviews?offset&amp;limit (CourseAPI.getCourseReviews, schools
 *   before v17): the course's "reviews" with their authors, paged;</li>
 *   <li>POST /api/reviews (ReviewAPI.createReview): stores a review in "reviews" once the drag
 *   captcha (GET /api/drag_captcha, /api/drag_captcha/{answer}, see AccountRoutes) passed, else
 *   4030301; goods reviews include those of the goods' courses;</li>
 *   <li>POST /api/courses/{courseId}/reviews (CourseAPI.createReview_v3, form content, rating,
 *   _dragCaptchaToken): the course page's review, stored the same way, behind the puzzle where the
 *   school's anti-brush captcha is on;</li>
 *   <li>GET /api/certificates?targetType&amp;targetId (CertificateAPI.getCertificates): the
 *   "certificates" a course or classroom awards;</li>
 *   <li>GET /api/information_collect_event?action&amp;targetType&amp;targetId (UserAPI.getUserInfoCollectEvent):
 *   the school's form for that purchase step ("informationCollectEvents", seed order.json), asked
 *   until the user filled it in; GET /api/information_collect_form/{eventId} its fields; POST
 *   /api/information_collect_form (JSON eventId + field values) stores every field, all required,
 *   in "informationCollectResults";</li>
 *   <li>DELETE /api/me/classroom_members/{classroomId}?note (ClassroomAPI.leaveClassroom_v3): the
 *   user leaves the classroom; the reason is kept in "memberExits"; GET
 *   /mapi_v2/ClassRoom/unlearn?targetType&amp;classRoomId (ClassroomAPI.leaveClassroom, schools below v6)
 *   the same without a reason (the call carries none), true, or false for a non-member;</li>
 *   <li>POST /api/me/pay_password (UserAPI.settingPayPassword): with the login password, sets the
 *   virtual-coin pay password ("payPasswords"; havePayPassword 1);</li>
 *   <li>POST /api/courses/{courseId}/members (CourseAPI.joinFreeOrVipCourse): joins a published,
 *   buyable, free course and answers the member; a course with a price must be bought, unless
 *   the user's VIP level covers it (VipRoutes.canJoin, the specs' canVipJoin);</li>
 *   <li>POST /api/classrooms/{classroomId}/members (ClassroomAPI.joinClassroom): the same for a
 *   published classroom, answering the member with its id;</li>
 *   <li>POST /api/order_infos (OrderAPI.postOrderInfo, form targetType goodsSpecs | course,
 *   targetId): what the order will be, with the user's unused coupons for that kind of product
 *   ("userCoupons" of "coupons", targetType course | classroom | all; minus takes rate yuan off,
 *   discount charges rate tenths), the coin balance ("coinAccounts") and settings.coin (enabled:
 *   full coin payment, name, cashRate); POST /api/orders (OrderAPI.createOrder) stores an order in
 *   "orders" with state "created" at the coupon's price and marks the coupon used; paid in coins
 *   (payment coin) it checks the XXTEA-encrypted pay password (unset 5002604, wrong 5002605) and
 *   the balance, takes the coins and pays the order (Payments.markPaid); both refuse a target the
 *   user is a member of already;</li>
 *   <li>POST /api/pay_center (OrderAPI.goPay / payOrderByRMB, form orderId: a new order's id, or
 *   the sn of one paid from My orders; payment alipay | wechat): the payment gateway stand-in. A
 *   paid order answers its state; otherwise it answers the gateway's form (paymentHtml) or page
 *   (paymentUrl) and never pays: the order stays
 *   "created" until Payments.markPaid (a test playing the gateway's confirmation). GET
 *   /pay/gateway is that page, saying the order is unpaid.</li>
 * </ul>
 */
class GoodsRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.get("/api/goods/{goodsId}", req -> {
            JsonObject goods = store.get("goods", req.path("goodsId"));
            if (goods == null) {
                throw new HttpError(404, 404, "商品不存在");
            }
            return Response.json(goodsView(store, goods, req.user()));
        });
        router.get("/api/reviews", req -> {
            String targetType = req.query("targetType");
            String targetId = req.query("targetId");
            List<JsonObject> reviews = new ArrayList<>();
            // A goods lists its own reviews and those of the courses its specs sell.
            List<String> courseIds = new ArrayList<>();
            if ("goods".equals(targetType)) {
                for (JsonObject spec : store.find("goodsSpecs", sp -> String.valueOf(targetId).equals(Store.string(sp, "goodsId")))) {
                    JsonObject goods = store.get("goods", targetId);
                    if (goods != null && "course".equals(Store.string(goods, "type"))) {
                        courseIds.add(Store.string(spec, "targetId"));
                    }
                }
            }
            for (JsonObject review : store.find("reviews", r -> String.valueOf(targetType).equals(Store.string(r, "targetType"))
                    && String.valueOf(targetId).equals(Store.string(r, "targetId"))
                    || "course".equals(Store.string(r, "targetType")) && courseIds.contains(Store.string(r, "targetId")))) {
                reviews.add(reviewRow(store, review));
            }
            return Response.json(StudyRoutes.page(reviews, req));
        });
        router.get("/api/courses/{courseId}/reviews", req -> {
            int courseId = StudyRoutes.id(StudyRoutes.course(store, req.path("courseId")));
            List<JsonObject> reviews = new ArrayList<>();
            for (JsonObject review : store.find("reviews", r -> "course".equals(Store.string(r, "targetType"))
                    && StudyRoutes.intOf(Store.string(r, "targetId")) == courseId)) {
                reviews.add(reviewRow(store, review));
            }
            return Response.json(StudyRoutes.page(reviews, req));
        });
        router.post("/api/reviews", req -> {
            JsonObject user = req.requireUser();
            // Reviews are posted behind the drag captcha: the answer must be one the captcha passed.
            AccountRoutes.useDragCaptcha(store, req.param("_dragCaptchaToken"));
            return Response.json(storeReview(store, user, req.param("targetType"), req.param("targetId"), req));
        });
        router.post("/api/courses/{courseId}/reviews", req -> {
            JsonObject user = req.requireUser();
            String courseId = Store.string(StudyRoutes.course(store, req.path("courseId")), "id");
            AccountRoutes.requireDragCaptcha(store, req.param("_dragCaptchaToken"));
            return Response.json(storeReview(store, user, "course", courseId, req));
        });
        router.get("/api/certificates", req -> {
            String targetType = req.query("targetType");
            String targetId = req.query("targetId");
            return Response.json(StudyRoutes.page(store.find("certificates", c -> String.valueOf(targetType).equals(Store.string(c, "targetType"))
                    && String.valueOf(targetId).equals(Store.string(c, "targetId"))), req));
        });
        router.get("/api/information_collect_event", req -> {
            JsonObject user = req.user();
            JsonObject form = store.first("informationCollectEvents", e -> String.valueOf(req.query("action")).equals(Store.string(e, "action"))
                    && String.valueOf(req.query("targetType")).equals(Store.string(e, "targetType"))
                    && String.valueOf(req.query("targetId")).equals(Store.string(e, "targetId")));
            JsonObject event = new JsonObject();
            event.addProperty("id", form == null ? 0 : StudyRoutes.id(form));
            // Asked once: a user who filled the form in is not asked again.
            event.addProperty("isCollectUserInfo", form != null && (user == null || store.first("informationCollectResults",
                    r -> Store.string(form, "id").equals(Store.string(r, "eventId"))
                            && StudyRoutes.intOf(Store.string(r, "userId")) == StudyRoutes.id(user)) == null));
            event.addProperty("formTitle", form == null ? "" : Store.string(form, "formTitle"));
            event.addProperty("allowSkip", form == null || form.get("allowSkip").getAsBoolean());
            return Response.json(event);
        });
        router.get("/api/information_collect_form/{eventId}", req -> {
            JsonObject form = store.get("informationCollectEvents", req.path("eventId"));
            if (form == null) {
                throw new HttpError(404, 404, "表单不存在");
            }
            JsonObject answer = new JsonObject();
            answer.add("items", form.get("items"));
            return Response.json(answer);
        });
        router.post("/api/information_collect_form", req -> {
            JsonObject user = req.requireUser();
            JsonObject data = req.jsonObject();
            JsonObject form = store.get("informationCollectEvents", Store.string(data, "eventId"));
            if (form == null) {
                throw new HttpError(404, 404, "表单不存在");
            }
            JsonObject fields = new JsonObject();
            for (com.google.gson.JsonElement item : form.getAsJsonArray("items")) {
                String key = Store.string(item.getAsJsonObject(), "key");
                if (Store.string(data, key) == null || Store.string(data, key).isEmpty()) {
                    throw new HttpError(400, 4000703, "请填写" + Store.string(item.getAsJsonObject(), "fieldName"));
                }
                fields.addProperty(key, Store.string(data, key));
            }
            JsonObject result = new JsonObject();
            result.addProperty("eventId", Store.string(form, "id"));
            result.add("userId", user.get("id"));
            result.add("fields", fields);
            store.insert("informationCollectResults", result);
            JsonObject answer = new JsonObject();
            answer.add("items", new JsonArray());
            return Response.json(answer);
        });
        router.delete("/api/me/classroom_members/{classroomId}", req -> {
            JsonObject user = req.requireUser();
            synchronized (store) {
                JsonObject member = StudyRoutes.member(store, "classroom", StudyRoutes.intOf(req.path("classroomId")), StudyRoutes.id(user));
                if (member == null) {
                    throw new HttpError(403, 4031201, "您不是班级学员");
                }
                leave(store, member, "classroom", req.path("classroomId"), user, req.query("note"));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return Response.json(answer);
        });
        router.get("/mapi_v2/ClassRoom/unlearn", req -> {
            JsonObject user = req.requireUser();
            synchronized (store) {
                JsonObject member = StudyRoutes.member(store, "classroom", StudyRoutes.intOf(req.query("classRoomId")), StudyRoutes.id(user));
                if (member == null || !"classroom".equals(req.query("targetType"))) {
                    return Response.json(false);
                }
                leave(store, member, "classroom", req.query("classRoomId"), user, null);
            }
            return Response.json(true);
        });
        router.post("/api/me/pay_password", req -> {
            JsonObject user = req.requireUser();
            if (!String.valueOf(req.param("loginPassword")).equals(Store.string(user, "password"))) {
                throw new HttpError(403, 5002606, "登录密码错误");
            }
            String payPassword = req.param("payPassword");
            if (payPassword == null || payPassword.length() < 5 || !payPassword.equals(req.param("confirmPayPassword"))) {
                throw new HttpError(400, 5002607, "支付密码不符合要求");
            }
            synchronized (store) {
                JsonObject row = store.first("payPasswords", r -> StudyRoutes.intOf(Store.string(r, "userId")) == StudyRoutes.id(user));
                if (row == null) {
                    row = new JsonObject();
                    row.add("userId", user.get("id"));
                }
                row.addProperty("password", payPassword);
                store.insert("payPasswords", row);
                user.addProperty("havePayPassword", 1);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return Response.json(answer);
        });

        router.post("/api/courses/{courseId}/members", req -> {
            JsonObject user = req.requireUser();
            synchronized (store) {
                JsonObject course = StudyRoutes.course(store, req.path("courseId"));
                JsonObject member = StudyRoutes.member(store, "course", StudyRoutes.id(course), StudyRoutes.id(user));
                if (member == null) {
                    if (!"published".equals(Store.string(course, "status"))) {
                        throw new HttpError(403, 4031101, "课程已关闭，无法加入");
                    }
                    if (StudyRoutes.intOf(Store.string(course, "buyable")) != 1) {
                        throw new HttpError(403, 4031102, "课程不可加入");
                    }
                    boolean vipJoin = StudyRoutes.price(course) > 0 && VipRoutes.canJoin(store, user, course);
                    if (StudyRoutes.price(course) > 0 && !vipJoin) {
                        throw new HttpError(403, 4031103, "课程需要购买后才能学习");
                    }
                    member = join(store, "course", course, user, vipJoin);
                }
                return Response.json(StudyRoutes.memberView(store, member, user));
            }
        });
        router.post("/api/classrooms/{classroomId}/members", req -> {
            JsonObject user = req.requireUser();
            synchronized (store) {
                JsonObject classroom = store.get("classrooms", req.path("classroomId"));
                if (classroom == null) {
                    throw new HttpError(404, 404, "班级不存在");
                }
                JsonObject member = StudyRoutes.member(store, "classroom", StudyRoutes.id(classroom), StudyRoutes.id(user));
                if (member == null) {
                    if (!"published".equals(Store.string(classroom, "status"))) {
                        throw new HttpError(403, 4031202, "班级已关闭，无法加入");
                    }
                    boolean vipJoin = StudyRoutes.price(classroom) > 0 && VipRoutes.canJoin(store, user, classroom);
                    if (StudyRoutes.price(classroom) > 0 && !vipJoin) {
                        throw new HttpError(403, 4031203, "班级需要购买后才能学习");
                    }
                    member = join(store, "classroom", classroom, user, vipJoin);
                }
                JsonObject answer = member.deepCopy();
                answer.addProperty("classroomId", StudyRoutes.id(classroom));
                answer.add("user", Store.publicUser(user));
                return Response.json(answer);
            }
        });

        router.post("/api/order_infos", req -> {
            JsonObject user = req.requireUser();
            JsonObject target = orderTarget(store, req.param("targetType"), req.param("targetId"), user);
            JsonObject coin = coinSetting(store);
            JsonObject account = new JsonObject();
            account.addProperty("cash", Payments.coinCash(store, user));
            JsonObject info = target.deepCopy();
            info.remove("price");
            info.addProperty("totalPrice", target.get("price").getAsDouble());
            info.addProperty("priceType", "RMB");
            info.addProperty("coinName", Store.string(coin, "name"));
            info.addProperty("cashRate", coin.get("cashRate").getAsDouble());
            info.addProperty("fullCoinPayable", StudyRoutes.intOf(Store.string(coin, "enabled")) == 1 ? 1 : 0);
            info.addProperty("hasPayPassword", StudyRoutes.intOf(Store.string(user, "havePayPassword")) == 1 ? 1 : 0);
            info.add("account", account);
            JsonArray coupons = new JsonArray();
            for (JsonObject userCoupon : usableCoupons(store, user, Store.string(target, "targetType"))) {
                JsonObject coupon = store.get("coupons", Store.string(userCoupon, "couponId"));
                JsonObject row = new JsonObject();
                row.addProperty("code", Store.string(userCoupon, "code"));
                row.addProperty("type", Store.string(coupon, "type"));
                row.addProperty("rate", Double.parseDouble(Store.string(coupon, "rate")));
                coupons.add(row);
            }
            info.add("availableCoupons", coupons);
            return Response.json(info);
        });
        router.post("/api/orders", req -> {
            JsonObject user = req.requireUser();
            synchronized (store) {
                JsonObject target = orderTarget(store, req.param("targetType"), req.param("targetId"), user);
                double price = target.get("price").getAsDouble();
                JsonObject userCoupon = null;
                if (req.param("couponCode") != null) {
                    userCoupon = usableCoupons(store, user, Store.string(target, "targetType")).stream()
                            .filter(c -> req.param("couponCode").equals(Store.string(c, "code"))).findFirst()
                            .orElseThrow(() -> new HttpError(403, 5004510, "优惠券不可用"));
                    JsonObject coupon = store.get("coupons", Store.string(userCoupon, "couponId"));
                    double rate = Double.parseDouble(Store.string(coupon, "rate"));
                    price = Math.max(0, "discount".equals(Store.string(coupon, "type")) ? price * rate / 10 : price - rate);
                }
                boolean coinPay = "coin".equals(req.param("payment"));
                double coinAmount = 0;
                if (coinPay) {
                    // Virtual coins are the school's own account: the pay password is checked and
                    // the whole price is taken from the balance.
                    JsonObject pw = store.first("payPasswords", r -> StudyRoutes.intOf(Store.string(r, "userId")) == StudyRoutes.id(user));
                    if (pw == null) {
                        throw new HttpError(403, 5002604, "请先设置支付密码");
                    }
                    if (!Store.string(pw, "password").equals(RegisterRoutes.decryptPassword(req.param("payPassword"), "WeldeMex"))) {
                        throw new HttpError(403, 5002605, "支付密码错误");
                    }
                    coinAmount = Math.round(price * coinSetting(store).get("cashRate").getAsDouble() * 100) / 100.0;
                    if (Payments.coinCash(store, user) < coinAmount) {
                        throw new HttpError(403, 5002608, "余额不足");
                    }
                }
                JsonObject order = new JsonObject();
                order.add("userId", user.get("id"));
                order.addProperty("sn", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
                        + String.format("%05d", store.nextId("orderSn") + 1000));
                order.addProperty("title", Store.string(target, "title"));
                order.addProperty("state", "created");
                order.addProperty("targetType", Store.string(target, "targetType"));
                order.addProperty("targetId", Store.string(target, "targetId"));
                order.addProperty("specsId", Store.string(target, "specsId"));
                order.addProperty("payAmount", String.format("%.2f", price));
                order.addProperty("payment", req.param("payment"));
                order.addProperty("createdTime", String.valueOf(System.currentTimeMillis() / 1000));
                if (userCoupon != null) {
                    order.addProperty("couponCode", Store.string(userCoupon, "code"));
                }
                order = store.insert("orders", order);
                if (userCoupon != null) {
                    userCoupon.addProperty("status", "used");
                    userCoupon.addProperty("orderId", Store.string(order, "id"));
                }
                if (coinPay) {
                    JsonObject account = Payments.coinAccount(store, user);
                    account.addProperty("cash", Math.round((account.get("cash").getAsDouble() - coinAmount) * 100) / 100.0);
                    order.addProperty("coinAmount", String.format("%.2f", coinAmount));
                    Payments.markPaid(store, Store.string(order, "sn"));
                }
                JsonObject created = new JsonObject();
                created.addProperty("id", Store.string(order, "id"));
                created.addProperty("sn", Store.string(order, "sn"));
                created.addProperty("status", Store.string(order, "state"));
                return Response.json(created);
            }
        });
        router.post("/api/pay_center", req -> {
            JsonObject user = req.requireUser();
            String orderId = String.valueOf(req.param("orderId"));
            JsonObject order = store.first("orders", o -> orderId.equals(Store.string(o, "id")) || orderId.equals(Store.string(o, "sn")));
            if (order == null || StudyRoutes.intOf(Store.string(order, "userId")) != StudyRoutes.id(user)) {
                throw new HttpError(404, 404, "订单不存在");
            }
            String payment = req.param("payment");
            String page = "http://" + req.header("Host") + "/pay/gateway?sn=" + Store.string(order, "sn");
            JsonObject answer = new JsonObject();
            answer.addProperty("status", Store.string(order, "state"));
            answer.addProperty("sn", Store.string(order, "sn"));
            if ("paid".equals(Store.string(order, "state"))) {
                return Response.json(answer);
            }
            if ("alipay".equals(payment) || "Alipay_LegacyWap".equals(payment)) {
                answer.addProperty("paymentHtml", "<form method=\"post\" action=\"" + page + "\">"
                        + "<input type=\"submit\" value=\"去支付\"/></form>");
            } else if ("wechat".equals(payment) || "WechatPay_MWeb".equals(payment)) {
                answer.addProperty("paymentUrl", page);
            } else {
                throw new HttpError(400, 4000701, "不支持的支付方式");
            }
            return Response.json(answer);
        });
        router.get("/pay/gateway", req -> Response.bytes(200, "text/html; charset=utf-8",
                ("<html><body><p>订单 " + req.query("sn") + " 未支付</p></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    /** Makes the user a student of the free course or classroom (or one of its VIP level); counts it. */
    private static JsonObject join(Store store, String targetType, JsonObject product, JsonObject user, boolean vipJoin) {
        JsonObject member = new JsonObject();
        member.addProperty("targetType", targetType);
        member.addProperty("targetId", StudyRoutes.id(product));
        member.add("userId", user.get("id"));
        member.addProperty("role", "student");
        member.addProperty("joinedChannel", vipJoin ? "vip_join" : "free_join");
        product.addProperty("studentNum", StudyRoutes.intOf(Store.string(product, "studentNum")) + 1);
        return store.insert("members", member);
    }

    /** A stored review with its author, as Review. */
    private static JsonObject storeReview(Store store, JsonObject user, String targetType, String targetId, Request req) {
        JsonObject review = new JsonObject();
        review.addProperty("targetType", targetType);
        review.addProperty("targetId", targetId);
        review.add("userId", user.get("id"));
        review.addProperty("rating", StudyRoutes.intOf(req.param("rating")));
        review.addProperty("content", req.param("content"));
        review.addProperty("createdTime", java.time.OffsetDateTime.now().withNano(0).toString());
        JsonObject row = store.insert("reviews", review).deepCopy();
        row.add("user", Store.publicUser(user));
        return row;
    }

    private static JsonObject reviewRow(Store store, JsonObject review) {
        JsonObject row = review.deepCopy();
        JsonObject author = store.get("users", Store.string(review, "userId"));
        if (author != null) {
            row.add("user", Store.publicUser(author));
        }
        return row;
    }

    /** Section settings.coin: enabled (1: orders may be paid in full with coins), name, cashRate. */
    private static JsonObject coinSetting(Store store) {
        JsonObject coin = store.section("settings").has("coin") ? store.section("settings").getAsJsonObject("coin").deepCopy() : new JsonObject();
        if (!coin.has("name")) {
            coin.addProperty("name", "虚拟币");
        }
        if (!coin.has("cashRate")) {
            coin.addProperty("cashRate", 1);
        }
        return coin;
    }

    /** The user's claimed, unused coupons ("userCoupons") whose coupon is for this kind of product or any. */
    private static List<JsonObject> usableCoupons(Store store, JsonObject user, String productType) {
        return store.find("userCoupons", c -> StudyRoutes.intOf(Store.string(c, "userId")) == StudyRoutes.id(user)
                && "receive".equals(Store.string(c, "status")) && store.get("coupons", Store.string(c, "couponId")) != null
                && java.util.Arrays.asList(productType, "all").contains(Store.string(store.get("coupons", Store.string(c, "couponId")), "targetType")));
    }

    /** The goods as Goods, its specs read for the user (null: nobody signed in). */
    private static JsonObject goodsView(Store store, JsonObject goods, JsonObject user) {
        String type = Store.string(goods, "type");
        boolean course = "course".equals(type);
        JsonObject view = new JsonObject();
        view.addProperty("id", Store.string(goods, "id"));
        view.addProperty("type", type);
        view.addProperty("title", Store.string(goods, "title"));
        view.addProperty("subtitle", "");
        view.addProperty("status", Store.string(goods, "status"));
        view.addProperty("hidePrice", "0");
        view.addProperty("isFavorite", user != null && store.first("favorites",
                f -> StudyRoutes.intOf(Store.string(f, "userId")) == StudyRoutes.id(user)
                        && "goods".equals(Store.string(f, "targetType"))
                        && Store.string(goods, "id").equals(Store.string(f, "targetId"))) != null);
        JsonObject courseSet = course ? StudyRoutes.courseSet(store,
                StudyRoutes.intOf(Store.string(goods, "productId")), null) : null;
        JsonObject classroom = course ? null : store.get("classrooms", Store.string(goods, "productId"));
        view.addProperty("summary", courseSet != null ? Store.string(courseSet, "summary")
                : classroom != null && classroom.has("about") ? Store.string(classroom, "about") : "");
        view.add("images", courseSet != null ? courseSet.get("cover")
                : StudyRoutes.cover("/files/classroom-" + Store.string(goods, "productId") + ".png"));

        JsonArray specs = new JsonArray();
        double min = 0;
        double max = 0;
        int students = 0;
        List<JsonObject> rows = store.find("goodsSpecs",
                s -> Store.string(goods, "id").equals(Store.string(s, "goodsId")));
        for (int i = 0; i < rows.size(); i++) {
            JsonObject spec = rows.get(i);
            double price = StudyRoutes.price(spec);
            min = i == 0 ? price : Math.min(min, price);
            max = i == 0 ? price : Math.max(max, price);
            JsonObject target = store.get(course ? "courses" : "classrooms", Store.string(spec, "targetId"));
            students += target == null ? 0 : StudyRoutes.intOf(Store.string(target, "studentNum"));
            specs.add(specView(store, goods, spec, target, user));
        }
        view.add("specs", specs);
        view.addProperty("minPrice", String.format("%.2f", min));
        view.addProperty("maxPrice", String.format("%.2f", max));
        view.addProperty("minDisplayPrice", String.format("%.2f", min));
        view.addProperty("maxDisplayPrice", String.format("%.2f", max));
        view.add("minPriceObj", StudyRoutes.price2(min));
        view.add("maxPriceObj", StudyRoutes.price2(max));
        view.add("minDisplayPriceObj", StudyRoutes.price2(min));
        view.add("maxDisplayPriceObj", StudyRoutes.price2(max));
        JsonObject product = new JsonObject();
        product.addProperty("studentNum", students);
        view.add("product", product);
        return view;
    }

    private static JsonObject specView(Store store, JsonObject goods, JsonObject spec, JsonObject target,
                                       JsonObject user) {
        String type = Store.string(goods, "type");
        double price = StudyRoutes.price(spec);
        JsonObject view = new JsonObject();
        view.addProperty("id", Store.string(spec, "id"));
        view.addProperty("goodsId", Store.string(goods, "id"));
        view.addProperty("targetId", Store.string(spec, "targetId"));
        view.addProperty("title", Store.string(spec, "title"));
        view.addProperty("usageMode", "forever");
        view.addProperty("taskDisplay", "1");
        view.addProperty("buyable", "1");
        view.addProperty("displayPrice", String.format("%.2f", price));
        view.add("priceObj", StudyRoutes.price2(price));
        view.add("displayPriceObj", StudyRoutes.price2(price));
        view.addProperty("isMember", user != null && target != null
                && StudyRoutes.member(store, type, StudyRoutes.id(target), StudyRoutes.id(user)) != null);
        view.addProperty("canVipJoin", user != null && target != null && VipRoutes.canJoin(store, user, target));
        JsonArray teachers = new JsonArray();
        if (target != null && target.has("teacherIds")) {
            target.getAsJsonArray("teacherIds").forEach(id -> {
                JsonObject teacher = store.get("users", id.getAsString());
                if (teacher != null) {
                    JsonObject row = new JsonObject();
                    row.add("id", teacher.get("id"));
                    row.addProperty("nickname", Store.string(teacher, "nickname"));
                    row.add("avatar", StudyRoutes.cover("/files/avatar-" + Store.string(teacher, "id") + ".png"));
                    teachers.add(row);
                }
            });
        }
        view.add("teachers", teachers);
        String code;
        if (user == null) {
            code = "user.not_login";
        } else if (target == null || !"published".equals(Store.string(target, "status"))) {
            code = type + ".closed";
        } else if ("course".equals(type) && StudyRoutes.intOf(Store.string(target, "buyable")) != 1) {
            code = "course.not_buyable";
        } else {
            code = "success";
        }
        view.add("access", StudyRoutes.access(code));
        return view;
    }

    /**
     * What an order of (targetType, targetId) buys, as OrderInfo fields plus "price": targetType /
     * targetId of the product (course or classroom), goodsId, specsId, title, cover. Refuses an
     * unknown or unpublished target and one the user is a member of already.
     */
    private static JsonObject orderTarget(Store store, String targetType, String targetId, JsonObject user) {
        JsonObject spec;
        JsonObject goods;
        if ("goodsSpecs".equals(targetType)) {
            spec = store.get("goodsSpecs", targetId);
            goods = spec == null ? null : store.get("goods", Store.string(spec, "goodsId"));
        } else if ("course".equals(targetType)) {
            spec = store.first("goodsSpecs", s -> {
                JsonObject owner = store.get("goods", Store.string(s, "goodsId"));
                return owner != null && "course".equals(Store.string(owner, "type"))
                        && String.valueOf(targetId).equals(Store.string(s, "targetId"));
            });
            goods = spec == null ? null : store.get("goods", Store.string(spec, "goodsId"));
        } else {
            throw new HttpError(400, 4000702, "不支持的订单类型");
        }
        if (spec == null || goods == null) {
            throw new HttpError(404, 404, "商品不存在");
        }
        String productType = Store.string(goods, "type");
        JsonObject product = store.get("course".equals(productType) ? "courses" : "classrooms", Store.string(spec, "targetId"));
        if (product == null || !"published".equals(Store.string(product, "status"))) {
            throw new HttpError(403, 4031104, "商品已关闭，无法购买");
        }
        if (StudyRoutes.member(store, productType, StudyRoutes.id(product), StudyRoutes.id(user)) != null) {
            throw new HttpError(403, 4031105, "您已是学员，无需重复购买");
        }
        JsonObject target = new JsonObject();
        target.addProperty("targetType", productType);
        target.addProperty("targetId", StudyRoutes.id(product));
        target.addProperty("goodsId", Store.string(goods, "id"));
        target.addProperty("specsId", Store.string(spec, "id"));
        target.addProperty("title", Store.string(goods, "title"));
        JsonObject courseSet = "course".equals(productType) ? StudyRoutes.courseSet(store,
                StudyRoutes.intOf(Store.string(product, "courseSetId")), null) : null;
        target.add("cover", courseSet != null ? courseSet.get("cover")
                : StudyRoutes.cover("/files/" + productType + "-" + StudyRoutes.id(product) + ".png"));
        target.addProperty("price", StudyRoutes.price(spec));
        return target;
    }

    /** Drops the membership and keeps the student's reason in "memberExits". */
    static void leave(Store store, JsonObject member, String targetType, String targetId, JsonObject user, String reason) {
        store.remove("members", Store.string(member, "id"));
        JsonObject exit = new JsonObject();
        exit.addProperty("targetType", targetType);
        exit.addProperty("targetId", targetId);
        exit.add("userId", user.get("id"));
        exit.addProperty("reason", reason);
        store.insert("memberExits", exit);
    }
}
