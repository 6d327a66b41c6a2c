/*
 * Carries one course task as sent for the outline and player, together with local download state
 * for media and live replays. When an attached activity exists, several getters read from it first
 * and fall back to the task's own fields only without one. Integer flags count as true only at 1,
 * and status strings are compared with fixed literals. The nested TestpaperInfo turns test-paper
 * limits into remaining time, expiry and attempt checks.
 */
package com.weldemex.zhixiang.core.bean.study.task;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.download.db.LiveCloudDownloadDB;

import java.io.Serializable;
import java.util.List;

/**
 * Ordered by seq alone, so two tasks with equal seq compare as equal whatever their other fields
 * hold.
 */
public class CourseTaskBean<T> implements Comparable<CourseTaskBean>, Serializable {
    public int id;
    public String title;
    public int seq;
    public String type;
    public boolean preview;
    public String mode;
    public int categoryId;
    public int courseId;
    public boolean lock;
    public String status;
    public String createdTime;
    public String updatedTime;
    private String progressStatus;
    public TaskResult result;
    public DownloadTaskDbModel m3u8Model;

    private String liveId;

    public LiveCloudDownloadDB liveTask;
    /**
     * The payload's type is left to the caller through the generic parameter T.
     */
    public T content;
    public String number;
    public String videoMaxLevel;

    public long endTime;

    public long startTime;

    public String remainTime;

    private String liveStatus;

    private int isReplay;

    private boolean isSelected;

    private String replayDownloadStatus;

    private int isOptional;

    private String enable_facein;

    private int showFinishModal;

    public String mediaStorage;

    public String courseUrl;

    public boolean isLastLearn;

    public String audioUri;

    public String headUrl;

    public long headLength;

    public String replayStatus;

    public int mediaId;

    public LessonItemBean.UploadFile uploadFile;

    public boolean isPreview() {
        return preview;
    }

