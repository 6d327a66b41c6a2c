package com.weldemex.itembank.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file attached to a question's stem or analysis. The player looks it up in the resource cloud
 * by its global id.
 */
public class Attachment implements Serializable {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_FILE = 3;

    private String id;
    @SerializedName("global_id")
    private String globalId;
    @SerializedName("file_name")
    private String fileName;
    private String ext;
    @SerializedName("file_type")
    private String fileType;
    @SerializedName("convert_status")
    private String convertStatus;
    /**
     * Play length in seconds.
     */
    private int length;
    /**
     * Where the file belongs: "stem" or "analysis".
     */
    private String module;

    /**
     * Video files play in the video layout, audio files in the audio layout, anything else is a
     * file row.
     */
    public int getItemType() {
        if ("video".equals(fileType)) {
            return TYPE_VIDEO;
        } else if ("audio".equals(fileType)) {
            return TYPE_AUDIO;
        }
        return TYPE_FILE;
    }

    public String getGlobalId() {
        return globalId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExt() {
        return ext;
    }

    public String getFileType() {
        return fileType;
    }

    public String getConvertStatus() {
        return convertStatus;
    }

    public int getLength() {
        return length;
    }

    public String getModule() {
        return module;
    }
}
