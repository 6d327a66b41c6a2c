/*
 * Serves files from the app's external files directory in answer to Apache HttpCore requests.
 * handle reads the request URI and maps it to a file under that directory when the URI names the
 * player or replay folder. It then checks with isInsideDir that the resolved file stays under the
 * directory, picks a MIME type from the file extension and attaches the file as the response
 * entity. Any failure along the way is logged and turned into a 404 status.
 */
package com.calnerio.eslivesdk.cache;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.FileEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class FileHandler implements HttpRequestHandler {

    private int mRoomId;

    public FileHandler(int mRoomId) {
        this.mRoomId = mRoomId;
    }

    @Override
    public void handle(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
        try {
            String uristr = httpRequest.getRequestLine().getUri();
            LogUtils.d(uristr);

            // Splitting on a literal dot and keeping the last piece gives the extension, so
            // "/live_cloud_player/index.m3u8" yields "m3u8". A URI with no dot keeps type empty,
            // which later falls to the unknown code.
            String[] suffix = uristr.split("[.]");
            String type = "";
            if (suffix.length > 1) {
                type = suffix[suffix.length - 1];
            }

            String basePath = PathUtils.getExternalAppFilesPath();
            String path = "";
            // The URI is appended to the base unchanged, so "/live_cloud_replay/a/b.ts" becomes
            // base + "/live_cloud_replay/a/b.ts". A URI that matches neither folder leaves path
            // empty.
            if (uristr.contains("/live_cloud_player")) {
                path = basePath + uristr;
            } else if (uristr.contains("/live_cloud_replay")) {
                path = basePath + uristr;
            }
            File targetFile = new File(path);
            // A rejection throws into the catch below, so a path that escapes the base directory
            // gets a 404 instead of file contents.
            if (!isInsideDir(basePath, targetFile)) {
                throw new IOException("Requested path is outside the files directory: " + uristr);
            }

            int typeCode;
            // The extension is first reduced to a small code, and the code then picks the MIME
            // string. Unknown extensions get -1 and leave contentType empty.
            switch (type) {
                case "ts":
                    typeCode = 5;
                    break;
                case "png":
                    typeCode = 6;
                    break;
                case "html":
                    typeCode = 1;
                    break;
                case "js":
                    typeCode = 2;
                    break;
                case "ico":
                    typeCode = 3;
                    break;
                case "m3u8":
                    typeCode = 4;
                    break;
                case "txt":
                    typeCode = 0;
                    break;
                default:
                    typeCode = -1;
                    break;
            }

            String contentType = "";
            switch (typeCode) {
                case 0:
                    contentType = "text/plain";
                    break;
                case 1:
                    contentType = "text/html";
                    break;
                case 2:
                    contentType = "application/x-javascript";
                    break;
                case 3:
                    contentType = "image/x-icon";
                    break;
                case 4:
                    contentType = "application/vnd.apple.mpegurl";
                    break;
                case 5:
                    contentType = "video/mp2t";
                    break;
                case 6:
                    contentType = "image/png";
                    break;
            }
            FileEntity body = new FileEntity(targetFile, contentType);
            httpResponse.setEntity(body);

        } catch (Exception e) {
            LogUtils.d(e.getMessage());
            // Every exception from the steps above ends here, including the outside-directory
            // check. The status becomes 404 and no entity is set.
            httpResponse.setStatusCode(HttpStatus.SC_NOT_FOUND);
        }
    }

    /**
     * Canonicalizes both paths, which resolves ".." segments and symlinks, and then does a prefix
     * test. For example, "/data/files/live_cloud_player/../../x" becomes "/data/x" and fails for
     * base "/data/files". The trailing separator stops a sibling such as "/data/files2" from
     * passing. A null or empty base falls back to the filesystem root.
     */
    private static boolean isInsideDir(String basePath, File target) throws IOException {
        File baseDir = new File(basePath == null || basePath.isEmpty() ? File.separator : basePath);
        String base = baseDir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }
}
