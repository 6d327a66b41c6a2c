/*
 * Intro data for a chapter exercise: its name plus an ItemCounts object with one count per
 * question type. getTotal() adds the seven counts into a single figure.
 */
package com.weldemex.zhixiang.core.bean.study.itembank.exercises;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The introduction of a chapter exercise: its name and question counts by type.
 */
public class ExerciseIntro implements Serializable {
    private String chapterName;
    private ItemCounts itemCounts;

    public String getChapterName() {
        return chapterName;
    }

    public ItemCounts getItemCounts() {
        return itemCounts;
    }

    public static class ItemCounts implements Serializable {
        @SerializedName("single_choice")
        private int singleChoice;
        private int choice;
        @SerializedName("uncertain_choice")
        private int uncertainChoice;
        private int determine;
        private int fill;
        private int essay;
        private int material;

        public int getSingleChoice() {
            return singleChoice;
        }

        public int getChoice() {
            return choice;
        }

        public int getUncertainChoice() {
            return uncertainChoice;
        }

        public int getDetermine() {
            return determine;
        }

        public int getFill() {
            return fill;
        }

        public int getEssay() {
            return essay;
        }

        public int getMaterial() {
            return material;
        }

        /**
         * Adds the seven int fields, so any type absent from the data stays at 0. For example, 3
         * single choice and 2 fill with nothing else gives 5.
         */
        public int getTotal() {
            return singleChoice + choice + uncertainChoice + determine + fill + essay + material;
        }
    }
}
