package com.weldemex.zhixiang.core.bean.app.http;

import java.util.List;

/**
 * A page of a list: data plus paging (total, offset).
 */
public class DataPageResult<T> {
    public List<T> data;
    public Paging paging;

    public static class Paging {
        private int total;
        private int offset;

        public int getTotal() {
            return total;
        }

        public int getOffset() {
            return offset;
        }
    }
}
