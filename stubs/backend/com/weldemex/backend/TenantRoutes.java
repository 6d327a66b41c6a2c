package com.weldemex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The tenant event collector (TenantAPI, base url() + "/tenant/"): POST event/push takes a JSON
 * array of events as TenantWorker sends them and keeps each event once, by its "id", in the
 * collection "tenantEvents". It answers {"next": seconds until the next upload}, from section
 * "tenant" member "next" (default 10).
 */
class TenantRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.post("/tenant/event/push", req -> {
            JsonElement events = req.json();
            if (!events.isJsonArray()) {
                throw new HttpError(400, 400, "events must be a JSON array");
            }
            synchronized (store) {
                for (JsonElement event : events.getAsJsonArray()) {
                    JsonObject row = event.getAsJsonObject();
                    if (!row.has("id") || store.get("tenantEvents", Store.string(row, "id")) == null) {
                        store.insert("tenantEvents", row);
                    }
                }
            }
            JsonObject tenant = store.section("tenant");
            JsonObject result = new JsonObject();
            result.addProperty("next", tenant.has("next") ? tenant.get("next").getAsLong() : 10);
            return Response.json(result);
        });
    }
}