    public boolean isReplay() {
        return isReplay == 1;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getProgressStatus() {
        return progressStatus;
    }

    public boolean is4K() {
        return StringUtils.equals("4k", videoMaxLevel);
    }

    public boolean is2K() {
        return StringUtils.equals("2k", videoMaxLevel);
    }

    public void setProgressStatus(String progressStatus) {
        this.progressStatus = progressStatus;
    }

    public int length;

    public String mediaUri;

    public String mediaSource;

    public long fileSize;

    public int isFree;

    public String mediaConvertStatus;

    public List<String> subtitlesUrls;

    @Override
    public int compareTo(CourseTaskBean another) {
        if (this.seq < another.seq) {
            return -1;
        } else if (this.seq > another.seq) {
            return 1;
        }
        return 0;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getReplayDownloadStatus() {
        return replayDownloadStatus;
    }

    /**
     * A live task counts as cloud-backed only when it also has a non-empty liveId.
     */
    public boolean isLiveCloudTask() {
        return StringUtils.equals("live", type) && !StringUtils.isEmpty(liveId);
    }

    /**
     * Adds the requirement that the replay download status is exactly "finished".
     */
    public boolean isLiveCloudTaskCanBeDownload() {
        return StringUtils.equals("live", type) && !StringUtils.isEmpty(liveId) && StringUtils.equals(replayDownloadStatus, "finished");
    }

    public boolean isFinished() {
        return result != null && StringUtils.equals("finish", result.getStatus());
    }

    public boolean isStarted() {
        return result != null && StringUtils.equals("start", result.getStatus());
    }


    /**
     * Without an activity these two checks always answer false.
     */
    public boolean isFinishConditionEnd() {
        return activity != null && StringUtils.equals(activity.finishType, "end");
    }


    public boolean isVideoForbiddenSeek() {
        return activity != null && StringUtils.equals(activity.finishData, "1");
    }

    /**
     * The activity's value wins even when it is null. The task's own replayStatus is used only
     * when no activity is attached. The media storage, head length and media id getters below
     * follow the same order.
     */
    public String getReplayStatus() {
        if (activity != null) {
            return activity.replayStatus;
        }

        return replayStatus;
    }

    public String getMediaStorage() {
        if (activity != null) {
            return activity.mediaStorage;
        }

        return mediaStorage;

    }

    /**
     * Uses the activity's length as the head length, so a value set through setHeadLength is
     * ignored while an activity is attached.
     */
    public long getHeadLength() {
        if (activity != null) {
            return activity.length;
        }
        return headLength;
    }

    /**
     * Takes an int and widens it into the long field.
     */
    public void setHeadLength(int headLength) {
        this.headLength = headLength;
    }

    public int getMediaId() {
        if (activity != null) {
            return activity.mediaId;
        }

        return mediaId;
    }

    /**
     * Only the string "1" enables it; null or any other text gives false.
     */
    public Boolean getEnableFacein() {
        return enable_facein != null ? StringUtils.equals(enable_facein, "1") : false;
    }

    public void setEnableFacein(String enableFacein) {
        this.enable_facein = enableFacein;
    }

    public boolean isOptional() {
        return isOptional == 1;
    }

    /**
     * Test-paper limits. Times are in seconds since the epoch, and missing start or end times read
     * as 0.
     */
    public static class TestpaperInfo implements Serializable {
        private String isLimitDoTimes;
        private int testpaperId;
        private int doTimes;
        private int redoInterval;
        private Long startTime;
        private Long endTime;
        private long limitTime;
        private int examMode;
        private String testMode;
        private int remainderDoTimes;
        private int validPeriodMode;

        public int getTestpaperId() {
            return testpaperId;
        }

        public int getRemainderDoTimes() {
            return remainderDoTimes;
        }

        public Long getEndTime() {
            return endTime != null ? endTime : 0;
        }


        public boolean isLimitDoTimes() {
            return StringUtils.equals(isLimitDoTimes, "1");
        }


        public String getTestMode() {
            return testMode;
        }

        public void setTestMode(String testMode) {
            this.testMode = testMode;
        }

        /**
         * In mode 3 the limit is the minutes left until the end time, using integer division. An
         * end time 900 seconds from now gives 15. A past end time gives a negative value, and a
         * missing end time gives a large negative one. Other modes return the stored limit.
         */
        public long getLimitTime() {
            if (validPeriodMode == 3) {
                return (getEndTime() - System.currentTimeMillis() / 1000) / 60;
            }
            return limitTime;
        }

        public void setLimitTime(long limitTime) {
            this.limitTime = limitTime;
        }

        public int getRedoInterval() {
            return redoInterval;
        }

        public void setRedoInterval(int redoInterval) {
            this.redoInterval = redoInterval;
        }

        public int getDoTimes() {
            return doTimes;
        }

        public void setDoTimes(int doTimes) {
            this.doTimes = doTimes;
        }

        public Long getStartTime() {
            return startTime != null ? startTime : 0;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }

        public int getExamMode() {
            return examMode;
        }

        /**
         * Out of attempts only when attempts are limited and none remain. An unlimited paper is
         * never out.
         */
        public boolean isNoExamTimes() {
            return isLimitDoTimes() && remainderDoTimes == 0;
        }

        /**
         * Modes 0 and 2 never expire.
         */
        public boolean isTestExpired() {
            //0 为不限时
            switch (validPeriodMode) {
                case 0:
                case 2:
                    return false;
            }
            // The end time is in seconds, so it is scaled to milliseconds before comparing. A
            // missing end time reads as 0, so any other mode then counts as expired.
            long endTime = getEndTime() * 1000;
            if (System.currentTimeMillis() > endTime) {
                return true;
            }
            return false;
        }

        public int getValidPeriodMode() {
            return validPeriodMode;
        }
    }

    /**
     * The activity consulted first by the replay status, media storage, head length, media id,
     * finish-type and seek getters.
     */
    public ActivityBean activity;

    public boolean isShowFinishModal() {
        return showFinishModal == 1;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    /**
     * Finished means a result whose status equals "finish", and this check also requires a test
     * paper or homework task.
     */
    public boolean isHomeworkAndTestpaperFinished() {
        return isHomeworkAndTestpaper() && result != null && StringUtils.equals("finish", result.getStatus());
    }

    public boolean isHomeworkAndTestpaper() {
        return StringUtils.equals(type, "testpaper") || StringUtils.equals(type, "homework");
    }

    /**
     * Live tasks count as media only once their replay video is generated.
     */
    public boolean isMediaType() {
        return StringUtils.equals(type, "audio") || StringUtils.equals(type, "video") || isLiveRelayGenerated();
    }

    /**
     * Reads the activity's replayStatus directly, so a live task with no activity is never treated
     * as generated, even if its own replayStatus field is set.
     */
    public boolean isLiveRelayGenerated() {
        if (StringUtils.equals(type, "live") && activity != null && StringUtils.equals(activity.replayStatus, "videoGenerated")) {
            return true;
        }

        return false;
    }

    /**
     * Not static, so an instance can only be created through an enclosing CourseTaskBean.
     */
    public class FinishCondition implements Serializable {
        private String type;
        private String data;
        private String text;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
