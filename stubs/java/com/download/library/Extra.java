/*
 * Stand-in for Justson Downloader (com.download.library, JitPack only): what was asked of one
 * download (url, target file, headers, retries), handed back to the listener.
 */
package com.download.library;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class Extra {
    String mUrl;
    File mFile;
    final Map<String, String> mHeaders = new LinkedHashMap<>();
    boolean mForceDownload;
    int mRetry;

    public String getUrl() {
        return mUrl;
    }

    public File getFile() {
        return mFile;
    }
}
