package com.weldemex.zhixiang.core.bean.school;

/**
 * The key appended to the sorted parameters before hashing (see ApiSignInterceptor).
 */
public class ApiSign {
    private String key;

    public String getKey() {
        return key;
    }
}
