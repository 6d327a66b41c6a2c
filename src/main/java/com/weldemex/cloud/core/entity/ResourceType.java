package com.weldemex.cloud.core.entity;

/**
 * The kind of a cloud resource, as the resource service names it in "type".
 */
public enum ResourceType {
    VIDEO, AUDIO, DOC, PPT
}
