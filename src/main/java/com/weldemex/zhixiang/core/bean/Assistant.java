package com.weldemex.zhixiang.core.bean;

import java.io.Serializable;

/**
 * The course's teaching assistant shown with a WeChat QR code.
 */
public class Assistant implements Serializable {
    private String nickname;
    private Avatar avatar;
    private String weChatQrCode;

    public String getNickname() {
        return nickname;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public String getWeChatQrCode() {
        return weChatQrCode;
    }
}
