package com.weldemex.cloud.core.entity;

/**
 * Video definitions, from the lowest to the highest. The order matters: when a definition is
 * missing from a playlist, the next higher one is played.
 */
public enum ResourceDefinition {
    SD, HD, SHD, VIDEO_2K, VIDEO_4K
}
