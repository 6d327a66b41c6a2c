package com.weldemex.zhixiang.core.bean.study.task;

import java.io.Serializable;

/**
 * The "cloud_sdk" part of a live ticket: the live replay is played through the cloud SDK.
 */
public class CloudSDK implements Serializable {
}
