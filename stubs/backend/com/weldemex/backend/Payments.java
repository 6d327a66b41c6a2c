package com.weldemex.backend;

import com.google.gson.JsonObject;

/**
 * Paying orders ("orders"): virtual coins are the school's own accounts ("coinAccounts": userId,
 * cash); the payment gateway's money is not. {@link #markPaid} is what the gateway's notice does:
 * the backend calls it for an order paid in coins, and a test calls it to play the gateway
 * confirming a payment (nothing else ever pays a gateway order).
 */
public final class Payments {

    private Payments() {
    }

    /** Marks the order with this sn paid and makes the buyer a member of what it bought (a VIP level: VipRoutes.addTerm). */
    public static JsonObject markPaid(Store store, String sn) {
        synchronized (store) {
            JsonObject order = store.first("orders", o -> String.valueOf(sn).equals(Store.string(o, "sn")));
            if (order == null) {
                throw new IllegalArgumentException("no order " + sn);
            }
            order.addProperty("state", "paid");
            order.addProperty("paidTime", String.valueOf(System.currentTimeMillis() / 1000));
            String targetType = Store.string(order, "targetType");
            if ("vip".equals(targetType)) {
                VipRoutes.addTerm(store, order);
                return order;
            }
            int targetId = StudyRoutes.intOf(Store.string(order, "targetId"));
            int userId = StudyRoutes.intOf(Store.string(order, "userId"));
            if (StudyRoutes.member(store, targetType, targetId, userId) == null) {
                JsonObject member = new JsonObject();
                member.addProperty("targetType", targetType);
                member.addProperty("targetId", targetId);
                member.addProperty("userId", userId);
                member.addProperty("role", "student");
                member.addProperty("joinedChannel", "buy_join");
                member.addProperty("orderId", Store.string(order, "id"));
                store.insert("members", member);
                JsonObject product = store.get("course".equals(targetType) ? "courses" : "classrooms", String.valueOf(targetId));
                if (product != null) {
                    product.addProperty("studentNum", StudyRoutes.intOf(Store.string(product, "studentNum")) + 1);
                }
            }
            return order;
        }
    }

    /** The user's coin account, made with an empty balance when the user has none. */
    static JsonObject coinAccount(Store store, JsonObject user) {
        synchronized (store) {
            JsonObject account = store.first("coinAccounts", a -> StudyRoutes.intOf(Store.string(a, "userId")) == StudyRoutes.id(user));
            if (account == null) {
                account = new JsonObject();
                account.add("userId", user.get("id"));
                account.addProperty("cash", 0);
                account = store.insert("coinAccounts", account);
            }
            return account;
        }
    }

    static double coinCash(Store store, JsonObject user) {
        return coinAccount(store, user).get("cash").getAsDouble();
    }
}
