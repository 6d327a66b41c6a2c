package com.weldemex.zhixiang.core.bean.study.thread;

/**
 * Where and how to upload a thread's attachment.
 */
public class ThreadUploadParams {
}
