/*
 * Models one node of the goods category tree. Each category holds its parent id, its depth and a
 * list of child categories, so the whole tree nests through children. It has a no-argument
 * constructor and full setters, and it is Serializable together with its children.
 */
package com.weldemex.zhixiang.core.bean.study.category;

import java.io.Serializable;
import java.util.List;

/**
 * A category of goods (course, open course or item bank) in the category tree; depth 1 is the top.
 */
public class GoodsCategory implements Serializable {
    private int id;
    private String name;
    private int parentId;
    private int depth;
    private List<GoodsCategory> children;

    public GoodsCategory() {
    }

    /**
     * Sets only id and name; parentId and depth stay 0 and children stays null.
     */
    public GoodsCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public List<GoodsCategory> getChildren() {
        return children;
    }

    public void setChildren(List<GoodsCategory> children) {
        this.children = children;
    }
}
