/*
 * Holds the signed-in user's profile as read from JSON, including avatars, roles, phone binding,
 * VIP membership and the video fingerprint setting, with helpers that derive states from those
 * fields. VIP data is kept as a Vip and is read and written as SimpleVip through getVip and
 * setVip.
 */
package com.weldemex.zhixiang.core.bean.user;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.Avatar;
import com.weldemex.zhixiang.core.bean.plugin.SimpleVip;
import com.weldemex.zhixiang.core.bean.plugin.Vip;
import com.weldemex.zhixiang.core.ui.vip.helper.VIPUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class User implements Serializable {
    public int id;
    public String nickname;
    public String title;
    public String signature;
    public String follower;
    public String following;
    public String token;
    public int havePayPassword;
    public Avatar avatar;

    private String verifiedMobile;//是否绑定手机，为空则未绑定
    private String smallAvatar;
    private String mediumAvatar;
    private String largeAvatar;
    private String[] roles;
    private String about;
    private String type;
    private String role;
    private String aiAgentToken;
    private String uri;
    private String email;
    private String password;
    private String gender;
    private int faceRegistered;
    public String thirdParty; // 三方登录
    public Vip vip;
    public UserFingerPrintSetting fingerPrintSetting; // 视频指纹设置

    /**
     * Prefers the middle size of the avatar object and falls back to the mediumAvatar string when
     * no object is set.
     */
    public String getAvatar() {
        if (avatar != null) {
            return avatar.middle;
        }

        return mediumAvatar;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public String getLargeAvatar() {
        return largeAvatar;
    }

    public void setLargeAvatar(String largeAvatar) {
        this.largeAvatar = largeAvatar;
    }

    public String getMediumAvatar() {
        return mediumAvatar;
    }

    public void setMediumAvatar(String mediumAvatar) {
        this.mediumAvatar = mediumAvatar;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    /**
     * Converts the stored Vip through VIPUtils on each call; returns null when there is no
     * membership.
     */
    public SimpleVip getVip() {
        return vip == null ? null : VIPUtils.convertSimpleVip(vip);
    }

    /**
     * A null argument clears membership; otherwise the existing Vip is updated in place, or
     * created first, with level id, name, deadline and seq.
     */
    public void setVip(SimpleVip simpleVip) {
        if (null == simpleVip) {
            this.vip = null;
            return;
        }
        if (null == vip) {
            vip = new Vip();
        }
        vip.id = simpleVip.getLevelId();
        vip.name = simpleVip.getVipName();
        vip.setDeadline(simpleVip.getDeadline());
        vip.seq = simpleVip.getSeq();
    }

    public String getGender() {
        return gender;
    }

    public String getAiAgentToken() {
        return aiAgentToken;
    }

    /**
     * An active membership needs a nonzero seq, a non-empty name and a deadline at or after the
     * current time in milliseconds. isVIPExpired uses the same checks with the deadline strictly
     * before now, so at most one of the two is true.
     */
    public boolean isVIP() {
        return vip != null && vip.seq != 0 && !StringUtils.isEmpty(vip.name) && vip.getDeadlineWithMillisecond() >= System.currentTimeMillis();
    }

    public boolean isVIPExpired() {
        return vip != null && vip.seq != 0 && !StringUtils.isEmpty(vip.name) && vip.getDeadlineWithMillisecond() < System.currentTimeMillis();
    }

    /**
     * Checks a copy of the roles array for the exact string "ROLE_TEACHER".
     */
    public boolean isTeacher() {
        String[] roles = new String[this.roles.length];
        System.arraycopy(this.roles, 0, roles, 0, this.roles.length);
        return Arrays.asList(roles).contains("ROLE_TEACHER");
    }

    public int getFaceRegistered() {
        return faceRegistered;
    }

    public void setFaceRegistered(int faceRegistered) {
        this.faceRegistered = faceRegistered;
    }

    /**
     * Returns an empty string rather than null when no fingerprint setting is present.
     */
    public String getFingerprintContent() {
        return fingerPrintSetting != null ? fingerPrintSetting.getVideoFingerPrintContent() : "";
    }


    public String getVerifiedMobile() {
        return verifiedMobile;
    }

    /**
     * A null or empty verifiedMobile means no phone is bound.
     */
    public boolean isBindPhone() {
        return !StringUtils.isEmpty(getVerifiedMobile());
    }

    public String[] getRoles() {
        return roles;
    }

    public static class UserFingerPrintSetting implements Serializable {
        /**
         * Gson reads this field from the snake_case JSON key.
         */
        @SerializedName("video_fingerprint_content")
        private String videoFingerPrintContent;

        public String getVideoFingerPrintContent() {
            return videoFingerPrintContent;
        }

        public void setVideoFingerPrintContent(String videoFingerPrintContent) {
            this.videoFingerPrintContent = videoFingerPrintContent;
        }
    }
}
