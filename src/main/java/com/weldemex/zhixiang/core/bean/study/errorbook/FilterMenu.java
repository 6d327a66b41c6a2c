package com.weldemex.zhixiang.core.bean.study.errorbook;

/**
 * One tab of the error book's course/classroom filter: what it filters by (type, shown as the tab
 * title) and the current choice (des, shown under it).
 */
public class FilterMenu {

    public enum Type {
        course("课程"), source("来源"), task("任务");

        private final String title;

        Type(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    private static final String DES_ALL = "全部";

    private final Type type;
    private String des = DES_ALL;

    public FilterMenu(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * Back to no choice: everything of this type.
     */
    public void reset() {
        des = DES_ALL;
    }
}
