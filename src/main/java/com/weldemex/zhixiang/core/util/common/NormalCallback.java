package com.weldemex.zhixiang.core.util.common;

/**
 * One-shot callback carrying a result.
 */
public interface NormalCallback<T> {
    void success(T result);
}
