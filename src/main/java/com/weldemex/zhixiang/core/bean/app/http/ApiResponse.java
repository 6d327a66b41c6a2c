package com.weldemex.zhixiang.core.bean.app.http;

import java.util.List;

/**
 * The school-search service's envelope: a list of results.
 */
public class ApiResponse<T> {
    public List<T> data;
}
