package com.weldemex.zhixiang.core.bean.school;

import java.io.Serializable;

/**
 * A news article of the school: publishedTime is the server's time text, body is HTML.
 */
public class Article implements Serializable {
    private int id;
    private String title;
    private String publishedTime;
    private String body;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishedTime() {
        return publishedTime;
    }

    public String getBody() {
        return body;
    }
}
