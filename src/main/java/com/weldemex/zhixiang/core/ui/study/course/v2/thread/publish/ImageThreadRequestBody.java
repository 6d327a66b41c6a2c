/*
 * Fields are set once in the constructor and have no getters. The image array is stored as given,
 * not copied.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.thread.publish;

/**
 * 发布带图片的问答 / 话题时的 JSON 请求体：类型、标题、内容和已上传图片的地址
 */
public class ImageThreadRequestBody {
    private final String type;
    private final String title;
    private final String content;
    private final String[] imgs;

    public ImageThreadRequestBody(String type, String title, String content, String[] imgs) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.imgs = imgs;
    }
}
