package com.weldemex.zhixiang.core.bean.study.goods;

/**
 * The tabs of a goods detail page; the ordinal is the pager's view type, name its title.
 */
public enum Extensions {
    SUMMARY("简介"), TEACHER("教师"), ITEM_BANK("题库"), CATALOG("目录"), REVIEW("评价"), RECOMMENDED("推荐");

    public final String name;

    Extensions(String name) {
        this.name = name;
    }
}
