/*
 * Room entity for one downloaded HLS resource, read and written through M3U8FileDao. Only the
 * @ColumnInfo fields are stored, so objects loaded from the table carry null key, segment and
 * subtitle lists until they are set again in memory.
 */
package com.weldemex.cloud.core.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;
import java.util.Set;

/**
 * A cached HLS resource: the media playlist as fetched (content) and rewritten to the local proxy
 * (offline_content), how many segments it has (length) and how many are stored (offset). Status 5
 * is paused, 6 started. Key, segment and subtitle URLs are only carried while downloading.
 */
@Entity(tableName = "m3u8_resource")
public class M3U8Resource {

    /**
     * The number is the primary key, so there is one row per resource, and getAllByResourceNo
     * matches on it.
     */
    @PrimaryKey
    @ColumnInfo(name = "no")
    private String no;

    @ColumnInfo(name = "content")
    private String content;

    @ColumnInfo(name = "offline_content")
    private String offlineContent;

    /**
     * Segment count of the media playlist; 0 until it is known.
     */
    @ColumnInfo(name = "length")
    private int downloadLength;

    /**
     * Raised by M3U8ResourceStatusListener to the stored segment's index + 1 and never lowered
     * there, so with 10 segments it ends at 10.
     */
    @ColumnInfo(name = "offset")
    private int downloadOffset;

    @ColumnInfo(name = "subtitleOffset")
    private int subtitleOffset;

    @ColumnInfo(name = "status")
    private int status;

    /**
     * A Set, so a key URI repeated across segments is carried once.
     */
    @Ignore
    private Set<String> keyUrls;

    @Ignore
    private List<String> segmentUrls;

    @Ignore
    private List<PlayResource.Subtitle> subtitleUrls;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOfflineContent() {
        return offlineContent;
    }

    public void setOfflineContent(String offlineContent) {
        this.offlineContent = offlineContent;
    }

    public int getDownloadLength() {
        return downloadLength;
    }

    public void setDownloadLength(int downloadLength) {
        this.downloadLength = downloadLength;
    }

    public int getDownloadOffset() {
        return downloadOffset;
    }

    public void setDownloadOffset(int downloadOffset) {
        this.downloadOffset = downloadOffset;
    }

    public int getSubtitleOffset() {
        return subtitleOffset;
    }

    public void setSubtitleOffset(int subtitleOffset) {
        this.subtitleOffset = subtitleOffset;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Complete once every segment is stored.
     */
    public boolean isComplete() {
        // The length check keeps a row whose length is still 0 from counting as complete, even
        // though offset 0 >= 0; with length 10 it turns true once offset reaches 10.
        return downloadLength > 0 && downloadOffset >= downloadLength;
    }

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

    public List<PlayResource.Subtitle> getSubtitleUrls() {
        return subtitleUrls;
    }

    public void setSubtitleUrls(List<PlayResource.Subtitle> subtitleUrls) {
        this.subtitleUrls = subtitleUrls;
    }
}
