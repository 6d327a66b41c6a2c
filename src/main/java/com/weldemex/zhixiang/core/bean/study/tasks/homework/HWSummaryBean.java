/*
 * Models a task summary as one InfoBean held in taskInfo, whose two attempt fields share the
 * LatestResult shape of an id and a status string. Every class here implements Serializable, so a
 * summary can go through Java serialization whole, and that succeeds only if a non-null
 * ExerciseIntro.ItemCounts is itself serializable.
 */
package com.weldemex.zhixiang.core.bean.study.tasks.homework;

import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseIntro;

import java.io.Serializable;

/**
 * The summary of a homework or exercise task: its info and the user's latest attempt.
 */
public class HWSummaryBean implements Serializable {
    private InfoBean taskInfo;

    public InfoBean getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(InfoBean taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * Only id, name and description have setters; itemCount, itemCounts and both attempt fields
     * are read-only here.
     */
    public static class InfoBean implements Serializable {
        private int id;
        private String name;
        private String description;
        private int itemCount;
        private ExerciseIntro.ItemCounts itemCounts;
        /**
         * Object fields have no initializer, so itemCounts and both attempts stay null until
         * filled, and callers must check before reading id or status.
         */
        private LatestResult latestResult;
        private LatestResult lastExerciseResult;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getItemCount() {
            return itemCount;
        }

        public ExerciseIntro.ItemCounts getItemCounts() {
            return itemCounts;
        }

        public LatestResult getLatestResult() {
            return latestResult;
        }

        public LatestResult getLastExerciseResult() {
            return lastExerciseResult;
        }
    }

    /**
     * An attempt: status doing, paused, reviewing or finished.
     */
    public static class LatestResult implements Serializable {
        /**
         * An id of 0 is the int default, so an attempt whose id was never set also reports 0.
         */
        private int id;
        private String status;

        public int getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }
    }
}
