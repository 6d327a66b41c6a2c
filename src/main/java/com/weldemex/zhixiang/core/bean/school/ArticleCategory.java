/*
 * Holds one news category as read from the server and exposes it through getters only.
 */
package com.weldemex.zhixiang.core.bean.school;

import java.io.Serializable;

/**
 * A news category; depth 1 is the top level, parentId 0 at the top.
 */
public class ArticleCategory implements Serializable {
    private int id;
    private String name;
    private int depth;
    private int parentId;

    /**
     * Sets id, name and depth but leaves parentId at 0, so a category built here reads as top
     * level.
     */
    public ArticleCategory(int id, String name, int depth) {
        this.id = id;
        this.name = name;
        this.depth = depth;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDepth() {
        return depth;
    }

    public int getParentId() {
        return parentId;
    }
}
