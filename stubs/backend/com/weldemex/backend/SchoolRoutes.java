package com.weldemex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The school's calls that come before any screen, from the seed (school.json):
 * <ul>
 *   <li>GET /systeminfo: section "systeminfo"; mobileApiUrl defaults to this server + "/mapi_v2";</li>
 *   <li>GET /mapi_v2/School/getSchoolSite (SchoolAPI.getSchoolSite, legacy): {"site": ...} as SiteInfo
 *   reads it (the site, its API base url ending in /mapi_v2, the mobile section's logo, splashs,
 *   appDiscoveryVersion and studyCenter; legacySite, which the legacy logins answer too), or the plain text
 *   "网校客户端未开启" when school.mobile.enabled is false;</li>
 *   <li>GET /api/settings?types[0]=site&amp;types[1]=mobile... (getSchoolSite_v3): the requested
 *   members of section "school"; site.host / site.url default to this server;</li>
 *   <li>GET /api/school_token (getSchoolToken, getSchoolToken_v3): {"token": a new school token};</li>
 *   <li>GET /api/security_sign (getApiSign): {"key"}; GET /api/security_sign/config
 *   (getApiSignConfig): {"open"}, from section "apiSign";</li>
 *   <li>the 19 SettingAPI paths: /api/settings/{name} and /api/setting/{name} answer member
 *   {name} of section "settings" (setting/cloud_video and setting/app_im read cloudVideo and appIm);
 *   the IM settings need a user; settings/hasPluginInstalled?pluginCodes=a,b answers
 *   {"a": true|false, ...} from section "plugins";</li>
 *   <li>POST /api/tokens (UserAPI.login_v3, also the token refresh): "Authorization: Basic" with a
 *   user's nickname / email / mobile and password, or a known X-Auth-Token; answers
 *   {"token", "user"} with a new token; wrong credentials answer 401 (code 4040101).</li>
 * </ul>
 */
class SchoolRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.get("/systeminfo", req -> {
            JsonObject info = store.section("systeminfo").deepCopy();
            if (!info.has("mobileApiUrl")) {
                info.addProperty("mobileApiUrl", base(req) + "/mapi_v2");
            }
            return Response.json(info);
        });
        router.get("/mapi_v2/School/getSchoolSite", req -> {
            JsonObject mobile = mobile(school(req, store));
            if (mobile.has("enabled") && !mobile.get("enabled").getAsBoolean()) {
                return Response.text(200, "网校客户端未开启");
            }
            JsonObject result = new JsonObject();
            result.add("site", legacySite(req, store));
            return Response.json(result);
        });
        router.get("/api/settings", req -> {
            JsonObject school = school(req, store);
            JsonObject result = new JsonObject();
            for (Map.Entry<String, String> pair : req.queryPairs()) {
                if (pair.getKey().startsWith("types[") && school.has(pair.getValue())) {
                    result.add(pair.getValue(), school.get(pair.getValue()));
                }
            }
            return Response.json(result);
        });
        router.get("/api/school_token", req -> {
            JsonObject row = new JsonObject();
            row.addProperty("id", java.util.UUID.randomUUID().toString().replace("-", ""));
            store.insert("schoolTokens", row);
            JsonObject result = new JsonObject();
            result.add("token", row.get("id"));
            return Response.json(result);
        });
        router.get("/api/security_sign", req -> {
            JsonObject sign = store.section("apiSign");
            JsonObject result = new JsonObject();
            result.addProperty("key", sign.has("key") ? sign.get("key").getAsString() : "weldemex");
            return Response.json(result);
        });
        router.get("/api/security_sign/config", req -> {
            JsonObject sign = store.section("apiSign");
            JsonObject result = new JsonObject();
            result.addProperty("open", sign.has("open") && sign.get("open").getAsBoolean());
            return Response.json(result);
        });

        router.get("/api/settings/hasPluginInstalled", req -> {
            JsonObject plugins = store.section("plugins");
            JsonObject result = new JsonObject();
            String codes = req.query("pluginCodes");
            if (codes == null) {
                return Response.json(plugins);
            }
            for (String code : codes.split(",")) {
                String name = code.trim();
                if (!name.isEmpty()) {
                    result.addProperty(name, plugins.has(name) && plugins.get(name).getAsBoolean());
                }
            }
            return Response.json(result);
        });
        router.get("/api/setting/app_im", req -> setting(req, store, "appIm"));
        router.get("/api/setting/cloud_video", req -> setting(req, store, "cloudVideo"));
        router.get("/api/setting/{name}", req -> setting(req, store, req.path("name")));
        router.get("/api/settings/{name}", req -> setting(req, store, req.path("name")));

        router.post("/api/tokens", req -> {
            String[] basic = req.basicCredentials();
            JsonObject user = basic != null ? store.login(basic[0], basic[1]) : req.user();
            if (user == null) {
                throw new HttpError(401, 4040101, "用户名或密码错误");
            }
            JsonObject result = new JsonObject();
            result.addProperty("token", store.issueToken(user));
            result.add("user", VipRoutes.userView(store, user));
            return Response.json(result);
        });
    }

    private static Response setting(Request req, Store store, String name) {
        if (name.equals("appIm")) {
            req.requireUser();
        }
        JsonElement value = store.section("settings").get(name);
        if (value == null) {
            throw new HttpError(404, 404, "No setting " + name);
        }
        return Response.json(value);
    }

    /** The site as the legacy API gives it: its url the /mapi_v2 base, the mobile section's fields. */
    static JsonObject legacySite(Request req, Store store) {
        JsonObject school = school(req, store);
        JsonObject mobile = mobile(school);
        JsonObject site = school.getAsJsonObject("site");
        if (!Store.string(site, "url").endsWith("/mapi_v2")) {
            site.addProperty("url", Store.string(site, "url") + "/mapi_v2");
        }
        for (String field : new String[]{"logo", "splashs", "appDiscoveryVersion", "studyCenter"}) {
            if (mobile.has(field)) {
                site.add(field, mobile.get(field));
            }
        }
        return site;
    }

    private static JsonObject mobile(JsonObject school) {
        return school.has("mobile") ? school.getAsJsonObject("mobile") : new JsonObject();
    }

    /** Section "school" with site.host and site.url filled in with this server's address. */
    private static JsonObject school(Request req, Store store) {
        JsonObject school = store.section("school").deepCopy();
        JsonObject site = school.has("site") ? school.getAsJsonObject("site") : new JsonObject();
        if (!site.has("host")) {
            site.addProperty("host", base(req));
        }
        if (!site.has("url")) {
            site.addProperty("url", base(req));
        }
        school.add("site", site);
        return school;
    }

    /** This server's address as the client called it, e.g. http://127.0.0.1:8080. */
    private static String base(Request req) {
        String host = req.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host);
    }
}
