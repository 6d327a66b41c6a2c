package com.weldemex.zhixiang.core.bean.user;

/**
 * A slide-puzzle captcha to show before sending an SMS or a review.
 */
public class DragCaptcha {
}
