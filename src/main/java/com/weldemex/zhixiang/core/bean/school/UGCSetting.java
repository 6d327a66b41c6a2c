/*
 * Splits the user-content switches into review, thread and note sections. Each section has an
 * overall enable plus per-area int flags, where 1 means on.
 */
package com.weldemex.zhixiang.core.bean.school;

/**
 * settings/ugc: which user content (reviews, threads, notes) the school shows; 1 = on.
 */
public class UGCSetting {
    public Review review;
    public Thread thread;
    public Note note;

    public static class Review {
        public int enable;
        public int course_enable;
        public int classroom_enable;
        public int question_bank_enable;
    }

    /**
     * Inside UGCSetting this name shadows java.lang.Thread, so the thread field refers to this
     * nested type.
     */
    public static class Thread {
        public int enable;
        public int course_question_enable;
        public int course_thread_enable;
        public int classroom_question_enable;
        public int classroom_thread_enable;
    }

    public static class Note {
        public int enable;
        public int course_enable;
    }
}
