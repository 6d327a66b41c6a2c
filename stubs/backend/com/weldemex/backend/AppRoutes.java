package com.weldemex.backend;

import com.google.gson.JsonObject;

/**
 * Entering a school (SchoolChangeHelper): POST /api/app/devices (SchoolAPI.registerDevice_v3)
 * stores the device's form fields under its deviceSn in "devices"; answers {"success": true}.
 */
class AppRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.post("/api/app/devices", req -> {
            JsonObject device = new JsonObject();
            device.addProperty("id", req.form("deviceSn"));
            device.addProperty("platform", req.form("platform"));
            device.addProperty("version", req.form("version"));
            store.insert("devices", device);
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            return Response.json(result);
        });
    }
}
