package com.weldemex.zhixiang.core.module;

/**
 * 播放相关常量
 */
public class Const {

    /**
     * 播放器可选的倍速
     */
    public static final Float[] SPEED = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
}
