package com.weldemex.zhixiangkk;

import com.tencent.kuikly.core.host.KuiklyHost;
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject;
import com.tencent.kuikly.core.pager.Pager;
import com.weldemex.backend.Backend;
import com.weldemex.zhixiangkk.pages.UserInfoPage;

/**
 * The host's part for one Kuikly page (README): starts the backend replacement, creates the page by
 * its @Page name (or, for a page without one, its class name in ...zhixiangkk.pages) with the
 * params key=value and host = the backend, runs it and prints its view tree.
 * <pre>
 * mvn -q test-compile exec:java -Dexec.classpathScope=test \
 *     -Dexec.mainClass=com.weldemex.zhixiangkk.KuiklyPageExample -Dexec.args="ArticleDetailPage articleId=1"
 * </pre>
 */
public final class KuiklyPageExample {

    public static void main(String[] args) throws Exception {
        Backend backend = Backend.start(null, 0);
        try {
            KuiklyHost host = new KuiklyHost("com.weldemex.zhixiangkk");
            host.registerPage("userinfo_page", UserInfoPage.class);
            JSONObject params = new JSONObject().put("host", backend.url());
            for (int i = 1; i < args.length; i++) {
                String[] pair = args[i].split("=", 2);
                params.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
            if (host.openPage(args[0], params) == null) {
                host.openPage(Class.forName("com.weldemex.zhixiangkk.pages." + args[0]).asSubclass(Pager.class), params);
            }
            host.drain();
            System.out.print(host.tree());
        } finally {
            backend.stop();
        }
    }
}
