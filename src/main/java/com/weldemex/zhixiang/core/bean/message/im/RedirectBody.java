package com.weldemex.zhixiang.core.bean.message.im;

import java.io.Serializable;

/**
 * A post handed on as a message body (e.g. a new thread to the chat it was started from): its
 * title and content, where it was posted (targetType/targetId: course or classroom), its kind
 * (question or topic) and the thread's id.
 */
public class RedirectBody implements Serializable {
    private String title;
    private String content;
    private String targetType;
    private String type;
    private int targetId;
    private String threadId;

    public static RedirectBody createByPostContent(String title, String content, String targetType, String type,
                                                   int targetId, String threadId) {
        RedirectBody body = new RedirectBody();
        body.title = title;
        body.content = content;
        body.targetType = targetType;
        body.type = type;
        body.targetId = targetId;
        body.threadId = threadId;
        return body;
    }
}
