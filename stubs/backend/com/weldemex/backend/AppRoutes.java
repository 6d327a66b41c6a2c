package com.weldemex.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The school's agreement pages (web views of ServiceAgreementActivity and PrivacyPolicyActivity) and H5 site:
 * <ul>
 *   <li>GET /mapi_v2/School/getUserterms: the service agreement, site.userTerms of section "school";</li>
 *   <li>GET /mapi_v2/School/getPrivacyPolicy: the privacy policy, site.privacyPolicy;</li>
 *   <li>GET /h5/index.html: the school's H5 site (H5RouterHelper, FlutterRouterHelper open its pages by the
 *   route after '#'), which is not rebuilt: a plain stand-in page that says so and shows the route asked;</li>
 *   <li>GET /password/reset: the school web site's password reset page (ForgetPasswordActivity, servers
 *   before v1), not rebuilt either: a plain stand-in page.</li>
 * </ul>
 * Each page is headed by the school's name and the page's title.
 */
class AppRoutes implements Routes {

    @Override
    public void register(Router router, Store store) {
        router.get("/mapi_v2/School/getUserterms", req -> page(store, "服务协议", "userTerms"));
        router.get("/mapi_v2/School/getPrivacyPolicy", req -> page(store, "隐私政策", "privacyPolicy"));
        router.get("/h5/index.html", req -> html(store, "H5 页面", "<p>网校的 H5 站点未重建，这是后端替身的占位页。</p>"
                + "<p id=\"route\"></p><script>document.getElementById('route').textContent = '页面：' + location.hash.substring(1);</script>"));
        router.get("/password/reset", req -> html(store, "找回密码", "<p>网校网站的找回密码页未重建，这是后端替身的占位页。</p>"));
    }

    private static Response page(Store store, String title, String member) {
        JsonObject site = store.section("school").getAsJsonObject("site");
        return html(store, title, site.has(member) ? Store.string(site, member) : "");
    }

    private static Response html(Store store, String title, String body) {
        JsonObject site = store.section("school").getAsJsonObject("site");
        return Response.bytes(200, "text/html; charset=utf-8", ("<html><body><h1>" + Store.string(site, "name")
                + " " + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
