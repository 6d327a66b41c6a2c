package com.weldemex.cloud.core.entity;

/**
 * One entry of a master playlist in JSON form: the definition level ("sd", "hd", ...) and the
 * URL of its media playlist.
 */
public class M3U8Item {

    private String level;

    private String url;

    public String getLevel() {
        return level;
    }

    public String getUrl() {
        return url;
    }
}
