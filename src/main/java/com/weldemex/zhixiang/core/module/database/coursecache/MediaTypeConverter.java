/*
 * Converts MediaType to and from its text column. Every constant survives a round trip by an
 * exact, case-sensitive name match, but a null written by convert reads back as m3u8, not null.
 */
package com.weldemex.zhixiang.core.module.database.coursecache;

import androidx.room.TypeConverter;

import com.weldemex.zhixiang.core.bean.study.download.db.MediaType;

/**
 * MediaType 以名称存入数据库；空值或未知名称读回为 m3u8（最早的下载种类）
 */
public class MediaTypeConverter {

    @TypeConverter
    public static String convert(MediaType mediaType) {
        return mediaType == null ? null : mediaType.name();
    }

    @TypeConverter
    public static MediaType revert(String value) {
        if (value != null) {
            for (MediaType type : MediaType.values()) {
                if (type.name().equals(value)) {
                    return type;
                }
            }
        }
        return MediaType.m3u8;
    }
}
