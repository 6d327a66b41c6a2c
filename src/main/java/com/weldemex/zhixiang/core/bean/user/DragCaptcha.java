package com.weldemex.zhixiang.core.bean.user;

/**
 * A slide-puzzle captcha to show before sending an SMS or a review: the background with a hole,
 * the piece that fills it (both Base64 images), the piece's top edge in background pixels, and
 * the token the answer is checked under.
 */
public class DragCaptcha {
    public String token;
    public String bg;
    public String jigsaw;
    public int positionY;
}
