package com.weldemex.backend;

import com.google.gson.JsonObject;

/**
 * Logging out from the settings screen (UserAPI.logout_v3): DELETE /api/tokens/{token} ends the
 * signed-in user's own session, the token is no longer accepted afterwards; answers
 * {"success": true|false} (false for a token that is not the caller's).
 */
class SettingRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.delete("/api/tokens/{token}", req -> {
            JsonObject user = req.requireUser();
            String token = req.path("token");
            boolean removed;
            synchronized (store) {
                JsonObject row = store.get("tokens", token);
                removed = row != null && StudyRoutes.intOf(Store.string(row, "userId")) == StudyRoutes.id(user)
                        && store.remove("tokens", token);
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", removed);
            return Response.json(result);
        });
    }
}
