/*
 * Holds one downloadable lesson material with its file metadata, download task, progress and
 * status, and works out the local path where the file is stored. Groups of string and int
 * constants in source-only annotations name the allowed values of fileType, type and status.
 */
package com.weldemex.zhixiang.core.bean.study.tasks.download;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MaterialLessonBean {
    @Retention(RetentionPolicy.SOURCE)
    public @interface FILE_TYPE {
        String PPT = "ppt";
        String DOC = "doc";
        String VIDEO = "video";
        String IMAGE = "image";
        String AUDIO = "audio";
        String TXT = "txt";
        String PDF = "pdf";
        String XLS = "xls";
        String PACKAGE = "package";
        String OTHER = "other";
        String LINK = "link";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
        String LOCAL = "local";
        String CLOUD = "cloud";
        String LINK = "link";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {

        /**
         * Values for the status field; canSelect treats only DOWNLOAD_FINISH as selectable.
         */
        int NO_DOWNLOAD = 0;
        int DOWNLOADING = 1;
        int DOWNLOAD_FINISH = 2;
        int DOWNLOAD_PENDING = 3;
        int DOWNLOAD_ERROR = 4;
    }

    public int materialId;
    public String title;
    public int fileId;
    public long fileSize;
    public String fileName;
    public String url;
    public String type;
    public String description;
    public String fileType;
    public boolean isSelected;
    public int status;
    public DownloadTask downloadTask;
    public long progress;

    /**
     * The directory is scoped by app domain, logged-in user id, task id and file id, so the same
     * file under different tasks or users gets separate paths; for example, task 12 with file 34
     * ends in "/12/34".
     */
    public String getFileDir(int taskId) {
        return PathUtils.getExternalAppFilesPath() +
                "/material/" +
                WeldemexApp.app.domain + "/" +
                ApiTokenUtils.getUserInfo().id + "/" +
                taskId + "/" +
                fileId;
    }

    public File getFilePath(int taskId) {
        String path = getFileDir(taskId);
        return new File(path, fileName);
    }

    /**
     * Link materials are never selectable, whatever their status.
     */
    public boolean canSelect() {
        return !StringUtils.equals(type, TYPE.LINK) && status == STATUS.DOWNLOAD_FINISH;
    }
}
