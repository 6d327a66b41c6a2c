package com.weldemex.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The school's agreement pages (web views of ServiceAgreementActivity and PrivacyPolicyActivity):
 * <ul>
 *   <li>GET /mapi_v2/School/getUserterms: the service agreement, site.userTerms of section "school";</li>
 *   <li>GET /mapi_v2/School/getPrivacyPolicy: the privacy policy, site.privacyPolicy.</li>
 * </ul>
 * Each page is headed by the school's name and the page's title.
 */
class AppRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.get("/mapi_v2/School/getUserterms", req -> page(store, "服务协议", "userTerms"));
        router.get("/mapi_v2/School/getPrivacyPolicy", req -> page(store, "隐私政策", "privacyPolicy"));
    }

    private static Response page(Store store, String title, String member) {
        JsonObject site = store.section("school").getAsJsonObject("site");
        String body = site.has(member) ? Store.string(site, member) : "";
        return Response.bytes(200, "text/html; charset=utf-8", ("<html><body><h1>" + Store.string(site, "name")
                + " " + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
