package com.weldemex.cloud.core.entity;

import java.util.List;
import java.util.Set;

/**
 * The key URIs and segment lines found in a media playlist.
 */
public class M3U8Elements {

    private Set<String> keyUrls;

    private List<String> segmentUrls;

    public Set<String> getKeyUrls() {
        return keyUrls;
    }

    public void setKeyUrls(Set<String> keyUrls) {
        this.keyUrls = keyUrls;
    }

    public List<String> getSegmentUrls() {
        return segmentUrls;
    }

    public void setSegmentUrls(List<String> segmentUrls) {
        this.segmentUrls = segmentUrls;
    }
}
