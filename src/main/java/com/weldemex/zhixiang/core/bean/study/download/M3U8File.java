package com.weldemex.zhixiang.core.bean.study.download;

import java.util.List;

/**
 * A parsed m3u8 playlist: the URLs of its key files and of its segments.
 */
public class M3U8File {
    public List<String> keyList;
    public List<String> urlList;
}
