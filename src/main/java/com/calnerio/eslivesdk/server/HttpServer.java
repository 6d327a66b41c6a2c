/*
 * Runs a NanoHTTPD server that answers each request with a file from the app's external files
 * directory. serve maps the URI path to a file, using the player folder by default, and checks
 * with isInsideDir that the resolved file stays under that directory. It then picks a MIME type
 * from the extension and returns the file as a stream. Failures are logged, and serve returns null
 * instead of a response.
 */
package com.calnerio.eslivesdk.server;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class HttpServer extends NanoHTTPD {
    /**
     * The port goes straight to NanoHTTPD, and listening begins only when the inherited start
     * method is called.
     */
    public HttpServer(int port) {
        super(port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            String uristr = session.getUri();
            LogUtils.d(uristr);

            // The extension is the text after the last dot, so "/live_cloud_player/seg1.ts" gives
            // "ts". A path with no dot leaves it empty.
            String[] suffix = uristr.split("[.]");
            String type = "";
            if (suffix.length > 1) {
                type = suffix[suffix.length - 1];
            }

            String basePath = PathUtils.getExternalAppFilesPath();
            String path = "";
            if (uristr.contains("/live_cloud_player")) {
                path = basePath + uristr;
            } else if (uristr.contains("/live_cloud_replay")) {
                path = basePath + uristr;
            } else {
                // Any other URI is treated as relative to the player folder, so "/index.html"
                // resolves to base + "/live_cloud_player/index.html".
                path = basePath + "/live_cloud_player" + uristr;
            }
            File targetFile = new File(path);
            if (!isInsideDir(basePath, targetFile)) {
                throw new IOException("Requested path is outside the files directory: " + uristr);
            }

            int typeCode;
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

            // Starts as image/png, so a file with an unrecognized extension is still served with
            // this type after the default branch logs it.
            String contentType = "image/png";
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
                default:
                    LogUtils.d("other:" + uristr);
                    break;
            }
            // available() on the newly opened stream is used as the response length. Opening a
            // missing file throws, which reaches the catch and returns null.
            FileInputStream fileInputStream = new FileInputStream(targetFile);
            return new Response(Response.Status.OK, contentType, fileInputStream, fileInputStream.available()) {

                @Override
                public void close() throws IOException {
                    super.close();
                }
            };
        } catch (Exception e) {
            LogUtils.d(e.getMessage());
            // Returning null covers every failure, including paths that isInsideDir rejects. No
            // error response is built here.
            return null;
        }
    }

    /**
     * Uses the same canonical prefix test as FileHandler.isInsideDir. The appended separator keeps
     * "/data/files2" from matching base "/data/files", and a null or empty base means the
     * filesystem root.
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
