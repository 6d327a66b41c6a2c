// Stand-in for the obfuscated in-house player SDK (a.a.a.a.a.c): what the local playlist server
// answers for one cached HLS resource, from the cloud SDK's database and download folder:
//   /playlist/{no}.m3u8  the rewritten (offline) playlist of resource {no}
//   /{no}/{segment}      a stored segment of resource {no}
//   /ext_x_key/{name}    the stored key {name} of this handler's resource
package a.a.a.a.a;

import com.weldemex.cloud.core.biz.M3U8FileServiceImpl;
import com.weldemex.cloud.core.entity.M3U8Resource;
import com.weldemex.cloud.core.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class c {

    /** The resource the server was started for. */
    public final String a;

    public c(String resNo) {
        this.a = resNo;
    }

    /** Body for a request path, or null for 404. [0] content type, [1] bytes. */
    public Object[] a(String path) throws IOException {
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        File root = Utils.getDownloadDirectory(1);
        if (path.startsWith("/playlist/") && path.endsWith(".m3u8")) {
            String no = path.substring("/playlist/".length(), path.length() - ".m3u8".length());
            M3U8Resource resource = new M3U8FileServiceImpl().getM3U8Resource(no);
            if (resource == null || resource.getOfflineContent() == null) {
                return null;
            }
            return new Object[]{"application/vnd.apple.mpegurl",
                    resource.getOfflineContent().getBytes(StandardCharsets.UTF_8)};
        }
        File file;
        String type;
        if (path.startsWith("/ext_x_key/")) {
            file = new File(new File(root, a), path.substring("/ext_x_key/".length()));
            type = "application/octet-stream";
        } else {
            file = new File(root, path.substring(1));
            type = "video/mp2t";
        }
        // nothing outside the download folder is served
        if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile()) {
            return null;
        }
        return new Object[]{type, Files.readAllBytes(file.toPath())};
    }
}
