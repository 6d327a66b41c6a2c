package com.weldemex.zhixiang.core.bean.setting;

import android.text.TextUtils;

/**
 * settings/course. The show* flags are kept as the server sends them ("1" = on).
 */
public class CourseSetting {
    public String showHitNumEnabled;
    public String showStudentNumEnabled;
    public String chapterName;
    public String partName;
    public String showQuestion;
    public String showDiscussion;
    public String showReview;
    public String allowAnonymousPreview;
    public String videoProtection;

    public boolean isVideoProtectionOn() {
        return TextUtils.equals(videoProtection, "1");
    }
}
