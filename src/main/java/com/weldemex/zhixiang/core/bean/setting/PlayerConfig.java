package com.weldemex.zhixiang.core.bean.setting;

/**
 * The local player choices: play mode (single, loop, ...) and speed.
 */
public class PlayerConfig {
    private int mode;
    private float multiple = 1.0f;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getMultiple() {
        return multiple;
    }

    public void setMultiple(float multiple) {
        this.multiple = multiple;
    }
}
