package com.weldemex.cloud.core.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A resource being uploaded: its number, the local generation key it is looked up by, and the
 * upload status.
 */
@Entity(tableName = "upload_resource")
public class UploadResource {

    @PrimaryKey
    @ColumnInfo(name = "no")
    private String no;

    @ColumnInfo(name = "gen")
    private String gen;

    @ColumnInfo(name = "upload_status")
    private String uploadStatus;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getGen() {
        return gen;
    }

    public void setGen(String gen) {
        this.gen = gen;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
