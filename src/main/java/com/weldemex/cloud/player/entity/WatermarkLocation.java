package com.weldemex.cloud.player.entity;

/**
 * Corner of the video the watermark sits in. ResourcePlayer maps it by ordinal, so the order stays.
 */
public enum WatermarkLocation {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
